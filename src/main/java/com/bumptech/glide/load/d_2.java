/*
 * Asks a list of ImageHeaderParser instances, in list order, for an image's orientation or type
 * from one InputStream, and returns the first answer that isn't the "not found" value. Both
 * methods mark the stream once and reset it after every parser, so each parser starts reading from
 * the same position.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import p1.b_2;
import v1.v_2;

public final class d_2 {
    public static int a(List<ImageHeaderParser> imageHeaderParsers, InputStream is, b_2 byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        // Rewinding between parsers needs mark/reset, so a stream without mark support is wrapped
        // in v_2 with the byte array pool before marking.
        if (!is.markSupported()) {
            is = new v_2(is, byteArrayPool);
        }
        // The read limit is 5242880 bytes (5 MB); if a parser reads further, the later reset may
        // throw IOException.
        is.mark(5242880);
        int size = imageHeaderParsers.size();
        for (int i2 = 0; i2 < size; i2++) {
            ImageHeaderParser parser = imageHeaderParsers.get(i2);
            try {
                int orientation = parser.c(is, byteArrayPool);
                // -1 means this parser found no orientation, so the loop moves on; -1 is returned
                // if no parser answers or the list is empty.
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Reset runs in finally, so the stream is rewound even when a parser throws and
                // the exception propagates.
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> imageHeaderParsers, InputStream is, b_2 byteArrayPool) throws IOException {
        ImageHeaderParser.ImageType type;
        // A null stream yields UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new v_2(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = imageHeaderParsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = imageHeaderParsers.get(i);
            try {
                type = parser.b(is);
            } finally {
                is.reset();
            }
            // The check comes after the reset in finally, so a returned type always leaves the
            // stream back at its mark.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
