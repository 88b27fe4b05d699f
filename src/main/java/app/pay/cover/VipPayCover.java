/*
 * Lays a VIP purchase overlay over a parent view group, showing a horizontal list of price
 * options, the chosen price and a pay button. The constructor adds it to the parent at once with a
 * loading indicator showing. showPrices later fills the list, selects the first option, wires the
 * pay button and hides the indicator. Picking an option updates the selected price and its text,
 * and a pay tap hands that option to the listener. dismiss detaches the overlay.
 */
package app.pay.cover;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.ChannelPayInfo;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.DensityUtils;

import java.util.List;

import app.vip.adapter.VipPriceAdapter;

public final class VipPayCover implements View.OnClickListener {

    private TextView titleText;

    private Activity activity;

    private OnPayClickListener listener;

    private View coverView;

    private TextView priceText;

    private ImageView payButton;

    private ViewGroup parent;

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    private ChannelPayInfo.VipPriceInfo selectedPrice;

    private List<ChannelPayInfo.VipPriceInfo> vipList;

    VipPriceAdapter adapter;

    private LoadingHelper loadingHelper;

    public interface OnPayClickListener {
        void onPayClick(ChannelPayInfo.VipPriceInfo data);
    }

    public VipPayCover(Activity activity, OnPayClickListener listener, ViewGroup parent) {
        this.activity = activity;
        this.listener = listener;
        this.parent = parent;
        coverView = activity.getLayoutInflater().inflate(R.layout.depu_vip_cover_layout, null);
        loadingHelper = new LoadingHelper(activity, coverView.findViewById(R.id.ll_data_loading));

        titleText = (TextView) coverView.findViewById(R.id.tv_cover_title);
        // Touches above 46 dp, converted to pixels by DensityUtils.dip2px, are not consumed and
        // pass on to views beneath. Everything lower is consumed by the overlay.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getY() < DensityUtils.dip2px(VipPayCover.this.activity, 46)) {
                    return false;
                }
                return true;
            }
        });
        payButton = (ImageView) coverView.findViewById(R.id.btn_depu_pay);
        priceText = (TextView) coverView.findViewById(R.id.tv_price);

        recyclerView = (RecyclerView) coverView.findViewById(R.id.rv_mouth_list);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Stays visible until showPrices delivers the options.
        loadingHelper.showLoading();

        // Appended as the parent's last child, so it draws above the others.
        parent.addView(coverView);
    }

    public final void showPrices(List<ChannelPayInfo.VipPriceInfo> prices) {
        this.vipList = prices;
        // A new adapter is built on every call, and its constructor already marks the first option
        // as selected, matching the showSelectedPrice call below. An empty list throws there and
        // at get(0).
        adapter = new VipPriceAdapter(activity, vipList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VipPriceAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View v, ChannelPayInfo.VipPriceInfo data) {
                showSelectedPrice(data);
                // The adapter sets the selection flags before calling back but does not redraw
                // itself, so this refresh moves the highlight.
                adapter.notifyDataSetChanged();
            }
        });
        showSelectedPrice(vipList.get(0));
        // Wired only once prices exist, so pay taps before showPrices do nothing.
        payButton.setOnClickListener(this);

        loadingHelper.hideLoading();
    }

    private void showSelectedPrice(ChannelPayInfo.VipPriceInfo vipPriceInfo) {
        selectedPrice = vipPriceInfo;
        // A price of 30 is shown as "30元".
        priceText.setText(vipPriceInfo.getPrice() + "元");
    }

    public final void dismiss() {
        parent.removeView(coverView);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_depu_pay: {
                // ignore clicks within 800ms of the previous one
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick;
                if (currentTimeMillis - lastClickTime < 800L) {
                    isFastClick = true;
                } else {
                    lastClickTime = currentTimeMillis;
                    isFastClick = false;
                }
                // Taps within 800 ms of the last accepted one are dropped; the listener receives
                // whichever option is currently selected.
                if (!isFastClick && listener != null) {
                    listener.onPayClick(selectedPrice);
                }
                break;
            }
        }
    }

    /**
     * Static and shared by all VipPayCover instances, separate from the window kept by
     * VideoPayCover.
     */
    private static long lastClickTime;

}
