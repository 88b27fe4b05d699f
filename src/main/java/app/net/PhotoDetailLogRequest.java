/*
 * Sends a viewing log for a photo detail page, with getMethod returning 0. The log carries the
 * page position plus click source, channel, mid, push source, URL, keyword and srp ID.
 */
package app.net;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**   
 * 功能描述:日志请求
 */
public final class PhotoDetailLogRequest extends BaseRequest {

    public PhotoDetailLogRequest(int id, ApiCallback response) {

        super(0, null);
    }

    @Override public int getMethod() {
        return 0;
    }

    @Override public String getUrl() {
        return baseUrl + "photos/details.log.groovy";
    }

    public void addLogParams(int totalPage, int curPage, String clickfrom, String channelname, String mid, String pushfrom, String url, String keyword, String srpId) {
        // curPage is sent as pageNo, while totalPage keeps its own name.
        addParam("pageNo", String.valueOf(curPage));
        addParam("totalPage", String.valueOf(totalPage));
        addParam("clickfrom", clickfrom);
        addParam("channelname", channelname);
        addParam("mid", mid);
        addParam("pushfrom", pushfrom);
        addParam("url", url);
        addParam("keyword", keyword);
        addParam("srpId", srpId);
    }
}
