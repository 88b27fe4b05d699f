package app.shop;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * The shop of an app on the shop host: its reply's body carries the shopId that goods searches send.
 */
public final class ShopInfoRequest extends BaseRequest {

    private final String url = getShopUrl() + "shop/info";

    public ShopInfoRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * appKey is sent as app; the reply's shopId feeds SearchGoodsRequest.
     */
    public void setParams(String appKey) {
        addParam("app", appKey);
    }
}
