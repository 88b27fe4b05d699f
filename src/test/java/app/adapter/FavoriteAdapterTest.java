/*
 * A Robolectric test that hosts a FavoriteFragment, takes the FavoriteAdapter from its list, and
 * checks edit mode: the row count with and without the load-more row, the visibility of the delete
 * button, and that a delete removes its row.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veldania.priritor.fragment.FavoriteFragment;
import com.veldania.priritor.module.Favorite;
import com.zaipingshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAdapterTest {

    @Test
    public void editingShowsTheDeleteButtonsInPlaceOfTheLoadMoreRowAndADeleteTakesTheRowOff() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteFragment fragment = new FavoriteFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView();
        FavoriteAdapter adapter = (FavoriteAdapter) list.getAdapter();
        Gson gson = new Gson();
        adapter.setFavorites(Arrays.asList(gson.fromJson("{\"title\":\"a\",\"source\":\"s\"}", Favorite.class),
                gson.fromJson("{\"title\":\"b\"}", Favorite.class)));
        adapter.setHasMore(true);
        // Two favorites plus one load-more row, because hasMore is set.
        assertEquals(3, adapter.getCount());
        // Outside edit mode, the button of a favorite row is hidden.
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.item_button).getVisibility());

        adapter.setEditable(true);
        // Edit mode drops the load-more row even though hasMore is still true.
        assertEquals(2, adapter.getCount());
        View delete = adapter.getView(1, null, list).findViewById(R.id.item_button);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(1, adapter.getCount());
        // Deleting row 1, the favorite titled "b", leaves "a" as the first and only favorite.
        assertEquals("a", adapter.getFavorites().get(0).title());
    }
}
