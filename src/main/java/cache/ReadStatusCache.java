/*
 * Keeps in memory only, for each user id, a map from item key to ReadRecord. getInstance lazily
 * creates the one shared cache under the class lock, and every instance method synchronizes on
 * that cache object.
 */
package cache;

import com.veldania.priritor.db.homepage.ReadRecord;

import java.util.HashMap;

/**
 * The items each user has read, by item key, for as long as the app runs.
 */
public final class ReadStatusCache {

    private static ReadStatusCache instance;
    private final HashMap<String, HashMap<String, ReadRecord>> readMaps = new HashMap<String, HashMap<String, ReadRecord>>();

    public static synchronized ReadStatusCache getInstance() {
        if (instance == null) {
            instance = new ReadStatusCache();
        }
        return instance;
    }

    /**
     * Creates and stores an empty map the first time a user id is seen, so this never returns
     * null. The map returned is the stored one, so an entry a caller puts into it shows up in
     * later calls.
     */
    public synchronized HashMap<String, ReadRecord> getReadMap(String userId) {
        HashMap<String, ReadRecord> map = readMaps.get(userId);
        if (map == null) {
            map = new HashMap<String, ReadRecord>();
            readMaps.put(userId, map);
        }
        return map;
    }

    public synchronized void markRead(String userId, String key) {
        // Stores a ReadRecord built from "1". Marking the same key again replaces the earlier
        // record.
        getReadMap(userId).put(key, new ReadRecord("1"));
    }
}
