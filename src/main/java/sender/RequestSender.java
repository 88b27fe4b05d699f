package sender;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:兴趣圈精华区的头部数据 (the counts over a circle's essence posts: group_count, and
 * liveCount when it has live rooms).
 */
public final class RequestSender extends BaseRequest {

	public RequestSender(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/prime.header.groovy";
	}

	/**
	 * Unlike the fixed-id helpers, the caller picks the id its callback expects; srpId and token
	 * go out as given.
	 */
	public static void send(int id, ApiCallback callback, String srpId, String token) {
		RequestSender request = new RequestSender(id, callback);
		request.addParam("srpId", srpId);
		request.addParam("token", token);
		NetworkUtils.getInstance().enqueue(request);
	}
}
