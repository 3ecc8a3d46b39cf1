package app.bookmarks;

import java.util.List;

public final class MenuItemRegistry {

    /**
     * Adds item to the list and returns a new empty MenuRow for the caller to fill next.
     */
    public static MenuRow addItem(List items, MenuRow item)
    {
        items.add(item);
        return new MenuRow();
    }

}
