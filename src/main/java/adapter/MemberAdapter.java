/*
 * Feeds a list view one TextView per member, reusing a recycled TextView when given one and
 * otherwise building it in code, so no layout file is involved.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.circle.model.CircleMemberItem;

import java.util.List;

/**
 * The members a post mentions (@), one "@nickname" chip each.
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<CircleMemberItem> members;

    public MemberAdapter(Context context, List<CircleMemberItem> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The member's user id serves as the row id, so ids stay tied to members rather than to
        // positions.
        return members.get(position).getUser_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView chip = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Six density-independent pixels on every side: on a screen of density 2.0 this is 12 px,
        // and the cast drops any fraction.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding, padding, padding);
        chip.setText("@" + members.get(position).getNickname());
        return chip;
    }
}
