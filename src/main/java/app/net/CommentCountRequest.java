/*
 * Requests a comment count for a detail URL under the regular API base. addCommentParams sends the
 * URL, an operation flag and the current user's token.
 */
package app.net;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**   
 * 功能描述:评论数量
 */
public final class CommentCountRequest extends BaseRequest {
	public CommentCountRequest(int id, ApiCallback response) {
		super(89103, response);
	}

	@Override public String getUrl() {
		return getApiUrl() + "interest/comment.count.groovy";
	}

	public void addCommentParams(String detailUrl, String opaflag) {
		addParam("url", detailUrl);
		// The opaflag argument is sent under the key operflag.
		addParam("operflag", opaflag);
		addParam("token", UserManager.getInstance().getToken());
	}

}
