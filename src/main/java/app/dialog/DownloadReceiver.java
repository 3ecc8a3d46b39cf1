/*
 * Handles the DownloadManager completion broadcast for one download. It looks the download up,
 * copies the finished file into a chosen folder under a chosen name, deletes the original and
 * posts a notification that opens the copy. PeekDialog builds it with that folder and name,
 * registers it before enqueueing and then stores the returned id in downloadId. A missing file or
 * failed copy shows a toast instead, and a download whose status is not successful shows nothing.
 */
package app.dialog;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.norrivio.phoenix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadReceiver extends BroadcastReceiver {
    public DownloadManager downloadManager;
    /**
     * Joined with File.separator to fileName to form the copy's path, e.g. dir and Video-abc.mp4
     * give dir/Video-abc.mp4.
     */
    public String destinationDir;
    public String fileName;
    /**
     * Taken from each onReceive call so the notification code below can use it.
     */
    public Context context;
    /**
     * Set only after a full copy, and only then is successful true.
     */
    public File savedFile;
    public boolean isImage;
    // The id enqueue gave this receiver's download. -1, never an id, lets it take any download.
    public long downloadId = -1;

    public DownloadReceiver(DownloadManager downloadManager, String destinationDir, String fileName, boolean isImage) {
        this.downloadManager = downloadManager;
        this.destinationDir = destinationDir;
        this.fileName = fileName;
        this.isImage = isImage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Any other action skips straight to the unregister at the end.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Another download's completion is left to that download's own receiver.
            if (downloadId != -1 && extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID) != downloadId) {
                return;
            }
            // Filtered by the broadcast's id, so the cursor holds at most one row.
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
            Cursor c = downloadManager.query(q);
            boolean successful = false;
            // An empty cursor, or any status other than successful, shows nothing and only closes
            // the cursor.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String filename;
                    // From API 24 the local URI column is read and turned into a file path with
                    // Uri.getPath; older versions read the filename column directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        filename = c.getString(c.getColumnIndex
                                (DownloadManager.COLUMN_LOCAL_URI));
                        Uri uri = Uri.parse(filename);
                        filename = uri.getPath();
                    } else {
                        filename = c.getString(c.getColumnIndex
                                (DownloadManager.COLUMN_LOCAL_FILENAME));
                    }

                    // A file that does not exist skips the copy, leaving successful false, which
                    // leads to the toast.
                    File file = new File(filename);
                    // move the finished download into the chosen storage folder
                    if (file.exists()) {
                        File newFile = new File(destinationDir
                                + File.separator
                                + this.fileName);
                        try (FileInputStream inputStream = new FileInputStream(file);
                             FileOutputStream outputStream = new FileOutputStream(newFile)) {
                            if (!newFile.exists())
                                newFile.createNewFile();
                            int read;
                            // Copies in 1 KB chunks; read returns -1 at end of file, which ends
                            // the loop.
                            byte[] bytes = new byte[1024];
                            while ((read = inputStream.read(bytes)) > 0) {
                                outputStream.write(bytes, 0, read);
                            }
                            // The output is flushed and closed before the original is deleted, so
                            // the deletion only follows a completed copy.
                            outputStream.flush();
                            outputStream.close();
                            file.delete();
                            savedFile = newFile;
                            successful = true;
                        } catch (IOException e) {
                            successful = false;
                            e.printStackTrace();
                        }
                    }
                    if (!successful)
                        Toast.makeText(context, "There was a problem in downloading the file. " +
                                "Long press Download Location option in Settings and try again", Toast
                                .LENGTH_LONG).show();
                    else {
                        String intentDataType = "video/*";
                        if (isImage)
                            intentDataType = "image/*";
                        NotificationManager notificationManager = (NotificationManager)
                                this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Uri uri = Uri.fromFile(savedFile);
                        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK is needed because the activity is started from outside any
                        // activity, through the notification.
                        openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        openFileIntent.setDataAndType(uri, intentDataType);
                        // Request code 0 with FLAG_CANCEL_CURRENT means each completion replaces
                        // the previous pending intent rather than reusing it.
                        PendingIntent intent1 = PendingIntent.getActivity(this.context, 0, openFileIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        // Channels exist only from Android O; creating the S1 channel again with
                        // the same values has no further effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel_01 = new NotificationChannel("S1", "Upload", NotificationManager.IMPORTANCE_DEFAULT);
                            channel_01.setDescription("Notifies about uploads");
                            notificationManager.createNotificationChannel(channel_01);
                        }
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "S1");
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_file_download));
                        mBuilder.setColor(ContextCompat.getColor(this.context, R.color.colorSlack));
                        mBuilder.setContentTitle("Download Complete");
                        mBuilder.setSmallIcon(R.drawable.ic_file_download);
                        mBuilder.setWhen(System.currentTimeMillis());
                        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentIntent(intent1);
                        // The fixed id 526 makes a later completion replace this notification
                        // instead of adding another.
                        notificationManager.notify(526, mBuilder.build());

                    }
                }
            }
            c.close();
        }
        // Unregisters after its own download's broadcast, so each instance handles only one
        // completion.
        context.unregisterReceiver(this);
    }
}
