/*
 * Shows a list of finance quotes. Each row gives a title, price, change and percent change,
 * coloured and marked with an arrow according to the item's rise/fall code, and tapping it opens
 * the item's invoke target through InvokeNavigator. Any list of FinanceItem implementations can be
 * supplied; the adapter keeps a reference to it and treats a null list as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.utils.InvokeNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 财经风向标组件
 */
public final class FinanceTopAdapter extends BaseAdapter {
    List<? extends FinanceItem> dataItems = new ArrayList<FinanceItem>();
    Context context = null;

    public interface FinanceItem {
        public String getFinanceTitle();
        public String getPrize();
        public String getRange(); // 涨跌
        public String getRangePercent(); // 涨跌百分比
        public int getRangeChange(); // 0股票上下一样  1股票涨了 2股票跌了
        public BaseInvoke getInvoke();
    }

    /**
     * A null list leaves the empty default in place.
     */
    public FinanceTopAdapter(Context context, List<? extends FinanceItem> dataIFs) {
        this.context = context;
        if (dataIFs != null) {
            this.dataItems = dataIFs;
        }
    }

    /**
     * Replaces the data without calling notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setDataItems(List<? extends FinanceItem> dataIFs) {
        if (dataIFs != null) {
            this.dataItems = dataIFs;
        } else {
            this.dataItems = new ArrayList<FinanceItem>();
        }
    }
    
    @Override
    public int getCount() {
        return dataItems.size();
    }

    private FinanceItem getDataAt(int position) {
        return dataItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceItem item = getDataAt(position);
        // A new row is inflated on every call and convertView is not reused, so no holder or
        // view-type bookkeeping is needed.
        View financeView = View.inflate(context, R.layout.item_special_finance_top, null);

        TextView tvTitle = (TextView) financeView.findViewById(R.id.finance_top_title);

        TextView finance_top_prices = (TextView) financeView.findViewById(R.id.finance_top_prices);

        ImageView finance_top_arrow = (ImageView) financeView.findViewById(R.id.finance_top_arrow);

        TextView finance_top_range = (TextView) financeView.findViewById(R.id.finance_top_range);

        TextView finance_top_range_percent = (TextView) financeView.findViewById(R.id.finance_top_range_percent);

        // Red is the starting colour, so a rise/fall code other than 0, 1 or 2 shows red text but,
        // through the arrow switch below, a transparent arrow.
        int colorId = R.color.finance_top_red;
        int rangeChange = item.getRangeChange();
        switch (rangeChange) {
            case 0: // 0股票上下以一样  
                colorId = R.color.finance_top_gray;
                break;
            case 1: // 1涨了股票
                colorId = R.color.finance_top_red;
                break;
            case 2: // 2股票跌了
                colorId = R.color.finance_top_greed;
                break;
            default:
                break;
        }
        tvTitle.setText(item.getFinanceTitle());
        finance_top_prices.setText(item.getPrize());
        finance_top_range.setText(item.getRange());
        finance_top_range_percent.setText(item.getRangePercent());
        TextView[] views = new TextView[] { finance_top_prices, finance_top_range, finance_top_range_percent };
        // Price, change and percent all take the chosen colour, while the title keeps its layout
        // colour.
        for (int i = 0; i < 3; i++) {
            views[i].setTextColor(context.getResources().getColor(colorId));
        }
        switch (rangeChange) {
            case 0:
                finance_top_arrow.setImageResource(com.tuita.sdk.R.color.transparent);
                break;
            case 1:
                finance_top_arrow.setImageResource(R.drawable.finance_top_red_arrow);
                break;
            case 2:
                finance_top_arrow.setImageResource(R.drawable.finance_top_green_arrow);
                break;
            default:
                finance_top_arrow.setImageResource(com.tuita.sdk.R.color.transparent);
                break;
        }
        // The listener reads the item back from the clicked view's tag, so it holds no reference
        // to the position or the item.
        financeView.setTag(item);
        financeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FinanceItem tag = (FinanceItem) v.getTag();
                InvokeNavigator.navigate(context, tag.getInvoke());
            }
        });
        return financeView;
    }
}
