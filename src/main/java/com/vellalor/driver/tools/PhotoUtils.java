/*
 * Builds photo paths under a driverPhoto folder on external storage and drives the
 * capture-then-crop flow. takePhoto clears the original file and asks the camera app to write into
 * it. When the result comes back, onInitCutPhoneResult checks the request code and that the file
 * now exists, then returns its Uri. crop accepts that Uri directly because it ignores null. Both
 * calls must get the same filename, since each rebuilds the path with type 1. saveBitmapFile
 * writes the cropped bitmap into the upload folder.
 */
package com.vellalor.driver.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照、裁剪与照片保存。type 1 为拍摄的原图，type 0 为裁剪后上传的照片
 */
public class PhotoUtils {
    private static final String TAG = "PhotoUtils";
    // 拍照请求码与裁剪请求码
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_CROP = 5;

    public static String getPhotoPath(String filename, int type) {
        // Any type other than 1 maps to the top folder: ("a.jpg", 1) gives
        // .../driverPhoto/original/a.jpg and ("a.jpg", 0) gives .../driverPhoto/a.jpg.
        return Environment.getExternalStorageDirectory() + "/driverPhoto/" + (type == 1 ? "original/" : "") + filename;
    }

    //打开相机拍照，照片存到原图路径
    public static void takePhoto(Activity activity, String filename) {
        File file = new File(getPhotoPath(filename, 1));
        // Creates the folder chain so the camera app can write the file. Deleting any earlier
        // photo means the exists() check after capture passes only if the camera really saved a
        // new one.
        file.getParentFile().mkdirs();
        file.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(activity, file));
        // The Uri from FileUtils may be a content Uri, so the camera app needs read and write
        // grants to fill it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    //按采样率缩小读取，文件不存在时返回null
    public static Bitmap getBitmapOption(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by the sample size, so 4 decodes a 4000x3000 photo as 1000x750;
        // values of 1 or less decode at full size.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    //保存照片(.png存PNG，其余存JPEG)，返回绝对路径，失败返回""
    public static String saveBitmapFile(Bitmap bitmap, String filename, int type) {
        if (bitmap == null) {
            LogUtil.showWLog(TAG, "没有可保存的照片:" + filename);
            return "";
        }
        File file = new File(getPhotoPath(filename, type));
        file.getParentFile().mkdirs();
        // The extension check ignores case, so "a.PNG" is saved as PNG. The quality of 90 affects
        // only JPEG.
        Bitmap.CompressFormat format = filename.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtil.showWLog(TAG, "保存照片失败:" + file, e);
            return "";
        }
        return file.getAbsolutePath();
    }

    //拍照返回后取原图的Uri用于裁剪，取消拍照或没有照片时返回null
    public static Uri onInitCutPhoneResult(Activity activity, int requestCode, int resultCode, Intent data, String filename) {
        File file = new File(getPhotoPath(filename, 1));
        // The request code must match the one takePhoto used, so results of other requests fall
        // through to null.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || !file.exists()) {
            return null;
        }
        return FileUtils.getUri(activity, file);
    }

    //裁剪，结果以data(Bitmap)返回
    public static void crop(Activity activity, Uri uri, int outX, int outY) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Aspect ratio and output size both come from outX and outY, so crop(a, uri, 300, 300)
        // asks for a square 300x300 image.
        intent.putExtra("aspectX", outX);
        intent.putExtra("aspectY", outY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static void deleteFile(String filename, int type) {
        // The delete result is ignored, so a missing file is not an error.
        new File(getPhotoPath(filename, type)).delete();
    }
}
