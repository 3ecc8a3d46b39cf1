package app.bookmarks;

public final class DeferredAction implements Runnable {

    public final BookmarksFragment owner;
    public final int type;

    public DeferredAction(BookmarksFragment owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }

    /**
     * Types 0 and 1 both reload bookmarks. Any other value runs the same adapter call as
     * AdapterRefreshTask.
     */
    @Override
    public final void run() {
        switch (type) {
            case 0:
                this.owner.loadBookmarks();
                break;
            case 1:
                this.owner.loadBookmarks();
                break;
            default:
                this.owner.recyclerView.getAdapter().notifyDataSetChanged();
                break;
        }
    }
}
