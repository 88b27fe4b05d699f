/*
 * Request that sends picture URLs to a photo album, with method code 0 and the url field.
 * parseResponse is not overridden, so the result is whatever BaseRequest's parse returns.
 */
package app.request2;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class SendPicRequest extends BaseRequest
{
	public SendPicRequest(int requestId, ApiCallback response)
	{
		// The id passed to BaseRequest is always 80007.
		super(80007, response);
	}

	@Override
	public final int getMethod()
	{
		return 0;
	}

	@Override
	public final String getUrl()
	{
		return url;
	}

	public final void addSendPicParams(String alias, String picUrls)
	{
		addParam("org_alias", alias);
		addParam("userid", UserManager.getInstance().getUserId());
		addParam("username", UserManager.getInstance().getUserName());
		// All picture URLs go in one string parameter, already joined by the caller.
		addParam("photos", picUrls);
	}

	public String url = getYdyLegacyUrl()+"PhotoAlbum/sendPic";

}
