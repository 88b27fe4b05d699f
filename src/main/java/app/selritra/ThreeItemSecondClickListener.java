/*
 * When the second image of a three-image row is tapped, opens the entry at index 1 in
 * WebSrcViewActivity as "source_url", with "no_share" set to "1".
 */
package app.selritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.activity.WebSrcViewActivity;

import java.util.List;

final class ThreeItemSecondClickListener implements View.OnClickListener {

    private final ThreeItemViewHolder holder;
    private final List list;

    ThreeItemSecondClickListener(ThreeItemViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
            Intent intent = new Intent(holder.context, WebSrcViewActivity.class);
            intent.putExtra("source_url", ((RobotMallIndexInfo.SelritraBean.ListBean) list.get(1)).getUrl());
            intent.putExtra("no_share", "1");
            // The new-task flag is needed only when the holder's context is not an Activity; an
            // Activity context needs no extra flag.
            if (!(holder.context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            holder.context.startActivity(intent);
    }
}
