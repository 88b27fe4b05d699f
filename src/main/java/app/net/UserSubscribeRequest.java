/*
 * Requests a user's subscription list from the userHome subscribe endpoint, sending the query
 * fields plus the current user's token. The parsed reply is a two-element list: index 0 holds the
 * Boolean hasMore flag and index 1 the subscription entries decoded with Gson. Callers read the
 * two results by position.
 */
package app.net;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

public final class UserSubscribeRequest extends BaseRequest {

	private String subscribeUrl = baseUrl + "user/userHome.subscribe.groovy";

	public UserSubscribeRequest(int id, ApiCallback response) {
		super(id, response);
	}

	@Override
	public final String getUrl() {
		return subscribeUrl;
	}

	public final void addQueryParams(String srp_id, int is_friend, long user_id, int from,long comment_id) {
		addParam("srp_id", srp_id);
		addParam("is_friend", String.valueOf(is_friend));
		addParam("user_id", String.valueOf(user_id));
		addParam("from",String.valueOf(from));
		// The token is read from the stored user at the moment the parameters are added.
		addParam("token",UserManager.getInstance().getUser().token());
		addParam("comment_id",String.valueOf(comment_id));
	}

	/**
	 * A null comment id is sent as 0; any other value must parse as a long, so "42" becomes 42,
	 * while a non-numeric string makes Long.parseLong throw NumberFormatException.
	 */
	public final void addQueryParams(String srp_id, int is_friend, long user_id, int from, String comment_id) {
		addQueryParams(srp_id, is_friend, user_id, from, comment_id == null ? 0 : Long.parseLong(comment_id));
	}

	@Override
	public final Object parseResponse(ApiRequest request, String data) throws Exception {
		// Base parsing runs first and its result is cast to JsonResponse, from which the flag and
		// the body array are read.
		JsonResponse response = (JsonResponse) super.parseResponse(request, data);
		boolean hasMore = response.getBoolean("hasMore");
		JsonArray jsonArray = response.getBody().getAsJsonArray("subscribeList");
		List<Object> list = new ArrayList<>();
		@SuppressWarnings("unchecked")
		List<SubscribeInfo> subscribeInfos = (List) gson.fromJson(jsonArray, new TypeToken<List<SubscribeInfo>>() {
		}.getType());
		// Fixed positions matter: callers expect hasMore at index 0 and the decoded list at index
		// 1.
		list.add(0, hasMore);
		list.add(1, subscribeInfos);

		return list;
	}

}
