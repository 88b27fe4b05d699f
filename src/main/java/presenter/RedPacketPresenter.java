/*
 * Sends red-packet requests through static request helpers, passing the app's English name from
 * resources and, for the switch and send requests, the current user token. Replies come back
 * through ApiCallback. The JsonResponse body is parsed by request id into a pay result (38002), an
 * open_id string (38001) or feature-switch info (38004), and handed to RedPacketView. Failures of
 * every kind go to one view method.
 */
package presenter;

import android.content.Context;
import android.util.Log;

import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;
import com.zaipingshan.R;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import requests.PayWithPasswordRequest;
import requests.SendRedPacketRequest;
import requests.SwitchFeatureRequest;

import views.RedPacketView;

import org.json.JSONException;
import org.json.JSONObject;

public final class RedPacketPresenter implements ApiCallback {

    private RedPacketView view;
    private Context context;

    public RedPacketPresenter(Context context, RedPacketView iRedPacketView) {
        this.context = context;
        this.view = iRedPacketView;
    }

    public final void loadSwitchFeature() {
        // The app name is read from resources on each call, so the stored context must still be
        // usable when this runs.
        SwitchFeatureRequest.send(this, context.getResources().getString(R.string.app_en_name), UserManager.getInstance().getToken());
    }

    public final void sendRedPacket(String receiveid, String redPacketType, String redPacketCount, String wishes, String amount, String paytype, String coin_id) {
        // Every count and amount is passed on as a string without any checks here.
        SendRedPacketRequest.send(this, context.getResources().getString(R.string.app_en_name), UserManager.getInstance().getToken(), receiveid, redPacketType, redPacketCount, wishes, amount, paytype, coin_id);
    }

    public final void payWithPassword(String openId, String psw) {
        PayWithPasswordRequest.send(this, context.getResources().getString(R.string.app_en_name), openId, psw);
    }

    @Override
    public final void onHttpResponse(HttpResponse request) {
        // The cast and getBody run before the switch, so every reply must be a JsonResponse. A
        // null body skips the view call in each branch.
        JsonObject body = ((JsonResponse) request.getResult()).getBody();
        Log.d("1111111", "onHttpResponse body:" + body);
        switch (request.getRequestId()) {
            case 38002:
                if (body != null) {
                    // The body is turned back into a string and parsed again into
                    // RedPacketPayInfo.
                    RedPacketPayInfo payInfo = new Gson().fromJson(body.toString(), RedPacketPayInfo.class);
                    this.view.checkPaySuccess(payInfo);
                }
                break;
            case 38001:
                if (body != null) {
                    // When getString throws JSONException, for example because "open_id" is
                    // missing, the view is not told and only a stack trace is printed.
                    String open_id = null;
                    try {
                        open_id = new JSONObject(body.toString()).getString("open_id");
                        this.view.sendRedPacketSuccess(open_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 38004:
                if (body != null) {
                    // The same string round trip as the pay branch, this time producing
                    // RedPacketTypeInfo.
                    RedPacketTypeInfo typeInfo = new Gson().fromJson(body.toString(), RedPacketTypeInfo.class);
                    this.view.getSwitchFeatureSuccess(typeInfo);
                }
                break;
        }
    }

    @Override
    public final void onHttpError(HttpResponse request) {
        Log.d("1111111", "RedPacketPresenter onHttpError:");
        // Failures of every request id, including the send and pay requests, are reported through
        // getSwitchFeatureFail.
        this.view.getSwitchFeatureFail(request);
    }

    @Override
    public final void onHttpStart(HttpResponse request) {

    }

}
