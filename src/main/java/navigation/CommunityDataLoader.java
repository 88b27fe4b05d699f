package navigation;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.live.LiveLauncher;
import com.veldania.priritor.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a tap on a community, a banner link or a live banner leads.
 */
public final class CommunityDataLoader {

    private CommunityDataLoader() {
    }

    public static void openCommunity(Activity activity, String id, String logo, String name, String alias) {
        BusinessCommunityActivity.invoke(activity, id, logo, name, alias);
    }

    /** A link banner: its page, under its title. */
    public static void openLink(Context context, String link, String title) {
        Map<String, String> extras = new HashMap<String, String>();
        // The title reaches the web screen in the extras under WEB_TITLE.
        extras.put(WebSrcViewActivity.WEB_TITLE, title);
        ActivityNavigator.openWebPage(context, link, "interactWeb", extras);
    }

    /**
     * A live banner: the live module, at its list of lives. The room of livejson is an overlay of
     * the live service, which no screen opens by a live's data.
     */
    public static void openLive(Context context, JsonObject livejson) {
        // Every live banner leads to the same list of lives.
        LiveLauncher.getInstance().launch(context);
    }
}
