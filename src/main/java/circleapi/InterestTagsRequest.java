package circleapi;

import com.google.gson.JsonObject;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:兴趣圈的标签列表 (the tags a post of a circle can be filed under). The reply's body is
 * the array of tags.
 */
public final class InterestTagsRequest extends BaseRequest {

	public InterestTagsRequest(int id, ApiCallback response) {
		super(id, response);
	}

	@Override public String getUrl() {
		// Built on each call, so the host in effect when the request is made is used.
		return getApiUrl() + "interest/tag.list.groovy";
	}

	public void setParams(String srpId) {
		addParam("srpid", srpId);
		// The token is read here, when the params are set, not when the request is sent.
		addParam("token", UserManager.getInstance().getToken());
	}

	/** Sends the tag list request of the circle srpId; callback hears the reply under id. */
	public static void send(int id, ApiCallback callback, String srpId) {
		InterestTagsRequest request = new InterestTagsRequest(id, callback);
		request.setParams(srpId);
		NetworkUtils.getInstance().enqueue(request);
	}
}
