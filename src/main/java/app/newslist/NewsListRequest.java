/*
 * Fetches a news list page from a caller-given URL and turns the reply into a five-slot list:
 * hasMore, the top, focus and news lists, and ads. AppUtils.isPriritor picks the parser. The
 * structured branch reads typed lists from the body. The legacy branch builds news items from a
 * flat body array and leaves the other lists empty. The refreshing flag, set by the page methods,
 * decides shouldCache.
 */
package app.newslist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.BaseListDataAdapter;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.module.listmodule.FootItemBean;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class NewsListRequest extends BaseRequest {

    public String url;
    /**
     * BaseListData elements read through this instance go through BaseListDataAdapter. The plain
     * Gson used for ads and images does not.
     */
    public Gson gson5;
    /**
     * Read only by shouldCache, so whichever page method ran last decides whether the reply is
     * cached.
     */
    public boolean refreshing;

    public NewsListRequest(int method, String url, ApiCallback response){
        super(method, response);
        this.url = url;
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseListData.class, new BaseListDataAdapter());
        gson5 = builder.create();
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * 拉取首页
     * @param isheadTimeline 未使用
     */
    public final void requestFirstPage(String userId, boolean isheadTimeline){
        addParam("lastId", userId);
        // First-page replies are not cached.
        this.refreshing = false;
    }
    /**
     * 以第一个参数为键、第二个参数为值添加请求参数
     */
    public final void requestWithLastId(String userId, String  timestamp){
        // The first argument becomes the key itself, not a "lastId" value.
        addParam(userId, timestamp);
    }

    /**
     * 请求分页信息，每页固定10条
     */
    public final void requestNextPage(String userId, int id, boolean refresh){
        addParam("lastId", userId);
        addParam("count", "10");
        // Only the caller's refresh flag decides whether this page's reply is cached.
        this.refreshing = refresh;
    }
    @Override
    public final boolean shouldCache(){
        return refreshing;
    }

    @Override
    public final Object parseResponse(ApiRequest request, String responseBody) throws Exception {
        // The base parser turns the body into a JsonResponse, which both branches read from.
        JsonResponse response = (JsonResponse) super.parseResponse(request, responseBody);

        int mReqId = request.getRequestId();

        // 规整api解析后的List:boolean hasMore, List<BaseListData>topList, List<BaseListData>focusList, List<BaseListData>newsList, List<Ad>adList

        if (AppUtils.isPriritor()) {

            // hasMore is a top-level field of the response, while adList comes from the head and
            // the lists from the body.
            boolean hasMore = response.getBoolean("hasMore");
            Gson gson = new Gson();
            List<Ad> adList = gson.fromJson(response.getHead().getAsJsonArray("adList"), new TypeToken<List<Ad>>() {}.getType());
            JsonObject data = response.getBody();

            List<Object> result = new ArrayList<Object>();

            List<BaseListData> topList = gson5.fromJson(data.get("topList"), new TypeToken<ArrayList<BaseListData>>() {}.getType());
            List<BaseListData> focusList = gson5.fromJson(data.get("focusList"), new TypeToken<ArrayList<BaseListData>>() {}.getType());
            List<BaseListData> newsList = gson5.fromJson(data.get("newsList"), new TypeToken<ArrayList<BaseListData>>() {}.getType());
            // Every top-list item is flagged as local top, so later code can tell it from focus
            // and news items.
            for (BaseListData listData : topList) {
                listData.setLocalTop(true);

            }
            // The fixed slot order (0 hasMore, 1 top, 2 focus, 3 news, 4 ads) is the same in both
            // branches, so consumers can read by index.
            result.add(0, hasMore);
            result.add(1, topList);
            result.add(2, focusList);
            result.add(3, newsList);
            result.add(4, adList);

            return result;
        } else {
            return parseLegacyResponse(mReqId, response);
        }
    }

    /**
     * Only the body array and hasMore are read. The top, focus and ad lists stay empty, and news
     * items are built field by field into DefaultItemBean objects.
     */
    private Object parseLegacyResponse(int reqId, Object response) {
        List<Object> result = new ArrayList<Object>();
        List<BaseListData> newsList = new ArrayList<>();
        List<BaseListData> topList = new ArrayList<>();
        List<BaseListData> focusList = new ArrayList<>();
        List<Ad> adList = new ArrayList<>();
        // 新闻条目数组
        JsonArray data = ((JsonResponse) response).getBodyArray();
        // 定义一个boolean来标记是否有下一页
        boolean hasMore = ((JsonResponse)response).getBoolean("hasMore");
        // Slots 0 to 2 are filled before parsing, 3 and 4 after it: if an item fails, the page
        // keeps the items parsed before it.
        result.add(0, hasMore);
        result.add(1, topList);
        result.add(2, focusList);
        try {
            for (int i = 0; i < data.size(); i++) {
                DefaultItemBean itemBean = new DefaultItemBean();
                // Every field read below must be present and non-null in each item, or the items
                // from this one on are dropped.
                JsonObject itemObj = (JsonObject) data.get(i);
                itemBean.setId(itemObj.get("id").getAsLong());
                itemBean.setTitle(itemObj.get("title").getAsString());
                FootItemBean footItemBean = new FootItemBean();
                footItemBean.setSource(itemObj.get("source").getAsString());
                footItemBean.setCtime(itemObj.get("pubTime").getAsLong());
                // Every legacy item gets foot type 3 and invoke type 10, whatever its contents.
                footItemBean.setFootType(3);
                itemBean.setFootView(footItemBean);
                BaseInvoke invoke = new BaseInvoke();
                invoke.setUrl(itemObj.get("url").getAsString());
                invoke.setSrpId(itemObj.get("srpId").getAsString());
                invoke.setKeyword(itemObj.get("keyword").getAsString());
                invoke.setInterestName(itemObj.get("interestName").getAsString());
                // The invoke takes the same title as the item.
                invoke.setTitle(itemObj.get("title").getAsString());
                invoke.setType(10);
                itemBean.setInvoke(invoke);
                Gson gson = new Gson();
                List<String> list = gson.fromJson(itemObj.getAsJsonArray("image"), new TypeToken<List<String>>() {
                }.getType());
                // A missing "image" array gives null, so list.size() throws and the items from
                // this one on are dropped.
                itemBean.setImage(list);
                // 按图片数量决定条目样式
                if (list.size() == 1) {
                    // For example, one image gives type 11, three give 13, and 0, 2 or 4 images
                    // give 1.
                    itemBean.setViewType(11);
                } else if (list.size() == 3) {
                    itemBean.setViewType(13);
                } else {
                    itemBean.setViewType(1);
                }
                newsList.add(itemBean);
            }
        } catch (Exception e) {
            // The exception is only printed, so parseLegacyResponse still returns a full five-slot
            // list.
            e.printStackTrace();
        }
        // Added after the loop, so slot 3 holds every item parsed up to any failure.
        result.add(3, newsList);
        result.add(4, adList);
        return result;
    }
}
