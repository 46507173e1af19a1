/*
 * Watches the clipboard for Instagram links and downloads the linked post's video to external
 * storage, then records it through SqlDBController. onCreate registers the clipboard listener; on
 * a matching clip the listener saves the link under "INSTALINK" and either starts the download at
 * once or shows an overlay whose Now button starts it. startDownloadingTask reads the clipboard
 * again and runs ValideFileFromUrl, which scrapes the post page's embedded JSON for the video URL
 * and caption and then streams the file. The overlay's state (windowManager, mWindowManager,
 * dialogView, alertDialog) is shared by showDownloadDialog, its button handlers and
 * detachDialogView.
 */
package com.app.videodownloader.instagram.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.videodownloader.instagram.CustomViews.FusiTextView;
import com.app.videodownloader.instagram.Helper.Constants;
import com.app.videodownloader.instagram.Helper.StoreUserData;
import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.model.InstaImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Started service with no binding; it reacts only to clipboard changes while it is alive.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InstaClipBoard extends Service {

    /**
     * Used as the head of a regex in matches(), which needs the whole text to fit, so a clip
     * passes only when it starts with this prefix; its unescaped dots match any character.
     */
    private final String instaLink = "https://www.instagram.com/";
    /**
     * Set to the service itself in onCreate and used to build the dialog and inflate the overlay
     * layout.
     */
    @SuppressLint("StaticFieldLeak")
    Context context;
    AlertDialog.Builder alertBuilder;
    ProgressBar downloadingProgress;
    AlertDialog alertDialog;
    /**
     * Null until showDownloadDialog inflates it; while it has a parent the overlay is on screen,
     * which showDownloadDialog and detachDialogView both test.
     */
    View dialogView = null;
    WindowManager windowManager;
    private String TAG = "InstaClipBoard";
    private ClipboardManager mClipboardManager;
    /**
     * Set only when the overlay is added and cleared in detachDialogView, so detach removes the
     * view only through the manager that added it.
     */
    private WindowManager mWindowManager;
    private int NOTIFICATION_ID = 100;
    private LayoutParams mParams;
    private LayoutInflater mInflater = null;
    private SqlDBController dbController;
    private ValideFileFromUrl valideFileFromUrl;
    private ProgressDialog dialog;
    /**
     * Runs on every primary clip change while registered; onDestroy unregisters it.
     */
    private OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new OnPrimaryClipChangedListener() {

        public void onPrimaryClipChanged() {

            ClipData clip = mClipboardManager.getPrimaryClip();
            // non-text clips carry no text to match
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String item = clip.getItemAt(0).getText().toString();
            if (item.matches(instaLink + "(.*)")) {
                Log.d(TAG, "onPrimaryClipChanged: " + item + "\tClipValue" + clip);
                PackageManager pm = getPackageManager();
                // Goes on only when the app's own package has a launch intent.
                Intent launchIntent = pm.getLaunchIntentForPackage(getApplicationContext().getPackageName());
                if (launchIntent != null) {
                    StoreUserData userData = new StoreUserData(getApplicationContext());
                    // The link is stored before any branch, so it is kept even when no dialog or
                    // download follows.
                    userData.setString("INSTALINK", item);
                    // "isweb" is checked first, so when it is set the download starts at once
                    // whatever "AUTOSAVE" holds.
                    if (userData.getBoolean("isweb")) {
                        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        startDownloadingTask(windowManager);
                    } else {
                        if (!userData.getBoolean("AUTOSAVE")) {
                            try {
                                // From API 23 an overlay needs the user's permission; without it
                                // the link is saved but no dialog and no download happen.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (Settings.canDrawOverlays(getApplicationContext())) {
                                        showDownloadDialog();
                                    }
                                } else {
                                    showDownloadDialog();
                                }

                            } catch (Exception e) {
                                // Failures while adding the overlay are logged and swallowed so
                                // the listener keeps running.
                                Log.d(TAG, "Exception: " + e.toString());
                                e.printStackTrace();
                            }
                        } else {
                            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            startDownloadingTask(windowManager);
                        }
                    }

                }
            }
        }
    };

    /**
     * Shows two things at once: an AlertDialog with a system-alert window type, and the inflated
     * download_dialog layout added straight to the window manager. Either button dismisses the
     * dialog and removes the overlay; only Now starts a download.
     */
    private void showDownloadDialog() {
        // one overlay at a time: its Now downloads the link copied last
        if (dialogView != null && dialogView.getParent() != null) {
            return;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Remembered so detachDialogView can remove the overlay when the service is destroyed.
        mWindowManager = windowManager;
        alertBuilder = new AlertDialog.Builder(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
        FusiTextView txtNow = dialogView.findViewById(R.id.txtNow);
        FusiTextView txtLater = dialogView.findViewById(R.id.txtater);
        alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        txtLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later drops the overlay without downloading; the link stays in the clipboard and
                // in "INSTALINK".
                alertDialog.dismiss();
                try {
                    if (windowManager != null) {
                        if (dialogView != null) {
                            windowManager.removeView(dialogView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    if (windowManager != null && dialogView != null) {
                        // The view is removed before the download starts, and both share one try,
                        // so if removal throws no download is started.
                        windowManager.removeView(dialogView);
                        startDownloadingTask(windowManager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        int LAYOUT_FLAG;
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Full screen width, height of the content, laid out within the screen, with a pixel
        // format that has alpha.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LAYOUT_FLAG,
                LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.RGBA_8888);

        // attach inflated view to your window manager
        if (dialogView.getParent() != null)
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        windowManager.addView(dialogView, lp);
        // Avoids a second show() when the dialog is already showing.
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
        Log.d(TAG, "show: ");
    }


    /**
     * The listener is added once per service instance, and dbController is created here, before
     * any download task can use it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        dbController = new SqlDBController(getApplicationContext());
    }

    /**
     * Unregistering stops callbacks into a destroyed service; any overlay still attached is
     * removed too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        detachDialogView();
    }

    /**
     * Returns true only when the overlay was attached through mWindowManager; it then removes it
     * at once, dismisses the dialog, clears both fields and calls stopSelf with start id 0.
     */
    private boolean detachDialogView() {
        if ((mWindowManager != null) && (dialogView != null) && (dialogView.getParent() != null)) {
            mWindowManager.removeViewImmediate(dialogView);
            alertDialog.dismiss();
            dialogView = null;
            mWindowManager = null;
            stopSelf(0);

            return true;
        }

        return false;
    }

    /**
     * Reads the clipboard again rather than "INSTALINK", so it downloads whatever is on the
     * clipboard at the time of the call. The clip must carry plain text and pass the same prefix
     * test as the listener.
     */
    public void startDownloadingTask(WindowManager windowManager) {
        ClipboardManager clipboard = (ClipboardManager)
                getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //Get clipboard text
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData clip = clipboard.getPrimaryClip();
            ClipData.Item item = clip.getItemAt(0);
            String clipItem = item.getText().toString();
            if (clipItem.matches(instaLink + "(.*)")) {
                Log.d(TAG, "startDownloadingTask: " + clipItem + "\tClipItem :" + item);
                new ValideFileFromUrl(windowManager).execute(item.getText().toString());
            }
        }

    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * registers the listener again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.wtf("onStartCommand**", "onStartCommand *****");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service runs only when started.
        return null;
    }


    /**
     * Takes the post URL, reports percentage progress, and returns null on success or an error
     * text on failure.
     */
    private class ValideFileFromUrl extends AsyncTask<String, Integer, String> {
        WindowManager windowManager;

        public ValideFileFromUrl(WindowManager windowManager) {
            this.windowManager = windowManager;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute: ");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Stores the latest percentage in a shared static field; this method runs on the main
            // thread.
            Constants.downloadProgress = values[0];
            Log.d(TAG, "onProgressUpdate: " + values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(InstaClipBoard.this, "Download Complete", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(InstaClipBoard.this, "Download Failed", Toast.LENGTH_SHORT).show();
        }

        /**
         * Works in two phases: it scrapes the page for the video URL and caption, then streams the
         * video to a file and records it. Each phase returns its error text on failure.
         */
        protected String doInBackground(String... sURL) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File file;
            String title = null;
            String mainLink = null;
            String page = null;
            try {
                // Jsoup fetches and parses the page, and toString turns it back into HTML text for
                // the string slicing below.
                page = Jsoup.connect(sURL[0]).get().toString();
                // If either marker is missing, indexOf gives -1 and substring throws a
                // StringIndexOutOfBoundsException, which is caught below as a RuntimeException and
                // returned as the failure text.
                String body_part = page.substring(page.indexOf("<body class=\"\">"), page.indexOf("</body>"));
                Log.d("insta", "doInBackground: " + body_part);
                // Takes the first script in the body, strips the assignment prefix and the
                // trailing semicolon: "<script type=\"text/javascript\">window._sharedData =
                // {...};" becomes " {...}", and JSONObject skips the leading space.
                String finalScript = body_part.substring(body_part.indexOf("<script"), body_part.indexOf("</script>")).replace("<script type=\"text/javascript\">window._sharedData =", "").replaceAll(";\\s*$", "");
                Log.d("finalScript", "doInBackground: " + finalScript);
                JSONObject obj = new JSONObject(finalScript);
                // Follows entry_data.PostPage[0].graphql.shortcode_media; any missing key or empty
                // array throws JSONException.
                JSONObject graphql = obj.getJSONObject("entry_data").getJSONArray("PostPage").getJSONObject(0).getJSONObject("graphql");
                JSONObject shortcode_media = graphql.getJSONObject("shortcode_media");
                // getString throws when "video_url" is absent, so a post without it fails here
                // instead of yielding a null link.
                mainLink = shortcode_media.getString("video_url");
                // Takes the first caption edge; a post with an empty edges array throws and ends
                // the task with its error text.
                title = shortcode_media.getJSONObject("edge_media_to_caption").getJSONArray("edges").getJSONObject(0).getJSONObject("node").getString("text");
                Log.d("mainMedia", "doInBackground: " + title);
                Log.d("mainMedia", "onPostExecute: " + mainLink);

            } catch (IOException | JSONException | RuntimeException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                // mainLink is non-null here, since the first phase either set it or returned.
                URL url = new URL(mainLink);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return ("Server return HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage());
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
                // The folder sits at the root of external storage and is created, with any missing
                // parents, on first use.
                File downloadFolder = new File(externalStorageDirectory + "/VideoDownloader - For Instagram");
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdirs();
                }

                Random random = new Random();
                // Drawn from 0 to 4999 on every run but used only when the name is taken.
                int randomNumber = random.nextInt(5000);
                // the file name uses at most the first 40 characters of the caption
                String fileTitle = title;
                if (title.length() > 40) {
                    fileTitle = title.substring(0, 40);
                }
                // Path separators and NUL become underscores, so "a/b clip" turns into "a_b clip"
                // rather than a subfolder.
                fileTitle = fileTitle.replace('/', '_').replace('\\', '_').replace('\0', '_');

                file = new File(downloadFolder, fileTitle + ".mp4");
                // a name another download holds gets the random number, so that video stays
                if (file.exists()) {
                    fileTitle = fileTitle + randomNumber;
                    file = new File(downloadFolder, fileTitle + ".mp4");
                }


                input = connection.getInputStream();
                output = new FileOutputStream(file);

                // Copies the stream in 4096-byte chunks.
                byte data[] = new byte[4096];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // Cancelling closes the input here; the output and connection are closed
                        // in finally.
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.close();
                // Nulling the streams after closing keeps finally from closing them again.
                output = null;
                input.close();
                input = null;
                String file_name = fileTitle + ".mp4";

                String filepath = file.getAbsolutePath();

                // The id is one more than getTotalImages returns, so 7 gives 8.
                int id=dbController.getTotalImages()+1;
                InstaImage instaImage=new InstaImage(id, file_name, mainLink, filepath, title);
                dbController.addimage(instaImage);

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                // Runs on success, error and cancellation alike, closing whatever is still open
                // and dropping the connection.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null tells onPostExecute that the download and the database insert both succeeded.
            return null;
        }


    }
}
