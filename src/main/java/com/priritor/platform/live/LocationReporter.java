/*
 * Tracks the device with an AMap location client and turns position changes into traffic reports.
 * The constructor starts five-second polling. Each accepted change stores the address and
 * coordinates in preferences and, from then on, switches to sixty-second polling. It also queries
 * traffic for the new point as request 70004. The reply picks the description segment that
 * mentions the current street, or falls back to the evaluation text. It then sends uid,
 * coordinates and that text as JSON through ImService and passes the text to the
 * TrafficInfoListener.
 */
package com.priritor.platform.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.priritor.platform.module.AnXunTrafficInfo;
import com.tuita.sdk.im.db.module.AnXunIMLocationBean;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import requests.TrafficQueryRequest;

public final class LocationReporter implements ApiCallback
{

    public LocationReporter(Context context1)
    {
        mHandler = new Handler();
        // The listener is built before the client so setLocationListener receives it.
        locationListener = new AMapLocationListener() {

            @Override
            public final void onLocationChanged(AMapLocation amaplocation)
            {
                if (amaplocation != null)
                {
                    street = amaplocation.getStreet();
                    double d = amaplocation.getLatitude();
                    double d1 = amaplocation.getLongitude();
                    // only report when the position actually changed
                    if (0.0D != d && 0.0D != d1 && (!isSameCoordinate(latitude, d) || !isSameCoordinate(longitude, d1)))
                    {
                        latitude = d;
                        longitude = d1;
                        // Moves polling to 60 seconds on each accepted change; the first call used
                        // 5.
                        locationClient.setLocationOption(createLocationOption(60));
                        PreferenceUtils.getInstance();
                        PreferenceUtils.putString("KEY_ADDRESS_SIGNIN", amaplocation.getAddress());
                        PreferenceUtils.getInstance();
                        PreferenceUtils.putString("KEY_LAT", (new StringBuilder()).append("").append(latitude).toString());
                        PreferenceUtils.getInstance();
                        PreferenceUtils.putString("KEY_LNG", (new StringBuilder()).append("").append(longitude).toString());
                        ToastUtil.show(context, (new StringBuilder("\u7ecf\u5ea6\uff1a")).append(longitude).append("  \u7eac\u5ea6\uff1a").append(latitude).toString());
                        double d2 = latitude;
                        double d3 = longitude;
                        LocationReporter locationreporter = LocationReporter.this;
                        TrafficQueryRequest trafficqueryrequest = new TrafficQueryRequest(70004, locationreporter);
                        trafficqueryrequest.setParams(d2, d3);
                        NetworkUtils.getInstance().enqueue(trafficqueryrequest);
                        return;
                    }
                } else
                {
                    ToastUtil.show(context, "\u5b9a\u4f4d\u5931\u8d25\uff0cloc is null");
                    return;
                }
            }

        };
        context = context1;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(createLocationOption(5));
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * The argument is in seconds, e.g. 5 becomes a 5000 ms interval. Address lookup is on because
     * street and address are read from each fix. setLocationProtocol is static, so it applies to
     * every client.
     */
    private static AMapLocationClientOption createLocationOption(int i)
    {
        AMapLocationClientOption amaplocationclientoption = new AMapLocationClientOption();
        amaplocationclientoption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        amaplocationclientoption.setGpsFirst(false);
        amaplocationclientoption.setHttpTimeOut(30000L);
        amaplocationclientoption.setInterval(i * 1000);
        amaplocationclientoption.setNeedAddress(true);
        amaplocationclientoption.setOnceLocation(false);
        amaplocationclientoption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        amaplocationclientoption.setSensorEnable(false);
        return amaplocationclientoption;
    }

    /**
     * Coordinates closer than just under 1e-6 degrees count as equal.
     */
    public static boolean isSameCoordinate(double d, double d1)
    {
        return Math.abs(d - d1) < 9.999999974752427E-7D;
    }

    @Override
    public final void onHttpError(HttpResponse httpresponse)
    {
    }

    /**
     * trafficDescription is reset for every reply, so text from an earlier reply is never resent.
     */
    @Override
    public final void onHttpResponse(HttpResponse httpresponse)
    {
        switch (httpresponse.getRequestId())
        {
        case 70004:
            AnXunTrafficInfo anxuntrafficinfo = (AnXunTrafficInfo)httpresponse.getResult();
            trafficDescription = "";
            AnXunTrafficInfo.TrafficinfoBean anxuntrafficinfotrafficinfo = anxuntrafficinfo.getTrafficinfo();
            String s = anxuntrafficinfotrafficinfo.getDescription();
            ToastUtil.show(context, (new StringBuilder("\u8def\u51b5\uff1a")).append(s).toString());
            // pick the part of the description that mentions the current street
            if (!TextUtils.isEmpty(s))
            {
                // The first segment containing the current street wins; later matches are ignored.
                for (String s1 : s.split("\uff1b"))
                {
                    if (s1.contains(street))
                    {
                        trafficDescription = s1;
                        break;
                    }
                }
            }
            // Used when the description is empty or no segment names the street.
            if (TextUtils.isEmpty(trafficDescription))
            {
                AnXunTrafficInfo.TrafficinfoBean.EvaluationBean anxuntrafficinfotrafficinfoevaluation = anxuntrafficinfotrafficinfo.getEvaluation();
                trafficDescription = anxuntrafficinfotrafficinfoevaluation.getDescription();
            }
            AnXunIMLocationBean anxunimlocationbean = new AnXunIMLocationBean();
            anxunimlocationbean.setUid(Long.valueOf(UserManager.getInstance().getUserId()));
            // X carries latitude and Y carries longitude.
            anxunimlocationbean.setX(latitude);
            anxunimlocationbean.setY(longitude);
            anxunimlocationbean.setCondition(trafficDescription);
            ImService.getInstance().sendLocation((new Gson()).toJson(anxunimlocationbean));
            if (trafficListener != null)
            {
                trafficListener.onTrafficInfo(trafficDescription);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public final void onHttpStart(HttpResponse httpresponse)
    {
    }

    /**
     * AnXunLivePresenter implements TrafficInfoListener and shows the text in its scrolling view;
     * with no listener set, the location is still sent.
     */
    public final void setTrafficListener(TrafficInfoListener trafficinfolistener)
    {
        trafficListener = trafficinfolistener;
    }

    private final Context context;
    private Handler mHandler;
    private AMapLocationClient locationClient;
    AMapLocationListener locationListener;
    private double latitude;
    private double longitude;
    private String trafficDescription;
    private String street;
    private TrafficInfoListener trafficListener;



    public interface TrafficInfoListener
    {

        void onTrafficInfo(String s);
    }

}
