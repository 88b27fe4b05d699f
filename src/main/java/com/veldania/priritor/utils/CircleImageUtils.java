package com.veldania.priritor.utils;

/**
 * The picture that stands for the user in a circle (the circle's image while a member, the user's
 * own after quitting), kept in the settings under the circle's interest id.
 */
public final class CircleImageUtils {

    private CircleImageUtils() {
    }

    public static void saveImage(String imageUrl, String interestId) {
        // The key is "circle_image_" plus the interest id; a later call for the same circle
        // replaces the url.
        PreferenceUtils.putString("circle_image_" + interestId, imageUrl);
    }
}
