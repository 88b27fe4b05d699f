/*
 * Lays out a city picker as one flat RecyclerView list. Row 0 is the current location; after it,
 * each group adds a letter row followed by one row per city in the group. getItemCount,
 * getItemViewType, onBindViewHolder and getIndexInfo all walk the groups in the same order with a
 * running counter to map a position to a group and city, so they must stay in step. Taps on the
 * header and on a city both reach the single CityClickListener with a CityBean.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.platform.module.CityListInfo;
import com.zaipingshan.R;

import java.util.List;

public final class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = 0;// 当前定位
    private final int TYPE_WORD = 1;// 城市首字母
    private final int TYPE_CITY = 2;// 城市
    /**
     * Holds the header row's holder, set again each time position 0 is bound.
     */
    private CityHeaderViewHolder selectedHeader;
    private Context context;
    CityClickListener cityClickListener;
    CityListInfo.CurrentCityBean currentCity;
    private List<CityListInfo.CitysBean> cities;


    public CityListAdapter(Context c, CityListInfo cityListInfo) {
        this.context = c;
        this.currentCity = cityListInfo.getCurrentCity();
        this.cities = cityListInfo.getCitys();
    }

    public void setCityClickListener(CityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }

    public List<CityListInfo.CitysBean> getCities() {
        return cities;
    }

    /** The row of the letter row of the group under index, or -1 when no group has it. */
    public int getIndexInfo(String index) {
        // Row 0 is the header, so the first letter row is row 1, and each group then takes one
        // letter row plus its cities. With group A (2 cities) and group B (3 cities), A is at row
        // 1 and B at 1 + 1 + 2 = 4.
        int row = 1;
        for (int i = 0; cities != null && i < cities.size(); i++) {
            if (cities.get(i).getIndex().equals(index)) {
                return row;
            }
            row += 1 + cities.get(i).getCity().size();
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder ;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_cities_header, viewGroup, false);
            holder = new CityHeaderViewHolder(view);
        } else if (viewType == TYPE_WORD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_cities_word, viewGroup, false);
            holder = new CityWordViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_cities_city, viewGroup, false);
            holder = new CityItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position 0 is always the header, as in getItemViewType, so the cast holds.
        if (position == 0) {
            selectedHeader = (CityHeaderViewHolder) viewHolder;
            CityHeaderViewHolder header = selectedHeader;
            header.headerText.setText(currentCity.getKeyword());
            // The header click copies keyword and srpId into a new CityBean, so the listener gets
            // the same type as for an ordinary city row. Nothing fires while no listener is set.
            header.locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cityClickListener != null) {
                        CityListInfo.CitysBean.CityBean cityInfo = new CityListInfo.CitysBean.CityBean();
                        cityInfo.setKeyword(currentCity.getKeyword());
                        cityInfo.setSrpId(currentCity.getSrpId());
                        cityClickListener.cityClick(cityInfo);
                    }
                }
            });
        } else {
            // Walks the same order as getItemViewType: each group's letter row takes the next
            // count, then its cities do. With groups A (2 cities) and B (3 cities), position 3 is
            // A's second city and position 4 is B's letter row. After a match, count only rises
            // past position, so later iterations bind nothing more.
            int count = 0;
            for (int i = 0; i < cities.size(); i++) {
                if (position == ++count)// 首字母
                {
                    ((CityWordViewHolder) viewHolder).wordText.setText(cities.get(i).getIndex());
                } else {
                    List<CityListInfo.CitysBean.CityBean> city = cities.get(i).getCity();
                    for (int j = 0; j < city.size(); j++) {
                        if (position == ++count) {
                            final CityListInfo.CitysBean.CityBean cityBean = city.get(j);
                            CityItemViewHolder cityViewHolder = (CityItemViewHolder) viewHolder;
                            cityViewHolder.cityName.setText(cityBean.getKeyword());
                            cityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (cityClickListener != null) {
                                        cityClickListener.cityClick(cityBean);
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
    public int getItemCount() {
        // With no groups only the header row exists. getItemViewType and onBindViewHolder reach
        // the list only for positions above 0, so they never touch it in this case.
        if (cities == null) {
            return 1;
        } else {
            // Starts with one letter row per group, then adds every city, and the final +1 is the
            // header. Groups of 2 and 3 cities give 2 + 5 + 1 = 8 rows.
            int cityCount = cities.size();// 首字母
            for (int i = 0; i < cities.size(); i++) {
                cityCount += cities.get(i).getCity().size();
            }
            return cityCount + 1;// 包括当前定位
        }
    }

    @Override
    public int getItemViewType(int position) {
        int count = 0;
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            for (int i = 0; i < cities.size(); i++) {
                if (position == ++count) {
                    return TYPE_WORD;
                }
                List<CityListInfo.CitysBean.CityBean> city = cities.get(i).getCity();
                for (int j = 0; j < city.size(); j++) {
                    if (position == ++count) {
                        return TYPE_CITY;
                    }
                }
            }
        }
        // Reached only for a position past the last city, which getItemCount never produces.
        return super.getItemViewType(position);
    }

    public static final class CityHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        View locationLayout;

        public CityHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_city);
            locationLayout = itemView.findViewById(R.id.rl_city);
        }
    }

    public static final class CityWordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;

        public CityWordViewHolder(View itemView) {
            super(itemView);
            wordText = (TextView) itemView.findViewById(R.id.tv_word);
        }
    }

    public static final class CityItemViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public CityItemViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    public interface CityClickListener {
        public void cityClick(CityListInfo.CitysBean.CityBean city);
    }
}
