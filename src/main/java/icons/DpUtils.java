package icons;

import com.mikepenz.iconics.IconicsSize;

/**
 * Iconics sizes given in dp; they become pixels when the icon is drawn.
 */
public final class DpUtils {
    public static final Companion Companion = new Companion();

    public static IconicsSize dp(Number dp) {
        return IconicsSize.dp(dp);
    }

    public static IconicsSize fromDp(Number dp) {
        return IconicsSize.dp(dp);
    }

    public static IconicsSize dpToPx(Number dp) {
        return IconicsSize.dp(dp);
    }

    public static IconicsSize toPixels(Number dp) {
        return IconicsSize.dp(dp);
    }

    public static final class Companion {
        public IconicsSize dp(Number dp) {
            return IconicsSize.dp(dp);
        }

        public IconicsSize dpToPx(Number dp) {
            return IconicsSize.dp(dp);
        }
    }
}
