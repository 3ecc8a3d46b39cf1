/*
 * Turns a list of notification items into RecyclerView rows: ordinary rows with an avatar, text,
 * time and read-state colours, plus one trailing load-more row. The list is held by reference, so
 * the owner changes it and then calls notifyDataSetChanged; the adapter never copies it.
 * getItemViewType returns a layout resource id, and onCreateViewHolder inflates that same id, so
 * the two stay in step through moreIndex. Dark mode is read from shared preferences once, in the
 * constructor. Colours for unread rows come from the theme's colorAccent through
 * resolveAccentColor.
 */
package app.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ActionClickListener;
import app.dialog.CircleCropTransform;
import app.gallery.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.AndroidResourceSignature;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter
{
	public final List<NotificationItem> items;
	public final Context context;
	public final boolean darkMode;
	/**
	 * Index of the load-more row. It also caps how many items are shown, and it can be changed
	 * from outside because it is public and non-final; the click listener on that row receives
	 * this adapter.
	 */
	public int moreIndex = 10;
	public final MainActivity activity;

	public NotificationAdapter(Context c, List<NotificationItem> items, MainActivity activity)
	{
		this.items = items;
		this.context = c;
		// The flag is read only here, so a change to the preference only takes effect in a new
		// adapter.
		this.darkMode = c.getSharedPreferences(c.getString(R.string.MySharedPreference), Context.MODE_PRIVATE).getBoolean(c.getString(R.string.Mode), false);
		this.activity = activity;
	}

	@Override
	public int getItemCount()
	{
		// With the default cap of 10: 25 items give 11 rows, where positions 0 to 9 are items and
		// position 10 is load-more. 10 items also give 11 rows, with position 10 as load-more. 5
		// items give 5 rows and no load-more row.
		if(moreIndex > items.size())
			return items.size();
		return moreIndex + 1;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Returns a layout id rather than a small constant, so onCreateViewHolder can test it
		// against the layout directly.
		if (position == moreIndex)
			return R.layout.progress_bar_item;
		return R.layout.notification_item;
	}

	@SuppressLint("CheckResult")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		ViewHolder h = (ViewHolder) holder;
		if (position == moreIndex)
		{
			h.loadMoreLayout.setOnClickListener(new ActionClickListener(this));
		}
		else
		{
			final NotificationItem item = items.get(position);
			if (item != null)
			{
				RequestOptions requestOptions = new RequestOptions();
				requestOptions.transform(new CircleCropTransform(context, 100, 0));
				// A remote image gets the circular transform; with no URL, the bundled icon is
				// loaded with the same transform.
				if (item.imageUrl != null)
					Glide.with(context).load(item.imageUrl).apply(requestOptions).into(h.avatar);
				else
				{
					RequestManager requestManager = Glide.with(context);
					RequestBuilder<Drawable> builder = requestManager.asDrawable();
					RequestBuilder<Drawable> iconBuilder = builder.load(R.drawable.iconic);
					// Signature keyed by the app version and the current night mode
					iconBuilder.apply(RequestOptions.signatureOf(AndroidResourceSignature.obtain(Glide.get(context).getContext()))).apply(requestOptions).into(h.avatar);
				}

				if (item.text != null)
					h.titleView.setText(item.text);
				if (item.time != null)
					h.timeView.setText(item.time);
				// read is a boxed Boolean and is unboxed here, so it must not be null. Unread rows
				// get the accent bar, with an accent title in light mode and a white title in dark
				// mode.
				if (!item.read)
				{
					if (!darkMode)
					{
						h.container.setBackgroundColor(Color.WHITE);
						h.accentBar.setBackgroundColor(resolveAccentColor());
						h.titleView.setTextColor(resolveAccentColor());
					}
					else
					{
						h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.DM_ExtraClGray));
						h.accentBar.setBackgroundColor(resolveAccentColor());
						h.titleView.setTextColor(ContextCompat.getColor(context, R.color.White));
					}
				}
				else
				{
					// For read rows the bar takes the background colour, so it blends in; the
					// title is light gray in both modes.
					if (!darkMode)
					{
						h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.NotificationsColor));
						h.accentBar.setBackgroundColor(ContextCompat.getColor(context, R.color.NotificationsColor));
					}
					else
					{
						h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray_bg));
						h.accentBar.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray_bg));
					}
					h.titleView.setTextColor(ContextCompat.getColor(context, R.color.LightGray));
				}
				h.container.setOnClickListener(new ItemClickListener(this, item, h));
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view;
		if (i == R.layout.notification_item)
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
		else
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_bar_item, viewGroup, false);

		return new ViewHolder(view);
	}

	/**
	 * Serves both layouts. findViewById yields null for ids the inflated layout lacks, and the
	 * progress row only uses loadMoreLayout.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public AppCompatImageView avatar;
		public LinearLayout container;
		public AppCompatTextView titleView;
		public AppCompatTextView timeView;
		public View accentBar;
		public RelativeLayout loadMoreLayout;

		public ViewHolder(final View itemView)
		{
			super(itemView);
			container = itemView.findViewById(R.id.notification_item_container);
			avatar = itemView.findViewById(R.id.avatar);
			titleView = itemView.findViewById(R.id.info);
			timeView = itemView.findViewById(R.id.time);
			accentBar = itemView.findViewById(R.id.accentBar);
			loadMoreLayout = itemView.findViewById(R.id.loadMoreLayout);
		}
	}

	/**
	 * Resolves colorAccent using the style id held in a new TypedValue's data field, which is 0.
	 * It returns 0 when the attribute does not resolve, and it recycles the array before
	 * returning.
	 */
	public final int resolveAccentColor()
	{
		TypedValue value = new TypedValue();
		TypedArray a = context.obtainStyledAttributes(value.data, new int[]{R.attr.colorAccent});
		final int color = a.getColor(0, 0);
		a.recycle();
		return color;
	}
}
