/*
 * Hosts a BusinessMainFragment as a child in content_layout and handles the reply to request 1006,
 * whose JSON body describes a splash advertisement. Each reply writes the ad's display settings to
 * preferences. If the start time and end time both parse to 0 and the URL is empty, the cached
 * splash data is cleared. If the server-adjusted clock falls inside the ad's window and the URL
 * differs from the last stored one, the image is fetched through the image loader and replaces the
 * previous file. The left title icon hands its click to ActivityNavigator.
 */
package com.priritor.business.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaipingshan.R;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DateUtil;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.PreferenceUtils;

import app.net2.HttpResponse;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BusinessValueTabFragment extends BaseTabFragment implements View.OnClickListener {

    private boolean firstShow = true;

    private BusinessMainFragment mainFragment;

    PreferenceUtils prefs = PreferenceUtils.getInstance();
    /**
     * Read from preferences at each 1006 reply, and used by deleteLastSplashFile and
     * clearSplashCache to find the previous cached image.
     */
    private String lastSplashImageUrl;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_business_tab, null);
        view.findViewById(R.id.ico_home_title_left).setOnClickListener(this);
        if (firstShow) {
            firstShow = false;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 3000);
        }
        return view;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is created only on the first view creation of this instance; later view
        // recreations keep the same child.
        if (null == mainFragment) {
            mainFragment = BusinessMainFragment.newInstance();
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_layout, mainFragment);
            ft.show(mainFragment);
            ft.commit();
        }

    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // Only request 1006 is handled.
        switch (request.getRequestId()) {
            case 1006:
                Object obj = request.getResult();
                if (obj != null) {
                    JsonResponse resp = (JsonResponse) obj;

                    // The body is parsed into a SplashAd; a null result fails inside the try block
                    // below.
                    Gson gson = new Gson();
                    SplashAd data = gson.fromJson(resp.getBody(), new TypeToken<SplashAd>() {
                    }.getType());

                    lastSplashImageUrl = PreferenceUtils.getString("last_splash_image_url", "");
                    final String lastSplashId = PreferenceUtils.getString("splash_last_id", "");
                    // Any failure, such as a null ad or an unparsable time, is printed and skips
                    // the rest. Preference writes made before the failure stay in place.
                    try {
                        String startTimeStr = data.getExpiredStartTime();
                        String endTimeStr = data.getExpiredEndTime();
                        String url = data.getUrl();
                        data.getId();
                        long offsetTime = data.getOffsetTime();

                        long startTime = DateUtil.parseTime(startTimeStr, "yyyy-MM-dd HH:mm:ss");
                        long endTime = DateUtil.parseTime(endTimeStr, "yyyy-MM-dd HH:mm:ss");
                        // The local clock is corrected by the server offset; for example, local
                        // 1,000,000 ms with an offset of -5,000 gives 995,000.
                        long serverTime = offsetTime + System.currentTimeMillis();

                        // 保存广告展示参数信息
                        prefs.put("splash_display_time", data.getExhibitionTime());
                        // These settings are stored on every reply, whether or not a new image is
                        // downloaded.
                        prefs.put("splash_is_display_jump", data.getIsJump());
                        prefs.put("splash_jump_type", data.getJumpType());
                        prefs.put("splash_jump_url", data.getJumpUrl());
                        prefs.put("splash_id", data.getId());

                        prefs.put("detail_is_show", data.getTopMenuStart());

                        if (startTime == 0 && endTime == 0 && ObjectUtils.isEmpty((Object) url)) {
                            clearSplashCache();
                        } else {
                            // The window is exclusive at both ends, and an unchanged URL is not
                            // downloaded again.
                            if ((serverTime > startTime) && (serverTime < endTime)
                                    && ObjectUtils.isNotEmpty((Object) url) && !url.equals(lastSplashImageUrl)) {
                                // The load is asynchronous, so the callback runs later, using the
                                // old URL captured when this reply was handled.
                                imageLoader.loadImage(url, SplashActivity.options, new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        // The new image replaces the old one: only the old file
                                        // goes, the display settings stored above stay.
                                        deleteLastSplashFile();
                                        // The id and URL are recorded only after a successful
                                        // load, so a failed download is tried again on the next
                                        // reply.
                                        prefs.put("splash_last_id", data.getId());
                                        prefs.put("last_splash_image_url", imageUri);
                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Finds the disk-cache file for the previous URL and deletes it if it exists; with no previous
     * URL it does nothing.
     */
    private void deleteLastSplashFile() {
        if (ObjectUtils.isNotEmpty((Object) lastSplashImageUrl)) {
            File lasFile = imageLoader.getDiskCache().get(lastSplashImageUrl);
            if (lasFile != null && lasFile.exists())
                lasFile.delete();
        }
    }

    /**
     * Does nothing when no previous image URL is stored; otherwise it deletes that file and
     * removes the splash keys, but keeps "detail_is_show".
     */
    final void clearSplashCache() {
        if (ObjectUtils.isNotEmpty((Object) lastSplashImageUrl)) {
            deleteLastSplashFile();

            prefs.remove("last_splash_image_url");
            prefs.remove("splash_display_time");
            prefs.remove("splash_is_display_jump");
            prefs.remove("splash_jump_type");
            prefs.remove("splash_jump_url");
            prefs.remove("splash_last_id");
            prefs.remove("splash_id");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title icon is handled.
        switch (v.getId()) {
            case R.id.ico_home_title_left:
                ActivityNavigator.onTitleLeftClick(context);
                break;

            default:
                break;
        }
    }
}
