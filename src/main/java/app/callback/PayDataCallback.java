/*
 * Payment callback: success with a type and response, failure with a result code, or a data
 * refresh.
 */
package app.callback;

import app.net2.HttpResponse;

/**
 * 支付回调
 */
public interface PayDataCallback {
    public void getPayDataSuccess(int type, HttpResponse response);

    public void getPayDataFail(int resCode);

    public void refreshData();
}
