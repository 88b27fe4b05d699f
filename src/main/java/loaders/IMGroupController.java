/*
 * Loads a community's IM groups and opens one the user taps. load() asks for the first page of
 * groups under request id 35003, and the reply goes to the callback as a list or as a failure.
 * openGroup() opens the chat at once when the IM service already knows the group and the context
 * is an Activity. Otherwise it keeps the group in pendingGroup and sends a check (35005), whose
 * reply shows that group's info screen. Both reply methods return early once release() has cleared
 * the callback.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessIMGroup;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.im.util.ImChatUtil;
import com.veldania.priritor.im.util.ImGroupHelper;
import com.veldania.priritor.net.JsonResponse;

import java.util.List;

import app.callback.GroupCallback;
import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request.ChatListRequest;
import app.request.CheckUserImgroupRequest;

/**
 * The IM groups of a community: loads their list (35003) for the callback, and opens a tapped
 * group: its chat when the user is in it, else the group is checked (35005) and its info shown.
 */
public final class IMGroupController implements ApiCallback {

    private final Context context;
    private final String orgAlias;
    private final String orgName;
    private final String orgLogo;
    private final int listType;
    /**
     * Not final because release() sets it to null, and that null is how the reply methods know the
     * screen is gone.
     */
    private GroupCallback callback;
    private String vipPayStatus;
    /**
     * The group of the latest check. A second tap before the first reply overwrites it, so any
     * 35005 reply shows the group tapped last.
     */
    private BusinessIMGroup pendingGroup;

    public IMGroupController(Context context, String orgAlias, String orgName, String orgLogo, int listType,
            GroupCallback callback) {
        this.context = context;
        this.orgAlias = orgAlias;
        this.orgName = orgName;
        this.orgLogo = orgLogo;
        this.listType = listType;
        this.callback = callback;
    }

    public void setVipPayStatus(String vipPayStatus) {
        this.vipPayStatus = vipPayStatus;
    }

    public void load() {
        // Always asks for page 1 only; this class does not page the group list.
        ChatListRequest request = new ChatListRequest(35003, this);
        request.fillPage(orgAlias, 1);
        NetworkUtils.getInstance().enqueue(request);
    }

    public void openGroup(BusinessIMGroup imGroup) {
        Group group = ImService.getInstance().getGroup(Long.valueOf(imGroup.getGid()));
        // A group that is known locally but held by a non-Activity context still goes through the
        // server check, because opening the chat needs an Activity.
        if (group != null && context instanceof Activity) {
            ImGroupHelper.openGroupChat((Activity) context, group, 0);
            return;
        }
        pendingGroup = imGroup;
        CheckUserImgroupRequest request = new CheckUserImgroupRequest(35005, this);
        request.fillGroupId(imGroup.getGid());
        NetworkUtils.getInstance().enqueue(request);
    }

    /** The screen is gone: replies that still arrive are dropped. */
    public void release() {
        callback = null;
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // This also drops a 35005 reply, so after release() no info screen opens for a pending
        // group.
        if (callback == null) {
            return;
        }
        JsonResponse response = request.getResult();
        switch (request.getRequestId()) {
            case 35003:
                List<BusinessIMGroup> groups = new Gson().fromJson(response.getBodyArray(),
                        new TypeToken<List<BusinessIMGroup>>() {
                        }.getType());
                // An empty or unparsed list is reported with the same getIMGroupFail() as a
                // network error, so the screen has just two outcomes.
                if (groups == null || groups.isEmpty()) {
                    callback.getIMGroupFail();
                } else {
                    callback.getIMGroupSuccess(groups);
                }
                break;
            case 35005:
                // Shows the info of the remembered group rather than anything in the reply body;
                // this reply only gates the screen.
                if (pendingGroup != null && context instanceof Activity) {
                    ImChatUtil.showGroupInfo((Activity) context, Long.valueOf(pendingGroup.getGid()), pendingGroup.getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        if (callback == null) {
            return;
        }
        // Only the list request reaches the callback. A failed check shows a toast, and only when
        // the response carries an error; otherwise it fails silently.
        if (request.getRequestId() == 35003) {
            callback.getIMGroupFail();
        } else if (request.getRequestId() == 35005 && request.getError() != null) {
            Toast.makeText(context, request.getError().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
