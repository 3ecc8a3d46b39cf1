package app.bookmarks;

public final class AdapterRefreshTask implements Runnable {

    public final BookmarksFragment owner;
    public final int type;

    public AdapterRefreshTask(BookmarksFragment owner,int type) {
        super();
        this.type = type;
        this.owner = owner;
    }


    /**
     * Both type values do the same thing. The recycler view must have an adapter set, or
     * getAdapter returns null and this throws.
     */
    @Override
    public final void run() {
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
