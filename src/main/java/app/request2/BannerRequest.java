/*
 * Request for the rolling banner images. It reports method code 0, returns the url field, and maps
 * the response body array to a list of I1898BannerBean. The caller adds the parameters through
 * addBannerParams before sending.
 */
package app.request2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class BannerRequest extends BaseRequest
{
	public BannerRequest(int requestId, ApiCallback response)
	{
		// The id passed to BaseRequest is always 80001.
		super(80001, response);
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
		// A plain local Gson is used here instead of the inherited one.
		Gson gson = new Gson();
		// The TypeToken keeps the List<I1898BannerBean> element type, which generic erasure would
		// otherwise lose.
		List<I1898BannerBean> resultEntity = gson.fromJson(response.getBodyArray(),
				new TypeToken<List<I1898BannerBean>>() {}.getType());
		return resultEntity;
	}

	public final void addBannerParams()
	{
		addParam("org_alias", AppUtils.getAppId());
		addParam("userid", UserManager.getInstance().getUserId());
	}

	/**
	 * This is set only after the BaseRequest constructor has run.
	 */
	public String url = getYdyLegacyUrl()+"CustomizeI/rollingImage";

}
