/*
 * Builds the join request with method 1. setParams adds the user, interest id and source, and
 * reads the token from UserManager at the moment setParams runs, not when the request is sent.
 */
package request;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 功能描述:加入（订阅）兴趣圈 (joins a circle); the reply's body carries state 1 on success.
 */
public final class SubscribeRequest extends BaseRequest {

	public SubscribeRequest(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/interest.subscribe.groovy";
	}

	@Override public int getMethod() {
		return 1;
	}

	public void setParams(String userId, String interestId, String from) {
		addParam("uid", userId);
		addParam("interest_id", interestId);
		addParam("from", from);
		addParam("token", UserManager.getInstance().getToken());
	}
}
