package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the keyword watchlist: the keyword and a remove button. Removing a row drops it from
 * the shared list and tells the listener, which rewrites the stored "keywords".
 */
public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordHolder> {

    public final Context context;
    public final ArrayList<String> keywords;
    public final KeywordListener listener;

    public KeywordAdapter(Context context, ArrayList<String> keywords, KeywordListener listener) {
        this.context = context;
        this.keywords = keywords;
        this.listener = listener;
    }

    @Override
    public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        TextView text = new TextView(parent.getContext());
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView remove = new ImageView(parent.getContext());
        remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        row.addView(remove, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new KeywordHolder(row, text, remove);
    }

    @Override
    public void onBindViewHolder(final KeywordHolder holder, int position) {
        holder.text.setText(keywords.get(position));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                String keyword = keywords.remove(index);
                notifyItemRemoved(index);
                listener.removeKeyword("keywords", keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    public static class KeywordHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView remove;

        public KeywordHolder(View itemView, TextView text, ImageView remove) {
            super(itemView);
            this.text = text;
            this.remove = remove;
        }
    }
}
