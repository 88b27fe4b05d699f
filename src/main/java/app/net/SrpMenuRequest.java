/*
 * Fetches menu information for an SRP page. The constructor is private, so callers outside the
 * class use the static send. send builds the request, adds srpId and keyword, and enqueues it on
 * the shared NetworkUtils instance.
 */
package app.net;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**   
 * 功能描述:取得菜单栏的功能
 */
public final class SrpMenuRequest extends BaseRequest {

	private SrpMenuRequest(int reqCode, ApiCallback response) {
		super(reqCode, response);
	}

	/**
	 * 取得SRP页面的菜单信息
	 *
	 * @param reqCode  请求码
	 * @param callback 请求回调
	 * @param srpId    所属srp
	 * @param keyword  检索关键字
	 */
	public static void send(int reqCode, final ApiCallback callback, final String srpId, final String keyword) {
		final SrpMenuRequest req = new SrpMenuRequest(reqCode, callback);
		req.addParam("srpId", srpId);
		req.addParam("keyword", keyword);
		NetworkUtils.getInstance().enqueue(req);
	}

	/**
	 * This URL is built from baseUrl rather than the fallback API base.
	 */
	public String menuUrl = baseUrl + "webdata/srp.menu.info.groovy";

	@Override public String getUrl() {
		return menuUrl;
	}

}
