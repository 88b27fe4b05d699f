package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priritor.business.activity.BusinessIMGroupActivity;
import com.tuita.sdk.AppIdResolver;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.SearchResultItem;

import java.util.HashMap;
import java.util.Map;

import app.user.session.UserSession;

/**
 * Opens the app's screens, and answers whether a user is logged in.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    /** The same question as isLoggedIn, under the name that other callers use. */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Opens what a JS click points at, its page; type names the entry the click comes from. No
     * click with type 3 (the chat entry) opens the chat list of the app's own community; a click
     * without a page opens nothing.
     */
    public static void openJs(Context context, JSClick click, int type) {
        // An empty url counts as no page.
        if (click != null && click.getUrl() != null && click.getUrl().length() > 0) {
            openWebPage(context, click.getUrl(), "interactWeb");
        } else if (click == null && type == 3) {
            BusinessIMGroupActivity.newInstance(context, AppIdResolver.resolve(context), null, null, 0, null);
        }
    }

    /** Goes back to the main screen, closing the screens above it; it opens on its first tab. */
    public static void toMain(Context context, int[] tabs) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes the screens above a main screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting a screen from a context that is not an Activity needs NEW_TASK, else Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The title bar's left icon: goes back from a screen of its own; the main screen stays. */
    public static void onTitleLeftClick(Context context) {
        // Any other context, or the main screen itself, is left as it is.
        if (context instanceof Activity && !(context instanceof MainActivity)) {
            ((Activity) context).finish();
        }
    }

    public static void openWebPage(Context context, String url, String pageType) {
        openWebPage(context, url, pageType, null);
    }

    /** Opens a web page; the map's entries go along as the screen's extras (web_title, no_share ...). */
    public static void openWebPage(Context context, String url, String pageType, Map<String, String> extras) {
        Intent intent = webIntent(context, url, pageType, extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a web page without a title bar of its own; item is the result it was opened for, if any. */
    public static void openWebPageForItem(Context context, String url, com.veldania.priritor.module.SearchResultItem item) {
        openWebPage(context, url, "interactNoHeadWeb");
    }

    /**
     * Opens a web page under the given title, with the share action or without it (the fifth and
     * sixth arguments are ones that this build's web screen does not use).
     */
    public static void startWeb(Context context, String url, String title, String pageType, String srpId,
            boolean fromPush, boolean share) {
        // The title always goes in, even when null; NO_SHARE goes in only when share is false.
        Map<String, String> extras = new HashMap<String, String>();
        extras.put(WebSrcViewActivity.WEB_TITLE, title);
        if (!share) {
            extras.put(WebSrcViewActivity.NO_SHARE, "1");
        }
        openWebPage(context, url, pageType, extras);
    }

    /** The user's own posts (type 2), comments, collection and browsing history: pages of the cloud host. */
    public static void openPosts(Context context, int type) {
        // Host and path are joined as they are, so getCloudingHost must end with "/"; type 2 gives
        // host + "user/posts?type=2".
        openWebPage(context, com.veldania.priritor.net.UrlConfig.getCloudingHost() + "user/posts?type=" + type, "interactWeb");
    }

    public static void openComments(Context context) {
        openWebPage(context, com.veldania.priritor.net.UrlConfig.getCloudingHost() + "user/comments", "interactWeb");
    }

    public static void openCollect(Context context) {
        openWebPage(context, com.veldania.priritor.net.UrlConfig.getCloudingHost() + "user/collect", "interactWeb");
    }

    public static void openBrowseHistory(Context context) {
        openWebPage(context, com.veldania.priritor.net.UrlConfig.getCloudingHost() + "user/history", "interactWeb");
    }

    /** Opens a web page under the given title, for a result under requestCode. */
    public static void startWebPage(Activity activity, String title, String url, String pageType, int requestCode) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put(WebSrcViewActivity.WEB_TITLE, title);
        // Started from the activity itself, so no NEW_TASK flag is needed, and the result comes
        // back under requestCode.
        activity.startActivityForResult(webIntent(activity, url, pageType, extras), requestCode);
    }

    /** A post's page on the cloud host, by its id (an assumed address: the code names none). */
    private static String postUrl(long blogId) {
        // Joined like openPosts: blog id 42 gives host + "interest/blogDetail?blog_id=42".
        return com.veldania.priritor.net.UrlConfig.getCloudingHost() + "interest/blogDetail?blog_id=" + blogId;
    }

    /** Opens a post after it was published, the way the lists open posts: its page (the item's url where it has one). */
    public static void toPostDetail(Activity activity, SearchResultItem item, int point, String tagId, String tagName,
            boolean fromPublish) {
        // A null url falls back to the blog id's address; an empty url is used as it is.
        openWebPage(activity, item.url() != null ? item.url() : postUrl(item.getBlog_id()), "interest");
    }

    /** Opens a post of a list on its page, for the result of requestCode where an activity opens it. */
    public static void openDetail(Context context, com.veldania.priritor.module.DetailItem item, int requestCode) {
        Intent intent = webIntent(context, postUrl(item.getBlogId()), "interest", null);
        // Only an Activity gets a result; from any other context the screen starts in a new task
        // and requestCode is dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the picture picker for the pictures that may still be added to selectedCount; it answers 512 with "imgseldata". */
    public static void toSelectImages(Activity activity, int selectedCount) {
        Intent intent = new Intent(activity, CircleSelImgGroupActivity.class);
        // "piclen" carries selectedCount; RESULT_SELECTED is the request code the answer comes
        // back under.
        intent.putExtra("piclen", selectedCount);
        activity.startActivityForResult(intent, CircleSelImgGroupActivity.RESULT_SELECTED);
    }

    /** Opens an interest circle's home (CircleIndexActivity_priritor) by its srp id and keyword. */
    public static void openInterestCircle(Activity activity, String srpId, String keyword, String interestName,
            String iconUrl, String md5) {
        Intent intent = new Intent();
        // Named by a string, so a wrong name fails only at start, with ActivityNotFoundException.
        intent.setClassName(activity, "com.priritor.platform.activity.CircleIndexActivity_priritor");
        intent.putExtra("srp_id", srpId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("interest_name", interestName);
        intent.putExtra("md5", md5);
        activity.startActivity(intent);
    }

    /** Opens the page of a circle for those who are not its members (an assumed address on the cloud host). */
    public static void startCircleActivity(Activity activity, long interestId, int from) {
        openWebPage(activity, com.veldania.priritor.net.UrlConfig.getCloudingHost() + "interest/circleInfo?interest_id="
                + interestId, "interest");
    }

    /**
     * Extras go in after the url and the page type, so a map key equal to SOURCE_URL or PAGE_TYPE
     * replaces them.
     */
    private static Intent webIntent(Context context, String url, String pageType, Map<String, String> extras) {
        Intent intent = new Intent(context, WebSrcViewActivity.class);
        intent.putExtra(WebSrcViewActivity.SOURCE_URL, url);
        intent.putExtra(WebSrcViewActivity.PAGE_TYPE, pageType);
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }
}
