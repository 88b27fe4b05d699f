/*
 * Static helpers that report facts about the device, network, installed package and current build,
 * and predicates that pick behaviour per build. Most predicates compare the string from getAppId
 * against fixed ids, and several combine those predicates: getAppType, resetActivityType and
 * isGoodsEnabled. Most Context readers fall back to null, 0 or "" when a system service or package
 * lookup is missing or fails. The activity type is shared state kept through PreferenceUtils:
 * resetActivityType writes it from the build id and getActivityType reads it back. Saved location
 * and city come from the private "priritor" preferences file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import urls.UrlPrefixes;

public final class AppUtils {
    /**
     * Values stored under KEY_ACTIVITY_TYPE; getActivityType's default of 0 equals TYPE_NORMAL, so
     * a never-written preference reads as normal.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_SPECIAL = 1;


    /**
     * Returns the versionName of this app's own package, or null when the lookup throws; the stack
     * trace is printed and nothing else is done.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Looks the package up by its own name, so on success it returns that same name, and null if
     * the lookup throws.
     */
    public static String getPackageName(Context context) {
        String packageName = null;

        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            packageName = pinfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    public static String getAppType() {
        // Priritor is checked before Shangmai; every other app id falls through to "7".
        return isPriritor() ? "11" : isShangmai() ? "6" : "7";
    }

    /**
     * Returns 0 when the package lookup fails, and the failure is swallowed without any log.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns "" when there is no connectivity service or no active network, otherwise the active
     * network's type name such as "WIFI" or "MOBILE".
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo == null) {
            return "";
        }

        return (activeNetInfo == null) ? "" : activeNetInfo.getTypeName();

    }

    /**
     * Returns "" only when the telephony service is absent; otherwise the registered operator's
     * numeric MCC+MNC string.
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return "";
        }

        return telephonyManager.getNetworkOperator();
    }

    /**
     * The empty string is returned only when there is no Wi-Fi service; otherwise the MAC address
     * comes from the current connection info.
     */
    public static String getMacAddress2(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return "";
        }

        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Formats the default display size as width*height in pixels, so a 1080 by 1920 screen gives
     * "1080*1920".
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        String screen = display.getWidth() + "*" + display.getHeight();
        return screen;
    }

    /**
     * Starts from "" and keeps it when there is no telephony service or getDeviceId throws, for
     * instance a SecurityException when the phone-state permission is missing.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String id = "";

        if (manager != null) {
            try {
                id = manager.getDeviceId();
            } catch (Exception e) {

            }
        }
        return id;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Reads KEY_LAT from the private "priritor" preferences; an unsaved value comes back as the
     * text "0.0", and "" is returned only if the preferences object is null.
     */
    public static String getSavedLatitude(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "priritor", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("KEY_LAT", "0.0");
        }
        return "";
    }

    /**
     * Same pattern as the latitude reader, with key KEY_LNG and the same "0.0" default.
     */
    public static String getSavedLongitude(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "priritor", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("KEY_LNG", "0.0");
        }
        return "";
    }

    /**
     * Same pattern with KEY_CITY, but the missing-value default is the four-character text "null",
     * not a Java null, so callers must compare strings.
     */
    public static String getSavedCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "priritor", Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getString("KEY_CITY", "null");
        }
        return "";
    }

    public static int getActivityType() {
        PreferenceUtils.getInstance();
        return PreferenceUtils.getInt("KEY_ACTIVITY_TYPE", 0);
    }

    private static void setActivityType(int typeValue) {
        PreferenceUtils.getInstance();
        PreferenceUtils.putInt("KEY_ACTIVITY_TYPE", typeValue);
    }

    /**
     * Writes TYPE_SPECIAL (1) for the ids com.jiqirenshangcheng and com.dianbaoshangcheng and
     * TYPE_NORMAL (0) for every other id. Until it has run, getActivityType returns whatever was
     * stored earlier, or 0.
     */
    public static void resetActivityType() {
        if (isJiqirenshangcheng() || isDianbaoshangcheng()) {
            setActivityType(TYPE_SPECIAL);
        } else {
            setActivityType(TYPE_NORMAL);
        }
    }

    /**
     * 获取友盟渠道号
     */
    public static String getUmengChannel(Context ctx) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the application info lookup fails the channel is ""; otherwise the UMENG_CHANNEL
        // manifest meta-data value is turned into text.
        String value = appInfo != null ? appInfo.metaData
                .get("UMENG_CHANNEL").toString() : "";
        return value;
    }

    public static String getChannelId() {
        return UserManager.getInstance().getChannelId();
    }

    /**
     * True for any flag other than exactly "1", including a null flag, because equals is called on
     * the literal.
     */
    public static boolean isChannelNotOne() {
        return !"1".equals(UserManager.getInstance().getChannelFlag());
    }

    /**
     * Reads app_en_name through the given context; the no-argument overload further down reads the
     * same resource through MainApplication.
     */
    public static String getAppEnglishName(Context context) {
        String value = context.getString(R.string.app_en_name);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits.
     */
    public static String md5(String string) {
        String matrix = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(string.getBytes());
            // The sign argument 1 makes the 16 digest bytes a positive number, so the hex text
            // never carries a minus sign.
            BigInteger i = new BigInteger(1, md.digest());
            matrix = i.toString(16);
            // toString(16) drops leading zeros: a digest starting with byte 0x0a yields 31 hex
            // digits, and this loop prepends one "0" to reach 32.
            while (matrix.length() < 32) {
                matrix = "0" + matrix;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If MD5 is unavailable or the input is null, the input itself is returned unhashed,
            // so a null input gives null.
            matrix = string;
        }
        return matrix;
    }

    /**
     * Each predicate from here on calls getAppId afresh for every comparison and matches it
     * exactly, case included, against one or more fixed ids.
     */
    public static boolean isChengduShangbao() {
        return getAppId().equals("com.chengdushangbao");
    }

    public static boolean isDongyingPolice() {
        return getAppId().equals("com.dongyingshidongyingqurenminjianchayuan");
    }

    public static boolean isLvsezhongguo() {
        return getAppId().equals("com.lvsezhongguoxing") || getAppId().equals("com.zslvsezhongguo") || getAppId().equals("com.lvsezhongguo2");
    }

    public static boolean isDepushuyuan() {
        return getAppId().equals("com.depushuyuan") || getAppId().equals("com.zsdepushuyuan");
    }

    public static boolean isJilinQingnian() {
        return getAppId().equals("com.tongyongdi") || getAppId().equals("com.zsjilinqingnianzhisheng") || getAppId().equals("jlqnzs");
    }

    public static boolean isGctv() {
        return getAppId().equals("com.gctv") || getAppId().equals("com.zsgctv");
    }

    public static boolean isGedoushijie() {
        return getAppId().equals("com.gedoushijiea") || getAppId().equals("com.gedoushijie") || getAppId().equals("com.zsgedoushijie") ||getAppId().equals("com.gedoushijie2017");
    }

    public static boolean isHuiaiwujiang() {
        return getAppId().equals("com.huiaiwujiang");
    }

    public static boolean isZhihuishengtai() {
        return getAppId().equals("com.zhihuishengtaiquan") || getAppId().equals("com.zhongjianzhihui") || getAppId().equals("com.zhihuishengtai");
    }

    /**
     * Delegates to AppIdResolver with the MainApplication instance; every id predicate, and
     * through them getAppType, resetActivityType and isGoodsEnabled, depends on this value.
     */
    public static String getAppId() {
        return AppIdResolver.resolve(MainApplication.getInstance());
    }

    /**
     * Reads the app_uuid string resource through the MainApplication instance, so no Context
     * argument is needed.
     */
    public static String getAppUuid() {
        return MainApplication.getInstance().getResources().getString(R.string.app_uuid);
    }

    public static String getAppEnglishName() {
        return MainApplication.getInstance().getResources().getString(R.string.app_en_name);
    }

    /**
     * True when the URL begins with any of the four UrlPrefixes constants; the order of the checks
     * doesn't change the result.
     */
    public static boolean isSpecialUrl(String url) {
        return url.startsWith(UrlPrefixes.PRIMARY_PREFIX) || url.startsWith(UrlPrefixes.TERTIARY_PREFIX)
                || url.startsWith(UrlPrefixes.QUATERNARY_PREFIX) ||
                url.startsWith(UrlPrefixes.SECONDARY_PREFIX);
    }

    public static boolean isDaziwangshang() {
        // com.meimeitongyongapp is also matched by isMeimeitongyong, so that build satisfies both
        // predicates.
        return getAppId().equals("com.daziwangshang") || getAppId().equals("com.zsqiujuheyushangxian1") || getAppId().equals("com.meimeitongyongapp");
    }

    public static boolean isAnfangbang() {
        return getAppId().equals("com.veldania.anfangb") || getAppId().equals("com.anfangbang");
    }

    public static boolean isChuangkezongheng() {
        return getAppId().equals("com.chuangkezongheng");
    }

    public static boolean isYishangyunyue(Context context) {
        String appId = getAppId();
        // com.mayishangcheng is also matched by isMayishangcheng, so that build satisfies both
        // predicates and isGoodsEnabled.
        return appId.equals("com.yishangyunyue") || appId.equals("com.mayishangcheng");
    }

    public static boolean isChaojihonglian() {
        return getAppId().equals("com.chaojihonglian");
    }

    public static boolean isDongbeidami() {
        return getAppId().equals("com.dongbeidami");
    }

    public static boolean isDisanfangwuliu() {
        String appId = getAppId();
        return appId.equals("com.disanfangwuliu") || appId.equals("com.zsdisanfangwuliu");
    }

    public static boolean isMayishangcheng() {
        return getAppId().equals("com.mayishangcheng");
    }

    public static boolean isMeimeitongyong() {
        String appId = getAppId();
        return appId.equals("com.meimeitongyongapp") || appId.equals("com.junminronghe");
    }

    public static boolean isMayigongxiangshangcheng() {
        return getAppId().equals("com.mayigongxiangshangcheng");
    }

    public static boolean isSujiusaiche() {
        return getAppId().equals("com.sujiusaiche");
    }

    public static boolean isJiqirenshangcheng() {
        return getAppId().equals("com.jiqirenshangcheng");
    }

    public static boolean isRalvito() {
        String appId = getAppId();
        return appId.equals("com.ralvito") || appId.equals("com.qingchuangbanhao");
    }

    public static boolean isLongquanqingci() {
        return getAppId().equals("com.longquanqingci");
    }

    public static boolean isSoulian() {
        return getAppId().equals("com.soulian");
    }

    public static boolean isShuangchuangqiyebaodian() {
        String appId = getAppId();
        return appId.equals("com.shuangchuangqiyebaodian") || appId.equals("com.anxunjiuyuan");
    }

    public static boolean is315dianshang() {
        String appId = getAppId();
        return appId.equals("com.315dianshang") || appId.equals("com.sanyaowudianshang");
    }

    public static boolean isShangmai() {
        return getAppId().equals("com.shangmai");
    }

    public static boolean isDianbaoshangcheng() {
        return getAppId().equals("com.dianbaoshangcheng");
    }

    public static boolean isPriritor() {
        // Matches the bare id "priritor", with no com. prefix, unlike most ids here.
        return getAppId().equals("priritor");
    }

    /** The main app of the family (this one), which has its own layouts and colours. */
    public static boolean isMainApp() {
        return isPriritor();
    }

    /**
     * Whether this build keeps the plain system status bar although its activity type is special.
     * No build here does: the special (shop) builds all draw their own bar.
     */
    public static boolean isStatusBarExcluded() {
        return false;
    }

    public static boolean isI1898() {
        return getAppId().equals("com.i1898");
    }

    public static boolean isChengshizhangtong() {
        String appId = getAppId();
        return appId.equals("com.chengshizhangtong") || appId.equals("com.chengshitoutiaotongyong");
    }

    /** The shop apps attach a goods card to a post (and post to their one circle). */
    public static boolean isGoodsEnabled() {
        // Two of these ids, com.jiqirenshangcheng and com.dianbaoshangcheng, are the same ones
        // resetActivityType marks TYPE_SPECIAL.
        return isMayishangcheng() || isMayigongxiangshangcheng() || isJiqirenshangcheng() || isDianbaoshangcheng();
    }

    /** The post editor offers the switch that closes a post's comments. */
    public static boolean isCommentSettingEnabled() {
        // Comes from the comment_setting_enabled boolean resource rather than the build id, so it
        // follows whichever value the build's resources carry.
        return MainApplication.getInstance().getResources().getBoolean(R.bool.comment_setting_enabled);
    }
}
