/*
 * Submits a state string with the current user's token to the recommendSpecialSwitch endpoint
 * under the fallback API base.
 */
package app.net;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 功能描述:用户选择是否允许展示
 */
public final class SpecialSwitchRequest extends BaseRequest {
  public SpecialSwitchRequest(int id, ApiCallback response) {
    super(7001, response);
  }

  public void addStateParams(String state) {
    addParam("token", UserManager.getInstance().getToken());
    addParam("state", state);
  }


  @Override
  public String getUrl() {
    return getApiFallbackUrl() + "user/recommendSpecialSwitch.groovy";
  }

  @Override
  public boolean shouldCache() {
    // Opts this request into caching by the base request layer.
    return true;
  }
}
