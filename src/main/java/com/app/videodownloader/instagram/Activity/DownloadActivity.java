/*
 * Lets the user get a post link into one text field by typing it, by pasting the link last saved
 * by the clipboard listener, or through that listener filling the field itself. The download
 * button checks the storage permission and then runs ValideFileFromUrl on a background thread. The
 * task fetches the post page with Jsoup, cuts the embedded JSON out of it to get the video URL and
 * caption, and streams the video into a folder on external storage while a progress dialog
 * updates. It then records the file through dbController and refreshes the history adapter. A
 * denied-then-granted permission request re-enters onClick through request code 3. The dialog
 * field is shared by showDialog, dismissDialog, DownloadReceiver and the task.
 */
package com.app.videodownloader.instagram.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.videodownloader.instagram.CustomViews.FusiTextView;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.fragments.DisplayVideoFragment;
import com.app.videodownloader.instagram.model.InstaImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "DownloadActivity";

    private FusiTextView btnPasteLink;
    private ClipboardManager mClipboardManager;
    /**
     * One dialog at a time: the task replaces it in onPreExecute, showDialog creates one only when
     * it is null, and dismissDialog and DownloadReceiver act on whichever is current.
     */
    private ProgressDialog dialog;
    /**
     * Static, so it holds the field of the most recently created instance of this screen, and the
     * clipboard listener writes into that one.
     */
    public static EditText edt_instagram_url;
    private SqlDBController dbController;


    /**
     * Holds the banner flag and the link saved under INSTALINK.
     */
    private StoreUserData storeUserData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        storeUserData = new StoreUserData(this);

        FusiTextView btnUrl = findViewById(R.id.btnUrl);
        ImageView imgBack = findViewById(R.id.img_back);
        edt_instagram_url = findViewById(R.id.edt_instagram_url);
        ImageView imgClear = findViewById(R.id.img_clear_text);
        btnPasteLink = findViewById(R.id.btnPasteLink);
        FusiTextView btnInstagramStart = findViewById(R.id.btnInstagramStart);

        LinearLayout activity_dowload_ad_view = findViewById(R.id.activity_dowload_ad_view);
        // The stored flag is flipped on each creation, so successive openings alternate between
        // the two banner loaders.
        if (storeUserData.getBoolean(Constants.IS_ADMOB)) {
            storeUserData.setBoolean(Constants.IS_ADMOB, false);
            Constants.loadAdMobBanner(this, activity_dowload_ad_view);
        } else {
            storeUserData.setBoolean(Constants.IS_ADMOB, true);
            Constants.loadStartAppBanner(this, activity_dowload_ad_view);
        }


        // Replaced in onResume by one built on the application context; the task uses whichever is
        // current when a download finishes.
        dbController = new SqlDBController(DownloadActivity.this);

        //Onclick
        btnUrl.setOnClickListener(this);
        btnInstagramStart.setOnClickListener(this);
        btnPasteLink.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // Any focus change, gained or lost, asks the field for focus again.
        edt_instagram_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edt_instagram_url.requestFocus();
            }
        });

        //Clear Text
        imgClear.setOnClickListener(this);

    }

    /**
     * Returns true only when the permission is already held or the device is below API 23.
     * Otherwise it starts the request with code 3 and returns false, so the caller does nothing
     * now and onRequestPermissionsResult carries on later.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Write Permission is granted2");
                return true;
            } else {
                Log.d(TAG, "Permission Not granted!! Checking...");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.d(TAG, "Device below 23 API");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used in isWriteStoragePermissionGranted.
        if (requestCode == 3) {
            Log.d(TAG, "External storage2");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //resume tasks needing this permission
                Log.d(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
                // Goes on as the download button does, with whatever text the field holds after
                // the permission dialog closes.
                onClick(findViewById(R.id.btnUrl));
            } else {
                Toast.makeText(this, "Provide permission to download", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUrl:
                // When this is false the click is dropped; the permission callback replays this
                // case once the user grants access.
                if (isWriteStoragePermissionGranted()) {
                    String url = edt_instagram_url.getText().toString();
                    if (url.isEmpty()) {
                        Toast.makeText(this, "Please copy link from Instagram", Toast.LENGTH_SHORT).show();
                    } else {
                        // The text is passed as is, so whatever the field holds becomes the
                        // address Jsoup fetches.
                        new ValideFileFromUrl().execute(url);
                    }
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_clear_text:
                edt_instagram_url.setText("");
                break;
            case R.id.btnInstagramStart:
                // The app package is tried first; if it is not installed, startActivity throws
                // ActivityNotFoundException and the plain web address opens in any handler for it.
                String url = "http://instagram.com/_u/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage("com.instagram.android");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/")));
                }
                break;

            case R.id.btnPasteLink:

                // Fills the field only from the link the clipboard listener stored; an empty
                // stored value leaves the field unchanged and shows the toast.
                if (!(storeUserData.getString("INSTALINK").equals(""))
                        && !storeUserData.getString("INSTALINK").isEmpty()) {
                    edt_instagram_url.setText(storeUserData.getString("INSTALINK"));
                } else {
                    Toast.makeText(DownloadActivity.this, "Please copy link from Instagram", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Runs on each clipboard change. A text clip that matches the link pattern is saved under
     * INSTALINK, and it is also written into the field unless AUTOSAVE is set.
     */
    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {
                public void onPrimaryClipChanged() {
                    ClipData cdata = mClipboardManager.getPrimaryClip();
                    // non-text clips carry no text to match
                    if (cdata == null || cdata.getItemCount() == 0 || cdata.getItemAt(0).getText() == null) {
                        return;
                    }
                    String text = cdata.getItemAt(0).getText().toString();
                    String linkPattern = "https://www.instagram.com/(.*)";
                    if (text.matches(linkPattern)) {
                        Log.d(TAG, "onPrimaryClipChanged: " + text + "\tClipValue" + cdata);
                        // Non-null only when this app's own package has a launch entry.
                        if (getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName()) != null) {
                            // A local instance on the application context, separate from the field
                            // of the same name.
                            StoreUserData storeUserData = new StoreUserData(getApplicationContext());
                            storeUserData.setString("INSTALINK", text);

                            // With AUTOSAVE set the link is only stored, and the field keeps its
                            // text.
                            if (!storeUserData.getBoolean("AUTOSAVE")) {
                                if (edt_instagram_url == null) {
                                    edt_instagram_url.findViewById(R.id.edt_instagram_url);
                                }
                                edt_instagram_url.setText(text);
                            }
                        }
                    }
                }
            };

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on every resume, once; it keeps filling the field while the
        // screen is in the background, until the screen is destroyed.
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        // The database controller is rebuilt on the application context each time the screen
        // resumes.
        dbController = new SqlDBController(getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    /**
     * Reads the current clipboard once, accepts only a plain-text first item matching the same
     * link pattern as the listener, and starts the task directly without touching the field.
     */
    public void downloadClipboardLink() {

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

            String linkPattern = "https://www.instagram.com/" + "(.*)";
            if (item.getText().toString().matches(linkPattern)) {
                new ValideFileFromUrl().execute(item.getText().toString());
            }
        }
    }

    /**
     * Needs dialog already created by showDialog or the task, since isShowing is called on it
     * first.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Reuses the current dialog when there is one, so a dialog left by an earlier download is
     * switched to indeterminate with the wait message.
     */
    public void showDialog(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
        dialog.show();
    }

    /**
     * Delivers results on the thread of the Handler it is built with. Only result code 8334 is
     * handled: its "progress" value moves the shared dialog, and a value of 100 dismisses it.
     */
    private class DownloadReceiver extends ResultReceiver {

        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 8334) {
                int progress = resultData.getInt("progress");
                dialog.setProgress(progress);
                if (progress == 100) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * The result is null after a finished download or a cancel. A non-200 response, or a page or
     * link it cannot read, returns a message, and that shows "Download Failed".
     */
    @SuppressLint("StaticFieldLeak")
    private class ValideFileFromUrl extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh, non-cancelable dialog per run, so the back key cannot close it while the
            // download is running.
            dialog = new ProgressDialog(DownloadActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);

            dialog.setTitle("Downloading...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                // Only the first argument is used; Jsoup fetches and parses the page, throwing
                // IOException on network or HTTP errors.
                Document doc = Jsoup.connect(url[0]).get();

                // The markers below are searched in Jsoup's re-serialised HTML, not in the raw
                // response.
                String strInsta = doc.toString();

                // If either marker is absent, indexOf gives -1 and substring throws
                // StringIndexOutOfBoundsException, which ends the task as failed.
                String body = strInsta.substring(strInsta.indexOf("<body class=\"\">"), strInsta.indexOf("</body>"));

                Log.d("insta", "doInBackground: " + body);
                // Takes the first script in the body, then strips the "window._sharedData ="
                // prefix and the closing semicolon to leave the JSON text.
                String finalScript = body.substring(body.indexOf("<script"), body.indexOf("</script>")).replace("<script type=\"text/javascript\">window._sharedData =", "").replaceAll(";\\s*$", "");
                Log.d("finalScript", "doInBackground: " + finalScript);

                String caption,
                        video_url;

                // Follows entry_data.PostPage[0].graphql.shortcode_media. Any missing key,
                // including video_url on a post with no video, throws JSONException, and the task
                // ends as failed.
                JSONObject mainObject = new JSONObject(finalScript).getJSONObject("entry_data");
                JSONObject postPage = mainObject.getJSONArray("PostPage").getJSONObject(0);
                JSONObject graphQl = postPage.getJSONObject("graphql");
                JSONObject shortcode_media = graphQl.getJSONObject("shortcode_media");

                video_url = shortcode_media.getString("video_url");

                // The caption comes from the first caption edge; a post with no caption has an
                // empty edges array, getJSONObject(0) throws, and the task fails.
                JSONObject edge_media_to_caption = shortcode_media.getJSONObject("edge_media_to_caption");
                JSONArray edges = edge_media_to_caption.getJSONArray("edges");
                JSONObject node = edges.getJSONObject(0).getJSONObject("node");
                caption = node.getString("text");
                Log.d("mainMedia", "doInBackground: " + caption);

                Log.d("mainMedia", "onPostExecute: " + video_url);

                URL url1 = new URL(video_url);
                connection = (HttpURLConnection) url1.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server return HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // Files go under the external storage root; mkdirs also creates any missing parent
                // folders.
                String basePath = Environment.getExternalStorageDirectory().toString();
                File folder = new File(basePath + "/VideoDownloader - For Instagram");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String fileName;
                Random random = new Random();
                // Drawn in the range 0 to 4999 and used only when the first name is taken.
                int randomNumber = random.nextInt(5000);

                String title = caption;
                // For example, a 55-character caption is cut to its first 40 characters, and a
                // shorter one is kept whole.
                if (caption.length() > 40) {
                    title = caption.substring(0, 40);
                }


                // keep the caption from reaching outside the download folder
                fileName = title.replace('/', '_') + ".mp4";

                // Only '/' is replaced, so other characters in the caption reach the file name
                // unchanged; "a/b" becomes "a_b.mp4".
                File myFile = new File(folder, fileName);

                // Posts whose captions share their first 40 chars map to the same name, and the
                // newer download gets the random number added, so the older file stays.
                if (myFile.exists()) {
                    fileName = title.replace('/', '_') + randomNumber + ".mp4";
                    myFile = new File(folder, fileName);
                }

                input = connection.getInputStream();
                output = new FileOutputStream(myFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    // The chunk is written after the progress is published, so a cancel seen on
                    // the next read leaves the file partly written.
                    output.write(data, 0, count);
                }

                // The new row's id is one past the value getTotalImages returns; a cancelled or
                // failed run returns before this, so it adds no row.
                int id = dbController.getTotalImages();
                InstaImage instaImage = new InstaImage(id + 1, fileName, video_url, myFile.getAbsolutePath(), caption);
                dbController.addimage(instaImage);

            } catch (IOException | JSONException | RuntimeException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // This runs on every return path, including cancel and non-200, so both streams
                // and the connection are released each time.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The first update switches the dialog to a determinate 0–100 bar; when the length is
            // unknown no update arrives and the dialog keeps its starting mode.
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                dialog.dismiss();
                Toast.makeText(DownloadActivity.this, "Download Completed", Toast.LENGTH_SHORT).show();
                // Refreshes the static history adapter so the new row appears in the list.
                DisplayVideoFragment.downloadHistoryAdapter.notifyDataSetChanged();
            } else {
                dialog.dismiss();
                Toast.makeText(DownloadActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
