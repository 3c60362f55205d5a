/*
 * Static helpers shared by the reader: they set up the app's storage folders, download files with
 * optional unzipping, lock and unlock screen rotation, detect tablets and connectivity, derive a
 * device ID, and render PDF pages to bitmaps. initMainFolder must run first, because it sets
 * TELRIVAN_MAIN_PATH, and the path suffix constants are appended to that value. The downloadFile
 * overloads store their task in a shared static field so that abortDownloadFile can stop it. They
 * report through OnDownloadListener and hand .zip files on to UnZip. The other helpers are
 * independent of each other and keep no state.
 */
package com.telrivan.vajirvudh.reader.res;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.telrivan.vajirvudh.reader.core.AdvanceFragmentActivity;
import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

import java.io.File;

public class Utils {

    /**
     * Null until initMainFolder assigns it; the suffix constants below are appended to it to form
     * the folder paths.
     */
    public static String TELRIVAN_MAIN_PATH;
    public final static String TELRIVAN_PATH_ENDSWITH_BOOK = "/books";
    public final static String TELRIVAN_PATH_ENDSWITH_TMP_IMAGE = "/pdf/.tmpimg";
    public final static String TELRIVAN_PATH_ENDSWITH_THUMBNAIL = "/pdf/.thumbnail";
    public static final String TELRIVAN_PW = "";
    private static final String TELRIVAN_MAIN_FOLDER_NAME = "vc";
    /**
     * Task from the most recent downloadFile call. Each call replaces it, so abortDownloadFile
     * reaches only the latest download, and the field is null before the first call.
     */
    private static DownloadFile downloadFile;

    /**
     * Abort download file
     */
    public static void abortDownloadFile() {
        downloadFile.abort();
    }

    /**
     * Delete directory recursively
     *
     * @param file directory to delete
     * @return result of deleting the directory itself
     */
    public static boolean deleteDirectory(File file) {

        if (file.exists()) {

            // listFiles returns null when the path is not a directory or cannot be listed, so a
            // plain file is deleted directly here.
            File[] fileList = file.listFiles();

            if (fileList == null) {
                return file.delete();
            }

            // Children are removed first because a directory must be empty before delete succeeds.
            // Failures on children are not reported; only the result of the final delete is
            // returned.
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory())
                    deleteDirectory(fileList[i]);
                else
                    fileList[i].delete();
            }

        }

        // Also reached for a path that does not exist, where delete returns false.
        return (file.delete());
    }

    /**
     * Disable Auto Rotate by locking the screen to its current orientation
     */
    public static void disableRotation(AdvanceFragmentActivity activity) {
        // Stop the screen orientation changing during an event
        int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
        // Rotation is the display's turn from its natural orientation, and orientation is the
        // current portrait or landscape configuration; the pair picks which fixed orientation to
        // request.
        int orientation = activity.getResources().getConfiguration().orientation;

        // Example: a phone at ROTATION_90 in landscape gets SCREEN_ORIENTATION_LANDSCAPE, while a
        // tablet at ROTATION_180 in landscape gets REVERSE_LANDSCAPE.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (activity.isTablet()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (activity.isTablet()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }


    /**
     * Download file
     *
     * @param m_progress     progressbar view
     * @param url            url
     * @param path           path to store file
     * @param listener       Download listener
     */
    public static void downloadFile(
            final Context context,
            final ProgressBar m_progress,
            String url,
            String path,
            final String fileName,
            final String zipLocation,
            final OnDownloadListener listener) {

        // Target file; its name decides below whether the finished download is unzipped.
        final File file = new File(path, fileName);

        downloadFile = new DownloadFile(new DownloadFile.DownloadListener() {

            // Last progress share added to the bar. Only the change is applied, so progress
            // already on the bar from other steps is kept.
            private int oldProg = 0;

            public void onDownloading(int downloaded, int size) {
                if (m_progress != null) {
                    int newProg;
                    // The download fills 16 points of a 100-point bar: 512 of 1024 bytes gives 0.5
                    // * 100 * 0.16 = 8.
                    newProg = (int) (((double) downloaded / size) * 100 * 0.16);
                    if (newProg != oldProg) {
                        m_progress.setProgress(m_progress.getProgress() + (newProg - oldProg));
                        oldProg = newProg;
                    }
                }
            }

            public void onDownloadError(String error) {
                if (listener != null) {
                    // A failure reports status false with an empty path and zero length, and the
                    // error text goes in the message.
                    listener.onDownloadComplete(false, "", 0, error);
                }
            }

            public void onDownloadComplete(String status) {
                if (file.getPath().endsWith(".zip")) {
                    String unzipPath = file.getPath();
                    // The archive is extracted into its own folder, the text before the last
                    // slash. UnZip gets the same 0.16 factor and the listener so it can report
                    // further.
                    unzipPath = unzipPath.substring(0, unzipPath.lastIndexOf("/"));

                    UnZip unzip = new UnZip(context, m_progress, 0.16, listener);
                    unzip.execute(fileName, unzipPath, zipLocation);
                } else {
                    if (listener != null) {
                        // Non-zip files complete here with their path and their size on disk.
                        listener.onDownloadComplete(true, file.getPath(), file.length(), "success");
                    }
                }
            }
        });

        // DownloadFile receives the arguments in the order url, fileName, path, and it calls the
        // listener above.
        downloadFile.execute(url, fileName, path);
    }

    /**
     * Download file
     *
     * @param m_progress     progressbar view
     * @param aQuery         AQuery
     * @param url            url
     * @param path           path to store file
     * @param listener       Download listener
     */
    public static void downloadFile(
            final Context context,
            AQuery aQuery,
            final ProgressBar m_progress,
            String url,
            String path,
            final String fileName,
            final String zipLocation,
            final OnDownloadListener listener) {

        // Same download flow as the overload without AQuery; see the comments there.
        final File file = new File(path, fileName);

        downloadFile = new DownloadFile(new DownloadFile.DownloadListener() {

            private int oldProg = 0;

            public void onDownloading(int downloaded, int size) {
                if (m_progress != null) {
                    int newProg;
                    newProg = (int) (((double) downloaded / size) * 100 * 0.16);
                    if (newProg != oldProg) {
                        m_progress.setProgress(m_progress.getProgress() + (newProg - oldProg));
                        oldProg = newProg;
                    }
                }
            }

            public void onDownloadError(String error) {
                if (listener != null) {
                    listener.onDownloadComplete(false, "", 0, error);
                }
            }

            public void onDownloadComplete(String status) {
                if (file.getPath().endsWith(".zip")) {
                    String unzipPath = file.getPath();
                    unzipPath = unzipPath.substring(0, unzipPath.lastIndexOf("/"));

                    UnZip unzip = new UnZip(context, m_progress, 0.16, listener);
                    unzip.execute(fileName, unzipPath, zipLocation);
                } else {
                    if (listener != null) {
                        listener.onDownloadComplete(true, file.getPath(), file.length(), "success");
                    }
                }
            }
        });

        downloadFile.execute(url, fileName, path);

    }

    /**
     * Enable Auto Rotate
     */
    public static void enableRotation(Activity activity) {
        // SENSOR lets the sensor choose the orientation again, undoing the lock set by
        // disableRotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    // Falls back to an ID built from build properties when ANDROID_ID is unavailable
    public static String findDeviceID(Context context) {
        // ANDROID_ID is used whenever the platform supplies one.
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (deviceId != null)
            return deviceId;
        else {
            // Because "35" is a String, each term is appended as a single digit rather than added;
            // for example, a BOARD name of 12 characters contributes 2. The thirteen digits after
            // the prefix give a 15-character ID, which is the same on devices with equal build
            // string lengths.
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10); //13 digits
            return m_szDevIDShort;
        }
    }

    /**
     * Initiate main folder and sub folders
     */
    public static void initMainFolder(Context context) {

        // Assigned before any folder check, so the path is set even if creating the folder fails
        // below.
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + TELRIVAN_MAIN_FOLDER_NAME;
        File telriVanMainFolder = new File(TELRIVAN_MAIN_PATH);
        File telriVanBooksFolder;
        File telriVanTemporaryImageFolder;
        File telriVanThumbnailFolder;

        if (!telriVanMainFolder.exists()) {
            if (!telriVanMainFolder.mkdirs()) {
                // Without the main folder, no subfolder is attempted and the method returns
                // quietly.
                return;
            }
        }

        telriVanBooksFolder = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_BOOK);
        // mkdirs also creates the shared pdf parent for this folder and the thumbnail folder; the
        // results of these three calls are not checked.
        telriVanTemporaryImageFolder = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_TMP_IMAGE);
        telriVanThumbnailFolder = new File(TELRIVAN_MAIN_PATH + TELRIVAN_PATH_ENDSWITH_THUMBNAIL);

        if (!telriVanBooksFolder.exists()) {
            telriVanBooksFolder.mkdirs();
        }
        if (!telriVanTemporaryImageFolder.exists()) {
            telriVanTemporaryImageFolder.mkdirs();
        }
        if (!telriVanThumbnailFolder.exists()) {
            telriVanThumbnailFolder.mkdirs();
        }
    }

    /**
     * Check internet available
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which counts as offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info == null) {
            return false;
        }
        if (!info.isConnected()) {
            return false;
        }
        if (!info.isAvailable()) {
            return false;
        }

        return true;
    }

    /**
     * Check if current device is tablet
     */
    public static boolean isTablet(Context context) {

        try {

            // Compute screen size
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Pixels divided by dots per inch give inches. For example, 1080 x 1920 at 440 dpi is
            // about 2.45 x 4.36 inches, a diagonal near 5.0, so the device is not a tablet.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

            // Tablet devices should have a screen size of at least 6 inches
            return size >= 6;
        } catch (Exception e) {
            // Any failure while reading the metrics is treated as a phone.
            return false;
        }

    }

    /**
     * Render Bitmap
     *
     * @param doc        Document
     * @param width      Width of bitmap
     * @param height     Height of bitmap
     * @param index      Page index
     * @return rendered page, centered on a white background
     */
    public static Bitmap render(Document doc, int width, int height, int index) {

        Page page = doc.GetPage(index);

        float pgw = doc.GetPageWidth(index);
        float pgh = doc.GetPageHeight(index);

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Clears to fully transparent so the margins around the page stay see-through; only the
        // page area is painted white.
        bmp.eraseColor(0);
        float zoom = (float) width / (float) pgw;
        float zoom2 = (float) height / (float) pgh;
        // The smaller scale wins so the whole page fits. A 612 x 792 page in 300 x 300 gives 0.49
        // and 0.379, so zoom is 0.379 and the page is about 232 x 300 pixels, offset about 34 from
        // the left.
        if (zoom > zoom2)
            zoom = zoom2;
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);

        canvas.drawRect(
                (width - pgw * zoom) / 2,
                (height - pgh * zoom) / 2,
                (width + pgw * zoom) / 2,
                (height + pgh * zoom) / 2,
                paint
        );
        // The negative vertical scale, with the offset at the bottom edge of the white area, flips
        // the page's y axis so the page lands on that rectangle.
        Matrix mat = new Matrix(
                zoom,
                -zoom,
                (width - pgw * zoom) / 2,
                (height + pgh * zoom) / 2);
        page.RenderToBmp(bmp, mat);
        // The matrix and page are released once drawn; the returned bitmap belongs to the caller.
        mat.Destroy();
        page.Close();

        return bmp;
    }

    /**
     * Callbacks for downloadFile; a failed download arrives as onDownloadComplete with status
     * false. For zip downloads, the listener is passed on to UnZip.
     */
    public interface OnDownloadListener {
        void onDownloadComplete(boolean status, String path, long length, String message);

        void onUnzipComplete(String message);

        void onUnzipError(String message);

        void onUnziping(int current_files, int file_amount);
    }

}
