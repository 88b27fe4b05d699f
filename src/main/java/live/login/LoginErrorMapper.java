package live.login;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text shown when the IM login fails.
 */
final class LoginErrorMapper {

    static String getErrorMessage(Context context, String desc, int code) {
        // The code always appears; the description follows only when it has text.
        return "直播登录失败（" + code + "）" + (TextUtils.isEmpty(desc) ? "" : "：" + desc);
    }
}
