/*
 * Builds a fixed list of four business navigation channels when constructed and relays network
 * callbacks to a DataListener. Channel i takes entry i from each of the three parallel static
 * arrays for its name, icon and URL. A successful response passes its request id and result object
 * to getListDataSuccess. An error passes the request id to onError, and onHttpStart does nothing.
 */
package app.business;

import android.content.Context;

import com.priritor.business.models.BusinessChannelBean;
import com.zaipingshan.R;

import java.util.ArrayList;

import app.callback4.DataListener;
import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.HttpResponse;

public final class BusinessChannelPresenter implements ApiCallback {

    private Context context;
    private DataListener view;
    private ArrayList<BusinessChannelBean> channels = new ArrayList<BusinessChannelBean>();

    /**
     * The three arrays are parallel and must have equal length: the loop runs over
     * navNames.length, so a shorter icon or URL array would throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] navNames = {"活动", "直播", "优选商城", "企业服务"};
    private static final int[] navIcons = {R.drawable.i1898_nav_act, R.drawable.i1898_nav_live,
            R.drawable.i1898_nav_mall, R.drawable.i1898_nav_server};
    /**
     * Two entries are built from getYdyLegacyUrl() once, when the class is initialised; the second
     * entry is an empty string.
     */
    private static final String[] navUrls = {BaseRequest.getYdyLegacyUrl() +
            "ShangmaiApi/myActivity?org_alias=com.i1898&ydytype=1", "",
            "http://shop.example/app/index.php?i=83&c=entry&m=ewei_shopv2&do=mobile",
            BaseRequest.getYdyLegacyUrl()+"ShangmaiApi/business?org_alias=com.i1898"};

    public ArrayList<BusinessChannelBean> getChannels()
    {
        return channels == null ? new ArrayList<BusinessChannelBean>() : channels;
    }

    public BusinessChannelPresenter(Context context, DataListener view)
    {
        this.context = context;
        this.view = view;
        initChannels();
    }

    private void initChannels()
    {
        // Clearing first keeps the list at exactly four entries even if it is rebuilt.
        channels.clear();
        BusinessChannelBean channel;
        for (int i = 0; i < navNames.length; i++){
            channel = new BusinessChannelBean();
            channel.setNav_name(navNames[i]);
            channel.setIconResID(navIcons[i]);
            channel.setNav_url(navUrls[i]);
            channels.add(channel);
        }
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // The result is passed on as a plain Object, so the listener must cast it according to the
        // request id.
        Object response = request.getResult();
        int requestId = request.getRequestId();
        view.getListDataSuccess(requestId, response);
    }
    @Override
    public void onHttpError(HttpResponse request) {
        view.onError(request.getRequestId());
    }
    @Override
    public void onHttpStart(HttpResponse request) {
    }
}
