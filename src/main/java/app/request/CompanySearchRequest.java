/*
 * Searches companies by name through a legacy endpoint. getMethod and parseResponse are not
 * overridden, so the base class decides both.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class CompanySearchRequest extends BaseRequest {
    private String url = getYdyLegacyUrl() + "ShangmaiApi/companySearch";

    public CompanySearchRequest(int requestId, ApiCallback callback) {
        super(10021, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillCompany(String company) {
        addParam("company", company);

    }
}
