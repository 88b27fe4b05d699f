/*
 * Types one word into the search screen and checks the tip request and the tip list. The request
 * must carry the word, percent-encoded, as kw. The reply's percent-encoded names must appear
 * decoded, and tapping a tip must put its text into the input box.
 */
package com.priritor.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.SearchAllActivity;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** Search tips: the typed word's tips, decoded, and a tapped tip going into the box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTipTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void tipsOfTheTypedWordAndATappedTip() throws Exception {
        // The reply is a JSON array in parentheses: the word, then objects whose n field holds a
        // percent-encoded tip.
        backend.answer("cloud-test.corp.example", "/ZsorgCli/searchTip",
                "([\"茶\",[{\"n\":\"%E8%8C%B6%E5%8F%B6\"},{\"n\":\"%E8%8C%B6%E6%9D%AF\"}]])");
        final SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_all_input);
        input.requestFocus();
        input.setText("茶");
        final RecyclerView tips = (RecyclerView) activity.findViewById(R.id.cloud_chain_search_tip_rv);
        // Tips load asynchronously after typing, so this waits for both rows.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tips.getChildCount() == 2;
            }
        });
        assertTrue(backend.requests().get(0).query.contains("kw=%E8%8C%B6"));
        assertTrue(Waits.texts(tips).contains("茶杯"));
        // Row 1 is the second tip, and its decoded text replaces the input.
        tips.getChildAt(1).performClick();
        assertEquals("茶杯", input.getText().toString());
    }
}
