/*
 * Builds the page-info request, adds the app's English name as pfAppName, and enqueues it through
 * NetworkUtils.
 */
package app.video.api;

import app.util.AppUtils;
import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

public final class PageInfoRequest extends BaseRequest {

    private PageInfoRequest(int requestId, ApiCallback callback) {
        // The id passed up is always 2022, whatever requestId is given.
        super(2022, callback);
    }

    @Override
    public final String getUrl() {
        return getApi2Url() + "dfsy/yy.dfsy.page.info.groovy";
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    public static void requestPageInfo(int eventId, ApiCallback callback) {
        PageInfoRequest request = new PageInfoRequest(2022, callback);

        request.addParam("pfAppName", AppUtils.getAppEnglishName());
        NetworkUtils.getInstance().enqueue(request);

    }
}
