package com.priritor.platform.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page loads and is remembered; a script run on it is loaded too but leaves the page's url. */
@RunWith(RobolectricTestRunner.class)
public class SrpCustomWebViewTest {

    @Test
    public void aScriptRunsWithoutReplacingThePageUrl() {
        SrpCustomWebView web = new SrpCustomWebView(RuntimeEnvironment.getApplication());

        web.loadUrl("http://m.example/page?isEncryption=1");
        assertEquals("http://m.example/page?isEncryption=1", web.currentUrl);

        // A javascript: url still reaches the WebView but does not overwrite currentUrl, which
        // keeps the last page.
        web.loadUrl("javascript:refresh()");
        assertEquals("javascript:refresh()", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://m.example/page?isEncryption=1", web.currentUrl);
    }
}
