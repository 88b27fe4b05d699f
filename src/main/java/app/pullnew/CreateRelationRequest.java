/*
 * Tells the legacy host that the logged-in user joined through an inviter. setParams takes the
 * inviter's id and org alias from an InviteInfo, the type that InviterInfoRequest's reply carries,
 * and adds them to the user id and the app alias.
 */
package app.pullnew;

import android.content.Context;

import com.priritor.special.models.InviteInfo;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 建立关系链: records that the user came through the inviter's invite.
 */
public final class CreateRelationRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/createRelation";

    public CreateRelationRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * org_alias is the inviter's organisation, while app_alias is this app's own name. info must
     * not be null, because its getters are called directly.
     */
    public final void setParams(Context context, InviteInfo info) {
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("inviter_id", info.getUserid());
        addParam("org_alias", info.getOrg_alias());
        addParam("app_alias", AppUtils.getAppEnglishName(context));
    }
}
