package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;

import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;

/**
 * The work behind a circle's essence post list: opens a tapped post, keeps whether the user may
 * post (ban talk) and the pictures picked for a post, and tells the list when it should reload
 * (refresh callback) or when the user's role changed (role callback).
 */
public class EssencePresenter {

    private final Activity activity;
    private final long interestId;
    /**
     * Made once, so pictures picked across calls add up in the same picker.
     */
    private final ImagePicker imagePicker = new ImagePicker();
    private BaseListAdapter adapter;
    private ListView listView;
    private RequestCallback refreshCallback;
    private RequestCallback roleCallback;
    private int banTalk;
    private Uri imageUri;

    public EssencePresenter(Activity activity, long interestId) {
        this.activity = activity;
        this.interestId = interestId;
    }

    public void bindAdapter(BaseListAdapter adapter, ListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    public void setRefreshCallback(RequestCallback callback) {
        refreshCallback = callback;
    }

    public void setRoleCallback(RequestCallback callback) {
        roleCallback = callback;
    }

    public void setBanTalk(int banTalk) {
        this.banTalk = banTalk;
    }

    /** Opens the page of a tapped post (its invoke's address). */
    public void openItem(BaseListData item) {
        BaseInvoke invoke = item.getInvoke();
        // With no invoke or an empty url, the tap does nothing.
        if (invoke != null && ObjectUtils.isNotEmpty(invoke.getUrl())) {
            ActivityNavigator.openWebPage(activity, invoke.getUrl(), "interest");
        }
    }

    /** Where the camera wrote the photo taken for a post (null until one is taken). */
    public Uri getImageUri() {
        return imageUri;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    /** The pictures picked (camera or album) for the next post of the circle. */
    public static class ImagePicker {

        private final List<String> images = new ArrayList<String>();

        public void addImages(List<String> paths) {
            for (String path : paths) {
                // Empty paths are dropped. The rest keep their order, duplicates included.
                if (ObjectUtils.isNotEmpty(path)) {
                    images.add(path);
                }
            }
        }

        /**
         * Returns the held list itself, so the caller's changes show here.
         */
        public List<String> getImages() {
            return images;
        }
    }
}
