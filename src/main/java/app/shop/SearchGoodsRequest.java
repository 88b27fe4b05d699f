package app.shop;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * One page of a shop's goods that match a word; the reply's body is the list of goods.
 */
public final class SearchGoodsRequest extends BaseRequest {

    private final String url = getShopUrl() + "shop/goods/search";

    public SearchGoodsRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * page is already text; shopId is the one that ShopInfoRequest's reply carries.
     */
    public void setParams(String page, String shopId, String word) {
        addParam("page", page);
        addParam("shopId", shopId);
        addParam("word", word);
    }
}
