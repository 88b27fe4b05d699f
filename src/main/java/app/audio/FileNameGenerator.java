package app.audio;

import java.security.MessageDigest;

/**
 * The cache file name of a url: the hex MD5 of the url.
 */
public final class FileNameGenerator {

    public static String generate(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes to two hex digits, so the name is always 32
                // characters.
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            // Fallback name, possibly negative. A null url throws here too.
            return String.valueOf(url.hashCode());
        }
    }
}
