/*
 * Static helpers shared across the app: string and boolean values in SharedPreferences files, a
 * connectivity check, regex checks for phone, ID and plate numbers, and converting bitmaps to and
 * from Base64. Two Imageloder overloads download an image on a new thread with getBitmapFromUrl,
 * then post the result to the main thread. One stores it as Base64 in the "INFO" file; the other
 * shows it in an ImageView.
 */
package hn3l.com.hitchhike.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述:公用方法(本地存储、网络状态、格式校验、图片转换与加载)
 */
public class ModelUtils {

    /** getShare / setShare 使用的存储文件 */
    private static final String SHARE = "ModelUtils";

    /**
     * 描述:从名为 file 的存储中读取 key, 没有时返回 ""
     */
    public static String getShareData(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key gives the supplied default.
        String value = sp.getString(key, "");
        // 调用处有用 == "" 判断的, 空值一律返回常量 ""
        if (value == null || value.length() == 0) {
            return "";
        }
        return value;
    }

    /**
     * 描述:向名为 file 的存储中写入 key
     */
    public static void setShareData(Context context, String file, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 描述:读取开关(记住密码、自动登录等)
     */
    public static boolean getShare(Context context, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(SHARE, Context.MODE_PRIVATE);
        // Boolean flags all live in the one SHARE file, separate from the files used by
        // getShareData.
        return sp.getBoolean(key, def);
    }

    /**
     * 描述:保存开关
     */
    public static void setShare(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SHARE, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 描述:网络是否可用
     */
    public static boolean isNetWorkUsed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 描述:手机号码(1开头的11位数字)
     */
    public static boolean isCellphone(String str) {
        // String.matches must match the whole string, so exactly 11 digits starting with 1 pass
        // and longer input fails.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * 描述:身份证号码(15位数字, 或17位数字加一位数字或X)
     */
    public static boolean isidcard(String str) {
        // Accepts 15 digits, or 17 digits followed by a digit or X in either case; check digits
        // are not verified.
        return str != null && str.matches("\\d{15}|\\d{17}[0-9Xx]");
    }

    /**
     * 描述:车牌照(省份简称 + 字母 + 5或6位字母数字)
     */
    public static boolean ischepaizhao(String str) {
        return str != null && str.matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z][A-Za-z0-9]{5,6}");
    }

    /**
     * 描述:小写转大写
     */
    public static String swapCase(String str) {
        // Uses the default locale; a null argument throws NullPointerException.
        return str.toUpperCase();
    }

    /**
     * 描述:Bitmap 转 Base64 字符串
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 描述:Base64 字符串转 Bitmap, 空串或无法解析时返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
            // returns null when the bytes are not an image, so both cases give null.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 描述:把裁剪返回的图片(extra "data")存为外存中的 jpg 文件, 返回文件路径
     */
    public static String baocunimg(Intent picdata) {
        Bitmap photo = picdata.getExtras().getParcelable("data");
        if (photo == null) {
            return "";
        }
        FileOutputStream out = null;
        try {
            // createTempFile adds a unique part between "img" and ".jpg", so earlier images are
            // not overwritten. Any I/O failure returns "" like a missing photo.
            File file = File.createTempFile("img", ".jpg", Environment.getExternalStorageDirectory());
            out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 描述:下载头像, 以 Base64 存入 INFO 的 "TouXiang"
     */
    public static void Imageloder(final String url, Context context) {
        // The old avatar is cleared first, so the key stays empty if the URL is empty or the
        // download fails.
        setShareData(context, "INFO", "TouXiang", "");
        if (url == null || url.length() == 0) {
            return;
        }
        // The application context is used so the background thread does not keep the caller's
        // context alive.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmapFromUrl(url);
                if (bitmap == null) {
                    return;
                }
                final String str = bitmaptoString(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setShareData(app, "INFO", "TouXiang", str);
                    }
                });
            }
        }).start();
    }

    /**
     * 描述:下载图片显示到 imageView, 仅当其 tag 仍是该 url 时才显示(列表复用)
     */
    public static void Imageloder(final String url, final ImageView imageView) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmapFromUrl(url);
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ImageView may have been reused for another URL while downloading;
                        // comparing its tag keeps a late image from replacing the newer one.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap getBitmapFromUrl(String imgUrl) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(imgUrl).openConnection();
            // Connecting and reading each time out after 10 seconds. Any exception, including a
            // timeout, gives null, as does a stream BitmapFactory cannot decode.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            is = connection.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, closing the stream before disconnecting.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
