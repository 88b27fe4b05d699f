/*
 * When the single image of a one-image row is tapped, opens the first entry's URL in
 * WebSrcViewActivity with "no_share" set to "1"; a null or empty URL makes the tap do nothing.
 */
package app.selritra;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.activity.WebSrcViewActivity;

import java.util.List;

final class OneItemClickListener implements View.OnClickListener {

    private final OneItemViewHolder holder;
    private final List list;

    OneItemClickListener(OneItemViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty treats null and the empty string alike, so either one skips the
        // launch.
        if (!TextUtils.isEmpty(((RobotMallIndexInfo.SelritraBean.ListBean) list.get(0)).getUrl())) {
            Intent intent = new Intent(holder.context, WebSrcViewActivity.class);
            intent.putExtra("source_url", ((RobotMallIndexInfo.SelritraBean.ListBean) list.get(0)).getUrl());
            intent.putExtra("no_share", "1");
            // The new-task flag is needed only when the context is not an Activity.
            if (!(holder.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            holder.context.startActivity(intent);
        }
    }
}
