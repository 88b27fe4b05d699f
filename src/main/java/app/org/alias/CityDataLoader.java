package app.org.alias;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.TradeCityWithIndex;
import com.zaipingshan.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * The cities of the city pickers, grouped by initial letter, from the list the app ships
 * (res/raw/cities.json).
 */
public final class CityDataLoader {

    private CityDataLoader() {
    }

    /** Reads the groups; an unreadable list gives no groups. */
    public static ArrayList<TradeCityWithIndex> loadCities(Context context) {
        // try-with-resources closes the stream on every path; the list is read as UTF-8 whatever
        // the device's default charset.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.cities), "UTF-8")) {
            ArrayList<TradeCityWithIndex> groups = new Gson().fromJson(reader,
                    new TypeToken<ArrayList<TradeCityWithIndex>>() {
                    }.getType());
            // Gson gives null for an empty file, so callers always get a list they can iterate.
            return groups == null ? new ArrayList<TradeCityWithIndex>() : groups;
        } catch (Exception e) {
            // Any failure, a missing resource or malformed JSON alike, gives an empty list instead
            // of an exception.
            return new ArrayList<TradeCityWithIndex>();
        }
    }
}
