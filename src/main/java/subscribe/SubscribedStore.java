/*
 * Keeps the subscribed items as one JSON array string in the preferences under a single key. Each
 * add or delete reads the whole list, edits it in memory and writes the whole list back. An item's
 * srp id is its identity: add first removes any entry with the same id and then appends the item
 * at the end.
 */
package subscribe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The circles and pages the user has subscribed, kept in the settings (one entry per srp id).
 */
public class SubscribedStore {

    private static final String KEY = "subscribed_items";

    private final Gson gson = new Gson();

    private List<SuberedItemInfo> getAll() {
        List<SuberedItemInfo> items = gson.fromJson(PreferenceUtils.getString(KEY, "[]"),
                new TypeToken<List<SuberedItemInfo>>() {
                }.getType());
        // When no value is stored, the default "[]" gives an empty list. A null result from Gson
        // is also replaced by an empty list, so callers can always add to it.
        return items == null ? new ArrayList<SuberedItemInfo>() : items;
    }

    public void add(SuberedItemInfo item) {
        List<SuberedItemInfo> items = getAll();
        remove(items, item.getSrpId());
        items.add(item);
        PreferenceUtils.putString(KEY, gson.toJson(items));
    }

    public void delete(SuberedItemInfo item) {
        List<SuberedItemInfo> items = getAll();
        remove(items, item.getSrpId());
        PreferenceUtils.putString(KEY, gson.toJson(items));
    }

    private static void remove(List<SuberedItemInfo> items, String srpId) {
        for (Iterator<SuberedItemInfo> it = items.iterator(); it.hasNext(); ) {
            String id = it.next().getSrpId();
            // The comparison handles null: an item with no srp id matches only a null id. Deleting
            // with a null id therefore removes every entry that has no id.
            if (id == null ? srpId == null : id.equals(srpId)) {
                it.remove();
            }
        }
    }
}
