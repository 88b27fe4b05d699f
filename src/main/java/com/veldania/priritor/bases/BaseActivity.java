package com.veldania.priritor.bases;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.veldania.priritor.ui.LoadingHelper;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * Base of the app's screens. A screen is the listener of the requests it sends through
 * requestManager (subclasses override the callbacks they need).
 */
public class BaseActivity extends FragmentActivity implements ApiCallback {

    protected Context context;
    protected Activity activity;
    protected Context activityContext;
    protected NetworkUtils requestManager = NetworkUtils.getInstance();
    /** The loading state of the screen's page, where the screen shows one. */
    protected LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three refer to this screen, but only from onCreate on; before that they are null.
        context = this;
        activity = this;
        activityContext = this;
    }

    /**
     * Empty, so a screen overrides only the callbacks it needs.
     */
    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
    }

    @Override
    public void onHttpError(HttpResponse request) {
    }

    /** The back button of a screen's title bar (the layouts' onClick): closes the screen. */
    public void onBackPressClick(View v) {
        finish();
    }

    /** Asks for the permissions still missing; onPermissionResult(requestCode) runs once all are granted. */
    protected void checkPermissions(String[] permissions, int requestCode) {
        // Only the permissions not yet granted are asked for. If none are missing,
        // onPermissionResult runs at once and no dialog shows.
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionResult(requestCode);
        } else {
            // The answer comes back in onRequestPermissionsResult with the same requestCode.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One refusal is enough: onPermissionResult runs only when no result is a refusal.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // onPermissionDenied gets no requestCode, so a screen cannot tell which request
                // was refused.
                onPermissionDenied();
                return;
            }
        }
        onPermissionResult(requestCode);
    }

    protected void onPermissionResult(int requestCode) {
    }

    /** The user refused a permission that checkPermissions asked for. */
    protected void onPermissionDenied() {
    }

    /** True when every permission is granted; otherwise asks for the missing ones and answers false. */
    public boolean permissionCheck2(String[] permissions) {
        // Stops at the first permission that is missing.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Passes the whole set again; checkPermissions keeps only the missing ones and
                // asks with request code 1.
                checkPermissions(permissions, 1);
                return false;
            }
        }
        return true;
    }
}
