package login;

import com.zaipingshan.R;

import app.res.ResUtils;

/**
 * The app's WeChat registration: its app id comes from the setting weixin_app_id.
 */
public final class LoginRedirector {

    /**
     * Read once, when the class is first loaded.
     */
    public static final String WEIXIN_APP_ID = ResUtils.getString(R.string.weixin_app_id);

    private LoginRedirector() {
    }
}
