package circleapi;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 功能描述:发表或修改帖子、评论 (posts a new post or comment, or saves an edited one). The reply's
 * body carries state (1 = saved), blog_id, point and is_bantalk.
 */
public final class SavePostsRequest extends BaseRequest {

	public SavePostsRequest(int id, ApiCallback response) {
		super(id, response);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/blog.save.groovy";
	}

	@Override public int getMethod() {
		return 1;
	}

	/**
	 * The parameters every save sends; the public setters add the comment setting and the goods
	 * card on top.
	 */
	private void addPostParams(long mblogId, long blogId, long interestId, String title, String content,
			String images, String memberIds, String tagId, int anonymous) {
		addParam("token", UserManager.getInstance().getToken());
		// The ids and the anonymous flag are sent as their decimal text.
		addParam("mblog_id", String.valueOf(mblogId));
		addParam("blog_id", String.valueOf(blogId));
		addParam("interest_id", String.valueOf(interestId));
		addParam("title", title);
		addParam("content", content);
		addParam("images", images);
		addParam("user_ids", memberIds);
		addParam("tag_id", tagId);
		addParam("is_anonymous", String.valueOf(anonymous));
	}

	/** isComment 0 lets others comment on the post, 1 closes its comments. */
	public void setParams(long mblogId, long blogId, long interestId, String title, String content,
			String images, String memberIds, String tagId, int anonymous, int isComment) {
		addPostParams(mblogId, blogId, interestId, title, content, images, memberIds, tagId, anonymous);
		addParam("isComment", String.valueOf(isComment));
	}

	/** The same post with a goods card (GoodsInfo as JSON) attached. */
	public void setParamsWithGoods(long mblogId, long blogId, long interestId, String title, String content,
			String images, String memberIds, String tagId, int anonymous, int isComment, String goodsJson) {
		// Goes through setParams first, so goods_info comes after isComment. Use only one setter
		// per request; calling both would add every parameter again.
		setParams(mblogId, blogId, interestId, title, content, images, memberIds, tagId, anonymous, isComment);
		addParam("goods_info", goodsJson);
	}

	/** Sends a post without the comment setting (the circle editor has none). */
	public static void send(int id, ApiCallback callback, long mblogId, long blogId, long interestId, String title,
			String content, String images, String memberIds, String tagId, int anonymous) {
		SavePostsRequest request = new SavePostsRequest(id, callback);
		// Calls addPostParams directly, so this request carries no isComment at all, not a default
		// value.
		request.addPostParams(mblogId, blogId, interestId, title, content, images, memberIds, tagId, anonymous);
		NetworkUtils.getInstance().enqueue(request);
	}
}
