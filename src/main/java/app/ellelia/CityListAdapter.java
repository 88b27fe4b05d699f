/*
 * Feeds a ListView of cities and draws each row's display name in light grey when the city has no
 * app uuid and its pinyin is not "TAG", and in darker grey otherwise. It also serves as the side
 * bar's letter lookup. A caller supplies a letter-to-row map through setLetterIndex, and
 * getLetterPosition answers from that map. It returns -1 for an unknown letter or a null map.
 */
package app.ellelia;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.zaipingshan.R;
import com.veldania.priritor.im.view.AlphaCitySideBar;

import java.util.ArrayList;
import java.util.HashMap;

public final class CityListAdapter extends BaseAdapter implements AlphaCitySideBar.LetterPositionProvider {

    ArrayList<TradeCity> cities;
    Context context;
    /**
     * Starts empty, so every lookup returns -1 until setLetterIndex is called; it may be replaced
     * with null, which getLetterPosition also tolerates.
     */
    HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

    public CityListAdapter(final Context context, ArrayList<TradeCity> cities) {
        this.cities = cities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Rows are recycled: a view is inflated only when none is handed in, and its holder is
        // stored in the view's tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.ped__allcity_item_layout, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.cityName);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Dimming needs both conditions: an empty or null appuuid and a pinyin other than "TAG". A
        // "TAG" row without a uuid therefore keeps the darker colour.
        if (TextUtils.isEmpty(cities.get(position).getAppuuid()) && !"TAG".equals(cities.get(position).getPinyin())) {
            holder.nameView.setTextColor(Color.parseColor("#DBDBDB"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#727272"));
        }
        holder.nameView.setText(cities.get(position).getShow_name());
        return convertView;
    }

    public void setLetterIndex(HashMap<String, Integer> letlertIndex) {
        this.letterIndex = letlertIndex;
    }

    @Override
    public int getLetterPosition(String letter) {
        if (letterIndex != null && letterIndex.containsKey(letter)) {
            // Unboxing is safe here because containsKey was checked first; a key mapped to a null
            // value would still fail.
            return letterIndex.get(letter);
        } else {
            return -1;
        }
    }

    final class CityViewHolder {
        TextView nameView;
    }

}
