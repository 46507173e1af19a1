/*
 * Robolectric tests for the InstaClipBoard service. The service watches the clipboard, stores a
 * copied post link under "INSTALINK", and then either shows an overlay (dialogView, added to
 * windowManager) or downloads at once. @Before opens MainActivity so its Video tab starts the
 * service, then builds the service from that exact intent. PostServer serves post pages and video
 * bytes over HTTPS and is closed after each test. Await.toast pumps the main looper until the
 * download's outcome toast appears. SqlDBController's row count shows whether a download was
 * recorded.
 */
package com.app.videodownloader.instagram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.app.videodownloader.instagram.Activity.MainActivity;
import com.app.videodownloader.instagram.Await;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.PostServer;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstaClipBoardTest {

    private PostServer server;
    private Application app;
    private ClipboardManager clipboard;
    private StoreUserData userData;
    private InstaClipBoard service;

    @Before
    public void startService() throws Exception {
        server = new PostServer();
        app = RuntimeEnvironment.getApplication();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        userData = new StoreUserData(app);
        // the Video tab starts the service
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Takes the service intent the tab started and checks that it names InstaClipBoard.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InstaClipBoard.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand (flags 0, start id 1) on a service built from that
        // intent, so later copies reach it.
        service = Robolectric.buildService(InstaClipBoard.class, started).create().startCommand(0, 1).get();
        // With the overlay permission granted, a copied link can show its overlay.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private String post(String id, String caption) throws Exception {
        // Writes 50,000 zero bytes; addPost reads them at once, so the temp file is not needed
        // after this.
        File video = File.createTempFile(id, ".mp4");
        Files.write(video.toPath(), new byte[50_000]);
        return server.addPost(id, video, caption);
    }

    private void copy(String text) {
        // The label is empty; only the clip's text is read.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void copiedLinkIsKeptAndDownloadedFromTheOverlayOrAtOnce() throws Exception {
        String first = post("first", "First post");
        copy(first);
        // The link is stored as soon as it is copied, before any download, so the table still has
        // no rows.
        assertEquals(first, userData.getString("INSTALINK"));
        assertEquals(0, new SqlDBController(app).getTotalImages());

        // auto-save off: the overlay asks, and Now downloads
        service.dialogView.findViewById(R.id.txtNow).performClick();
        Await.toast("Download Complete");
        // A finished download leaves the shared progress value at 100.
        assertEquals(100, Constants.downloadProgress);
        assertEquals(1, new SqlDBController(app).getTotalImages());

        // auto-save on: the link is downloaded at once
        userData.setBoolean("AUTOSAVE", true);
        // No tap is needed here: the toast comes from the copy alone.
        copy(post("second", "Second post"));
        Await.toast("Download Complete");
        assertEquals(2, new SqlDBController(app).getTotalImages());

        // after browsing Instagram in the app, too
        userData.setBoolean("AUTOSAVE", false);
        // isweb alone, with AUTOSAVE off, also makes the copy download at once.
        userData.setBoolean("isweb", true);
        copy(post("third", "Third post"));
        Await.toast("Download Complete");
        assertEquals(3, new SqlDBController(app).getTotalImages());
    }

    @Test
    public void otherTextIsIgnoredAndLaterClosesTheOverlay() throws Exception {
        copy("just some text");
        // Neither plain text that is not a link nor a URI clip stores a link or opens an overlay.
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        assertEquals("", userData.getString("INSTALINK"));
        assertNull(service.dialogView);

        // a second link copied before a button is tapped shows no second overlay
        copy(post("later", "Later post"));
        // The first overlay is kept so the test can check it is gone too.
        View first = service.dialogView;
        copy(post("again", "Again post"));
        // The shadow of the service's window manager lists the views added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        assertTrue(windows.getViews().contains(service.dialogView));
        // Tapping txtater removes the overlay, no other overlay is left, and nothing is
        // downloaded.
        service.dialogView.findViewById(R.id.txtater).performClick();
        assertFalse(windows.getViews().contains(service.dialogView));
        assertFalse(windows.getViews().contains(first));
        assertEquals(0, new SqlDBController(app).getTotalImages());
        // the service stops fine once the overlay is gone
        ShadowLooper.idleMainLooper();
        // onDestroy must not fail once no overlay is showing.
        service.onDestroy();
    }

    @Test
    public void destroyedServiceClosesItsOverlayAndStopsListening() throws Exception {
        String link = post("shown", "Shown post");
        copy(link);
        View overlay = service.dialogView;
        ShadowWindowManagerImpl windows = Shadow.extract(service.windowManager);
        // Destroying the service takes its overlay off the window manager.
        service.onDestroy();
        assertFalse(windows.getViews().contains(overlay));
        copy("https://www.instagram.com/p/after/");
        // A copy after destroy leaves the stored link unchanged, so the service no longer listens.
        assertEquals(link, userData.getString("INSTALINK"));
    }

    @Test
    public void failedDownloadIsReportedAndNotRecorded() throws Exception {
        userData.setBoolean("AUTOSAVE", true);
        // A profile link gets a plain page with no post data in it, so the download fails.
        copy("https://www.instagram.com/someone/");
        Await.toast("Download Failed");
        // a post without a caption, and a download folder that can't be made
        copy(post("bare", ""));
        Await.toast("Download Failed");
        // A plain file at the download folder's path stops that folder from being made, so the
        // next download fails.
        new File(Environment.getExternalStorageDirectory(), "VideoDownloader - For Instagram").createNewFile();
        copy(post("stuck", "Stuck post"));
        Await.toast("Download Failed");
        // No failed attempt adds a row.
        assertEquals(0, new SqlDBController(app).getTotalImages());
    }
}
