/*
 * Requests a page of the followed-interest post list and unpacks the response into a positional
 * list. The caller sets paging through addPagingParams. parseResponse reads hasMore and adList
 * from the top-level JSON and topList, focusList and newsList from the body. Posts are decoded
 * with gson4, so BaseListDataAdapter builds each item, while ads use a plain Gson. Consumers must
 * cast the returned List<Object> entries by index.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.BaseListDataAdapter;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**   
 * 功能描述:请求关注的列表
 */
public final class InterestListRequest extends BaseRequest {
	/**
	 * 接口地址
	 */
	private String listUrl = baseUrl + "interest/prime5.3.mblog.list.groovy";

	/**
	 * Google Json 工具
	 */
	public Gson gson4;

	public InterestListRequest(int id, ApiCallback response) {
		super(10006, response);

		final GsonBuilder builder = new GsonBuilder();
		// A separate Gson with the BaseListData adapter is needed so list items are built through
		// BaseListDataAdapter instead of plain reflection.
		builder.registerTypeAdapter(BaseListData.class, new BaseListDataAdapter());
		gson4 = builder.create();
	}

	@Override public String getUrl() {
		return listUrl;
	}

	/**
	 * 根据分页参数添加常用参数
	 *
	 * @param tag
	 * @param srpId
	 * @param curPage
	 * @param psize
	 * @param last_sort_num
	 */
	public void addPagingParams(String tag, String srpId, int curPage, int psize, long last_sort_num) {
		// The tag argument is sent as the token parameter.
		addParam("token", tag);
		addParam("srpId", srpId);
		addParam("pno", String.valueOf(curPage));
		addParam("psize", String.valueOf(psize));
		// The sort number is sent as a string, for example 1234L becomes "1234".
		addParam("lastId", String.valueOf(last_sort_num));
	}

	@Override public Object parseResponse(ApiRequest requet, String res) throws Exception {
		// The base class parses the raw string into a JsonResponse, which exposes both the
		// top-level JSON and the body used below.
		JsonResponse jsonResponse = (JsonResponse) super.parseResponse(requet, res);

		// 取得是否还有更多的标识hasMore
		boolean hasmore = jsonResponse.getBoolean("hasMore");
		// 取得Ad广告列表
		List<Ad> adList = new Gson().fromJson(jsonResponse.getJson().getAsJsonArray("adList"), new TypeToken<List<Ad>>() {
		}.getType());

		// 取得主体部分JSON对象
		JsonObject body = jsonResponse.getBody();
		// 创建数据列表列表
		List<Object> result = new ArrayList<Object>();
		// 取得置顶主贴列表
		List<BaseListData> topList = gson4.fromJson(body.get("topList"), new TypeToken<ArrayList<BaseListData>>() {
		}.getType());
		// 取得焦点主贴列表
		List<BaseListData> focusList = gson4.fromJson(body.get("focusList"), new TypeToken<ArrayList<BaseListData>>() {
		}.getType());
		// 取得普通主贴列表
		List<BaseListData> newsList = gson4.fromJson(body.get("newsList"), new TypeToken<ArrayList<BaseListData>>() {
		}.getType());
		// 将各个数据结果加入结果列表
		result.add(0, hasmore);
		// Index layout: get(0) is the Boolean hasMore, get(1) to get(3) are top, focus and news
		// post lists, and get(4) is the ad list. A missing body key makes Gson return null, which
		// leaves a null entry at that index instead of shifting the others.
		result.add(1, topList);
		result.add(2, focusList);
		result.add(3, newsList);
		result.add(4, adList);
		return result;
	}
}
