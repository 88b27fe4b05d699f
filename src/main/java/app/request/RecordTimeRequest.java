/*
 * Posts a record for an org alias and the current user id. The response is left to the base
 * class's parsing.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import com.veldania.priritor.utils.UserManager;

public final class RecordTimeRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/recordtime";

    public RecordTimeRequest(int requestId, ApiCallback callback) {
        super(11111, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillRecordParams(String org_alias) {
        addParam("org_alias", org_alias);
        addParam("userid", UserManager.getInstance().getUserId());
    }
}
