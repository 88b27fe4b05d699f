package businessapi;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 功能描述:企业圈的栏目 (the business circle of an app and its columns); the reply's body is a
 * BusinessCircleInfo.
 */
public final class InterestNewTagRequest extends BaseRequest {

	public InterestNewTagRequest(int id, ApiCallback response) {
		super(id, response);
	}

	@Override public String getUrl() {
		// Built on each call, so the URL follows whatever getApiUrl gives at that moment.
		return getApiUrl() + "interest/business.tag.list.groovy";
	}

	public void setParams(String appId) {
		addParam("appId", appId);
	}
}
