/*
 * Builds a padded TextView that shows the row's title for each live row.
 */
package livedelegate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.utils.DensityUtils;

/**
 * Makes the view of one live row: its title.
 */
public class AdapterDelegate {

    private final Activity activity;

    public AdapterDelegate(Activity activity) {
        this.activity = activity;
    }

    public View getView(BaseDelegatedMod item, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and any other convertView is replaced with a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = DensityUtils.dip2px(activity, 12);
        // Padding is set on every call, for new and reused rows alike.
        row.setPadding(padding, padding, padding, padding);
        row.setText(item.getTitle());
        return row;
    }
}
