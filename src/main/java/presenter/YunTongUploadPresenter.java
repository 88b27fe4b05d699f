/*
 * Has no request methods of its own and only handles replies to upload-post (37004) and
 * upload-type (37005) requests that name it as callback, passing them to a YunTongUploadView. A
 * successful 37005 reply is read for the integer invokeType in its JSON body. Failures are
 * reported with an empty message.
 */
package presenter;

import android.content.Context;

import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.veldania.priritor.net.JsonResponse;

import views.YunTongUploadView;

public final class YunTongUploadPresenter implements ApiCallback {
    private YunTongUploadView view;
    private Context context;

    public YunTongUploadPresenter(Context pContext, YunTongUploadView yunTongUploadView) {
        this.context = pContext;
        this.view = yunTongUploadView;
    }

    @Override
    public final void onHttpResponse(HttpResponse _request) {
        switch (_request.getRequestId()) {
            case 37004:
                if (this.view != null) {
                    this.view.uploadPostSuccess();
                    return;
                }
                return;
            case 37005:
                // invokeType is read before the null-view check. A non-JsonResponse result, or a
                // body without the field, throws even when no view is attached.
                int invokeType = ((JsonResponse) _request.getResult()).getBody().get("invokeType").getAsInt();
                if (this.view != null) {
                    this.view.getUploadTypeSuccess(invokeType);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onHttpError(HttpResponse _request) {
        switch (_request.getRequestId()) {
            case 37004:
                if (this.view != null) {
                    this.view.uploadPostFail("");
                    return;
                }
                return;
            case 37005:
                // The 37005 failure is passed on with an empty message as well.
                this.view.getUploadTypeFail("");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onHttpStart(HttpResponse _request) {
    }
}
