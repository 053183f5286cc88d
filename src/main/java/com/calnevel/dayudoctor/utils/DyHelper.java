/*
 * Static helpers for video files, QR codes with a center logo, formatting of numbers, durations,
 * percentages and storage sizes, asset text, logout, and view touch handling. They are independent
 * apart from a few shared pieces: the video readers share release, getStorageInfo uses
 * formatDecimal, gotoLogin calls clearAccount, and the QR methods share logoScale.
 */
package com.calnevel.dayudoctor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.TimeUtils;
import com.common.service.utils.LogUtils;
import com.common.service.utils.string.StringParser;
import com.calnevel.dayudoctor.account.AccountPrefs;
import com.calnevel.dayudoctor.account.DyLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public class DyHelper {
    /**
     * Opens the file, takes the frame the retriever picks when no time is given, and releases the
     * retriever before returning.
     */
    public static Bitmap extractVideoFrame(String videoFile) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoFile);
        Bitmap frame = media.getFrameAtTime();
        release(media);
        return frame;
    }

    /**
     * Half the side of the logo square in pixels. Each QR call sets it to a tenth of the requested
     * side, so 50 matches the 500-pixel default.
     */
    private static int logoScale = 50;

    /**
     * Encodes content into a sideSize square, scales the logo to 2*logoScale pixels and paints it
     * in the center, and returns null if encoding fails. With sideSize 500, logoScale is 50 and
     * the logo becomes 100x100. Pixels with x and y strictly between 200 and 300 come from the
     * logo, at logo coordinates x-200 and y-200.
     */
    public static Bitmap createQrCodeWithLogo(String content, final int sideSize, Bitmap logo) {
        try {
            Bitmap bmp = null;

            logoScale = sideSize/10;

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//字符转码格式设置
            // Level H tolerates the most damage of the QR levels, which keeps the code readable
            // with its center covered.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//错误等级设置

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, sideSize, sideSize, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[sideSize * sideSize];

            int halfW = width / 2;
            int halfH = height / 2;

            Matrix m = new Matrix();
            float sx = (float) 2 * logoScale / logo.getWidth();
            float sy = (float) 2 * logoScale / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            for (int y = 0; y < sideSize; y++) {
                for (int x = 0; x < sideSize; x++) {
                    // The bounds are strict, so the logo's first row and first column are never
                    // drawn.
                    if (x > halfW - logoScale && x < halfW + logoScale && y > halfH - logoScale && y < halfH + logoScale) { //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * width + x] = logo.getPixel(x - halfW + logoScale, y - halfH + logoScale);
                    } else if (matrix.get(x, y)) {
                        pixels[y * sideSize + x] = Color.BLACK;
                    } else {//无信息设置像素点为白色
                        pixels[y * sideSize + x] = Color.WHITE;
                    }
                }
            }
            bmp = Bitmap.createBitmap(sideSize, sideSize, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, sideSize, 0, 0, sideSize, sideSize);

            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createQrCode(String content, Bitmap logo) {
        return createQrCodeWithLogo(content, 500, logo);
    }

    public static String formatDecimal(double value) {
        // Always two decimals: 2 becomes "2.00" and 3.14159 becomes "3.14".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    public static String formatDuration(long duration) {
        // HH is an hour of the day, so 3,725,000 ms gives "01:02:05", while 25 hours wraps to
        // "01:00:00".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // A duration, not a time of day: formatted in UTC so the device's zone adds no offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return TimeUtils.millis2String(duration, format);
    }

    public static String formatPercent(long part, long total) {
        // A zero total returns early instead of formatting an infinite or NaN ratio.
        if (total == 0) {
            return "0%";
        }

        NumberFormat format = NumberFormat.getPercentInstance();
        // Raising the minimum to two also raises the maximum, so 1 of 3 formats as 33.33% in an
        // English locale.
        format.setMinimumFractionDigits(2);
        return format.format((double) part / total);
    }

    public static String readAssetText(Context context, String path) {
        AssetManager manager = context.getAssets();

        StringBuilder buffer = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(path)))) {

            String line;
            // readLine drops line breaks and the lines are appended without one, so a multi-line
            // file comes back as a single line; on a read error the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }

    public static void clearAccount() {
        AccountPrefs.getInstance().clear();
    }

    public static void gotoLogin(Activity activity, boolean toHome) {
        // Account data is cleared before the login screen starts. The flags clear the current
        // task, so Back cannot return to screens opened while logged in.
        clearAccount();
        Intent intent = new Intent(activity, DyLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("toHome", toHome);
        activity.startActivity(intent);
    }

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            // The shift flag is a private field of the support library's menu view, reached by
            // reflection. If it is absent or cannot be set, the error is logged and the items are
            // left unchanged.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            LogUtils.logError("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            LogUtils.logError("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    /**
     * 扩大view的触摸面积
     */
    public static void expandTouchArea(final View view, final int top, final int bottom,
                                       final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Posting to the parent defers this to a later message on the UI thread, giving
                // layout a chance to set the hit rect. Top and left grow by subtraction, bottom
                // and right by addition.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // The view's window location is compared with the event's X and Y. The comparisons are
        // strict, so a touch on the field's edge counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);

            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它
                return false;
            } else {
                // 失去焦点
                v.setFocusable(false);
                // Setting focusable in touch mode also makes the view focusable again, so a later
                // tap can still focus it.
                v.setFocusableInTouchMode(true);
                return true;
            }
        }

        // 如果焦点不是EditText则忽略，因为焦点不在EditText上直接忽略就OK啦
        return false;
    }

    /**
     * The duration metadata is a millisecond count in text; 0 is passed to the parser as the
     * fallback value.
     */
    public static long extractDuration(String videoFile) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(videoFile);
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        release(metadataRetriever);
        return StringParser.parseLong(duration, 0);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Free and total bytes on the data partition are cut to whole MB by integer division. Above
     * 1024 MB a value is shown in GB with two decimals, so 65536 MB reads 64.00GB, while exactly
     * 1024 MB reads 1024.00MB.
     */
    public static String getStorageInfo() {
        File dataDirectory = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataDirectory.getPath());
        long availableBytes = statFs.getFreeBytes();
        availableBytes = availableBytes / 1024 / 1024;
        long totalBytes = statFs.getTotalBytes();
        totalBytes = totalBytes / 1024 / 1024;

        return "手机存储：" + "总空间：" + (totalBytes > 1024 ? formatDecimal((double) totalBytes / 1024) + "GB" : formatDecimal(totalBytes) + "MB")
                + "/" + "剩余空间："
                + (availableBytes > 1024 ? formatDecimal((double) availableBytes / 1024) + "GB" : formatDecimal(availableBytes) + "MB");
    }
}
