/*
 * Gets one image, from the camera or from a gallery picker, and hands it to a static callback as a
 * File or as an absolute path. The static launch methods store the callback and start this screen
 * with a mode. onCreate then opens the camera, the album, or a two-item chooser. The camera path
 * checks permission first and can re-enter openCamera from the permission result. onActivityResult
 * saves the camera bitmap or copies the picked uri into the cache. deliver or finishWithoutResult
 * then clears both callbacks and finishes. openAlbum, newCacheFile and copyUri are package-level
 * helpers that GetVideoActivity also uses for videos.
 */
package com.ellarex.facetoface.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.ellarex.library.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取一张照片：拍照或从相册选择，把图片存成本应用缓存目录下的文件，交给调用者的回调。
 * 没有界面；用户取消时不回调。
 */
public class GetPhotoActivity extends FragmentActivity {

    /**
     * Receives the image file.
     */
    public interface FileCallback {
        void onFileSelected(File file);
    }

    /**
     * Receives the image file's absolute path.
     */
    public interface PathCallback {
        void onPathSelected(String path);
    }

    /**
     * Carries one of the MODE values below; when it is absent, onCreate treats the request as
     * MODE_ASK.
     */
    private static final String EXTRA_MODE = "get_photo_mode";
    private static final int MODE_ASK = 0;
    private static final int MODE_CAMERA = 1;
    private static final int MODE_ALBUM = 2;

    /**
     * The request codes let onActivityResult and onRequestPermissionsResult tell the camera, album
     * and permission replies apart.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    private static final int REQUEST_CAMERA_PERMISSION = 103;

    // 同一时间只有一次取图，回调在结束时清空
    private static FileCallback fileCallback;
    /**
     * These stay set from launch until the result. Each launch sets one callback and nulls the
     * other, so at most one kind is pending, and a new launch replaces the old one.
     */
    private static PathCallback pathCallback;

    /**
     * Always shows the camera/album chooser first.
     */
    public static void launchWithFileCallback(Context context, FileCallback callback) {
        fileCallback = callback;
        pathCallback = null;
        launch(context, MODE_ASK);
    }

    /**
     * Skips the chooser: true goes straight to the camera, false to the album.
     */
    public static void launchWithPathCallback(Context context, boolean takePhoto, PathCallback callback) {
        pathCallback = callback;
        fileCallback = null;
        launch(context, takePhoto ? MODE_CAMERA : MODE_ALBUM);
    }

    private static void launch(Context context, int mode) {
        Intent intent = new Intent(context, GetPhotoActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 系统重建时，取图请求已经发出，等待结果
            return;
        }
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ASK);
        if (mode == MODE_CAMERA) {
            openCamera();
        } else if (mode == MODE_ALBUM) {
            openAlbum();
        } else {
            showChooser();
        }
    }

    private void showChooser() {
        // Item 0 opens the camera; the other item opens the album.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openCamera();
                        } else {
                            openAlbum();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the chooser with back or an outside touch ends without a
                        // callback.
                        finishWithoutResult();
                    }
                })
                .show();
    }

    private void openCamera() {
        // Without permission it asks and returns. When permission is granted,
        // onRequestPermissionsResult calls openCamera again, and this check then passes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
            return;
        }
        // 没有 FileProvider，相机把照片放在结果的 "data" 里返回
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, the screen tells the user and ends.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, "没有可用的相机");
            finishWithoutResult();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        if (!openAlbum(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*", REQUEST_ALBUM)) {
            finishWithoutResult();
        }
    }

    /**
     * 打开相册选择 type 类型的文件；没有可用的相册时提示并返回 false。
     */
    static boolean openAlbum(Activity activity, Uri collection, String type, int requestCode) {
        // Tries ACTION_PICK on the collection first. If no app resolves it, it falls back to
        // ACTION_GET_CONTENT limited to openable content.
        Intent intent = new Intent(Intent.ACTION_PICK, collection);
        intent.setType(type);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        // Starting the picker can still throw, for example when no app handles the fallback
        // intent. The catch turns that into a toast and false.
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            ToastUtils.showToast(activity, "没有可用的相册");
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.showToast(this, "需要相机权限才能拍照");
                finishWithoutResult();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or a reply without an intent, ends without a callback.
        if (resultCode != RESULT_OK || data == null) {
            finishWithoutResult();
            return;
        }
        File file = null;
        if (requestCode == REQUEST_CAMERA) {
            // When the "data" extra is missing or not a Bitmap, file stays null and the failure
            // branch below handles it.
            Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
            if (extra instanceof Bitmap) {
                file = saveBitmap((Bitmap) extra);
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // A null data uri makes copyUri return null.
            file = copyUri(data.getData());
        }
        // Also reached for any request code other than the two above.
        if (file == null) {
            ToastUtils.showToast(this, "获取图片失败");
            finishWithoutResult();
            return;
        }
        deliver(file);
    }

    private void deliver(File file) {
        // The callbacks are read into locals and cleared before finishing and calling them. A
        // callback that starts another pick can then store its new callback without it being wiped
        // here.
        FileCallback fc = fileCallback;
        PathCallback pc = pathCallback;
        fileCallback = null;
        pathCallback = null;
        finish();
        // Only one of the two is normally set, because each launch method clears the other.
        if (fc != null) {
            fc.onFileSelected(file);
        }
        if (pc != null) {
            pc.onPathSelected(file.getAbsolutePath());
        }
    }

    private void finishWithoutResult() {
        fileCallback = null;
        pathCallback = null;
        finish();
    }

    private File newPhotoFile() {
        // The name is IMG_ followed by the current milliseconds and .jpg, placed in the "photo"
        // cache subdirectory.
        return newCacheFile(this, "photo", "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 缓存目录（优先外部缓存）下 dirName 子目录中的 fileName 文件。
     */
    static File newCacheFile(Context context, String dirName, String fileName) {
        // getExternalCacheDir can return null when external storage is unavailable; in that case
        // the internal cache is used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File subDir = new File(dir, dirName);
        if (!subDir.exists()) {
            // mkdirs also creates any missing parent directories.
            subDir.mkdirs();
        }
        return new File(subDir, fileName);
    }

    private File saveBitmap(Bitmap bitmap) {
        File file = newPhotoFile();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Returning null leads onActivityResult to show the failure toast.
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    private File copyUri(Uri uri) {
        // Copies the picked content into a new photo cache file.
        return copyUri(this, uri, newPhotoFile());
    }

    /**
     * The picked file: a file:// uri's own file, else the uri's content copied into target; null when
     * it can't be read.
     */
    static File copyUri(Context context, Uri uri, File target) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File source = new File(uri.getPath());
            if (source.exists()) {
                return source;
            }
        }
        File file = target;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; the method then returns null and target stays
            // unwritten.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed even when the copy fails; closeQuietly skips the one that
            // was never opened.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * The result is already decided when this runs, so errors on close are ignored.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
