package request;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:用户在圈子中的角色 (the user's role in a circle, whether it is private, and whether the
 * user may not post).
 */
public final class MenuRequests extends BaseRequest {

	public MenuRequests(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/interest.member.role.groovy";
	}

	/**
	 * Builds and enqueues in one call; the token is read from UserManager at this moment and
	 * interestId goes out as decimal text.
	 */
	public static void requestMemberRole(int id, ApiCallback callback, String userId, long interestId) {
		MenuRequests request = new MenuRequests(id, callback);
		request.addParam("uid", userId);
		request.addParam("interest_id", String.valueOf(interestId));
		request.addParam("token", UserManager.getInstance().getToken());
		NetworkUtils.getInstance().enqueue(request);
	}
}
