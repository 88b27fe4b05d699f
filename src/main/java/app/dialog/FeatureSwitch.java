/*
 * Holds four process-wide feature flags that start as true and change only when a community-switch
 * reply (request 37004) is applied. fetchSwitches enqueues that request, and its success callback
 * reads the redpack, shop, live and buy_vip fields from the body and hands them to applySwitches.
 * applySwitches overwrites all four statics, which the is* getters then return. If the request
 * fails or the body is null, the flags keep their earlier values.
 */
package app.dialog;

import android.content.Context;

import com.google.gson.JsonObject;
import com.veldania.priritor.net.JsonResponse;

import app.pullnew.CommunitySwitchRequest;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

public final class FeatureSwitch {

	private static String appName = "priritor";

	private static boolean redPacketOpen = true;

	private static boolean marketOpen = true;

	private static boolean liveOpen = true;

	private static boolean vipOpen = true;

	public static void fetchSwitches(Context context) {
		CommunitySwitchRequest request = new CommunitySwitchRequest(37004, new ApiCallback() {
			@Override
			public void onHttpStart(HttpResponse request) {
			}

			@Override
			public void onHttpResponse(HttpResponse request) {
				JsonResponse response = (JsonResponse) request.getResult();
				JsonObject jsonObject = response.getBody();
				if (jsonObject != null) {
					String isOpenRedPacket = jsonObject.get("redpack").getAsString();
					String isOpenCommunityMarket = jsonObject.get("shop").getAsString();
					String isOpenCommunityLive = jsonObject.get("live").getAsString();
					String isOpenCommunityVIP = jsonObject.get("buy_vip").getAsString();
					applySwitches(context, isOpenRedPacket, isOpenCommunityMarket, isOpenCommunityLive, isOpenCommunityVIP);
				}
			}

			@Override
			public void onHttpError(HttpResponse request) {
			}
		});
		request.setParams(context);
		NetworkUtils.getInstance().enqueue(request);
	}

	public static void applySwitches(Context context, String isOpenRedPacket, String isOpenCommunityMarket, String isOpenCommunityLive, String isOpenCommunityVIP) {
		// A flag becomes true only when its string is exactly "0"; any other value, null included,
		// sets it false.
		redPacketOpen = "0".equals(isOpenRedPacket);
		marketOpen = "0".equals(isOpenCommunityMarket);
		liveOpen = "0".equals(isOpenCommunityLive);
		vipOpen = "0".equals(isOpenCommunityVIP);
	}

	public static boolean isRedPacketOpen() {
		return redPacketOpen;
	}

	public static boolean isMarketOpen() {
		return marketOpen;
	}

	public static boolean isLiveOpen() {
		return liveOpen;
	}

	public static boolean isVipOpen() {
		return vipOpen;
	}
}
