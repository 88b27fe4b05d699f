package com.veldania.priritor.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.ImageLoadHelper;

/**
 * The card that others scan: the name and picture of the person or community that the extras
 * give (name, image, and the id: orgs_id or userid).
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // 200 by 200 is in pixels, not dp, so the picture's size on screen changes with the screen
        // density.
        root.addView(image, new LinearLayout.LayoutParams(200, 200));
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("name"));
        root.addView(name);
        String id = getIntent().getStringExtra("orgs_id");
        TextView idView = new TextView(this);
        // orgs_id wins when present; otherwise the long extra userid is shown, and 0 when that
        // extra is missing too.
        idView.setText(id != null ? id : String.valueOf(getIntent().getLongExtra("userid", 0)));
        root.addView(idView);
        setContentView(root);
        ImageLoadHelper.imageLoader.displayImage(getIntent().getStringExtra("image"), image, ImageLoadHelper.defaultOptions);
    }
}
