package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ViewClickListener;
import app.dialog.CircleCropTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;

import java.util.List;

/**
 * Rows of the search overlay on the main screen. A tap opens the row's URL in SearchActivity
 * (ViewClickListener mode 2).
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ItemHolder> {
    public final Context context;
    public final boolean darkTheme;
    public List<FeedItem> items;

    public FeedAdapter(MainActivity activity, List<FeedItem> items, boolean darkTheme) {
        this.context = activity;
        this.items = items;
        this.darkTheme = darkTheme;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.searcher_item_shortcut,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        FeedItem item = items.get(position);
        holder.title.setText(item.title);
        if (darkTheme) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
        }
        if (item.photo != null) {
            Glide.with(context).load(item.photo)
                    .apply(new RequestOptions().transform(new CircleCropTransform(context, 100, 0)))
                    .into(holder.photo);
        } else {
            holder.photo.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new ViewClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView title;

        public ItemHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.menu_icon);
            title = view.findViewById(R.id.menu_title);
        }
    }
}
