/*
 * Requests one page of the package list from the main api server under the fixed request id 1. The
 * page starts at minSortNo and holds pageSize entries.
 */
package app.dalvelio;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class PackageListRequest extends BaseRequest {
    public PackageListRequest(int method, ApiCallback response){
        super(1, response);
    }
    @Override
    public final String getUrl() {
        return getApiUrl()  + "im/package_list.groovy";
    }


    public final void addPageParams(String token, long minsort, int pageSize){
        addParam("token", token);
        // Numbers are sent as decimal strings, so 20 becomes "20".
        addParam("minSortNo", String.valueOf(minsort));
        addParam("pageSize", String.valueOf(pageSize));
    }
}
