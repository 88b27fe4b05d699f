/*
 * search builds, fills and enqueues the request in one call. When the reply arrives, parseResponse
 * takes the JsonResponse the parent parsed and turns its body into a CWidgetSecondList with the
 * parent's gson, so the callback receives that object.
 */
package request;

import com.veldania.priritor.module.CWidgetSecondList;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:搜索页的导航 (a search page of a keyword: its interest id and navigation entries); the
 * reply's body becomes a CWidgetSecondList.
 */
public final class SearchRequests extends BaseRequest {

	public SearchRequests(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "search/search.nav.groovy";
	}

	@Override public Object parseResponse(ApiRequest request, String res) throws Exception {
		JsonResponse response = (JsonResponse) super.parseResponse(request, res);
		return gson.fromJson(response.getBody(), CWidgetSecondList.class);
	}

	public static void search(int id, ApiCallback callback, String keyword, String srpId, String md5, String type, int page) {
		SearchRequests request = new SearchRequests(id, callback);
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpId);
		// md5 is sent only when it is given; with null the request goes without it.
		if (md5 != null) {
			request.addParam("md5", md5);
		}
		request.addParam("type", type);
		// The page number goes as text under pno.
		request.addParam("pno", String.valueOf(page));
		NetworkUtils.getInstance().enqueue(request);
	}
}
