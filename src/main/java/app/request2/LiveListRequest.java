/*
 * Request for the live list. It reports method code 0, returns the url field, and maps the
 * response body object to I1898LiveListBean. The caller adds the app id and user id through
 * addLiveListParams before sending.
 */
package app.request2;

import com.google.gson.JsonObject;
import com.veldania.priritor.i1898.net.module.I1898LiveListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class LiveListRequest extends BaseRequest
{
	public LiveListRequest(int requestId, ApiCallback response)
	{
		// The id passed to BaseRequest is always 80004.
		super(80004, response);
	}

	@Override
	public final int getMethod()
	{
		return 0;
	}

	@Override
	public final String getUrl()
	{
		return url;
	}

	@Override
	public final Object parseResponse(ApiRequest request, String result)
   			throws Exception
	{
		// The base class parse produces a JsonResponse; its body object is mapped with the
		// inherited gson.
		JsonResponse response = (JsonResponse)super.parseResponse(request, result);
		JsonObject jsonResults = response.getBody();
		I1898LiveListBean resultsEntity = gson.fromJson(jsonResults, I1898LiveListBean.class);
		return resultsEntity;
	}

	public final void addLiveListParams()
	{
		addParam("org_alias", AppUtils.getAppId());
		addParam("userid", UserManager.getInstance().getUserId());
	}

	/**
	 * This is assigned after the BaseRequest constructor returns.
	 */
	public String url = getYdyLegacyUrl()+"CustomizeI/liveList";

}
