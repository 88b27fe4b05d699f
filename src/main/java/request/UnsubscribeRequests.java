package request;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:退出兴趣圈 (quits a circle); the reply's body carries result: 500 the quit failed, 501 an
 * admin may not quit, anything else it is done.
 */
public final class UnsubscribeRequests extends BaseRequest {

	public UnsubscribeRequests(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/interest.quit.groovy";
	}

	@Override public int getMethod() {
		return 1;
	}

	/**
	 * Enqueues at once; interestId goes out as decimal text and the token is read from UserManager
	 * at this call.
	 */
	public static void quitCircle(int id, ApiCallback callback, long interestId, String userId, String from) {
		UnsubscribeRequests request = new UnsubscribeRequests(id, callback);
		request.addParam("interest_id", String.valueOf(interestId));
		request.addParam("uid", userId);
		request.addParam("from", from);
		request.addParam("token", UserManager.getInstance().getToken());
		NetworkUtils.getInstance().enqueue(request);
	}
}
