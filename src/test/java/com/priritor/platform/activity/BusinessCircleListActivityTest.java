/*
 * Checks the circle tag list in one test. Tags arrive as a serializable list extra, and each row
 * click flips that tag's choice. In the cases tried, the commit button is enabled whenever a tag
 * is chosen and disabled when none is. Committing returns RESULT_OK with the same extra holding
 * the updated choices.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.zaipingshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Toggling circle tags: a tag chosen on entry can be removed and the list is handed back. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCircleListActivityTest {

    @Test
    public void toggledTagsAreReturned() {
        ArrayList<CommunityTabInfo.TagAllBean> tags = new ArrayList<>();
        for (String name : new String[]{"财经", "科技"}) {
            CommunityTabInfo.TagAllBean tag = new CommunityTabInfo.TagAllBean();
            tag.setTag_name(name);
            tags.add(tag);
        }
        // Only the first tag starts chosen, so commit is enabled on entry.
        tags.get(0).setChoice(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCircleListActivity.class);
        intent.putExtra("interest_circle_column_list", tags);
        Activity activity = Robolectric.buildActivity(BusinessCircleListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.circle_list);
        assertTrue(activity.findViewById(R.id.commit).isEnabled());

        // Clicking the chosen tag clears it, and with none chosen commit is disabled.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(activity.findViewById(R.id.commit).isEnabled());
        // Choosing the second tag enables commit again.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(activity.findViewById(R.id.commit).isEnabled());
        activity.findViewById(R.id.commit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> result = (ArrayList<?>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("interest_circle_column_list");
        // The returned list keeps the given order: the first tag unchosen, the second chosen.
        assertFalse(((CommunityTabInfo.TagAllBean) result.get(0)).isChoice());
        assertTrue(((CommunityTabInfo.TagAllBean) result.get(1)).isChoice());
    }
}
