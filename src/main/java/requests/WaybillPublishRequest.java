package requests;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * Posts the report of a waybill (its text and picture urls) to the logistics host; the reply comes
 * back as 37004.
 */
public final class WaybillPublishRequest extends BaseRequest {

    public WaybillPublishRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public static void send(ApiCallback callback, String orderId, String waybillId, String signId, String content,
            String imageUrls) {
        // Same id 37004 as UserPublishRequest.
        WaybillPublishRequest request = new WaybillPublishRequest(37004, callback);
        request.addParam("order_id", orderId);
        request.addParam("waybill_id", waybillId);
        request.addParam("sign_id", signId);
        request.addParam("content", content);
        // imageUrls goes out as one string, however the caller joined the urls.
        request.addParam("images", imageUrls);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Built on each call rather than stored in a field.
        return getYuntongUrl() + "waybill/publish";
    }
}
