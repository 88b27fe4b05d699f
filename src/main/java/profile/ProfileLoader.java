/*
 * Keeps a user's home page in step with the server. load enqueues a UserHomeRequest and
 * changeFocus enqueues a FollowRequest; both replies come back to this object, which tells them
 * apart by request id. A profile reply fills the header and stores the name, image, sex and follow
 * state for the getters. A follow reply only flips the stored state and its label. The tabs are
 * built after the first profile reply only.
 */
package profile;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priritor.platform.view.PercenterView;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * Loads the profile of a user's home page into its header (UserHomeRequest, under the id that
 * load is given), builds the page's tabs after the first profile, and follows or unfollows the
 * user (id 1003).
 */
public class ProfileLoader implements ApiCallback {

    /**
     * If load is given this same id, its reply would be handled as a follow reply.
     */
    private static final int FOLLOW = 1003;

    private final PercenterView view;
    private final PersonPageParam param;
    private final int relation;
    private String nickName;
    private String headImgUrl;
    private int userType = -1;
    private int focusState;
    /**
     * Keeps initNavData to one call when the profile is loaded again, for example on refresh.
     */
    private boolean tabsBuilt;

    public ProfileLoader(PercenterView view, PersonPageParam param, int relation, int fromType) {
        this.view = view;
        this.param = param;
        this.relation = relation;
    }

    public void load(int requestId) {
        UserHomeRequest request = new UserHomeRequest(requestId, this);
        request.setParams(param == null ? 0 : param.getViewerUid(), UserManager.getInstance().getToken());
        NetworkUtils.getInstance().enqueue(request);
    }

    /** Follows the user when state is 0 (not followed), else stops following. */
    public void changeFocus(int state) {
        FollowRequest request = new FollowRequest(FOLLOW, this);
        // State 0 sends type 1; any other state sends type 2.
        request.setParams(param.getViewerUid(), UserManager.getInstance().getToken(), state == 0 ? 1 : 2);
        NetworkUtils.getInstance().enqueue(request);
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /** The user's sex: 0 a man, 1 a woman, -1 unknown. */
    public int getUserType() {
        return userType;
    }

    public int getFocusState() {
        return focusState;
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        JsonObject body = ((JsonResponse) request.getResult()).getBody();
        if (request.getRequestId() == FOLLOW) {
            // The body is not read here: a successful follow reply turns state 0 into 1, and any
            // other state into 0.
            showFocus(focusState == 0 ? 1 : 0);
            return;
        }
        // Refresh and loading are ended before the body check, so they stop on both the empty path
        // and the filled path.
        view.getRefreshLayout().setRefreshing(false);
        view.loadDone();
        if (body == null) {
            view.showEmpyError();
            return;
        }
        nickName = text(body, "nickname");
        headImgUrl = text(body, "image");
        userType = body.has("sex") ? body.get("sex").getAsInt() : -1;
        // With relation 2, the name carried by param is shown instead of the server's nickname
        // when it is set.
        view.getPercenterNick().setText(relation == 2 && param.getShowName() != null ? param.getShowName() : nickName);
        view.getPercenterSignature().setText(text(body, "signature"));
        view.getPercenterGrade().setText(text(body, "level"));
        view.getFocusCount().setText(text(body, "focusCount"));
        view.getFollowCount().setText(text(body, "followCount"));
        view.getPercenterGender().setVisibility(userType < 0 ? View.GONE : View.VISIBLE);
        view.getPercenterHeadImg().setImageURL(headImgUrl, null);
        showFocus(body.has("focusState") ? body.get("focusState").getAsInt() : 0);
        if (!tabsBuilt) {
            tabsBuilt = true;
            view.initNavData();
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        // A failed follow leaves the state and the label as they were.
        if (request.getRequestId() == FOLLOW) {
            return;
        }
        view.getRefreshLayout().setRefreshing(false);
        view.loadDone();
        view.showError();
    }

    private void showFocus(int state) {
        focusState = state;
        view.getFocusView().setText(state == 0 ? R.string.percenter_focus : R.string.percenter_focused);
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        // Missing keys and JSON nulls give an empty string, which the views then show.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
