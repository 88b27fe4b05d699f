/*
 * Request for a community photo album's picture list. It reports method code 0, returns the url
 * field, and maps the response body to CommunityPhotoListBean.
 */
package app.request2;

import com.google.gson.JsonElement;
import com.veldania.priritor.i1898.net.module.CommunityPhotoListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

public final class PhotoListRequest extends BaseRequest
{
	public PhotoListRequest(int requestId, ApiCallback response)
	{
		// The caller's request id is passed through as given.
		super(requestId, response);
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
		JsonResponse response = (JsonResponse)super.parseResponse(request, result);
		JsonElement jsonResults = response.getBody();
		CommunityPhotoListBean resultsEntity = gson.fromJson(jsonResults, CommunityPhotoListBean.class);
		return resultsEntity;
	}

	/**
	 * The caller supplies both alias and lasttime. The user id and user name come from the current
	 * UserManager user at the time of the call.
	 */
	public final void addPhotoListParams(String alias, String lasttime)
	{
		addParam("org_alias", alias);
		addParam("userid", UserManager.getInstance().getUserId());
		addParam("username", UserManager.getInstance().getUserName());
		addParam("lasttime", lasttime);
	}

	/**
	 * This is assigned after the BaseRequest constructor returns.
	 */
	public String url = getYdyLegacyUrl()+"PhotoAlbum/picList";
}
