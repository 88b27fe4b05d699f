/*
 * Requests one package's detail from the main api server under the fixed request id 2. Callers add
 * token, vc and id through addPackageDetailParams.
 */
package app.dalvelio;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class PackageDetailRequest extends BaseRequest {
    public PackageDetailRequest(int method, ApiCallback response){
        // The method argument is ignored in favour of 2.
        super(2, response);
    }
    @Override
    public final String getUrl() {
        return getApiUrl()  + "im/package_detail.groovy";
    }

    public final void addPackageDetailParams(String token, String vc, String id){
        addParam("token", token);
        addParam("vc", vc);
        addParam("id", id);
    }

}
