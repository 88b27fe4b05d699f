/*
 * Requests guide data from the fallback API base, overriding getMethod to return 1 and leaving
 * parsing to BaseRequest.
 */
package app.net;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

public final class GuideRequest extends BaseRequest{
    public GuideRequest(int id, ApiCallback response) {
        // Unlike most requests here, the caller's id is passed through as the request code.
        super(id, response);
    }

    @Override
    public int getMethod() {
        return 1;
    }

  @Override public String getUrl() {
    return getApiFallbackUrl() + "webdata/guide.default.sub.groovy";
  }

  @Override
  public Object parseResponse(ApiRequest requet, String res) throws Exception {
    return super.parseResponse(requet, res);
  }
}
