package chooserconfig;

import java.io.File;

/**
 * Settings of a FileChooserDialog: what it picks and where browsing starts.
 */
public class FileChooserConfig {

    /** Picks files. */
    public static final int FILE_SELECT = 0;

    /** Picks a folder. */
    public static final int DIR_SELECT = 1;

    public int mode = FILE_SELECT;

    public File startDir;
}
