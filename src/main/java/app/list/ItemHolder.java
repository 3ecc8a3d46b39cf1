package app.list;

/**
 * Keeps which item of a list is selected. ItemSelector hands a position to it later, through
 * app.browser.DispatchRunnable kind 3.
 */
public class ItemHolder {
    public int selectedPosition = -1;

    public void select(int position) {
        selectedPosition = position;
    }

    public static class ItemSelector {
        public final ItemHolder holder;

        public ItemSelector(ItemHolder holder) {
            this.holder = holder;
        }
    }
}
