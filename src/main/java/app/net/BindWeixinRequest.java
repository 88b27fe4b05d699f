/*
 * Builds a request that binds a third-party account to the current user and parses the reply into
 * BindWeixinStatus. addBindParams adds the caller's values and the current user's IDs from
 * UserManager as plain parameters. It then adds rsaData, a JSON object of openid, opid, appid and
 * thirdUid encrypted with the user's private key.
 */
package app.net;

import com.priritor.platform.module.BindWeixinStatus;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.RsaUtils;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**   
 * 功能描述:微信登录绑定请求包装
 */
public final class BindWeixinRequest extends BaseRequest {

	private static final String requestUrl = "user/thirdAccount.groovy";

	public BindWeixinRequest(int id, ApiCallback response) {
		super(2029, response);
	}

	/**
	 * 添加参数
	 * 
	 * @param _token
	 *            口令
	 * @param thirdUid
	 *            三方uid
	 * @param reqType
	 *            请求类型
	 */
	public void addBindParams(String _token, String thirdUid, int reqType) {
		addParam("token", _token);
		addParam("thirdUid", thirdUid);
		addParam("thirdType", "6");
		addParam("opId", UserManager.getInstance().getUser().getOpid());
		addParam("openId", UserManager.getInstance().getUser().getOpenid());
		addParam("reqType", String.valueOf(reqType));
		// If building or encrypting the JSON throws, the exception is printed and rsaData is still
		// sent, as an empty string.
		String rsaData = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("openid", UserManager.getInstance().getUser().getOpenid());
			jsonObject.put("opid", UserManager.getInstance().getUser().getOpid());
			jsonObject.put("appid", UserManager.getInstance().getUser().getAppId());
			jsonObject.put("thirdUid", thirdUid);
			rsaData = RsaUtils.encrypt(jsonObject.toString(), UserManager.getInstance().getUser().getPrivate_key());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addParam("rsaData", rsaData);
	}

	@Override public String getUrl() {
		// The endpoint path is appended to the fallback API base.
		return getApiFallbackUrl() + requestUrl;
	}

	@Override public Object parseResponse(ApiRequest requet, String res) throws Exception {
		// The base class turns the raw string into a JsonResponse, and its body element is then
		// mapped with the inherited gson.
		JsonResponse jsonResponse = (JsonResponse) super.parseResponse(requet, res);
		return gson.fromJson(jsonResponse.getBodyElement(), BindWeixinStatus.class);
	}
}
