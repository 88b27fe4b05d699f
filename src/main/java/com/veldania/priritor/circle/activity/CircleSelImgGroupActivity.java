/*
 * Lists every picture path in the device's media store, newest first, as a multi-choice list. The
 * confirm button collects the checked paths. If they exceed the remaining slots it shows a toast
 * and stays open; otherwise it returns them with result code 512 and finishes.
 */
package com.veldania.priritor.circle.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;

import java.util.ArrayList;

/**
 * Picks pictures from the device's gallery: up to 9 less the extra "piclen" already chosen. The
 * paths go back as the list "imgseldata" with the result code 512.
 */
public class CircleSelImgGroupActivity extends BaseActivity {

    public static final int RESULT_SELECTED = 512;
    private static final int MAX_PICTURES = 9;

    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView listView;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_sel_img_group);
        // Remaining slots: piclen 3 leaves 6, and a missing extra leaves 9.
        max = MAX_PICTURES - getIntent().getIntExtra("piclen", 0);
        // Only the DATA column is asked for, so column 0 below is the file path.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty; the cursor is closed once it has been read.
        if (c != null) {
            while (c.moveToNext()) {
                paths.add(c.getString(0));
            }
            c.close();
        }
        listView = (ListView) findViewById(R.id.lv_sel_img);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        findViewById(R.id.btn_sel_img_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<String>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    // Positions that were never checked read false from the sparse array.
                    if (checked.get(i)) {
                        selected.add(paths.get(i));
                    }
                }
                // With max 6, picking 7 shows "最多选择6张图片" and keeps the screen open; picking none
                // returns an empty list.
                if (selected.size() > max) {
                    Toast.makeText(CircleSelImgGroupActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Answers with 512 rather than RESULT_OK, so the caller matches on that code.
                setResult(RESULT_SELECTED, new Intent().putStringArrayListExtra("imgseldata", selected));
                finish();
            }
        });
    }
}
