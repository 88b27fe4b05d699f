/*
 * Feeds a plain city ListView with its own row layout. A row's name is coloured darker when its
 * city has an app uuid, and light grey when the uuid is null or empty. It implements the side
 * bar's letter lookup, but getLetterPosition always returns -1, so no letter maps to a row.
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

public final class CityPlainListAdapter extends BaseAdapter implements AlphaCitySideBar.LetterPositionProvider {

    ArrayList<TradeCity> cities;
    Context context;
    private int sideIndex = -1;

    public CityPlainListAdapter(final Context context, ArrayList<TradeCity> cities) {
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
        // A view is inflated only when none is recycled; the holder kept in the view's tag avoids
        // repeating findViewById on reuse.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.ped_city_item_layout, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.cityName);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Unlike CityListAdapter there is no "TAG" exception, so every row without a uuid is
        // dimmed.
        if (!TextUtils.isEmpty(cities.get(position).getAppuuid())) {
            holder.nameView.setTextColor(Color.parseColor("#727272"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#DBDBDB"));
        }
        holder.nameView.setText(cities.get(position).getShow_name());
        return convertView;
    }

    @Override
    public int getLetterPosition(String letter) {
        return -1;
    }

    final class CityViewHolder {
        TextView nameView;
    }

}
