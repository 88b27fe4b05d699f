/*
 * Builds a menu of share channels. Each constructor picks a list of NewShareType from ShareTypes
 * based on its arguments. loadShareData then turns that list into three parallel arrays of names,
 * icon ids and channel ids. Position i shows shareNames[i] with icon shareIconIds[i], and getItem
 * and getShareId return shareIds[i]. The row count follows shareIds, so a constructor that never
 * loads data gives an empty menu.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.utils.NewShareType;
import com.priritor.platform.utils.ShareTypes;
import com.zaipingshan.R;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.StringUtil;

import java.util.List;

public final class ShareMenuAdapter extends BaseAdapter {
    private String[] shareNames;
    private int[] shareIds, shareIconIds;
    private List<NewShareType> shareList;
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Every branch asks IntentUtils.isCustomClient to choose between two lists. A recommend menu
     * ignores keyword. Otherwise there are three cases, each with its own pair of lists: an empty
     * keyword, a keyword for which StringUtil.compare against null gives 0, and any other keyword.
     */
    public ShareMenuAdapter(Context context, boolean isRecommend, String keyword) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        if (isRecommend) {
            if (IntentUtils.isCustomClient()) {
                shareList = ShareTypes.getRecommendTypes();
            } else {
                shareList = ShareTypes.getWeiboTypesAlt();
            }
        } else {
            if (StringUtil.isEmpty((Object) keyword)) {
                if (IntentUtils.isCustomClient()) {
                    shareList = ShareTypes.getTypesExceptQqZone();
                } else {
                    shareList = ShareTypes.getWeiboTypesAlt();
                }
            } else {
                if (StringUtil.compare(keyword, null) == 0) {
                    if (IntentUtils.isCustomClient()) {
                        shareList = ShareTypes.getTypesExceptQqZone();
                    } else {
                        shareList = ShareTypes.getTypesExceptQqAndWechatPair();
                    }
                } else {
                    if (IntentUtils.isCustomClient()) {
                        shareList = ShareTypes.getTypesExceptQq();
                    } else {
                        shareList = ShareTypes.getTypesExceptQqAndWechat();
                    }
                }
            }
        }

        loadShareData();
    }

    public ShareMenuAdapter(Context context, String shareType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // With an empty shareType no arrays are built, so getCount reports no items.
        if (!StringUtil.isEmpty((Object) shareType)) {
            // 按分享类型选择分享渠道
            if (shareType.equals("9") || shareType.equals("4") || shareType.equals("5")) {
                // Several codes share a list: "9", "4" and "5" here; "8", "17" and "20" get the
                // type 8 list; "14" and "19" get the type 14 list.
                shareList = ShareTypes.getTypesForType9();
            } else if (shareType.equals("8") || shareType.equals("17")) {
                shareList = ShareTypes.getTypesForType8();
            } else if (shareType.equals("40") || shareType.equals("3")) {
                shareList = ShareTypes.getDefaultTypes();
            } else if (shareType.equals("10")) {
                shareList = ShareTypes.getTypesForType10();
            } else if (shareType.equals("1") || shareType.equals("6") || shareType.equals("7")) {
                shareList = ShareTypes.getWechatTypes();
            } else if (shareType.equals("11")) {
                shareList = ShareTypes.getDefaultTypes();
            } else if (shareType.equals("14")) {
                shareList = ShareTypes.getTypesForType14();
            } else if (shareType.equals("41")) {
                shareList = ShareTypes.getTypesForType41();
            } else if (shareType.equals("15")) {
                shareList = ShareTypes.getTypesForType15();
            } else if (shareType.equals("16")) {
                shareList = ShareTypes.getTypesForType16();
            } else if (shareType.equals("18")) {
                shareList = ShareTypes.getTypesForType18();
            } else if (shareType.equals("19")) {
                shareList = ShareTypes.getTypesForType14();
            } else if (shareType.equals("20")) {
                shareList = ShareTypes.getTypesForType8();
            } else {
                // Any code not matched above gets the default list, the same one chosen for "40",
                // "3" and "11".
                shareList = ShareTypes.getDefaultTypes();
            }
            // Runs only inside the non-empty branch; otherwise shareList stays null.
            loadShareData();
        }
    }

    private void loadShareData() {
        // With no list chosen the arrays stay null, getCount reports 0, and getView is never asked
        // for a row.
        if (shareList != null) {
            shareNames = ShareTypes.getTypeNames(shareList);
            shareIconIds = ShareTypes.getTypeIcons(shareList);
            shareIds = ShareTypes.getTypeIds(shareList);
        }
    }

    /**
     * Picks the wechat list for a custom client and the weibo list for any other client.
     */
    public ShareMenuAdapter(Context c) {
        context = c;
        inflater = LayoutInflater.from(c);
        if (IntentUtils.isCustomClient()) {
            shareList = ShareTypes.getWechatTypes();
        } else {
            shareList = ShareTypes.getWeiboTypes();
        }
        loadShareData();
    }

    @Override
    public Object getItem(int i) {
        // Gives the boxed channel id for the row, not the row position.
        return getShareId(i);
    }

    public Integer getShareId(int index) {
        return shareIds[index];
    }

    @Override
    public int getCount() {
        return shareIds == null ? 0 : shareIds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder;
        if (convertView == null) {
            holder = new ShareViewHolder();
            convertView = inflater.inflate(R.layout.priritor_sharemenu_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.share_way);
            holder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }

        holder.nameText.setText(shareNames[position]);
        // The icon ids come from the same list as the names, so index i of both arrays describes
        // the same channel.
        holder.iconView.setImageDrawable(context.getResources().getDrawable(shareIconIds[position]));
        return convertView;
    }

    private final class ShareViewHolder {
        TextView nameText;
        ImageView iconView;
    }
}
