/*
 * Turns drawable resource ids into bitmaps sized for the screen. It loads from app resources for
 * the default theme and from PNG files in a theme directory otherwise. initBitmapScaleSize must
 * run first: it sets the shared static scaleSize, which scaleToFit reads through getScaleMultiple
 * and getScaleSizeByMultiple. parsingBitmap and the theme loaders pass their result through
 * scaleToFit, and getThemeBitmap adds ObjectFactory's LRU cache keyed by id. The remaining helpers
 * decode raw resources or files and replace or recycle view backgrounds.
 */
package com.evbevan.shenzhi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.evbevan.shenzhi.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: BitmapUtil
 * Bitmap 生成类
 */
@SuppressLint("UseSparseArrays")
public class BitmapUtil {

    /**
     * Factor applied to width and height by scaleToFit. At its initial 0 every target size
     * truncates to 0, so getScaleMultiple returns 1 and bitmaps keep their size until
     * initBitmapScaleSize runs.
     */
    public static float scaleSize = 0f;

    /**
     * 根据主题的不同加载不同的背景和图标
     */
    public static final String THEME_INNER_FOLDER = "drawable/";

    /**
     * Maps each themeable resource id to its PNG name under THEME_INNER_FOLDER; parsingThemeBitmap
     * consults it only when a non-default theme is active.
     */
    public static final Map<Integer, String> THEME_FILE_NAME_RES=new HashMap<Integer,String>(){

        // Needed because this anonymous subclass inherits HashMap's Serializable.
        private static final long serialVersionUID = 1L;

        {
            put(R.drawable.background,"background.png");
            
            //warning
            put(R.drawable.alarm,"alarm.png");

            put(R.drawable.haiba_bg,"haiba_bg.png");

            put(R.drawable.sd_kaiguan,"sd_kaiguan.png");

            put(R.drawable.sd_kaiguan_down,"sd_kaiguan_down.png");

            put(R.drawable.sd_kaiguan_press,"sd_kaiguan_press.png");

            put(R.drawable.sd_zhennanzhen_rotato,"sd_zhennanzhen_rotato.png");

            put(R.drawable.sd_zhinanzhen_bg,"sd_zhinanzhen_bg.png");

            put(R.drawable.led_dark,"led_dark.png");

            put(R.drawable.led_light,"led_light.png");

            put(R.drawable.sd_leixione,"sd_leixione.png");

            put(R.drawable.sd_leixione_hover,"sd_leixione_hover.png");

            put(R.drawable.sd_leixitwo,"sd_leixitwo.png");

            put(R.drawable.sd_leixitwo_hover,"sd_leixitwo_hover.png");
            
            put(R.drawable.sd_leixithree,"sd_leixithree.png");
            
            put(R.drawable.sd_leixithree_hover,"sd_leixithree_hover.png");

            // 更多 -- 发现
            put(R.drawable.ic_home_find_n, "ic_home_find_n.png");

            put(R.drawable.ic_home_find_p, "ic_home_find_p.png");
            
            // 主界面功能
            put(R.drawable.ic_main_cuimian, "ic_main_cuimian.png");
            put(R.drawable.ic_main_pianpao, "ic_main_pianpao.png");
            put(R.drawable.ic_main_weiji, "ic_main_weiji.png");
        }

    };

    public static final Bitmap parsingBitmap(Context context, int id) {
        Bitmap bmp = parsingResBitmap(context.getResources(), id);
        bmp = scaleToFit(bmp);
        return bmp;
    }

    public static final BitmapDrawable parsingBitmapDrawable(Context context,
            int id) {
        Bitmap bmp = parsingThemeBitmap(context, id);
        BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
        // Makes the drawable compute its size for the device's screen density.
        bmpDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        return bmpDrawable;
    }

    public static final Bitmap parsingThemeBitmap(Context context, int id) {
        // Theme 0 is the default and skips the file lookup.
        if (ObjectFactory.getInstance().getConstantUtil().currentTheme == 0) {
            return scaleToFit(parsingResBitmap(context.getResources(), id));
        }
        // An id missing from the map gives null, so the path ends in "null"; if nothing decodes
        // there, the resource fallback below is used.
        String resName = THEME_FILE_NAME_RES.get(id);
        Bitmap bmp = parsingFileBitmap(context, THEME_INNER_FOLDER + resName);
        // A missing or undecodable theme file falls back to the packaged resource, so each mapped
        // image needs a resource with the same id.
        if (bmp == null) {
            return scaleToFit(parsingResBitmap(context.getResources(), id));
        } else {
            return scaleToFit(bmp);
        }
    }

    public static final BitmapDrawable parsingThemeBitmapDrawable(
            Context context, int id) {
        Bitmap bmp = parsingThemeBitmap(context, id);
        BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
        bmpDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        return bmpDrawable;
    }

    public static final Bitmap getThemeBitmap(Context context, int id) {
        // Keyed by String.valueOf(id), so every caller asking for one id gets the same Bitmap
        // object.
        Bitmap bmp = ObjectFactory.getInstance().getMemoryCache()
                .get(String.valueOf(id));
        if (bmp == null) {
            bmp = parsingThemeBitmap(context, id);
            // Null results are not cached, so a failed load is retried next call.
            if (bmp != null)
                ObjectFactory.getInstance().getMemoryCache()
                        .put(String.valueOf(id), bmp);
        }
        return bmp;
    }

    public static final BitmapDrawable getThemeBitmapDrawable(Context context,
            int id) {
        Bitmap bmp = getThemeBitmap(context, id);
        BitmapDrawable bmpDrawable = new BitmapDrawable(bmp);
        bmpDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        return bmpDrawable;
    }

    /**
     * Recycling happens on a new thread, so this returns before the bitmap is freed; callers must
     * not draw bmp afterwards.
     */
    public static final void recycleBitmap(final Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    bmp.recycle();
                    System.gc();
                }
            }).start();

        }
    }

    public static final Bitmap scaleToFit(Bitmap bitmap) {
        if (bitmap == null)
            return bitmap;
        // isAll is true, so the larger ratio is taken. With scaleSize 0.5, a 200x100 bitmap gives
        // multiple 2.0 and becomes 100x50. On out-of-memory the unscaled input is returned.
        float multiple = getScaleMultiple(bitmap.getWidth(),
                bitmap.getHeight(), true);
        int size[] = getScaleSizeByMultiple(bitmap.getWidth(),
                bitmap.getHeight(), multiple);
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        } catch (OutOfMemoryError error) {
            System.gc();
        }
        return bitmap;

    }

    /**
     * scaleSize is reset to 1 first, so widths matching no branch (321 to 479 px on the default
     * theme) keep 1.
     */
    public static final float initBitmapScaleSize(Resources res){
        int currentTheme = ObjectFactory.getInstance().getConstantUtil().currentTheme;
        DisplayMetrics dm= res.getDisplayMetrics();
        BitmapUtil.scaleSize = 1f;
        int size = dm.widthPixels;
        L.e("lishm", "screen width = "+size);
        // Default theme: 320 px gives 1.9*320/720 ≈ 0.844, 540 px gives 1.34*540/720 ≈ 1.005, 640
        // px is fixed at 0.86, 720 px or more gives 1.
        if(currentTheme==0){
            if(size<=320){
                scaleSize = 1.9f*size/720;
            }else if(size>=480&&size<720){
                if(size == 640)
                    scaleSize = 0.86f;
                else
                    scaleSize = 1.34f*size/720;
            }else if(size >= 720){
                scaleSize = 1;
            }
        }else{
            // Other themes: 320 px gives ≈ 0.369, 600 px gives ≈ 0.833, 640 is fixed at 0.83,
            // other widths up to 800 give 1, and 1080 px gives 1.5.
            if(size<=320){
                scaleSize = 0.83f*size/720;
            }else if(size>=480&&size<720){
                if(size == 640)
                    scaleSize = 0.83f;
                else
                    scaleSize = 1f*size/720;
            }else if(size <= 800){
                scaleSize = 1;
            }else if(size > 800){
                scaleSize = 1f*size/720;
            }
        }
        return scaleSize;
    }
    /**
     * 
     * @param width
     * @param height
     * @param multiple
     *            比例
     * @return
     */
    private static final int[] getScaleSizeByMultiple(int width, int height,
            float multiple) {
        if (width == 0 || height == 0)
            return null;
        int size[] = new int[2];
        // Divides and truncates; a multiple below 1 enlarges the bitmap.
        int tempWidth = (int) (width / multiple);
        int tempHeight = (int) (height / multiple);
        size[0] = tempWidth;
        size[1] = tempHeight;
        return size;
    }

    /**
     * 
     * @param width
     * @param height
     * @parm isAll 是否全部匹配
     * @return
     */
    private static final float getScaleMultiple(int width, int height,
            boolean isAll) {
        // Targets are truncated to whole pixels, so a tiny bitmap or a scaleSize of 0 yields 0 and
        // the multiple stays 1.
        int w = (int) (width * scaleSize);
        int h = (int) (height * scaleSize);
        float multiple = 1;
        if (width == 0 || height == 0 || h == 0 || w == 0)
            return multiple;
        // Each ratio is original over target, above 1 when shrinking; using the larger for both
        // sides keeps the aspect ratio and both sides within target.
        float widthMultiple = (float) width / w;
        float heightMulitple = (float) height / h;
        // With isAll false, the multiple is applied only when it would shrink.
        if (isAll || heightMulitple > 1 || widthMultiple > 1) {
            multiple = widthMultiple > heightMulitple ? widthMultiple
                    : heightMulitple;
            Log.d("lishm", "缩放比例为：" + multiple);
        }
        return multiple;
    }

    /**
     * Decodes without density scaling and returns null on out-of-memory; the stream is closed
     * either way.
     */
    public static Bitmap readBitMap(Resources res, int id) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            opt.inPurgeable = true;// 同时设置才会有效
            opt.inInputShareable = true;

            is = res.openRawResource(id);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            Log.e("ImageUtil", "readBitMap OutOfMemoryError ");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    private static Bitmap readBitMap(String url) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            opt.inPurgeable = true;
            opt.inInputShareable = true;

            // decodeFile yields null for a missing or undecodable file and other exceptions are
            // swallowed, so callers need only a null check.
            bitmap = BitmapFactory.decodeFile(url, opt);

        } catch (OutOfMemoryError e) {
            Log.e("ImageUtil", "readBitMap OutOfMemoryError ");
        } catch (Exception e) {

        }

        return bitmap;
    }

    /**
     * Below Jelly Bean the bitmap is decoded here; from Jelly Bean on, the old bitmap background
     * is recycled and the view loads the resource itself.
     */
    private static void setBackgroundSdk(Resources res, View view, int id) {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(res, view, id);
        } else {
            recycleBackground(view);
            view.setBackgroundResource(id);
        }
    }
    
    /**
     * 清除背景
     * @param view
     */
    private static void recycleBackground(View view){
        
      Bitmap bm = null;
      try {
        // Non-bitmap backgrounds fail this cast; the exception is logged and nothing is recycled.
        BitmapDrawable bd = (BitmapDrawable) view.getBackground();
        if(bd==null){
            return;
        }
        
        // The view drops the drawable and its callback is cleared before recycling, so the view
        // never draws a recycled bitmap.
        view.setBackgroundResource(0);
        bd.setCallback(null);
        bm = bd.getBitmap();
    } catch (Exception e) {
        Log.e("ImageUtil", "recycleBackground "  + e.getMessage());
    }
      
      if(bm != null && !bm.isRecycled()){
          bm.recycle();
      }
      System.gc();
 }
    
    /**
     * 获取背景图
     * @param view
     * @return
     */
    private static Bitmap getViewBitmap(View view){
        // Detaches the background like recycleBackground but hands the bitmap to the caller
        // unrecycled.
        Bitmap bm = null;
        try {
            BitmapDrawable bd = (BitmapDrawable) view.getBackground();
            if(bd==null){
                return bm;
            }
            view.setBackgroundResource(0);
            bd.setCallback(null);
            bm = bd.getBitmap();
        } catch (Exception e) {
            Log.e("ImageUtil", "getViewBitmap "  + e.getMessage());
        }
        return bm;
    }
    
    private static void setBackgroundDrawable(Resources res, View view, int id) {
        
        Bitmap bitmap = BitmapUtil.readBitMap(res, id);
        // The old background is recycled only after a new bitmap decodes, so a failed decode
        // leaves the view unchanged.
        if(bitmap != null && !bitmap.isRecycled()){
            recycleBackground(view);
            BitmapDrawable bd = new BitmapDrawable(res, bitmap);
            view.setBackgroundDrawable(bd);
        }
        
    }

    private static final Bitmap parsingResBitmap(Resources res, int resId) {
        Bitmap bitmap = null;
        try {
            // resId must resolve to a bitmap drawable; any other type throws an uncaught
            // ClassCastException.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) res
                    .getDrawable(resId);
            bitmap = bitmapDrawable.getBitmap();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }

    private static final Drawable parsingResDrawable(Resources res, int resID) {
        Drawable drawable = res.getDrawable(resID);
        return drawable;
    }

    private static final Bitmap parsingFileBitmap(Context context,
            String fileName) {
        File file = StorageUtils.getIndividualThemeDirectory(context);
        // E.g. "drawable/alarm.png" resolves under the individual theme directory.
        String path = file.toString() + "/" + fileName;
        return BitmapUtil.readBitMap(path);
    }

    private static final BitmapDrawable parsingFileBitmapDrawable(
            Context context, String fileName) {
        File file = StorageUtils.getIndividualThemeDirectory(context);
        String path = file.toString() + "/" + fileName;
        Bitmap bmp = BitmapUtil.readBitMap(path);
        return new BitmapDrawable(bmp);
    }

}
