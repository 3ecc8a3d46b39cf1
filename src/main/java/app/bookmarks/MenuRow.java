package app.bookmarks;

import android.graphics.drawable.Drawable;

/**
 * Plain mutable menu row. viewType picks the holder in MenuAdapter: 0 is the profile, 1 is a
 * header and any other value is an item.
 */
public class MenuRow {

    public String title;
    public String caption;
    public String url;
    public String path;
    public String cookies;
    public String imageUrl;
    public String subtitle;
    public int viewType;
    public boolean loggedIn;
    public boolean showLogout;
    public Drawable icon;

}
