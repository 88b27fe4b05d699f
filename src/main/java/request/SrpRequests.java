package request;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:兴趣圈首页的菜单信息 (a circle's menu: the user's role, the circle's logo, description,
 * share address and counts), asked by srp id (19001) or by interest id (19027).
 */
public final class SrpRequests extends BaseRequest {

	/**
	 * Each factory fixes its own path, so one class serves both menu calls.
	 */
	private final String path;

	/**
	 * Private, so requests come only from the two factories, which also fix the request id at
	 * 19001 or 19027.
	 */
	private SrpRequests(int id, ApiCallback callback, String path) {
		super(id, callback);
		this.path = path;
	}

	@Override public String getUrl() {
		return getApiUrl() + path;
	}

	public static void requestCircleMenu(ApiCallback callback, String userId, String srpId) {
		SrpRequests request = new SrpRequests(19001, callback, "interest/interest.menu.groovy");
		request.addParam("uid", userId);
		request.addParam("srp_id", srpId);
		request.addParam("token", UserManager.getInstance().getToken());
		NetworkUtils.getInstance().enqueue(request);
	}

	/** The same menu for a circle known only by its interest id; the reply carries new_srpid. */
	public static void requestCircleMenuByInterest(ApiCallback callback, String userId, String srpId, String interestId) {
		SrpRequests request = new SrpRequests(19027, callback, "interest/interest.menu.byid.groovy");
		request.addParam("uid", userId);
		// srp_id is optional here: a null srpId leaves it out and the circle is found by
		// interest_id.
		if (srpId != null) {
			request.addParam("srp_id", srpId);
		}
		request.addParam("interest_id", interestId);
		request.addParam("token", UserManager.getInstance().getToken());
		NetworkUtils.getInstance().enqueue(request);
	}
}
