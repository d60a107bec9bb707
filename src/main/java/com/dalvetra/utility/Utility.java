package com.dalvetra.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RatingBar;

import androidx.core.content.res.ResourcesCompat;

import com.dalvetra.fortees.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static helpers shared by the screens: the JSON POST used for most server calls, logging, dates
 * and times, alerts and a few device and image helpers.
 */
public class Utility {

    private static final String TAG = "Fortees";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    // The simple name OkHttpClient in this package is the project's own class.
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    public interface JsonRequestCallback {
        void onSuccess(String json);

        void onError(String error);
    }

    /**
     * POSTs the body as JSON. The callback runs on the main thread whichever thread called this:
     * onSuccess with the response text for a 2xx answer, onError with a message otherwise or when
     * the server cannot be reached.
     */
    public static void postRequest(String url, JSONObject body, final JsonRequestCallback callback) {
        enqueue(new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build(), callback);
    }

    /** Sends the request with okhttp3 and hands its answer to the callback on the main thread, as postRequest describes. */
    static void enqueue(Request request, final JsonRequestCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                printLog(call.request().method() + " " + call.request().url() + " failed: " + e);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String json = response.body().string();
                final boolean successful = response.isSuccessful();
                final String message = response.code() + " " + response.message();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (successful) {
                            callback.onSuccess(json);
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        });
    }

    public static void printLog(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Now in UTC as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUtcDateTime() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Now as epoch seconds.
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The current month as "yyyy-MM"; callers only compare it with a stored value.
     */
    public static String getCurrentMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "EEE, MMM d yyyy", e.g. "Tue, Apr 5 2022": callers split it on ","
     * and " " into month, day and year. The input is not moved to another time zone.
     */
    public static String getDate(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            return new SimpleDateFormat("EEE, MMM d yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }

    /**
     * Like getDate, for a UTC "yyyy-MM-dd HH:mm:ss" shown in the device's time zone.
     */
    public static String getUniversalDate(String utcDateTime) {
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(utcDateTime);
            return new SimpleDateFormat("EEE, MMM d yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcDateTime;
        }
    }

    /**
     * A UTC "yyyy-MM-dd HH:mm:ss" moved to the club's time zone, in the same format.
     */
    public static String getLocalTimeByUtcDateTime(Context context, String utcDateTime) {
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormat.parse(utcDateTime);
            SimpleDateFormat localFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
            localFormat.setTimeZone(TimeZone.getTimeZone(new SessionManager(context).getClubTimeZone()));
            return localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcDateTime;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to its time, "hh:mm a".
     */
    public static String getTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(dateTime);
            return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }

    /**
     * A 24-hour "HH:mm:ss" or "HH:mm" to "hh:mm a".
     */
    public static String getTimeFormattedAM(String time) {
        SimpleDateFormat amFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            return amFormat.format(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            try {
                return amFormat.format(new SimpleDateFormat("HH:mm", Locale.US).parse(time));
            } catch (ParseException e1) {
                e1.printStackTrace();
                return time;
            }
        }
    }

    /**
     * A location's opening time, "HH:mm[:ss]", to "hh:mm a".
     */
    public static String getLocTime(String time) {
        return getTimeFormattedAM(time);
    }

    public static boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Two decimals, parseable again by Double.parseDouble; "0.00" for null or a non-number.
     */
    public static String roundOfDoubleValue(String value) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(value));
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static void showAlert(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static Typeface getTypeFace(Context context, String fontName) {
        if ("proximaRegular".equals(fontName)) {
            return ResourcesCompat.getFont(context, R.font.proxima_nova_regular);
        }
        return Typeface.DEFAULT;
    }

    /**
     * The icon of a card brand as Stripe names it ("Visa", "MasterCard", "American Express",
     * "Discover"); a generic card for any other.
     */
    public static int checkCardType(String brand) {
        if ("Visa".equalsIgnoreCase(brand)) {
            return R.drawable.ic_visa;
        } else if ("MasterCard".equalsIgnoreCase(brand)) {
            return R.drawable.ic_mastercard;
        } else if ("American Express".equalsIgnoreCase(brand)) {
            return R.drawable.ic_amex;
        } else if ("Discover".equalsIgnoreCase(brand)) {
            return R.drawable.ic_discover;
        }
        return R.drawable.ic_credit_card_blue;
    }

    /**
     * A 7-inch tablet (large screen).
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A 10-inch tablet (extra-large screen).
     */
    public static boolean isLargeTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static int convertDpToPixel(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Writes a smaller JPEG copy (longest side at most 1024 px) beside the image and returns its
     * path; the original path when the image cannot be read or written.
     */
    public static String compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int longestSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longestSide / sampleSize > 1024) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        File compressed = new File(new File(filePath).getParentFile(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        }
        bitmap.recycle();
        return compressed.getPath();
    }

    /**
     * Copies the whole input into the output; closes neither.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Tints the stars in the app theme colour.
     */
    public static void ratingBarColorChanger(RatingBar ratingBar) {
        ratingBar.setProgressTintList(ColorStateList.valueOf(ThemeUtils.getAppThemeColor()));
    }
}
