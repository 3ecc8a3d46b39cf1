package filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import chooserconfig.FileChooserConfig;

/**
 * A list dialog that browses folders below the config's start folder. Tapping a folder opens it,
 * ".." goes up; "Select" hands the chosen absolute path (a String) to callback. In folder mode only
 * folders are listed.
 */
public class FileChooserDialog {

    public final Context context;
    public final FileChooserConfig config;
    public ActivityResultCallback callback;
    public File currentDir;

    public FileChooserDialog(Context context, FileChooserConfig config) {
        this.context = context;
        this.config = config;
        this.currentDir = config.startDir;
    }

    public void show() {
        final List<File> entries = new ArrayList<>();
        // Browsing stays below the start folder.
        File parent = currentDir.equals(config.startDir) ? null : currentDir.getParentFile();
        if (parent != null) {
            entries.add(parent);
        }
        File[] children = currentDir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory() || config.mode != FileChooserConfig.DIR_SELECT) {
                    entries.add(child);
                }
            }
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).equals(parent) ? ".." : entries.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(currentDir.getAbsolutePath())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File chosen = entries.get(which);
                        if (chosen.isDirectory()) {
                            currentDir = chosen;
                            show();
                        } else if (callback != null) {
                            callback.onActivityResult(chosen.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (config.mode == FileChooserConfig.DIR_SELECT) {
            builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onActivityResult(currentDir.getAbsolutePath());
                    }
                }
            });
        }
        builder.show();
    }
}
