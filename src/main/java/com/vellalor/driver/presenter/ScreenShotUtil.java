package com.vellalor.driver.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {
    private String fileName= "text";
    /**
     * Resolved once when the object is created, not on each call.
     */
    String sdRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    Context context;
    /**
     * Saves a view as a JPEG. The view is drawn onto a white ARGB_8888 bitmap of its current size
     * and written at quality 90 to the public DCIM directory as fileName.jpg. The bitmap is also
     * inserted into the media store. Any exception inside the try, including unmounted storage, is
     * printed and swallowed.
     */
    public void viewSaveToImage(Context context,String fileName,View view, int type) {
        this.fileName = fileName;
        this.context = context;
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap  cachebmp   = loadBitmapFromView(view);
        try {
            boolean isHasSDCard = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if(!isHasSDCard){
                throw new Exception("创建文件失败!");
            }
            // E.g. fileName "trip" writes DCIM/trip.jpg, overwriting an existing file with that
            // name.
            FileOutputStream fos = new FileOutputStream(new File(sdRoot,fileName + ".jpg"));
            cachebmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // type 1 shows a success toast; any other value saves silently.
            if(type==1){
                Toast.makeText(context, "成功保存至本地", Toast.LENGTH_SHORT).show();
            }
            MediaStore.Images.Media.insertImage(context.getContentResolver(), cachebmp,
                    fileName, "description");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.destroyDrawingCache();
    }

    private Bitmap loadBitmapFromView(View v) {
        // Width and height must be positive, meaning the view is laid out, or createBitmap throws
        // outside the try. A 1080×1920 view needs about 8.3 MB at 4 bytes per pixel.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Config.ARGB_8888);

        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 **/

        v.draw(c);
        return bmp;
    }
}
