/*
 * Builds a bookmarks menu for a RecyclerView by scraping the bookmark groups from the mobile
 * site's flyout page with the WebView's cookies and turning them into MenuRow items, which
 * AdapterRefreshTask hands to the UI thread. If anything in the scrape throws, the rows gathered
 * so far are dropped and a fixed default menu is built from the profile data kept in
 * SharedPreferences. Both paths record the current account through saveCurrentUser, which sets
 * userId. They then append account-switch rows from loadAccounts, which uses userId to leave the
 * current account out. Because of the network call and blocking image loads, loadBookmarks and
 * loadAccounts must run off the main thread.
 */
package app.bookmarks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import crashreport.CrashReporter;
import app.dialog.AsyncExecutor;
import app.dialog.CircleCropTransform;
import icons.ColorHelper;
import icons.IconDrawable;
import app.text.TextDecoder;
import app.ui.RefreshListener;
import app.user.data.AccountDao;
import app.user.data.AccountEntity;
import strings.StringConcat;
import parsing.CookieParser;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.Database.AppDatabase;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.helper.HttpConnection;

public class BookmarksFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;
    public static final int NO_FLAG = 0;

    public View rootView;

    /**
     * The same list object is given to the MenuAdapter in onCreateView, so its contents are what
     * the RecyclerView shows; the field is final so that reference never changes.
     */
    public final List<MenuRow> items = new ArrayList<>();

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Filled by loadBookmarks and saveCurrentUser; userId is the value read from the c_user cookie
     * and is what loadAccounts compares stored accounts against.
     */
    public String profilePicture, userName, userId;
    public SharedPreferences prefs;
    public RecyclerView recyclerView;

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);

        // Needs the fragment to be attached to an activity, since getActivity() is dereferenced
        // here and again in the loading methods.
        prefs = getActivity().getSharedPreferences(getString(R.string.prefs), Context.MODE_PRIVATE);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final MenuAdapter adapter = new MenuAdapter(getActivity(), items, getActivity());

        recyclerView.setAdapter(adapter);

        // The layout manager comes from the RecyclerView as inflated; it is handed to the back-key
        // listener rather than created here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setOnKeyListener(new BackKeyListener(this, manager));

        swipeRefresh.setOnRefreshListener(new RefreshListener(this, adapter));

        // Started only after the adapter and both listeners are in place, so any result that
        // arrives from the background task finds a ready list.
        AsyncExecutor.getInstance().executor.execute(new DeferredAction(this, 0));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Glide's submit().get() blocks until the image is ready, which is why this method is only
     * safe to call from a worker thread.
     */
    @SuppressLint("CheckResult")
    public final void loadAccounts(List<MenuRow> items) {

        MenuRow accountHeader = new MenuRow();
        accountHeader.title = "Account";
        accountHeader.viewType = 1;
        items.add(accountHeader);

        // Only accounts returned by getOwners are listed; saveCurrentUser marks every account it
        // stores as an owner.
        List<AccountEntity> accounts = AppDatabase.getInstance(getContext()).userDao().getOwners();

        for (int i = 0; i < accounts.size(); i++) {

            accounts.size();

            // A null stored userId is skipped, and so is the current account; the current account
            // is only excluded if userId was set before this call.
            if (accounts.get(i).userId != null && !accounts.get(i).userId.equals(this.userId)) {

                String userName = accounts.get(i).name;

                String cookies = accounts.get(i).userCookies;

                String image = accounts.get(i).imageUrl;

                MenuRow switchAccount = new MenuRow();
                switchAccount.title = StringConcat.concat("Switch to ", userName);
                switchAccount.loggedIn = true;
                switchAccount.viewType = 2;
                // The stored cookie string travels with the row, so the switch can use that
                // account's session.
                switchAccount.cookies = cookies;

                try {
                    RequestOptions options = new RequestOptions();
                    // Circle-cropped and requested at 100 by 100 pixels, matching the avatar size
                    // of the switch rows.
                    options.transform(new CircleCropTransform(getContext(), 100, 0));

                    switchAccount.icon = Glide.with(getContext())
                            .asDrawable()
                            .load(image)
                            .apply(options)
                            .submit(100, 100)
                            .get();
                } catch (InterruptedException | ExecutionException e) {
                    // If the image fails to load the row is still added, just with no icon.
                    e.printStackTrace();
                }

                items.add(switchAccount);

                // Posted to the UI thread once for each added switch row, after the row is already
                // in the list.
                getActivity().runOnUiThread(new DeferredAction(this, 2));
            }
        }

        // This row is always added, even when no other accounts are stored.
        MenuRow switchAccount = new MenuRow();
        switchAccount.title = "Add Account";
        IconDrawable d = new IconDrawable(getContext());
        IconStyler.applyIcon(d, MaterialDesignIconic.Icon.gmi_account_add, "#20c5ff");
        switchAccount.icon = d;
        switchAccount.viewType = 2;
        switchAccount.loggedIn = true;

        items.add(switchAccount);

    }

    /**
     * A single pass: fetch and parse the page; on any exception fall through to the default menu;
     * then, on either path, append the account rows and post the list to the UI thread.
     */
    public void loadBookmarks() {
        // The rows are gathered here, off the UI thread, and AdapterRefreshTask hands them to the
        // list that the RecyclerView reads, on the UI thread.
        List<MenuRow> items = new ArrayList<>();
        try {

            HttpConnection con = (HttpConnection) HttpConnection.connect("https://m.facebook.com/bookmarks/flyout/body/?id=u_0_7_YM");
            // In jsoup a max body size of 0 means no limit, so a large page is not cut off before
            // the markers are reached.
            con.maxBodySize(0);
            con.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
            con.timeout(10 * 1000);
            // The cookies come from the WebView's CookieManager, so the request uses the same
            // session as the embedded browser.
            String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
            con.cookie("https://m.facebook.com", cookies);
            String html = con.get().toString();
            // The text between the bookmarkGroups key and the initialOpenState key is decoded and
            // parsed as a JSON array of groups. The markers include backslash-escaped quotes
            // because the data sits escaped inside the page; if a marker is missing, the parse
            // throws and the default menu is used.
            JSONArray arr = new JSONArray(TextDecoder.decode(CookieParser.between(html, "\\\"bookmarkGroups\\\":", ",\\\"initialOpenState\\\"")));

            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);

                // Groups with no "visible" array, or with a null one, add no rows at all.
                if (obj.has("visible") && !obj.isNull("visible")) {

                    JSONArray visible = obj.getJSONArray("visible");

                    if (obj.has("header")) {
                        if (visible.length() > 0) {
                            // The first group never gets a header row, and empty groups never do
                            // either.
                            if (i != 0) {
                                MenuRow menuItem = new MenuRow();
                                menuItem.title = obj.get("header").toString();
                                menuItem.viewType = 1;
                                items.add(menuItem);
                            }
                        }
                    }
                    for (int y = 0; y < visible.length(); y++) {

                        JSONObject entry = (JSONObject) visible.get(y);
                        // Turns HTML-escaped "&amp;" into "&" in the image URL.
                        String image = entry.get("pic").toString().replace("amp;", "");
                        // An extra Photos row is inserted before the first entry of the third
                        // group. Example path: the stored profileLink, the host followed by
                        // /jane?ref=bookmarks, gives "/jane?ref=bookmarks/photos" once "/photos"
                        // is added and the host is removed, and "/jane/photos" after the ref part
                        // is removed.
                        if (i == 2 && y == 0) {
                            MenuRow item = new MenuRow();
                            IconDrawable d = new IconDrawable(getContext());
                            d.setIcon(MaterialDesignIconic.Icon.gmi_collection_image);
                            d.setColor(ColorHelper.fromColorInt(Color.parseColor("#f7ab62")));
                            item.icon = d;
                            item.title = "Photos";
                            // profileLink is only written further down, so on the first load it
                            // may still be empty here, which gives "/photos".
                            item.path = (prefs.getString("profileLink", "") + "/photos").replace("https://m.facebook.com", "").replace("?ref=bookmarks", "");
                            item.viewType = 2;
                            items.add(item);
                        }

                        // The group without a header holds the signed-in profile
                        if (obj.get("header").toString().contains("null")) {

                            // Entry URLs are relative, so the host is put in front to make a full
                            // link for the profile row.
                            String url = "https://m.facebook.com" + entry.get("url").toString();

                            String name = entry.get("name").toString();

                            MenuRow menuItem = new MenuRow();
                            menuItem.imageUrl = image;
                            menuItem.subtitle = name;
                            menuItem.viewType = 0;
                            menuItem.url = url;
                            items.add(menuItem);
                            // Every entry of this group gets a profile-style row, but only the
                            // first one (y == 0) is taken as the signed-in user.
                            if (y != 0) continue;
                            this.userName = name;
                            this.profilePicture = image;
                            // The main screen's toolbar and avatar menu show them, and keep them
                            // for the next start.
                            ((MainActivity) getActivity()).updateProfile(name, image, true);
                            // The full profile link is kept so that the Photos row and the default
                            // menu can rebuild paths from it later.
                            prefs.edit().putString("profileLink", url).apply();
                            // Runs here, before loadAccounts is called, so userId is already set
                            // when that method filters out the current account.
                            saveCurrentUser();
                            continue;
                        }


                        // Entries named "Messenger" are left out of the menu.
                        if (!entry.get("name").toString().equals("Messenger")) {

                            MenuRow item = new MenuRow();
                            item.icon = Glide.with(getContext())
                                    .asDrawable()
                                    .load(image)
                                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            item.title = entry.get("name").toString();
                            // Each replace hits every occurrence, and the order matters: "&amp;"
                            // is dropped before the "&" separators are put back in. Example:
                            // "/a?ref=bookmarksapp" becomes "/a?&ref=bookmarks&app".
                            item.path = entry.get("url").toString()
                                    .replace("&amp;","")
                                    .replace("ref=bookmarksapp", "&ref=bookmarks&app")
                                    .replace("path", "&path")
                                    .replace("https://m.facebook.com", "")
                                    .replace("bookmarksref", "bookmarks&ref");
                            item.viewType = 2;

                            items.add(item);
                        }

                    }
                }
            }

            // The help and settings rows are fixed: they are added after the scraped groups
            // whatever the page held.
            MenuRow menuItem2 = new MenuRow();
            menuItem2.title = "HELP & SETTINGS";
            menuItem2.viewType = 1;
            items.add(menuItem2);

            MenuRow language = new MenuRow();
            IconDrawable d = new IconDrawable(getContext());
            d.setIcon(MaterialDesignIconic.Icon.gmi_translate);
            d.setColor(ColorHelper.fromColorInt(Color.parseColor("#8b2fb4")));
            language.icon = d;
            language.title = "Language";
            language.path = "/language";
            language.viewType = 2;
            items.add(language);

            MenuRow settings = new MenuRow();
            IconDrawable d2 = new IconDrawable(getContext());
            d2.setIcon(MaterialDesignIconic.Icon.gmi_settings);
            d2.setColor(ColorHelper.fromColorInt(Color.parseColor("#9ab01e")));
            settings.icon = d2;
            settings.title = "Facebook Settings";
            settings.path = "/settings";
            settings.viewType = 2;
            items.add(settings);

            MenuRow privacy = new MenuRow();
            IconDrawable d3 = new IconDrawable(getContext());
            d3.setIcon(MaterialDesignIconic.Icon.gmi_lock);
            d3.setColor(ColorHelper.fromColorInt(Color.parseColor("#37367a")));
            privacy.icon = d3;
            privacy.title = "Privacy";
            privacy.path = "/privacy";
            privacy.viewType = 2;
            items.add(privacy);

            MenuRow policy = new MenuRow();
            IconDrawable d4 = new IconDrawable(getContext());
            d4.setIcon(MaterialDesignIconic.Icon.gmi_file_text);
            d4.setColor(ColorHelper.fromColorInt(Color.parseColor("#01660f")));
            policy.icon = d4;
            policy.title = "Facebook Terms & Policies";
            policy.path = "/policies";
            policy.viewType = 2;
            items.add(policy);

            MenuRow logout = new MenuRow();
            IconDrawable d5 = new IconDrawable(getContext());
            d5.setIcon(MaterialDesignIconic.Icon.gmi_power);
            d5.setColor(ColorHelper.fromColorInt(Color.parseColor("#d22f4c")));
            logout.icon = d5;
            logout.title = "Logout";
            logout.viewType = 2;
            // showLogout set and loggedIn cleared mark this row as the logout action, unlike the
            // switch rows, which have loggedIn set.
            logout.showLogout = true;
            logout.loggedIn = false;

            items.add(logout);

            // Account rows come last, after the logout row.
            loadAccounts(items);

            // The success path passes 0 here and the fallback passes 1, and this return keeps the
            // fallback block from running.
            getActivity().runOnUiThread(new AdapterRefreshTask(this, 0, items));

            return;

        } catch (Exception e) {
            // Any exception ends up here, whether from the network, the page markers, JSON
            // parsing, an image load or a cast.
            CrashReporter.getInstance().log(e.toString());
            e.printStackTrace();
            // Rows scraped before the failure are dropped, so the default menu stands alone.
            items.clear();

            // Both keys default to an empty string, so userName and profilePicture are never null
            // on this path.
            userName = prefs.getString("nm", "");
            profilePicture = prefs.getString("p", "");

            // Example: a stored name of "Jane Doe, profile picture" becomes "Jane Doe".
            userName = userName.replace(", profile picture","");
            // The account is still recorded with the stored name and picture, so loadAccounts can
            // exclude it below.
            saveCurrentUser();
        }

        // Loading the bookmarks failed: build a default menu from the stored profile data
        {

            MenuRow userItem = new MenuRow();
            userItem.imageUrl = profilePicture;
            userItem.subtitle = userName;
            // profileLink is stored with the host, which is taken off before it is put back.
            userItem.url = "https://m.facebook.com" + prefs.getString("profileLink", "").replace("https://m.facebook.com", "");
            userItem.viewType = 0;

            // Each addItem call is given the row filled in just before and returns the next row to
            // fill, so the order of these calls is the order of the menu; the final logout row is
            // added with items.add itself.
            MenuRow suggestedTitle = MenuItemRegistry.addItem(items, userItem);
            suggestedTitle.title = "SUGGESTED";
            suggestedTitle.viewType = 1;

            MenuRow menuItem = MenuItemRegistry.addItem(items, suggestedTitle);
            IconDrawable d = new IconDrawable(getContext());
            IconStyler.applyIcon(d, MaterialDesignIconic.Icon.gmi_store, "#20c5ff");
            menuItem.icon = d;
            menuItem.title = "Marketplace";
            menuItem.path = "/marketplace";
            menuItem.viewType = 2;

            MenuRow menuItem2 = MenuItemRegistry.addItem(items, menuItem);
            IconDrawable d2 = new IconDrawable(getContext());
            IconStyler.applyIcon(d2, MaterialDesignIconic.Icon.gmi_calendar, "#d87119");
            menuItem2.icon = d2;
            menuItem2.title = "Events";
            menuItem2.path = "/events";
            menuItem2.viewType = 2;

            MenuRow menuItem3 = MenuItemRegistry.addItem(items, menuItem2);
            IconDrawable d3 = new IconDrawable(getContext());
            IconStyler.applyIcon(d3, MaterialDesignIconic.Icon.gmi_card_membership, "#036fd4");
            menuItem3.icon = d3;
            menuItem3.title = "Memories";
            menuItem3.path = "/memories";
            menuItem3.viewType = 2;

            MenuRow favorites = MenuItemRegistry.addItem(items, menuItem3);
            favorites.title = "FAVORITES";
            favorites.viewType = 1;

            MenuRow menuItem4 = MenuItemRegistry.addItem(items, favorites);
            IconDrawable d4 = new IconDrawable(getContext());
            IconStyler.applyIcon(d4, MaterialDesignIconic.Icon.gmi_tv_alt_play, "#a44722");
            menuItem4.icon = d4;
            menuItem4.title = "Facebook Watch";
            menuItem4.path = "/watch";
            menuItem4.viewType = 2;

            MenuRow menuItem5 = MenuItemRegistry.addItem(items, menuItem4);
            IconDrawable d5 = new IconDrawable(getContext());
            IconStyler.applyIcon(d5, MaterialDesignIconic.Icon.gmi_collection_image, "#f7ab62");
            menuItem5.icon = d5;
            menuItem5.title = "Photos";
            // Built from the profile link without its host. Example: a link to the host followed
            // by /jane gives "/jane/photos", and an empty profileLink gives "/photos".
            menuItem5.path = userItem.url.replace("https://m.facebook.com", "") + "/photos";
            menuItem5.viewType = 2;

            MenuRow menuItem6 = MenuItemRegistry.addItem(items, menuItem5);
            IconDrawable d6 = new IconDrawable(getContext());
            IconStyler.applyIcon(d6, MaterialDesignIconic.Icon.gmi_case, "#8e97cc");
            menuItem6.icon = d6;
            menuItem6.title = "Jobs";
            menuItem6.path = "/jobs/";
            menuItem6.viewType = 2;

            MenuRow menuItem7 = MenuItemRegistry.addItem(items, menuItem6);
            IconDrawable d7 = new IconDrawable(getContext());
            IconStyler.applyIcon(d7, MaterialDesignIconic.Icon.gmi_bookmark, "#636bcd");
            menuItem7.icon = d7;
            menuItem7.title = "Saved";
            menuItem7.path = "/saved/";
            menuItem7.viewType = 2;

            MenuRow groups = MenuItemRegistry.addItem(items, menuItem7);
            groups.title = "GROUPS";
            groups.viewType = 1;

            MenuRow menuItem8 = MenuItemRegistry.addItem(items, groups);
            IconDrawable d8 = new IconDrawable(getContext());
            IconStyler.applyIcon(d8, MaterialDesignIconic.Icon.gmi_group_work, "#2ac80b");
            menuItem8.icon = d8;
            menuItem8.title = "Groups";
            menuItem8.path = "/groups/?category=groups";
            menuItem8.viewType = 2;

            MenuRow menuItem9 = MenuItemRegistry.addItem(items, menuItem8);
            IconDrawable d9 = new IconDrawable(getContext());
            IconStyler.applyIcon(d9, MaterialDesignIconic.Icon.gmi_plus_circle, "#413fd8");
            menuItem9.icon = d9;
            menuItem9.title = "Create your group";
            menuItem9.path = "/browsegroups/create/";
            menuItem9.viewType = 2;

            MenuRow pages = MenuItemRegistry.addItem(items, menuItem9);
            pages.title = "PAGES";
            pages.viewType = 1;

            MenuRow menuItem10 = MenuItemRegistry.addItem(items, pages);
            IconDrawable d10 = new IconDrawable(getContext());
            IconStyler.applyIcon(d10, MaterialDesignIconic.Icon.gmi_pages, "#48b26b");
            menuItem10.icon = d10;
            menuItem10.title = "Pages";
            menuItem10.path = "/pages/launchpoint/";
            menuItem10.viewType = 2;

            MenuRow menuItem11 = MenuItemRegistry.addItem(items, menuItem10);
            IconDrawable d11 = new IconDrawable(getContext());
            IconStyler.applyIcon(d11, MaterialDesignIconic.Icon.gmi_plus_circle, "#742f61");
            menuItem11.icon = d11;
            menuItem11.title = "Create your page";
            menuItem11.path = "/pages/create/";
            menuItem11.viewType = 2;

            MenuRow helpTitle = MenuItemRegistry.addItem(items, menuItem11);
            helpTitle.title = "HELP & SETTINGS";
            helpTitle.viewType = 1;

            MenuRow menuItem12 = MenuItemRegistry.addItem(items, helpTitle);
            IconDrawable d12 = new IconDrawable(getContext());
            IconStyler.applyIcon(d12, MaterialDesignIconic.Icon.gmi_translate, "#8b2fb4");
            menuItem12.icon = d12;
            menuItem12.title = "Language";
            menuItem12.path = "/language";
            menuItem12.viewType = 2;

            MenuRow menuItem13 = MenuItemRegistry.addItem(items, menuItem12);
            IconDrawable d13 = new IconDrawable(getContext());
            IconStyler.applyIcon(d13, MaterialDesignIconic.Icon.gmi_settings, "#9ab01e");
            menuItem13.icon = d13;
            menuItem13.title = "Facebook Settings";
            menuItem13.path = "/settings";
            menuItem13.viewType = 2;

            MenuRow menuItem14 = MenuItemRegistry.addItem(items, menuItem13);
            IconDrawable d14 = new IconDrawable(getContext());
            IconStyler.applyIcon(d14, MaterialDesignIconic.Icon.gmi_lock, "#37367a");
            menuItem14.icon = d14;
            menuItem14.title = "Privacy";
            menuItem14.path = "/privacy";
            menuItem14.viewType = 2;

            MenuRow menuItem15 = MenuItemRegistry.addItem(items, menuItem14);
            IconDrawable d15 = new IconDrawable(getContext());
            IconStyler.applyIcon(d15, MaterialDesignIconic.Icon.gmi_file_text, "#01660f");
            menuItem15.icon = d15;
            menuItem15.title = "Facebook Terms & Policies";
            menuItem15.path = "/policies";
            menuItem15.viewType = 2;

            MenuRow logout = MenuItemRegistry.addItem(items, menuItem15);
            IconDrawable d16 = new IconDrawable(getContext());
            IconStyler.applyIcon(d16, MaterialDesignIconic.Icon.gmi_power, "#d22f4c");
            logout.icon = d16;
            logout.title = "Logout";
            logout.caption = userItem.caption;
            // The logout row's caption is copied from the profile row and also stored under
            // logoutUrl in the preferences.
            prefs.edit().putString("logoutUrl", userItem.caption).apply();
            logout.viewType = 2;
            logout.showLogout = true;
            logout.loggedIn = false;

            items.add(logout);
        }

        // Reached only from the fallback path, because the success path returns earlier.
        loadAccounts(items);

        getActivity().runOnUiThread(new AdapterRefreshTask(this, 1, items));
    }

    /**
     * Reads the current user id from the c_user cookie and then either inserts a new owner account
     * or updates the stored one; nothing is stored when the id is null or contains "null".
     */
    public final void saveCurrentUser() {

        String cookies = utils.WebCookies.get();
        userId = CookieParser.between(cookies, "c_user=", ";");

        AccountDao dao = AppDatabase.getInstance(getContext()).userDao();

        // The DAO is fetched before this check, but nothing is read or written unless the id
        // passed.
        if (userId == null || userId.contains("null")) return;

        AccountEntity accountEntity = dao.getUserById(userId);

        if (accountEntity == null) {

            accountEntity = new AccountEntity();
            accountEntity.userId = userId;
            // A new account gets the cookies, name and picture currently in the fields, and is
            // marked as an owner, which is what loadAccounts lists.
            accountEntity.userCookies = cookies;
            accountEntity.name = userName;
            accountEntity.imageUrl = profilePicture;
            accountEntity.isOwner = true;

            dao.insert(accountEntity);

        } else {
            // Stored cookies are replaced only by a non-empty cookie string.
            if (cookies != null && !cookies.isEmpty()) {
                accountEntity.userCookies = cookies;
                dao.update(accountEntity);
            }

            // The picture is replaced only when a non-empty new one differs from a stored one that
            // is not null; a stored null image stays null here.
            if (profilePicture != null && !profilePicture.isEmpty() && accountEntity.imageUrl != null && !accountEntity.imageUrl.equals(profilePicture)) {
                accountEntity.imageUrl = profilePicture;
                dao.update(accountEntity);
            }

            // An existing account that is not yet an owner becomes one, so it will show up in
            // loadAccounts.
            if (!accountEntity.isOwner) {
                accountEntity.isOwner = true;
                dao.update(accountEntity);
            }
            // Each changed field triggers its own update call, so one visit can write the same
            // account up to four times.
            if (!userName.isEmpty()) {
                accountEntity.name = userName;
                dao.update(accountEntity);
            }
        }
    }

}
