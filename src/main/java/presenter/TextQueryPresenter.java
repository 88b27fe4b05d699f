/*
 * Asks TextQueryModel for text matching the given codes under id 60004 and hands the result to a
 * TextListener as a string; errors are only logged.
 */
package presenter;

import android.util.Log;

import app.callback3.TextCallbacks;
import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.priritor.special.models.TextQueryModel;

/**
 * 文本请求
 */

public final class TextQueryPresenter implements ApiCallback {

    private TextCallbacks.TextListener view;
    private TextQueryModel model;

    public TextQueryPresenter(TextCallbacks.TextListener view) {
        this.model = new TextQueryModel();
        this.view = view;
    }

    public final void queryText(String codes) {
        // Id 60004 is the value onHttpResponse matches to deliver the text.
        model.requestText(60004, this, codes);

    }


    @Override
    public final void onHttpResponse(HttpResponse request) {

        switch (request.getRequestId()) {

            case 60004:
                Log.d("11111", "onHttpResponse:" + request.getResult());
                // Calling toString throws NullPointerException if the request carries no result.
                view.onText(request.getResult().toString());
                break;

            default:

                break;
        }

    }

    @Override
    public final void onHttpError(HttpResponse request) {
        // The view is never told about errors, so it gets no onText call at all for a failed
        // query.
        Log.d("11111", "onHttpError onHttpError:");
    }

    @Override
    public final void onHttpStart(HttpResponse request) {

    }
}
