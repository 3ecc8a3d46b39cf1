/*
 * Binds a list of chat threads to a RecyclerView. Only the first loadMorePosition threads are
 * shown, followed by one row holding a load-more button; with fewer threads, all of them are shown
 * and that row is left out. A full bind fades in rows not shown before, loads the avatar, applies
 * theme colors, emphasises highlighted or flagged threads and sets the unread badge. A partial
 * bind with an ArrayList payload updates only the subtitle, message and badge. Row clicks go to
 * ItemClickListener and the load-more click to CloseClickListener, while setLoadMorePosition moves
 * the window and reports the changed rows.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.CloseClickListener;

import app.dialog.ListListener;

import com.norrivio.phoenix.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import compat.ColorCompat;

import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

import tasks.DeferredTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ThreadListAdapter extends RecyclerView.Adapter implements ListListener {
    public final List<ThreadItem> items;
    public final Activity activity;
    public final SharedPreferences preferences;
    public final ListListener listener;
    /**
     * Read once in the constructor, so a theme change made later needs a new adapter to take
     * effect.
     */
    public final boolean darkTheme;
    /**
     * Index of the load-more row, which also equals the number of thread rows shown before it; it
     * starts at 10.
     */
    public int loadMorePosition=10;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 fades in on its first
     * bind.
     */
    public int lastAnimatedPosition=-1;
    public ThreadListAdapter(Activity activity, List<ThreadItem> items,ListListener listener){
        this.items = items;
        this.activity = activity;
        // Opens a private preferences file named by a string resource. The click listener reads
        // isMobileDown from this same object.
        this.preferences =activity.getSharedPreferences(activity.getString(R.string.pkg), Context.MODE_PRIVATE);
        this.listener=listener;

        this.darkTheme =preferences.getBoolean(activity.getString(R.string.dark_enabled),false);

    }
    @Override
    public int getItemCount()
    {
        // Example: with 25 threads and loadMorePosition 10 there are 11 rows, threads 0 to 9 and
        // the button at 10. With 8 threads all 8 are shown with no button. When loadMorePosition
        // equals the thread count, the button still appears after the last thread.
        if (loadMorePosition > items.size()) {
            return items.size();
        } else {
            return loadMorePosition + 1;
        }
    }
    /**
     * Layout ids double as view types, so onCreateViewHolder can choose which layout to inflate
     * directly from this value.
     */
    @Override
    public int getItemViewType(int position) {
        //The load-more row uses its own layout
        return position == loadMorePosition ? R.layout.item_load_more : R.layout.item_thread;
    }
    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more row binds only its button. The thread at that index stays hidden until the
        // window is moved past it.
        if(position==loadMorePosition)
        {
            ((ThreadViewHolder) holder).loadMoreButton.setOnClickListener(new CloseClickListener(this));
        }
        else
        {
            ThreadItem item=items.get(position);

            //Animate row item if it hasn't been shown before.
            View v = ((ThreadViewHolder) holder).rowLayout;
            // Only the first bind of each position while scrolling forward fades in. Rows rebound
            // after scrolling back appear without animation. Example: after rows 0 to 5 have been
            // shown the mark is 5, so rebinding row 3 skips the fade.
            if (position > this.lastAnimatedPosition) {
                Animation a = AnimationUtils.loadAnimation(this.activity, android.R.anim.fade_in);
                a.setDuration(200);
                v.startAnimation(a);
                this.lastAnimatedPosition=position;
            }
            //set profile picture
            Objects.requireNonNull(this.activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Glide loads the photo address into the avatar with a circular crop, and the request
            // is tied to this activity's lifecycle.
            Glide.get(this.activity).getRequestManagerRetriever().get(this.activity).load(item.photoUrl).apply(RequestOptions.circleCropTransform()).into(((ThreadViewHolder) holder).avatarView);

            //set colors based on theme
            if (darkTheme) {
                ((ThreadViewHolder) holder).rowLayout.setBackgroundColor(ColorCompat.getColor(activity,R.color.themeDarkPrimaryDark));

                ((ThreadViewHolder) holder).nameView.setTextColor(ColorCompat.getColor(activity,R.color.nameColorDark));

                ((ThreadViewHolder) holder).subtitleView.setTextColor(ColorCompat.getColor(activity,R.color.messageColorDark));

                ((ThreadViewHolder) holder).messageView.setTextColor(ColorCompat.getColor(activity,R.color.timestampColorDark));

                ((ThreadViewHolder) holder).dividerView.setBackgroundColor(
                        ColorCompat.getColor(activity,R.color.borderColorDark));
            } else {
                ((ThreadViewHolder) holder).rowLayout.setBackgroundColor(ColorCompat.getColor(activity,R.color.pure_white));

                ((ThreadViewHolder) holder).nameView.setTextColor(ColorCompat.getColor(activity,R.color.themeDarkPrimary));

                ((ThreadViewHolder) holder).subtitleView.setTextColor(ColorCompat.getColor(activity,R.color.messageColor));

                ((ThreadViewHolder) holder).messageView.setTextColor(ColorCompat.getColor(activity,R.color.timestampColor));

                ((ThreadViewHolder) holder).dividerView.setBackgroundColor(ColorCompat.getColor(activity,R.color.borderColor));
            }

            //set text
            ((ThreadViewHolder) holder).nameView.setText(item.name);
            ((ThreadViewHolder) holder).subtitleView.setText(item.subtitle);
            ((ThreadViewHolder) holder).messageView.setText(item.message);
            // Threads that are neither highlighted nor flagged get the muted timestamp color for
            // the message. The others get the name color on the dark theme or the theme accent on
            // the light one, replacing the color set just above.
            if (!item.highlighted && !item.flagged)
            {
                if (darkTheme) {
                    ((ThreadViewHolder) holder).messageView.setTextColor(
                            ColorCompat.getColor(activity,R.color.timestampColorDark));
                } else {
                    ((ThreadViewHolder) holder).messageView.setTextColor(
                            ColorCompat.getColor(activity,R.color.timestampColor));
                }
            } else
            {
                if (darkTheme) {
                    ((ThreadViewHolder) holder).messageView.setTextColor(
                            ColorCompat.getColor(activity,R.color.nameColorDark));
                } else {
                    TextView textView = ((ThreadViewHolder) holder).messageView;
                    TypedValue typedValue = new TypedValue();
                    // Reads colorAccent from the activity theme. getColor falls back to 0 when the
                    // attribute is missing, and recycle releases the TypedArray.
                    TypedArray a = activity.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
                    int color = a.getColor(0, 0);
                    a.recycle();

                    //accent color text
                    textView.setTextColor(color);
                }
            }

            //unread counter set
            if (item.highlighted && item.unreadCount > 0) {
                //If new messages count is over 9, display 9+
                String newMessagesString = item.unreadCount > 9 ? ("9+") : String.valueOf(item.unreadCount);
                ((ThreadViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                ((ThreadViewHolder) holder).badgeView.animate().alpha(1.0F).setDuration(300).start();
                ((ThreadViewHolder) holder).badgeView.setText(newMessagesString);
            } else {
                ((ThreadViewHolder) holder).badgeView.animate().alpha(0.0F).setDuration(300).withEndAction(new HideBadgeRunnable(this,(ThreadViewHolder) holder));
            }
            // Rows with showIcon false hide the icon, which a recycled view may still show.
            if (item.showIcon) {
                    ((ThreadViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                    // The circle icon is drawn at 20 dp, white on the dark theme and black on the
                    // light one.
                    if (darkTheme) {
                            AppCompatImageView appCompatImageView = ((ThreadViewHolder) holder).iconView;
                            IconDrawable iconDrawable = new IconDrawable(activity);
                            iconDrawable.icon(MaterialDesignIconic.Icon.gmi_circle);
                            iconDrawable.size(DpUtils.dp(20));
                            iconDrawable.color(ColorHelper.fromInt(ColorCompat.getColor(activity,R.color.pure_white)));
                            appCompatImageView.setImageDrawable(iconDrawable);

                    } else {
                            AppCompatImageView appCompatImageView = ((ThreadViewHolder) holder).iconView;
                            IconDrawable iconDrawable = new IconDrawable(activity);
                            iconDrawable.icon(MaterialDesignIconic.Icon.gmi_circle);
                            iconDrawable.size(DpUtils.dp(20));
                            iconDrawable.color(ColorHelper.fromInt(ColorCompat.getColor(activity,R.color.black)));
                            appCompatImageView.setImageDrawable(iconDrawable);
                        }
                } else {
                    ((ThreadViewHolder) holder).iconView.setVisibility(View.GONE);
                }
            (((ThreadViewHolder) holder).rowLayout).setOnClickListener(new ItemClickListener(this,item,(ThreadViewHolder) holder));


        }
    }

    /**
     * Partial bind. The first payload, when it is an ArrayList, carries the subtitle, message and
     * unread count at indices 0, 1 and 2. Null entries leave their field as it is. The count must
     * parse as an int: 12 shows "9+", 4 shows "4", and 0 fades the badge out with a DeferredTask
     * as its end action. Later payloads are ignored, and a first payload of any other type changes
     * nothing.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof ArrayList) {
                //Update new message text
                ArrayList<Object> dataPacket = (ArrayList<Object>) payloads.get(0);
                //subtitle
                if (dataPacket.get(0) != null && dataPacket.get(0).toString() != null) {
                    ((ThreadViewHolder) holder).subtitleView.setText(dataPacket.get(0).toString());
                }
                //message
                if (dataPacket.get(1) != null && dataPacket.get(1).toString() != null) {
                    ((ThreadViewHolder) holder).messageView.setText(dataPacket.get(1).toString());
                }
                //newMessagesCount
                if (Integer.parseInt(dataPacket.get(2).toString()) > 0) {
                    //If new messages count is over 9, display 9+
                    String newMessagesString = Integer.parseInt(dataPacket.get(2).toString()) > 9 ? ("9+") : dataPacket.get(2).toString();
                    ((ThreadViewHolder) holder).badgeView.setVisibility(View.VISIBLE);
                    ((ThreadViewHolder) holder).badgeView.animate().alpha(1.0F).setDuration(300).start();
                    ((ThreadViewHolder) holder).badgeView.setText(newMessagesString);
                } else {
                    ((ThreadViewHolder) holder).badgeView.animate().alpha(0.0F).setDuration(300).withEndAction(new DeferredTask((ThreadViewHolder) holder));
                }
            }
        }
        else
        {
            // With no payload, this falls back to the full two-argument bind.
            this.onBindViewHolder(holder,position);
        }
    }

    /**
     * Both layouts are held in a ThreadViewHolder. findViewById leaves null any field whose id the
     * inflated layout lacks, so only the fields of the matching layout can be used.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = viewType == R.layout.item_thread ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
        return new ThreadViewHolder(view);
    }
    //"loadMorePosition" is the row that shows the load-more button.
    public final void setLoadMorePosition(int position) {
        // Both old values are read before the field changes, because getItemCount depends on it.
        int oldPosition = this.loadMorePosition;
        int oldCount = getItemCount();
        this.loadMorePosition = position;
        try {
            // The rows from the old load-more index on are replaced by those of the new window.
            // With fewer threads than the old index, neither count is positive and nothing is
            // reported.
            notifyItemRangeRemoved(oldPosition, oldCount - oldPosition);
            // Example with 25 threads: moving from 10 to 20 takes the count from 11 to 21. This
            // removes 1 row at 10, the old button, and inserts 11 rows there: threads 10 to 19 and
            // the new button.
            notifyItemRangeInserted(oldPosition, getItemCount() - oldPosition);
        } catch (IndexOutOfBoundsException e) {
            // If either range is rejected as out of bounds, the whole list is redrawn instead.
            notifyDataSetChanged();
            e.printStackTrace();
        }

    }
    /**
     * Holds views for either layout: the thread-row fields are used for threads and loadMoreButton
     * for the load-more row.
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        public LinearLayoutCompat rowLayout;
        public AppCompatImageView avatarView;
        public AppCompatImageView iconView;
        public AppCompatTextView nameView;
        public AppCompatTextView messageView;
        public AppCompatTextView subtitleView;
        public RelativeLayout loadMoreButton;
        public AppCompatTextView badgeView;
        public View dividerView;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.thread_item);
            avatarView = itemView.findViewById(R.id.user_avatar);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            messageView = itemView.findViewById(R.id.message);
            subtitleView = itemView.findViewById(R.id.subtitle);
            loadMoreButton = itemView.findViewById(R.id.row_load_more_layout);
            badgeView = itemView.findViewById(R.id.badge);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

    @Override
    public void onListChanged() {

    }
}
