/*
 * Requests one page of an org's chat list. fillPage adds the alias and page number, and parsing is
 * left to the base class.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 获取圈子聊天列表
 */
public final class ChatListRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/chatlist";

    public ChatListRequest(int responseId, ApiCallback callback) {
        super(35003, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillPage(String alias, int page) {
        addParam("org_alias", alias);
        // The page number is sent as its decimal string.
        addParam("page", page + "");
    }
}
