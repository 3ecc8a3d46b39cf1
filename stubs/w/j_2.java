// Adapter: w.j_2 stands for androidx.core NotificationCompat.Action's full constructor, which is
// package-private in the library (NotificationHelper's reply action calls it after splitting the
// remote inputs itself), so the action is made with Action.Builder.
package w;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

public class j_2 {
    public final NotificationCompat.Action action;

    public j_2(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras,
            RemoteInput[] dataOnlyRemoteInputs, RemoteInput[] remoteInputs, boolean allowGeneratedReplies,
            int semanticAction, boolean showsUserInterface, boolean isContextual) {
        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(icon, title, intent)
                .addExtras(extras)
                .setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction)
                .setShowsUserInterface(showsUserInterface)
                .setContextual(isContextual);
        if (dataOnlyRemoteInputs != null) {
            for (RemoteInput input : dataOnlyRemoteInputs) {
                builder.addRemoteInput(input);
            }
        }
        if (remoteInputs != null) {
            for (RemoteInput input : remoteInputs) {
                builder.addRemoteInput(input);
            }
        }
        action = builder.build();
    }
}
