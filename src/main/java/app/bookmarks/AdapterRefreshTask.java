package app.bookmarks;

import java.util.List;

public final class AdapterRefreshTask implements Runnable {

    public final BookmarksFragment owner;
    public final int type;
    public final List<MenuRow> rows;

    public AdapterRefreshTask(BookmarksFragment owner,int type, List<MenuRow> rows) {
        super();
        this.type = type;
        this.owner = owner;
        this.rows = rows;
    }


    /**
     * Both type values do the same thing. The recycler view must have an adapter set, or
     * getAdapter returns null and this throws.
     */
    @Override
    public final void run() {
        // The loaded rows replace the shown ones on the UI thread, and the spinner stops.
        this.owner.items.clear();
        this.owner.items.addAll(rows);
        this.owner.swipeRefresh.setRefreshing(false);
        switch (type) {
            case 0:
                this.owner.recyclerView.getAdapter().notifyDataSetChanged();
                break;
            default:
                this.owner.recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

}
