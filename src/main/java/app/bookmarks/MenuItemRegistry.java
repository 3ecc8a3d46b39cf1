package app.bookmarks;

import java.util.List;

public final class MenuItemRegistry {

    /**
     * Adds item to the list and returns a new empty MenuItem2 for the caller to fill next.
     */
    public static MenuItem2 addItem(List items, MenuItem2 item)
    {
        items.add(item);
        return new MenuItem2();
    }

}
