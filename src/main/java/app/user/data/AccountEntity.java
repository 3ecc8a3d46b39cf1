package app.user.data;

/**
 * A row of the {@code user} table: an account with its cookies. Booleans are stored as 1 or 0.
 */
public class AccountEntity {
    /** Column userID, the primary key (the account's c_user cookie value). */
    public String userId;
    /** Column url. */
    public String url;
    /** Column name. */
    public String name;
    /** Column image_url. */
    public String imageUrl;
    /** Column shortcut_maker. */
    public int shortcutMaker;
    /** Column callable. */
    public boolean callable;
    /** Column user_cookies. */
    public String userCookies;
    /** Column is_owner. */
    public boolean isOwner;
}
