/*
 * Request for the activity list. It reports method code 0, returns the url field, and maps the
 * response body object to I1898ActListBean. The caller adds the query parameters through
 * addActivityListParams before sending.
 */
package app.request2;

import com.google.gson.JsonObject;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class ActivityListRequest extends BaseRequest
{
	public ActivityListRequest(int requestId, ApiCallback response)
	{
		// The id passed to BaseRequest is always 80003.
		super(80003, response);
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
		// The base class parse produces a JsonResponse; its body is mapped with the inherited
		// gson.
		JsonResponse response = (JsonResponse)super.parseResponse(request, result);
		JsonObject jsonResults = response.getBody();
		I1898ActListBean resultsEntity = gson.fromJson(jsonResults, I1898ActListBean.class);
		return resultsEntity;
	}

	public final void addActivityListParams()
	{
		// Sends the app id as org_alias together with the current user's id.
		addParam("org_alias", AppUtils.getAppId());
		addParam("userid", UserManager.getInstance().getUserId());
	}
	/**
	 * This initialiser runs only after the BaseRequest constructor returns, so url is null while
	 * that constructor runs.
	 */
	public String url = getYdyLegacyUrl()+"CustomizeI/activityList";


}
