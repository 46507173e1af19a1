/*
 * Robolectric tests of the manual download screen. Each test reaches it the way a user does,
 * through a link on the main screen, and works against a local PostServer that serves posts built
 * from temporary video files. The tests type or paste a link, press the download button, and then
 * check the saved file under external storage, the database rows, the toasts and the permission
 * flow. Within one test every helper goes through the same field and button, so the screen's state
 * carries from step to step.
 */
package com.app.videodownloader.instagram.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;

import com.app.videodownloader.instagram.Await;
import com.app.videodownloader.instagram.PostServer;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.model.InstaImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * Created for each test and closed in stopServer, so posts from one test do not carry into
     * another.
     */
    private PostServer server;
    private ActivityController<DownloadActivity> controller;
    private DownloadActivity activity;
    private EditText field;

    @Before
    public void openDownloadScreen() throws Exception {
        server = new PostServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during MainActivity's setup finish before its link is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.txtDownloadManually).performClick();
        // DownloadActivity is built from the very intent MainActivity started.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The controller is kept so pasteClearInstagramAndBackButtons can drive later lifecycle
        // steps by hand.
        controller = Robolectric.buildActivity(DownloadActivity.class, next).setup();
        activity = controller.get();
        field = activity.findViewById(R.id.edt_instagram_url);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Writes the bytes to a temp file named after the id and registers it with its caption; the
     * returned string is used as the post link typed into the field.
     */
    private String post(String id, byte[] video, String caption) throws Exception {
        File file = File.createTempFile(id, ".mp4");
        Files.write(file.toPath(), video);
        return server.addPost(id, file, caption);
    }

    /**
     * Same path a user takes: fill the URL field, then press the download button. Callers that
     * expect a result follow it with Await.toast.
     */
    private void download(String link) {
        field.setText(link);
        activity.findViewById(R.id.btnUrl).performClick();
    }

    @Test
    public void downloadSavesEachPostsVideoAndRecordsIt() throws Exception {
        // Storage permission is granted up front, so the click downloads instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        byte[] first = new byte[100_000];
        // A nonzero last byte makes a file that is short or zero-filled at its end differ from the
        // source.
        first[99_999] = 1;
        String longCaption = "Sunset over the bay, filmed from the pier at dusk";
        download(post("first", first, longCaption));
        Await.toast("Download Completed");
        download(post("second", "second video".getBytes(), "Cat"));
        Await.toast("Download Completed");

        File folder = new File(Environment.getExternalStorageDirectory(), "VideoDownloader - For Instagram");
        // The caption has 49 characters; the file name keeps the first 40, 'Sunset over the bay,
        // filmed from the pie', plus .mp4, while the row keeps the whole caption.
        String firstName = longCaption.substring(0, 40) + ".mp4";
        assertArrayEquals(first, Files.readAllBytes(new File(folder, firstName).toPath()));
        // A 3-character caption is used whole, giving Cat.mp4.
        assertArrayEquals("second video".getBytes(), Files.readAllBytes(new File(folder, "Cat.mp4").toPath()));
        List<InstaImage> rows = new SqlDBController(activity).getAllImages();
        assertEquals(2, rows.size());
        // Rows come back in insertion order, so index 0 is the first download.
        assertEquals(firstName, rows.get(0).getName());
        assertEquals(longCaption, rows.get(0).getCaption());
        assertEquals("Cat.mp4", rows.get(1).getName());
    }

    @Test
    public void pasteClearInstagramAndBackButtons() {
        activity.findViewById(R.id.btnPasteLink).performClick();
        // With nothing on the clipboard, paste only shows the prompt toast.
        assertEquals("Please copy link from Instagram", ShadowToast.getTextOfLatestToast());
        // a link copied while the screen is open is kept and fills the field
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/copied/"));
        // The field is emptied first, so the next assertion can pass only if paste filled it.
        field.setText("");
        activity.findViewById(R.id.btnPasteLink).performClick();
        assertEquals("https://www.instagram.com/p/copied/", field.getText().toString());

        activity.findViewById(R.id.img_clear_text).performClick();
        assertEquals("", field.getText().toString());
        activity.findViewById(R.id.btnInstagramStart).performClick();
        // The Instagram button's intent targets the app's package directly.
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        // once the screen is gone, after resuming twice, a copied link no longer reaches it
        controller.pause().resume().pause().stop().destroy();
        // The late link must leave the destroyed screen's field empty.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://www.instagram.com/p/late/"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void failedOrEmptyDownloadsRecordNothing() throws Exception {
        // a link that is not a post page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A profile URL has no post to fetch and ends in the failure toast.
        download("https://www.instagram.com/someone/");
        Await.toast("Download Failed");
        // a post without a caption
        download(post("bare", "video".getBytes(), ""));
        Await.toast("Download Failed");
        // Neither failure writes a row.
        assertEquals(0, new SqlDBController(activity).getTotalImages());

        // an empty field
        download("");
        // An empty field does not start a download; it falls back to the paste prompt.
        assertEquals("Please copy link from Instagram", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnWhenGranted() throws Exception {
        download("");
        // Without the storage permission, the button asks for it with request code 3.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Called directly with a granted result; the screen then carries on with whatever the
        // field holds, here nothing.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Please copy link from Instagram", ShadowToast.getTextOfLatestToast());

        // This grant finds a post link in the field and downloads it without another click.
        field.setText(post("granted", "granted video".getBytes(), "Granted"));
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Await.toast("Download Completed");
        // Exactly one row: the granted post, and nothing from the earlier empty attempt.
        assertEquals(1, new SqlDBController(activity).getTotalImages());
    }
}
