/*
 * Builds a video-info request with the type, video id, URL, time span and current user id as
 * parameters, and enqueues it through NetworkUtils.
 */
package app.video.api;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

public final class VideoRequest extends BaseRequest {

    private VideoRequest(int requestId, ApiCallback callback) {
        // The id passed up is always 2021, whatever requestId is given.
        super(2021, callback);
    }

    @Override
    public final String getUrl() {
        return getApi2Url() + "dfsy/yy.dfsy.getvedio.info.groovy";
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    public static void requestVideo(int eventId, ApiCallback callback, String typeId,
                                    String vedioId, String url, String timeSpan) {
        VideoRequest request = new VideoRequest(2021, callback);

        request.addParam("typeId", typeId);
        // Read from UserManager at call time rather than supplied by the caller.
        request.addParam("userId", UserManager.getInstance().getUserId());
        request.addParam("vedioId", vedioId);
        request.addParam("url", url);
        request.addParam("timeSpan", timeSpan);
        NetworkUtils.getInstance().enqueue(request);
    }
}
