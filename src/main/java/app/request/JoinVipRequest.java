/*
 * Submits a VIP join for an org and returns the base parse's JsonResponse. There are two parameter
 * sets: fillJoinVipOrderParams differs from fillJoinVipParams only by adding the order number as
 * out_trade_no.
 */
package app.request;

import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 申请加入VIP
 */
public final class JoinVipRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/joinvip";

    public JoinVipRequest(int requestId, ApiCallback callback) {
        // Unlike most requests here, the caller's requestId is passed through.
        super(requestId, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }

    public final void fillJoinVipParams(String orgAlias, String userId, String payStatus, String yearSum) {
        addParam("userid", userId);
        addParam("org_alias", orgAlias);
        addParam("isPay", payStatus);
        addParam("year", yearSum);
        // The os value is a fixed "1" in both parameter sets, and the user name always comes from
        // UserManager rather than from the arguments.
        addParam("os", "1");
        addParam("username", UserManager.getInstance().getUserName());
    }

    public final void fillJoinVipOrderParams(String orgAlias, String userId, String payStatus,
                                             String yearSum, String orderNum) {
        addParam("userid", userId);
        addParam("org_alias", orgAlias);
        addParam("isPay", payStatus);
        addParam("year", yearSum);
        addParam("out_trade_no", orderNum);
        addParam("os", "1");
        addParam("username", UserManager.getInstance().getUserName());
    }
}
