/*
 * Drives the sign-in web page by calling its WebViewClient callbacks directly instead of loading a
 * page. It checks that a load error shows the network error text with a retry, and that a started
 * load shows the progress bar while a finished one hides the loading view. It also checks that a
 * redirect with a code parameter finishes the activity with a success result carrying that code.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.priritor.Waits;
import com.xiaomi.account.openauth.AuthorizeActivityBase;
import com.zaipingshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Xiaomi sign-in page: a load error offers a retry that reloads; the redirect's code is the answer. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiLoginActivityTest {

    @Test
    public void anErrorOffersARetryAndTheRedirectSignsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaomiLoginActivity.class);
        intent.putExtra("url", "http://account.example/oauth2/authorize");
        XiaomiLoginActivity activity = Robolectric.buildActivity(XiaomiLoginActivity.class, intent).setup().get();
        // The WebView is the first child of the login frame, and its client is read from the
        // WebView's shadow.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.fl_login)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View loading = activity.findViewById(R.id.webLoadingView);

        // -2 is WebViewClient's host lookup error code. After this error, the loading view must
        // show the network error text.
        client.onReceivedError(web, -2, "offline", "http://account.example/oauth2/authorize");
        String error = activity.getString(R.string.network_error);
        assertTrue(Waits.texts(loading).contains(error));
        // After the retry tap, the test itself reports the page start and finish that a reload
        // would bring.
        Waits.find(loading, error).performClick();
        client.onPageStarted(web, "http://account.example/oauth2/authorize", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_loadProgress).getVisibility());
        client.onPageFinished(web, "http://account.example/oauth2/authorize");
        assertEquals(View.GONE, loading.getVisibility());

        // The redirect's code query parameter, c42, must become the code extra of the result.
        client.shouldOverrideUrlLoading(web, "http://app.example/callback?code=c42");
        assertTrue(activity.isFinishing());
        assertEquals(AuthorizeActivityBase.RESULT_SUCCESS, shadowOf(activity).getResultCode());
        assertEquals("c42", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }
}
