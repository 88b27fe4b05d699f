package request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 功能描述:圈子标签下的帖子列表 (the posts of a circle tag, older than blogtime; 0 for the newest);
 * the reply holds blogList and the blogtime of its last post.
 */
public final class PostListRequest extends BaseRequest {

	public PostListRequest(int id, ApiCallback callback) {
		super(id, callback);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/tag.blog.list.groovy";
	}

	public void setParams(String appId, String blogTime, String tagId) {
		addParam("appId", appId);
		// A blogtime of "0" asks for the newest posts; to page on, send the blogtime of the last
		// post in the previous reply.
		addParam("blogtime", blogTime);
		addParam("tag_id", tagId);
	}
}
