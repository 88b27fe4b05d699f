package app.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes a text for keeping in the settings: Base64 of its UTF-8 bytes.
 */
public final class Encoder {

    private Encoder() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line. null stays null.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
