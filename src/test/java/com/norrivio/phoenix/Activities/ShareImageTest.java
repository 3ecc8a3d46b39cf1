package com.norrivio.phoenix.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norrivio.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: a shared image asks about the story, then the composer's file chooser gets the image. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedImageReachesTheComposersFileChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri image = Uri.parse("content://media/external/images/media/12");
        ShareImage share = Robolectric.buildActivity(ShareImage.class, new Intent(Intent.ACTION_SEND).setClass(app, ShareImage.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image)).setup().get();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to share this image in Story", ((TextView) question.findViewById(R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.facebook.com", shadowOf(share.webView).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        share.chromeClient.onShowFileChooser(share.webView, uris -> chosen[0] = uris, null);
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }
}
