package com.veldania.priritor.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The letter bar beside a contact list.
 */
public class AlphaSideBar extends View {

    /** The list beside the bar: where the group of a letter starts, -1 when it has none. */
    public interface AlphaIndexer {
        /**
         * Takes the letter as a char, unlike the city bar's String.
         */
        int getPositionForLetter(char letter);
    }

    public AlphaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
