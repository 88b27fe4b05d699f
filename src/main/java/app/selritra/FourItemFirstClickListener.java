/*
 * When the first image of a four-image block is tapped, opens the first entry's URL in
 * WebSrcViewActivity, passing it as "source_url" with "no_share" set to "1".
 */
package app.selritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.activity.WebSrcViewActivity;

import java.util.List;

final class FourItemFirstClickListener implements View.OnClickListener {

    private final FourItemViewHolder holder;
    private final List list;

    FourItemFirstClickListener(FourItemViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.context, WebSrcViewActivity.class);
        intent.putExtra("source_url", ((RobotMallIndexInfo.SelritraBean.ListBean) list.get(0)).getUrl());
        intent.putExtra("no_share", "1");
        // Starting an activity from a context that is not an Activity needs a new task, so the
        // flag is added only in that case.
        if (!(holder.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        holder.context.startActivity(intent);
    }
}
