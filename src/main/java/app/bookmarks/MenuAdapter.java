package app.bookmarks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import compat.PermissionChecker;
import app.dialog.CircleCropTransform;

import com.norrivio.phoenix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * c returns the row count and f returns each row's viewType. items is used as given, so the list
 * must not change without the adapter being told.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Activity activity;
    /**
     * LogoutDismissListener reads this to choose between logging out and passing the cookies back.
     */
    public boolean logoutRequested;
    public final Context context;
    public final List<MenuRow> items;
    public final SharedPreferences prefs;
    /**
     * Read once in the constructor, so a theme change only shows with a new adapter.
     */
    public final boolean darkMode;

    public MenuAdapter(Context context, List<MenuRow> items, Activity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        prefs = context.getSharedPreferences(context.getString(R.string.prefs), Context.MODE_PRIVATE);
        darkMode = prefs.getBoolean(context.getString(R.string.dark_pref),false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuRow item = items.get(position);
        // Cases 0, 1 and 2 cast to ProfileHolder, HeaderHolder and ItemHolder. The switched value
        // must match the holder l created, or the cast throws ClassCastException. Other values
        // bind nothing.
        switch (holder.getItemViewType()) {
            case 0:
                ProfileHolder holder1 = ((ProfileHolder) holder);
                if(darkMode)
                {
                    holder1.name.setTextColor(Color.WHITE);
                }else {
                    TypedValue accentColor = new TypedValue();
                    // A fresh TypedValue has data 0, so no style resource is given and colorAccent
                    // is resolved from the context theme. getColor falls back to 0, which is
                    // transparent, when the attribute is unset.
                    TypedArray arrayColor = context.obtainStyledAttributes(accentColor.data, new int[]{R.attr.colorAccent});
                    int color = arrayColor.getColor(0, 0);
                    // The TypedArray must not be read after recycle.
                    arrayColor.recycle();
                    holder1.name.setTextColor(color);
                }
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCropTransform(context, 100, 0));
                Glide.with(context).load(item.imageUrl).apply(options).into(holder1.avatar);
                holder1.name.setText(item.subtitle);
                ProfileHolder profileHolder=((ProfileHolder) holder);
                // Profile rows always use type 0, which opens the profile URL.
                profileHolder.container.setOnClickListener(new MenuClickListener(this,item,0));
                break;
            case 1:
                HeaderHolder holder2 = ((HeaderHolder) holder);
                holder2.title.setText(item.title);
                if(darkMode){
                    // The header text colour is the same in both themes. Only the container
                    // background differs.
                    holder2.title.setTextColor(PermissionChecker.getColor(context,R.color.menu_header));
                    holder2.container.setBackgroundColor(PermissionChecker.getColor(context,R.color.menu_background_theme_Night));

                }else
                {
                    holder2.title.setTextColor(PermissionChecker.getColor(context,R.color.menu_header));
                    holder2.container.setBackgroundColor(PermissionChecker.getColor(context,R.color.colorPrimary));

                }
                break;
            case 2:
                ItemHolder holder3 = ((ItemHolder) holder);
                if(darkMode){
                    holder3.title.setTextColor(PermissionChecker.getColor(context,R.color.white_black_text));
                }else
                {
                    holder3.title.setTextColor(PermissionChecker.getColor(context,R.color.text_color));
                }
                holder3.icon.setImageDrawable(item.icon);
                holder3.title.setText(item.title);
                ItemHolder itemHolder=((ItemHolder) holder);
                // Item rows use type 1, which goes through the flag checks in MenuClickListener.
                itemHolder.container.setOnClickListener(new MenuClickListener(this,item,1));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 0 or 1, not just 2, builds an ItemHolder.
        if (viewType == 0) {
            return new ProfileHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.support_simple_spinner_dropdown_item, parent, false));
        } else if (viewType == 1) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.preference_widget_seekbar, parent, false));
        } else {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.searcher_item_shortcut, parent, false));
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout container;

        /**
         * findViewById gives null when the layout lacks an id, and j then fails on first use of
         * that field.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_header);
            container=itemView.findViewById(R.id.menu_container);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public LinearLayout container;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            title = itemView.findViewById(R.id.menu_title);
            container=itemView.findViewById(R.id.col_menu_icon);
        }

    }

    public static class ProfileHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public ImageView avatar;
        public LinearLayout container;

        public ProfileHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.profile_picture);
            name = itemView.findViewById(R.id.profile_name);
            container=itemView.findViewById(R.id.prof_cont);
        }

    }

}
