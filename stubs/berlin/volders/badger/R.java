// Stand-in for the Badger library's R (library not served): its resources live in the app's res, so the ids are the app's.
package berlin.volders.badger;

public final class R {
    public static final class attr {
        public static final int badgeShapeColor = com.norrivio.phoenix.R.attr.badgeShapeColor;
        public static final int colorAccent = com.norrivio.phoenix.R.attr.colorAccent;
        public static final int badgeTextColor = com.norrivio.phoenix.R.attr.badgeTextColor;
        public static final int titleTextColor = com.norrivio.phoenix.R.attr.titleTextColor;
    }

    public static final class color {
        public static final int badgeShapeColor = com.norrivio.phoenix.R.color.badgeShapeColor;
        public static final int badgeTextColor = com.norrivio.phoenix.R.color.badgeTextColor;
    }

    public static final class id {
        public static final int badger_drawable = com.norrivio.phoenix.R.id.badger_drawable;
    }
}
