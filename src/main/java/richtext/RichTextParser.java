package richtext;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns a post's stored text into what an editor shows. The stored text is plain; it is shown as
 * it is, as a Spannable so that the editor keeps its cursor and spans.
 */
public final class RichTextParser {

    private static RichTextParser instance;

    /**
     * Synchronized so that racing first calls still share one instance.
     */
    public static synchronized RichTextParser getInstance() {
        if (instance == null) {
            instance = new RichTextParser();
        }
        return instance;
    }

    public CharSequence parse(Context context, String text) {
        // null becomes an empty SpannableString, so callers never get null back.
        return new SpannableString(text == null ? "" : text);
    }
}
