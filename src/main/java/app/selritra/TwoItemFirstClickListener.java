/*
 * When the first image of a two-image row is tapped, opens the first entry's URL in
 * WebSrcViewActivity as "source_url", with "no_share" set to "1".
 */
package app.selritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.List;

final class TwoItemFirstClickListener implements View.OnClickListener {

    private final TwoItemViewHolder holder;
    private final List list;

    TwoItemFirstClickListener(TwoItemViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // The null check runs first, so getUrl is never called on a null entry; when
        // ObjectUtils.isEmpty reports the URL empty, the tap does nothing.
        if (list.get(0) != null && !ObjectUtils.isEmpty((Object) ((RobotMallIndexInfo.SelritraBean.ListBean) list.get(0)).getUrl())) {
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
