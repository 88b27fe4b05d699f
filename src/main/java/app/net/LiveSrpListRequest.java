/*
 * Requests one page of live list entries for an srp ID through the live HTTP stack and maps the
 * body to LiveValueBean. addSortParams fixes the page size at ten. It adds sortInfo, serialized
 * with paramGson, only when a sort object is given.
 */
package app.net;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;
import com.veldania.priritor.utils.UserManager;

public final class LiveSrpListRequest extends LiveHttpResponse {

	public String listUrl = "live/pgc/value.live.srp.list.groovy";

	public LiveSrpListRequest(int reqCode, LiveHttpCallback response) {
		super(reqCode, response);
	}

	@Override
	public String getUrl() {
		return listUrl;
	}

	public void addSortParams(JsonObject object, String srpId) {
		addParam("psize", "10");
		if (object != null) {
			addParam("sortInfo", paramGson.toJson(object));
		}
		addParam("userId", UserManager.getInstance().getUserId());
		addParam("srpId", srpId);
	}

	@Override
	public BaseResponse parseResponse(String json) throws Exception {
		BaseResponse response = super.parseResponse(json);
		// When the base parse yields null, null is returned to the caller.
		BaseResponse result = null;
		if (response != null) {
			result = gson.fromJson(response.getBodyElement(), LiveValueBean.class);
			// hasMore sits on the outer response rather than in the body, so it is copied onto the
			// parsed bean.
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
