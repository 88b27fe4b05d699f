package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaipingshan.R;

/**
 * Texts of the list rows.
 */
public final class ListItemUtils {

    private ListItemUtils() {
    }

    /** The title after its icon word (such as a hot tag) in red; the title alone without one. */
    public static CharSequence buildTitleText(Context context, String titleIcon, String title) {
        // A null or empty icon returns the title unchanged, which may itself be null.
        if (TextUtils.isEmpty(titleIcon)) {
            return title;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(titleIcon);
        // Only the icon word is red: EXCLUSIVE_EXCLUSIVE keeps text appended after it from taking
        // the colour.
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_d43630)), 0,
                titleIcon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null title leaves just the icon word and a space.
        return text.append(' ').append(title == null ? "" : title);
    }

    /** Shows the text, or hides the view when there is none. */
    public static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
