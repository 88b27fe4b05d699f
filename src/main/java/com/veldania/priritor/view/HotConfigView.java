package com.veldania.priritor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small hot/recommend label of a list row; hidden when the row has none.
 */
public class HotConfigView extends TextView {

    public HotConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        setText(title);
        // GONE rather than INVISIBLE, so an empty label takes no room. Null counts as empty.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
