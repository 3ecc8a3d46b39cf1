/*
 * FileProvider whose getType sniffs the file's header when the framework can only report a generic
 * binary type. It opens the file read-only, asks Glide's header parser for the image format, and
 * maps that format through MimeTypeMap. On any failure or unknown format it returns the
 * framework's answer. The stream and descriptor are closed in nested finally blocks.
 */
package com.norrivio.phoenix.Utils;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.FileInputStream;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import androidx.core.content.FileProvider;

public class ImageFileProvider extends FileProvider {

    /**
     * Glide's default parser reads only the first bytes of the stream to detect the format.
     */
    public final ImageHeaderParser imageHeaderParser = new DefaultImageHeaderParser();

    @Override
    public String getType(Uri uri) {
        String type = super.getType(uri);
        // Only the generic type is refined; any specific type from FileProvider is returned
        // unchanged.
        if (!TextUtils.equals(type, "application/octet-stream")) {
            return type;
        } else {
            try {
                ParcelFileDescriptor fileDescriptor = this.openFile(uri, "r");
                if (fileDescriptor == null) {
                    return type;
                }

                try {
                    FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
                    // Records the body's error so a failure on close is attached to it as
                    // suppressed instead of replacing it, as try-with-resources would do.
                    Throwable primaryError = null;

                    try {
                        // Detect the real image type from the file header
                        ImageHeaderParser.ImageType imageType = this.imageHeaderParser.getType(inputStream);
                        String fileType = null;
                        // Formats not listed here leave fileType null, so the generic type is
                        // kept.
                        switch (imageType){
                            case JPEG:
                                fileType = "jpg";
                                break;
                            case GIF:
                                fileType = "gif";
                                break;
                            case PNG:
                            case PNG_A:
                                fileType = "png";
                                break;
                            case WEBP:
                            case WEBP_A:
                                fileType = "webp";
                                break;

                        }
                        if (fileType != null) {
                            // Example: PNG and PNG_A both become "png", which the platform map
                            // turns into "image/png".
                            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
                        }
                        return type;
                    } catch (Throwable error) {
                        primaryError = error;
                        throw error;
                    } finally {
                        if (primaryError != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                primaryError.addSuppressed(closeError);
                            }
                        } else {
                            inputStream.close();
                        }
                    }
                } finally {
                    // Runs after the stream's finally block, so the descriptor is closed whether
                    // or not sniffing succeeded.
                    fileDescriptor.close();
                }
            } catch (Exception e) {
                // An IOException from opening or parsing ends up here; the file's type falls back
                // to the framework's value instead of failing the request.
                e.printStackTrace();
                return type;
            }
        }

    }
}
