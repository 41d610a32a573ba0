/*
 * Tests, under Robolectric, how the in-app web page handles its file input and the links it hands
 * away, driving the app through an AppDriver that stands in for the system. The file-input test
 * taps the input four times on one page. Each answer the web view's callback receives goes into
 * one shared list, so an answer's index is the number of its tap. The link test asks the page's
 * web view client about three URLs and checks which ones went to other apps. It then follows the
 * off-site link and checks that nothing new is loaded into the page and that its bridge no longer
 * acts.
 */
package io.eldadex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import io.eldadex.app.support.AppDriver;
import io.eldadex.flowsdk.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The web page's file input (camera or gallery) and the links it hands to other apps. */
@RunWith(RobolectricTestRunner.class)
public class WebPageRulesTest {
    private final AppDriver app = new AppDriver();
    /**
     * Every Uri array the file callback receives, in arrival order; a null entry is an answer with
     * no file.
     */
    private final List<Uri[]> chosen = new ArrayList<>();

    /** The page's file input is tapped: the web view asks the app for files. */
    private void fileInput(ShadowWebView page) {
        // The callback only records; ArrayList.add accepts null, which is how a cancelled choice
        // shows up in the list.
        ValueCallback<Uri[]> callback = chosen::add;
        // Calls the chrome client directly, as the web view would for a tapped input, with null
        // chooser parameters; settle then brings the app's choice sheet on screen before the next
        // tap.
        page.getWebChromeClient().onShowFileChooser(app.current().findViewById(io.eldadex.flowsdk.R.id.webView), callback, null);
        app.settle();
    }

    @Test
    public void aFileInputOffersTheCameraOrTheGallery() throws Exception {
        ShadowWebView page = WebPageTest.openPage(app);
        fileInput(page);
        app.tap("Choose from gallery");
        Uri picture = FlowTest.picture(app);
        // The gallery's answer carries the picture as its data Uri, and the page must get exactly
        // that Uri in a one-element array.
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen.get(0));

        fileInput(page);
        app.tap("Take a photo"); // the camera permission is asked and given
        // The camera intent is for another app, so it is the newest entry in outside; its
        // EXTRA_OUTPUT Uri is where the photo is written.
        Intent camera = app.outside.get(app.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no data intent, so the page's Uri must come from the output Uri
        // the app set on the request.
        app.answerOutside(Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, chosen.get(1));

        fileInput(page);
        app.tap("Take a photo");
        // A cancelled camera still answers the callback, with null, at index 2.
        app.answerOutside(Activity.RESULT_CANCELED, null);
        assertNull(chosen.get(2));

        fileInput(page);
        app.back(); // the sheet is closed without a choice
        // Four taps give four answers: closing the sheet also answers once, with null, so the
        // page's file request is completed.
        assertEquals(4, chosen.size());
        assertNull(chosen.get(3));
    }

    @Test
    public void documentsAndMailLinksGoToOtherApps() {
        ShadowWebView page = WebPageTest.openPage(app);
        WebView web = app.current().findViewById(io.eldadex.flowsdk.R.id.webView);
        // The document link and the mailto link are taken over (true); the plain page link is left
        // to the web view (false).
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, AppDriver.webRequest("https://example.org/terms.pdf")));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, AppDriver.webRequest("mailto:help@example.org")));
        assertTrue(!page.getWebViewClient().shouldOverrideUrlLoading(web, AppDriver.webRequest("https://example.org/next")));
        // Lets the app's startActivity calls reach the driver, which puts them in outside because
        // no activity of the app resolves them.
        app.settle();
        assertEquals(List.of("https://example.org/terms.pdf", "mailto:help@example.org"),
                List.of(app.outside.get(0).getDataString(), app.outside.get(1).getDataString()));
        assertTrue(app.current() instanceof WebViewActivity);

        // the link to another site is followed: that page gets neither the token nor the bridge
        String loaded = page.getLastLoadedUrl();
        // onPageFinished for the app's own page loads a script into the web view, so an unchanged
        // last loaded URL shows nothing was injected into this one.
        page.getWebViewClient().onPageStarted(web, "https://example.org/next", null);
        page.getWebViewClient().onPageFinished(web, "https://example.org/next");
        assertEquals(loaded, page.getLastLoadedUrl());
        // The same message that closes the page on its own site; here the activity must stay on
        // top and not finish.
        app.callPage("Future", "postMessage", "{\"type\":\"flow\",\"value\":\"charge\"}");
        assertTrue(app.current() instanceof WebViewActivity && !app.current().isFinishing());
    }
}
