/*
 * Flattens a list of indexed city groups into one RecyclerView list. Position 0 is a header row,
 * and each group then adds one index-letter row followed by one row per city. getItemCount,
 * getItemViewType and onBindViewHolder each walk the groups in the same order with a running
 * counter, so they agree on which position is which row. A tap on a city row is forwarded to the
 * listener set with setCityClickListener.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.zaipingshan.R;

import java.util.ArrayList;

public final class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holder for the position-0 header; it binds no data.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        public WordViewHolder(View itemView) {
            super(itemView);
            this.wordText = (TextView) itemView.findViewById(R.id.tv_word);
        }
    }

    public static final class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        public CityViewHolder(View itemView) {
            super(itemView);
            this.cityName = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }


    /**
     * Groups in display order. Each group's getList must be non-null because getItemCount calls
     * size on it. A null list shows only the header.
     */
    private ArrayList<TradeCityWithIndex> cities;
    private Context context;
    /**
     * Set to the header's holder each time position 0 is bound.
     */
    private CityListAdapter.HeaderViewHolder headerHolder;
    private final int TYPE_HEADER = 0;
    private final int TYPE_WORD = 1;
    private final int TYPE_CITY = 2;

    public CityListAdapter(Context context, ArrayList<TradeCityWithIndex> cityListInfo) {
        this.context = context;
        this.cities = cityListInfo;
    }

    private CityListAdapter.CityClickListener cityClickListener;

    public final void setCityClickListener(CityListAdapter.CityClickListener listener) {
        cityClickListener = listener;
    }

    public final ArrayList<TradeCityWithIndex> getCities() { return cities; }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_header_empty, parent, false);
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_WORD) {
            View wordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_word, parent, false);
            holder = new WordViewHolder(wordView);
        } else {
            View cityView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cities_city, parent, false);
            holder = new CityViewHolder(cityView);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header, so this cast matches the holder that getItemViewType
        // asked for.
        if (position == 0) {
            headerHolder = (HeaderViewHolder) holder;
        } else {
            // pointer counts the rows already passed. The loop does not stop at a match, so every
            // bind walks all groups and cities.
            int pointer = 0;
            for (int i=0; i<cities.size(); i++) {
                if (position == ++pointer) {
                    WordViewHolder wordHolder = (WordViewHolder) holder;
                    wordHolder.wordText.setText(cities.get(i).getIndex());
                } else {
                    ArrayList<TradeCity> cityList = cities.get(i).getList();
                    for (int j=0; j<cityList.size(); j++) {
                        if (position == ++pointer) {
                            final TradeCity tradeCity = cityList.get(j);
                            CityViewHolder cityHolder = (CityViewHolder) holder;
                            cityHolder.cityName.setText(tradeCity.getShort_name());
                            // The listener field is read at click time, so a listener set after
                            // binding still receives the click.
                            cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    if (cityClickListener != null) {
                                        cityClickListener.cityClick(tradeCity);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;

        // Example: group A with two cities and group B with one give rows 1 word A, 2 and 3
        // cities, 4 word B, 5 city. For position 4, pointer reaches 3 after A's cities, and the
        // next increment hits 4, so the method returns TYPE_WORD.
        int pointer = 0;
        for (int i=0; i<cities.size(); i++) {
            if (position == ++pointer) {  // 分组
                return TYPE_WORD;
            } else {
                ArrayList<TradeCity> cityList = cities.get(i).getList();
                for (int j=0; j<cityList.size(); j++) {
                    if (position == ++pointer) {
                        return TYPE_CITY;
                    }
                }
            }
        }
        // Reached only for a position past the last city.
        return super.getItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // With no groups only the header exists. getItemViewType and onBindViewHolder both return
        // for position 0 before touching cities.
        if (cities == null) {
            return 1;  // header
        }
        // One row per group for its index letter, plus one per city, plus the header. The example
        // above gives 2 + 3 + 1 = 6.
        int count = cities.size();
        for (int i=0; i<cities.size(); i++) {
            count += cities.get(i).getList().size();
        }
        return count + 1;  // header
    }


    /********************************************************************************************
     * 接口定义******************************************************************************************
     ********************************************************************************************/
    public interface CityClickListener {
        public void cityClick(TradeCity city);
    }
}
