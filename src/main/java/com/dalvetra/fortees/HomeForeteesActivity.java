package com.dalvetra.fortees;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.fragments.ContactFragment;
import com.dalvetra.fortees.fragments.ForeteesFragment;
import com.dalvetra.fortees.fragments.HomeFragment;
import com.dalvetra.fortees.fragments.MoreAdvanceFragment;
import com.dalvetra.fortees.fragments.MoreFragment;
import com.dalvetra.fortees.fragments.OffersFragment;
import com.dalvetra.fortees.fragments.OrderingFragment;
import com.dalvetra.pojo.ActivationResponse;
import com.dalvetra.pojo.Floating_pos_pojo;
import com.dalvetra.pojo.GetSurvey_Pojo;
import com.dalvetra.pojo.ImHereDetail;
import com.dalvetra.pojo.ImageDataPojo;
import com.dalvetra.pojo.ImageUploadPojo;
import com.dalvetra.pojo.LastMOdified_Pojo;
import com.dalvetra.pojo.Profile_pojo;
import com.dalvetra.pojo.Stripe;
import com.dalvetra.pojo.SurveyDetail_pojo;
import com.dalvetra.pojo.Tab_Pos_pojo;
import com.dalvetra.pojo.caddie.Commissions;
import com.dalvetra.pojo.caddie.DataSuggested;
import com.dalvetra.pojo.caddie.SuggestedFeePojo;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.FadeOutTransformation;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.TypefaceUtil;
import com.dalvetra.utility.UpdateVersionMangar;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so the header strip, the notification area and the valet car
 * icon share one onClick method that dispatches by view id.
 */
public class HomeForeteesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key that makeNotificationIntent writes the message under. The key contains a space, so
     * any reader of that extra must use this exact constant rather than retyping it.
     */
    private static final String NOTIFICATION_MSG = "NOTIFICATION MSG";
    private final boolean permissionPopupShowing = true;
    MyApplication myApplication;
    private TextView notification_count_Tv;
    ImageView notification_Iv;
    private TabLayout bottomTabs;
    private BottomTabsAdapter bottomTabsAdapter;
    private ViewPager2 viewPager;
    /**
     * Tap gate for the floating menu buttons. startingActivity clears it just before it launches
     * anything, so further taps return early until onResume sets it back to true once the user
     * comes back to this screen.
     */
    private boolean isClicked = true;
    /**
     * Last parsed app-update response. It is assigned only inside the update callbacks, so it
     * stays null until one of them has parsed a response; showViews reads its data to decide on
     * the QR button.
     */
    LastMOdified_Pojo lastMOdified_pojo;
    FloatingActionMenu Floating_Menu;
    ImageView Valet_car_Iv;
    private TextView userName_Tv;
    DBAdapter db;
    SessionManager manager;
    /**
     * Configurable tab rows for the current club, sorted by position in setTabs. Entry 0 fills the
     * page right after Home and entry 1 the page after the Foretees page, and the page listener
     * uses the same entries to pick a usage type code.
     */
    ArrayList<Tab_Pos_pojo> tab_pos_pojos_array = new ArrayList<>();
    /**
     * Pixel size for floating menu images: 80 scaled units on each axis. With scaling factors of
     * 1.5 both come to 120 pixels, which Picasso uses in its resize call.
     */
    double height, width;
    /**
     * Scaling factors from Scaler. Index 0 is multiplied into widths and index 1 into heights for
     * every hand-sized logo and icon in this class.
     */
    private double[] size;
    Resources resources;
    /**
     * Survey prompt dialog. It is created once in initialize with its animation and no-title
     * feature, and it is reused for every survey that GotSurveyDialog shows.
     */
    Dialog gotsurveydialog;
    /**
     * Progress dialog shared by the network calls. Each caller checks isShowing and isFinishing
     * before showing or dismissing it, so overlapping calls do not show it twice or touch a
     * closing window.
     */
    Dialog pDialog;
    private RelativeLayout fortees_heading_Rl;
    private RelativeLayout rlScan;
    private TextView ClubName_Tv;
    private ImageView iv_loc;
    private ImageView clubogo_Iv;
    /**
     * Screen density in dpi. Only the TV and xxxhdpi buckets change the notification icon's scale
     * type.
     */
    int density;

    /**
     * The QR encoder and its bitmap are rebuilt on every scan tap from the current session values,
     * so a changed profile shows up on the next tap.
     */
    QRGEncoder qrgEncoder;
    Bitmap bitmap;

    /**
     * Static, so the valet state outlives this instance and is read again by initialize, onResume
     * and the page listener. The valet push message and both app-update responses set it.
     */
    public static boolean valetpark = false;

    /**
     * Holds the month in which the user last answered an update alert. The advisory alert is
     * skipped while that month matches the current one.
     */
    UpdateVersionMangar versionMangar;

    private MaterialButton btnImHere;

    /**
     * The filter and receiver are built in onCreate, registered in onResume and unregistered in
     * onPause, so push broadcasts are handled only while this screen is in the foreground.
     */
    private IntentFilter filter;
    private BroadcastReceiver receiver;

    /**
     * Version string of this build. It is compared with the version saved after the last login
     * refresh and with the latest and advisory versions the server reports.
     */
    private String currentVersion;

    /**
     * Keeps the first Home selection from being recorded twice. initialize records it, sets this
     * flag and moves the count to 1. The first onPageSelected(0) then only moves the count to 2,
     * and every later Home selection sees a count above 1 and records.
     */
    private boolean flag_first_home_batch = false;
    private int count_home_batch = 0;

    /**
     * Loads the session and the application object before initialize, because initialize reads
     * club, user and theme values from the session straight away. The broadcast receiver is only
     * created here; registration happens in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_foretees);

        manager = new SessionManager(this);
        myApplication = (MyApplication) getApplicationContext();
        // Must match the version sent in the request bodies. initialize compares it with the
        // stored last version to decide whether to re-run the login refresh.
        currentVersion = "3.3.5";

        // Only the framework action bar is checked and hidden here; the support action bar of
        // AppCompat is not touched by these calls.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        initialize();

        // Marks that the app has come to the foreground, so the next onResume fetches geofences
        // and calls the app-update endpoint.
        VariableConstants_Fortees.isApplicationBecomeForground = true;


        filter = new IntentFilter();
        // Only broadcasts sent with this exact custom action reach the receiver below.
        filter.addAction("com.dalvetra.fortees.HomeActivityFortees");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The push data arrives as a JSON string under extras.payload. A missing extras
                // bundle or payload throws inside the try, and the broadcast is then dropped after
                // the stack trace is printed.
                Bundle extras = intent.getExtras();

                String bg_notification = "";
                try {

                    if (extras.getBundle("extras").getString("payload") != null && !extras.getBundle("extras").getString("payload").equals("")) {

                        bg_notification = extras.getBundle("extras").getString("payload");

                        JSONObject notification_obj = new JSONObject(bg_notification);

                        // The data.type number chooses which ids are read and which filter
                        // showNotifictionCount applies. Each case reads its ids from a different
                        // child object of data: club, user, order, valet or app_data.
                        int type = notification_obj.getJSONObject("data").getInt("type");
                        switch (type) {
                            case 0:
                                showNotifictionCount(0, "", "");
                                break;
                            case 1:
                                showNotifictionCount(1, notification_obj.getJSONObject("data").getJSONObject("club").getString("clubId"), "");
                                break;
                            case 3:
                                showNotifictionCount(3, "", "");
                                break;
                            case 4:
                                showNotifictionCount(4, notification_obj.getJSONObject("data").getJSONObject("user").getString("clubId"), notification_obj.getJSONObject("data").getJSONObject("user").getString("userId"));
                                break;
                            case 5:
                                String NmemberId = notification_obj.getJSONObject("data").getJSONObject("order").getString("memberId");
                                String ClubId = notification_obj.getJSONObject("data").getJSONObject("order").getString("clubId");
                                showNotifictionCount(5, ClubId, NmemberId);
                                break;
                            case 6:
                                // Valet messages are handled here and not by the counter. They
                                // only change the car icon and the valet state, and only when both
                                // the club id and the member id match the session.
                                String valetAction = notification_obj.getJSONObject("data").getJSONObject("valet").getString("action");
                                String valetClubId = notification_obj.getJSONObject("data").getJSONObject("valet").getString("clubId");
                                String valetMemberId = notification_obj.getJSONObject("data").getJSONObject("valet").getString("memberId");
                                if(manager.getClubId().equals(valetClubId) && manager.getMemberId().equals(valetMemberId)) {
                                    // checkin fetches the due time used by the valet popup and
                                    // shows the car icon only while the Home page is on screen.
                                    // checkout clears the state and hides the icon straight away.
                                    if (!TextUtils.isEmpty(valetAction) && valetAction.equals("checkin")) {
                                        getValetDataAPi();
                                        valetpark = true;
                                        if (viewPager.getCurrentItem() == 0) Valet_car_Iv.setVisibility(View.VISIBLE);
                                    } else if (valetAction.equals("checkout")) {
                                        valetpark = false;
                                        Valet_car_Iv.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 7:
                                showNotifictionCount(7,
                                        notification_obj.getJSONObject("data").getJSONObject("app_data").getString("clubId"),
                                        notification_obj.getJSONObject("data").getJSONObject("app_data").getString("memberId"));
                                break;
                        }
                    }

                    // Clears every notification this app has shown once a broadcast has been
                    // handled. An exception earlier in the block skips this step.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Runs after initialize, so the home screen is already built underneath when the
        // activation screen is opened on top of it.
        checkIfFromDeepLink();
    }

    /**
     * When the launching intent carries both username and password extras, resets the activation
     * flag to "0" and clears the stored payment timestamp, then forwards both extras to the
     * activation screen. This activity is not finished and stays underneath.
     */
    private void checkIfFromDeepLink() {
        if (getIntent() != null && getIntent().hasExtra("username") && getIntent().hasExtra("password")) {
            Intent intent = new Intent(this, ActivationActivity_Fortees.class);
            manager.setActivationConstant("0");
            manager.setSendPaymentTimestamp("");
            intent.putExtra("username", getIntent().getStringExtra("username"));
            intent.putExtra("password", getIntent().getStringExtra("password"));
            startActivity(intent);
        }
    }

    void initialize() {
        versionMangar = new UpdateVersionMangar(HomeForeteesActivity.this);

        resources = getResources();
        Progress_dialog pd = Progress_dialog.getInstance();

        bottomTabs = findViewById(R.id.bottomTabs);
        viewPager = findViewById(R.id.viewPager);
        bottomTabsAdapter = new BottomTabsAdapter(this);
        viewPager.setAdapter(bottomTabsAdapter);
        viewPager.setPageTransformer(new FadeOutTransformation());
        // Swiping is turned off, so pages change only through tab taps or setCurrentItem calls in
        // this class.
        viewPager.setUserInputEnabled(false);

        // The mediator labels each tab from the adapter title and sets nothing else, which is why
        // addTab re-applies the icons after each change to the adapter.
        new TabLayoutMediator(bottomTabs, viewPager,
                (tab, position) -> tab.setText(bottomTabsAdapter.getTitle(position))
        )
                .attach();

        // The listener is registered before any setCurrentItem call below, so the starting page
        // selection also reaches onPageSelected.
        viewPager.registerOnPageChangeCallback(mBottomTabListener);

        pDialog = pd.getDialog(this);
        // Scaling factors for this display. Every scaled size below multiplies a base unit by
        // size[0] for width or size[1] for height.
        size = Scaler.getScalingFactor(this);

        Valet_car_Iv = findViewById(R.id.Valet_car_Iv);
        rlScan = findViewById(R.id.rlScan);
        iv_loc = findViewById(R.id.iv_loc);

        Typeface tf_light = ThemeUtils.getFontLight();

        btnImHere = findViewById(R.id.btnImHere);
        btnImHere.setTypeface(tf_light);
        btnImHere.setBackgroundColor(ThemeUtils.getAppThemeColor());
        btnImHere.setTextColor(ThemeUtils.getAppFontColor());
        btnImHere.setOnClickListener(view -> requestImHereNow());
        // The location icon opens this app's system details page, where the user can change
        // permissions.
        iv_loc.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        // The database adapter is opened once here and used for the rest of the activity's life by
        // tabs, floating buttons, counts and update writes.
        db = new DBAdapter(this);
        db.open();

        // Floating menu image size, 80 units scaled per axis; setFloatingButton casts both to int
        // for the resize.
        height = 80 * size[1];
        width = 80 * size[0];
        // Size used for the notification icon on tablets only, 45 units scaled per axis.
        double height_Fortees_Logo = 45 * size[1];
        double width_Fortees_Logo = 45 * size[0];

        // The window animation is set on the dialog's window before any content is attached, so
        // every show of the survey prompt uses it.
        gotsurveydialog = new Dialog(this);
        gotsurveydialog
                .getWindow()
                .getAttributes().windowAnimations = R.style.DialogAnimation;
        gotsurveydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Floating_Menu = findViewById(R.id.multiple_actions);
        // Elevation is zeroed only above LOLLIPOP, where the view elevation property exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Floating_Menu.setElevation(0);
        }
        Floating_Menu.setClosedOnTouchOutside(true);

        RelativeLayout notification_Rl = findViewById(R.id.notification_Rl);
        clubogo_Iv = findViewById(R.id.clubogo_Iv);
        notification_Iv = findViewById(R.id.notification_Iv);
        notification_count_Tv = findViewById(R.id.notification_count_Tv);

        density = getResources().getDisplayMetrics().densityDpi;

        // On TV and xxxhdpi screens the notification icon is centred at its own size instead of
        // being scaled into its bounds.
        if (density == DisplayMetrics.DENSITY_TV) {

            notification_Iv.setAdjustViewBounds(true);
            notification_Iv.setScaleType(ImageView.ScaleType.CENTER);

        }
        if (density == DisplayMetrics.DENSITY_XXXHIGH) {

            notification_Iv.setAdjustViewBounds(true);
            notification_Iv.setScaleType(ImageView.ScaleType.CENTER);

        }

        // Shows the member QR code. It saves the system brightness, forces full window brightness
        // and FLAG_SECURE, builds a JSON card from session values and renders it at three quarters
        // of the shorter screen side. showBigImage restores brightness and removes the flag when
        // its dialog is cancelled.
        rlScan.setOnClickListener(view -> {
            WindowManager.LayoutParams layoutpars = HomeForeteesActivity.this.getWindow().getAttributes();
            // Reads the system brightness, which runs from 0 to 255, or -1 when the setting is
            // missing. showBigImage converts it back to the window's 0 to 1 scale.
            curBrightnessValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1);
            hasWriteSettingsPermission(HomeForeteesActivity.this);
            // show the QR code at full brightness
            layoutpars.screenBrightness = 1F;
            HomeForeteesActivity.this.getWindow().setAttributes(layoutpars);
            // keep the QR code out of screenshots
            HomeForeteesActivity.this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();

            Point point = new Point();
            display.getSize(point);

            int width = point.x;
            int height = point.y;
            // Example: a 1080 by 2340 screen has a shorter side of 1080, giving 1080 * 3 / 4 = 810
            // pixels for the QR image. Integer division drops any remainder.
            int smallerDimension = width < height ? width : height;
            int ratio_multi = 3;
            smallerDimension = (smallerDimension * ratio_multi) / 4;

            // Fields of the card are session values. AppUser is always 0 here. A JSONException is
            // only printed, so any fields put before the failure stay in the card.
            JSONObject JSO_data = new JSONObject();

            try {
                JSO_data.put("Name", manager.getCustomerFirstname() + " " + manager.getCustomerLastname());
                JSO_data.put("MemberNum", manager.getMemberNumber());
                JSO_data.put("IndNum", manager.getIndNumber());
                JSO_data.put("MemberId", manager.getMemberId());
                JSO_data.put("Image", manager.getProfilePic());
                JSO_data.put("UserId", manager.getUserId());
                JSO_data.put("clubId", manager.getClubId());
                JSO_data.put("AppUser", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String rslt_str = JSO_data.toString();


            // TEXT_TYPE encodes the JSON string as plain text in a square of smallerDimension
            // pixels.
            qrgEncoder = new QRGEncoder(
                    rslt_str, null,
                    "TEXT_TYPE",
                    smallerDimension);

            try {

                // The bitmap is kept in a field and handed to showBigImage; an encoding failure is
                // logged and no dialog appears.
                bitmap = qrgEncoder.encodeAsBitmap();
                showBigImage(bitmap);

            } catch (WriterException e) {
                Log.v("ContentValues", e.toString());
            }


        });


        fortees_heading_Rl = findViewById(R.id.fortees_heading_Rl);
        // Club and user ids are stored as strings and parsed here; a non-numeric value throws and
        // stops initialize.
        int ClubId = Integer.parseInt(manager.getClubId());
        int UserId = Integer.parseInt(manager.getUserId());
        Log.d("log2", manager.getMemberId());
        Log.d("log2", manager.getClubId());
        Log.d("log2", manager.getClubName());

        // A "0" from the database swaps in the crossed-out icon and offers a dialog that opens the
        // OnAndOff settings screen; "1" shows the normal icon. The icon is tinted later in
        // updateUI.
        String notiVal = db.getNotificationOnOff(ClubId, UserId);

        switch (notiVal) {
            case "0":
                // 0 means turn off
                notification_Iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_turn_notifications_off_btn));
                // isFinishing is checked before building the dialog and again before showing it,
                // so no dialog is attached to a window that is closing.
                if (!isFinishing()) {
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
                    alertdialog.setTitle("Alert");
                    alertdialog.setMessage(getString(R.string.push_not_text));
                    alertdialog.setPositiveButton("Go to Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(HomeForeteesActivity.this, OnAndOff.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                        }
                    });
                    alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertdialog.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }
                break;

            case "1":
                // 1 means turn on
                notification_Iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_notifications_btn));

                break;
        }

        userName_Tv = findViewById(R.id.UserName_Tv);
        ClubName_Tv = findViewById(R.id.ClubName_Tv);

        // A smallest width of 600dp or more is treated as a tablet here and gets the larger
        // notification icon size.
        if (resources.getConfiguration().smallestScreenWidthDp >= 600) {

            RelativeLayout.LayoutParams layout_Notification_pilotImage = new RelativeLayout.LayoutParams((int) width_Fortees_Logo, (int) height_Fortees_Logo);
            notification_Iv.setLayoutParams(layout_Notification_pilotImage);

        }

        ClubName_Tv.setText(manager.getClubName());
        userName_Tv.setText(String.format("%s %s", manager.getCustomerFirstname(), manager.getCustomerLastname()));


        // Tablets get a 40-unit circular logo and phones a 55-unit one. With a factor of 1.5 a
        // phone logo is resized to Math.round(82.5) = 83 pixels per side. A failed load falls back
        // to the default logo, which is also used when no logo is stored.
        if (manager.getClubLogo() != null && manager.getClubLogo().length() > 0) {

            double leftLogoWidth;
            double leftLogoHeight;
            if (resources.getConfiguration().smallestScreenWidthDp >= 600) {

                leftLogoHeight = 40 * size[1];
                leftLogoWidth = 40 * size[0];
                Picasso.get()
                        .load(manager.getClubLogo())
                        .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                        .transform(new CircleTransform())
                        .error(R.drawable.home_foreteed_default_logo)
                        .into(clubogo_Iv);

            } else {

                leftLogoHeight = 55 * size[1];
                leftLogoWidth = 55 * size[0];
                Picasso.get()
                        .load(manager.getClubLogo())
                        .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                        .transform(new CircleTransform())
                        .error(R.drawable.home_foreteed_default_logo)
                        .into(clubogo_Iv);
            }

        } else {
            clubogo_Iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_foreteed_default_logo));
        }

        fortees_heading_Rl.setOnClickListener(this);
        notification_Rl.setOnClickListener(this);
        Valet_car_Iv.setOnClickListener(this);

        // setTabs fills the adapter first, so updateUI can then restyle the tab views that were
        // created for it.
        setTabs();
        updateUI();

        // Records a usage entry for the page the pager is on before the starting page is chosen.
        // Each entry goes into the shared Foreground list with club, user, a type code, UTC time,
        // Foretees club id and member id.
        switch(viewPager.getCurrentItem()){
            case 0:
                // The refresh flag is false for this first Home record and set to true by the page
                // listener on every page change after it.
                VariableConstants_Fortees.isRefreshHomePage = false;
                if (valetpark) {
                    Valet_car_Iv.setVisibility(View.VISIBLE);
                } else {
                    Valet_car_Iv.setVisibility(View.GONE);
                }
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("ClubId", manager.getClubId());
                    jsonObject.put("UserId", manager.getUserId());
                    jsonObject.put("Type","1");
                    jsonObject.put("dt", Utility.getUtcDateTime());
                    jsonObject.put("FTClubId", manager.getForteesClubId());
                    jsonObject.put("MemberId", manager.getMemberId());

                    // Setting the flag and raising the count to 1 here is what makes the first
                    // onPageSelected(0) skip its own record.
                    flag_first_home_batch = true;
                    count_home_batch ++;
                    Foreground.jsonObjectList.add(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // For page 1 the title of the first configurable row picks the type code:
                // promotions gives "2", contacts "3", ordering "8". Any other title records
                // nothing, and with no rows nothing is recorded.
                if (tab_pos_pojos_array.size() >= 1){
                    if ("promotions".equals(tab_pos_pojos_array.get(0).getTab_title()))
                    {
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","2");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if("contacts".equals(tab_pos_pojos_array.get(0).getTab_title())){
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","3");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if("ordering".equals(tab_pos_pojos_array.get(0).getTab_title())){
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","8");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Same title mapping as page 1, read from the first configurable row.
            case 3:
                if (tab_pos_pojos_array.size() >= 1){
                    if ("promotions".equals(tab_pos_pojos_array.get(0).getTab_title()))
                    {
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","2");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if("contacts".equals(tab_pos_pojos_array.get(0).getTab_title())){
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","3");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if("ordering".equals(tab_pos_pojos_array.get(0).getTab_title())){
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("ClubId", manager.getClubId());
                            jsonObject1.put("UserId", manager.getUserId());
                            jsonObject1.put("Type","8");
                            jsonObject1.put("dt", Utility.getUtcDateTime());
                            jsonObject1.put("FTClubId", manager.getForteesClubId());
                            jsonObject1.put("MemberId", manager.getMemberId());

                            Foreground.jsonObjectList.add(jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

        // Launch extras choose the starting page: "Offers" opens page 1, "MORE" opens page 4,
        // anything else opens Home. setTabs adds between three and five pages, and page 4 is the
        // More page when all five exist.
        if (getIntent().getStringExtra("Offers") != null && getIntent().getStringExtra("Offers").equals("Offers"))
        {
            viewPager.setCurrentItem(1);
        }
        else if (getIntent().getStringExtra("MoreChanged") != null && getIntent().getStringExtra("MoreChanged").equals("MORE"))
        {
            viewPager.setCurrentItem(4);
        }
        else
        {
            viewPager.setCurrentItem(0);
        }

        // Only the exact text "true" builds the floating menu; any other stored value leaves it as
        // laid out.
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
            setFloatingButton();
        }


        // Compared with the version saved after the last successful login refresh. A missing or
        // different value with a logged-in session starts GetVersionCode, whose login call saves
        // currentVersion, so the refresh happens once per version.
        if (manager.getLastVersion()==null || !manager.getLastVersion().equals(currentVersion))
        {
            if (manager.isLoggedIn())
            {
                new GetVersionCode().execute();
            }
        }

    }


    /**
     * Applies the session theme to fixed views: app-wide SERIF override with the regular font,
     * status bar and header colour, header fonts and colours, notification icon tint, scan label
     * colour, then the tab bar. It runs at start and again after each update response that carries
     * a theme.
     */
    private void updateUI() {

        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", ThemeUtils.getFontRegular());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set from LOLLIPOP on.
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }

        fortees_heading_Rl.setBackgroundColor(ThemeUtils.getAppThemeColor());

        ClubName_Tv.setTypeface(ThemeUtils.getFontRegular());
        userName_Tv.setTypeface(ThemeUtils.getFontRegular());

        ClubName_Tv.setTextColor(ThemeUtils.getAppFontColor());
        // Tints the drawable currently on the icon; onResume sets a fresh drawable and tints it
        // again itself.
        notification_Iv.getDrawable().setTint(ThemeUtils.getAppFontColor());

        TextView rl_scanTv_Tv = findViewById(R.id.tv_scan);
        rl_scanTv_Tv.setTextColor(ThemeUtils.getAppThemeColor());

        updateTabFontAndUI();

    }

    /**
     * Tab text and icons use the font colour when unselected and the theme colour when selected.
     * The nested loop walks the TabLayout's first child, its internal strip, to reach each tab's
     * TextView, because TabLayout offers no typeface setter of its own.
     */
    private void updateTabFontAndUI() {
        bottomTabs.setTabTextColors(ThemeUtils.getAppFontColor(), ThemeUtils.getAppThemeColor());

        // A ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so it must stay last; swapping the order would make every icon use the font
        // colour.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        int[] colors = new int[]{
                ThemeUtils.getAppThemeColor(),
                ThemeUtils.getAppFontColor()
        };

        ColorStateList tabIconColorStateList = new ColorStateList(states, colors);

        bottomTabs.setBackgroundColor(ThemeUtils.getAppThemeColor());
        bottomTabs.setTabIconTint(tabIconColorStateList);

        ViewGroup vg = (ViewGroup) bottomTabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView childTextView = ((TextView) tabViewChild);
                    childTextView.setTypeface(ThemeUtils.getFontRegular());
                }
            }
        }
    }

    /**
     * Reads the club's tab rows from the database, sorts them by position and adds pages in a
     * fixed frame: Home, the first row's page, the Foretees page, the second row's page, then
     * More. Only ids "2", "4" and "6" map to pages. Example: rows (id 4, pos 2) and (id 2, pos 1)
     * sort to [2, 4] and give Home, Offers, Foretees, Contacts, More.
     */
    private void setTabs() {

        Cursor c_tab_pos = null;
        // A failing query is printed and treated like an empty result, which leaves only the fixed
        // Home, Foretees and More pages.
        try {
            c_tab_pos = db.getTabbarPostion(Integer.parseInt(manager.getClubId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rebuilt on each call, so rows from an earlier layout are not carried over after an
        // update response calls setTabs again.
        tab_pos_pojos_array = new ArrayList<>();
        Tab_Pos_pojo tab_pos_pojo;
        Log.d("ContentValues", "setTabs: " + c_tab_pos);
        if (c_tab_pos != null && c_tab_pos.getCount() > 0) {

            if (c_tab_pos.moveToFirst()) {
                do {

                    tab_pos_pojo = new Tab_Pos_pojo();
                    // The position is stored as an int and kept as a string; the sort below parses
                    // it back.
                    tab_pos_pojo.setTab_pos("" + c_tab_pos.getInt(c_tab_pos.getColumnIndex("tab_pos")));
                    tab_pos_pojo.setTab_title(c_tab_pos.getString(c_tab_pos.getColumnIndex("tab_name")));
                    tab_pos_pojo.setTab_id("" + c_tab_pos.getString(c_tab_pos.getColumnIndex("tab_id")));
                    tab_pos_pojos_array.add(tab_pos_pojo);

                } while (c_tab_pos.moveToNext());
            }
        }
        if (c_tab_pos != null) c_tab_pos.close();

        if (tab_pos_pojos_array.size() > 0) {
            // Positions are numeric strings compared as ints, and a pair where either position is
            // null compares as equal. A non-numeric position makes parseInt throw out of the sort.
            Collections.sort(tab_pos_pojos_array, (o1, o2) -> {

                if (o1.getTab_pos() != null && o2.getTab_pos() != null)
                    return Integer.compare(Integer.parseInt(o1.getTab_pos()), Integer.parseInt(o2.getTab_pos()));
                else
                    return 0;
            });
        }

        // Home is always the first page. If a page with that title already exists, addTab swaps in
        // the new fragment instead of adding a second one.
        addTab(R.string.title_home, R.drawable.ic_tab_home, new HomeFragment());


        if (tab_pos_pojos_array.size() > 0) {
            // A row whose id is not "2", "4" or "6" adds nothing, and the pages after it move up
            // one position.
            if (tab_pos_pojos_array.get(0).getTab_id().equals("2"))
                addTab(R.string.title_promotions, R.drawable.ic_tab_promotions, new OffersFragment());
            else if (tab_pos_pojos_array.get(0).getTab_id().equals("4"))
                addTab(R.string.title_contacts, R.drawable.ic_tab_contacts, new ContactFragment());
            else if (tab_pos_pojos_array.get(0).getTab_id().equals("6"))
                addTab(R.string.title_ordering, R.drawable.ic_tab_ordering, new OrderingFragment());
        }

        addTab(R.string.title_foretees, R.drawable.ic_tab_foretees, new ForeteesFragment());

        if (tab_pos_pojos_array.size() > 1) {
            if (tab_pos_pojos_array.get(1).getTab_id().equals("2"))
                addTab(R.string.title_promotions, R.drawable.ic_tab_promotions, new OffersFragment());
            else if (tab_pos_pojos_array.get(1).getTab_id().equals("4"))
                addTab(R.string.title_contacts, R.drawable.ic_tab_contacts, new ContactFragment());
            else if (tab_pos_pojos_array.get(1).getTab_id().equals("6"))
                addTab(R.string.title_ordering, R.drawable.ic_tab_ordering, new OrderingFragment());
        }

        // The More page depends on the advanced-more flag in the session; both branches share one
        // title, so on a rebuild addTab replaces the existing More page.
        if(manager.getAdvanceMore()) {
            addTab(R.string.title_more, R.drawable.ic_tab_more, new MoreAdvanceFragment());
        }else {
            addTab(R.string.title_more, R.drawable.ic_tab_more, new MoreFragment());
        }
    }

    /**
     * Uses the title as the key. A known title replaces that page's fragment in place and keeps
     * its position; an unknown one appends a tab and a page. Two rows mapping to the same title
     * therefore share one page. The closing loop re-sets every icon because the tab mediator
     * rebuilds the tabs with text only whenever the adapter changes.
     */
    private void addTab(int title, int icon, Fragment fragment) {

        Utility.printLog("Pos: " + bottomTabsAdapter.getPositionByTitle(this.getString(title)) +
                ", Title: " + this.getString(title) + ", Frg : " + fragment.getClass().getSimpleName());

        // getPositionByTitle returns -1 when no page carries this title.
        if (bottomTabsAdapter.getPositionByTitle(this.getString(title)) != -1) {
            bottomTabsAdapter.changeFragment(bottomTabsAdapter.getPositionByTitle(this.getString(title)), fragment);

        } else {
            TabLayout.Tab tabLayout = bottomTabs.newTab();
            tabLayout.setText(title);
            tabLayout.setIcon(icon);
            bottomTabs.addTab(tabLayout);
            bottomTabsAdapter.addTab(this.getString(title), icon, fragment);
        }

        for (int i = 0; i < bottomTabsAdapter.getItemCount(); i++) {

            if (bottomTabs.getTabAt(i) != null)
                bottomTabs.getTabAt(i).setIcon(bottomTabsAdapter.getIcon(i));
        }
    }

    /**
     * Finds Home by its title; setTabs always adds it first, so this selects page 0.
     */
    public void switchToHomeTab() {
        viewPager.setCurrentItem(bottomTabsAdapter.getPositionByTitle(this.getString(R.string.title_home)));
    }

    /**
     * Records one usage entry per page selection and keeps the valet icon in step: it shows only
     * on page 0 and only while valetpark is set. Every case sets the home refresh flag to true;
     * page 2 does nothing else.
     */
    private final ViewPager2.OnPageChangeCallback mBottomTabListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageSelected(int position) {
            JSONObject jsonObject;

            switch(position){
                case 0:
                    VariableConstants_Fortees.isRefreshHomePage = true;
                    if (valetpark) {
                        Valet_car_Iv.setVisibility(View.VISIBLE);
                    } else {
                        Valet_car_Iv.setVisibility(View.GONE);
                    }
                    jsonObject = new JSONObject();

                    // the first home selection was already recorded in initialize()
                    if (flag_first_home_batch && count_home_batch == 1){
                        count_home_batch ++;
                    }else{
                        try {
                            jsonObject.put("ClubId", manager.getClubId());
                            jsonObject.put("UserId", manager.getUserId());
                            jsonObject.put("Type","1");
                            jsonObject.put("dt", Utility.getUtcDateTime());
                            jsonObject.put("FTClubId", manager.getForteesClubId());
                            jsonObject.put("MemberId", manager.getMemberId());

                            // Only counts above 1 put the entry into the list; after the skip
                            // above, every later Home selection passes this check.
                            if (count_home_batch > 1){
                                Foreground.jsonObjectList.add(jsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    VariableConstants_Fortees.isRefreshHomePage = true;

                    // Page 1 is the first configurable row's page, so its title decides the type
                    // code: promotions "2", contacts "3", ordering "8".
                    if (tab_pos_pojos_array.size() > 0){
                        if ("promotions".equals(tab_pos_pojos_array.get(0).getTab_title()))
                        {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","2");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if("contacts".equals(tab_pos_pojos_array.get(0).getTab_title())){
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","3");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if("ordering".equals(tab_pos_pojos_array.get(0).getTab_title())){
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","8");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:
                    VariableConstants_Fortees.isRefreshHomePage = true;
                    break;
                case 3:
                    VariableConstants_Fortees.isRefreshHomePage = true;

                    // Page 3 is where setTabs puts the second configurable row, so this case reads
                    // entry 1 and needs at least two rows.
                    if (tab_pos_pojos_array.size() > 1){
                        if ("promotions".equals(tab_pos_pojos_array.get(1).getTab_title()))
                        {
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","2");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if("contacts".equals(tab_pos_pojos_array.get(1).getTab_title())){
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","3");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if("ordering".equals(tab_pos_pojos_array.get(1).getTab_title())){
                            JSONObject jsonObject1 = new JSONObject();
                            try {
                                jsonObject1.put("ClubId", manager.getClubId());
                                jsonObject1.put("UserId", manager.getUserId());
                                jsonObject1.put("Type","8");
                                jsonObject1.put("dt", Utility.getUtcDateTime());
                                jsonObject1.put("FTClubId", manager.getForteesClubId());
                                jsonObject1.put("MemberId", manager.getMemberId());

                                Foreground.jsonObjectList.add(jsonObject1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    public void showImHereOption(ImHereDetail imHereDetail) {

        // Gson writes a null detail as the text "null", so the session is overwritten even when
        // the detail is missing.
        manager.setImHereDetails(new Gson().toJson(imHereDetail));
        if (imHereDetail == null) {
            btnImHere.setVisibility(View.GONE);
        } else {
            boolean isButtonVisible = imHereDetail.getImHereBtnShow()
                    && imHereDetail.getStatus() > 0
                    && imHereDetail.getStatus() <= 3;

            btnImHere.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
            btnImHere.setBackgroundColor(imHereDetail.getImHereCalled() ?
                    ColorUtils.setAlphaComponent(ThemeUtils.getAppThemeColor(), 80) :
                    ThemeUtils.getAppThemeColor());
            btnImHere.setEnabled(!imHereDetail.getImHereCalled());
        }
    }

    /**
     * Reads the detail back from the session rather than a field, so it acts on whatever the last
     * update response stored. Without a stored detail or without an order id it returns before the
     * progress dialog is shown. Only the order id is sent.
     */
    private void requestImHereNow() {

        if (manager.getImHereDetails() == null) {
            return;
        }
        ImHereDetail imHereDetail = new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class);
        if (Utility.isTextEmpty(imHereDetail.getOrderId())) {
            return;
        }
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }

        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("orderId", imHereDetail.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("ImHereNow for req " + reqJson);

        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/ImHereNow", reqJson, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {
                Utility.printLog("json response for ImHereNow " + response);
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    // Any errFlag other than "0" counts as failure, including a missing one, which
                    // optString returns as an empty string.
                    if (!"0".equals(new JSONObject(response).optString("errFlag"))) {
                        Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marking the detail as called and passing it back through showImHereOption
                    // both disables the button and saves the new state to the session.
                    imHereDetail.setImHereCalled(true);
                    showImHereOption(imHereDetail);

                    Utility.showAlert(
                            HomeForeteesActivity.this,
                            getString(R.string.titleThankYou),
                            getString(R.string.msgImHereSuccess));

                } catch (Exception exception) {
                    Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // Falls through to the default back handling, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Comma-joined FCM topic names from the latest update response, rebuilt from empty on each
     * response before it is saved to the session.
     */
    private String fcmTopic_str = "";



    /**
     * Shows the QR bitmap in a borderless dialog with a transparent window that closes on an
     * outside touch. The restore code sits in the cancel listener, so it runs for back presses and
     * outside touches, both of which cancel the dialog.
     */
    public void showBigImage(Bitmap bitmap_big) {


        Dialog dialog_bigImg = new Dialog(this);

        dialog_bigImg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog_bigImg.setContentView(R.layout.layout_dialog_imageview);
        dialog_bigImg.setCanceledOnTouchOutside(true);
        dialog_bigImg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivImage=dialog_bigImg.findViewById(R.id.ivBigImage);

        ivImage.setImageBitmap(bitmap_big);

        dialog_bigImg.show();

        dialog_bigImg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                hasWriteSettingsPermission(HomeForeteesActivity.this);
                WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
                // the system setting is 0..255, the window attribute 0..1
                layoutpars.screenBrightness = curBrightnessValue / 255f;
                getWindow().setAttributes(layoutpars);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

    }

    /**
     * System brightness saved just before the QR is shown; 0 until the first scan tap.
     */
    private int curBrightnessValue = 0;

    /**
     * Returns true below API 23, where no runtime write-settings check exists; from API 23 it
     * reports Settings.System.canWrite.
     */
    private boolean hasWriteSettingsPermission(Context context) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ret = Settings.System.canWrite(context);
        return ret;
    }

    /**
     * Compares dotted versions part by part as numbers, padding the shorter one with zeros.
     * Example: "3.3.5" against "3.10" compares 3 with 3, then 3 with 10 and returns a negative
     * value, so the first is older even though it sorts later as text. "3.3" equals "3.3.0".
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int diff = Integer.compare(versionPart(pa, i), versionPart(pb, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    /**
     * Strips every non-digit from the part, so "5-beta" reads as 5. A missing part or one with no
     * digits reads as 0.
     */
    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Rebuilds the floating menu from the club's stored button rows: visibility from the session
     * flag, rows sorted by position, existing buttons removed, then one mini or normal button per
     * row with its label, round image and link. The menu is hidden when the club has no rows.
     */
    private void setFloatingButton() {

        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
            Floating_Menu.setVisibility(View.VISIBLE);
        } else {
            Floating_Menu.setVisibility(View.GONE);
        }

        Cursor c_floating_button_pos = db.getFloatingButtonPostion(Integer.parseInt(manager.getClubId()));

        final ArrayList<Floating_pos_pojo> floating_pos_pojos_array = new ArrayList<>();
        Floating_pos_pojo floating_pos_pojo;

        int floatingBtn_count = c_floating_button_pos.getCount();
        if (floatingBtn_count > 0) {
            if (c_floating_button_pos.moveToFirst()) {
                do {

                    floating_pos_pojo = new Floating_pos_pojo();
                    // The empty-string prefix turns a null title or type into the text "null"
                    // rather than a null value.
                    floating_pos_pojo.setFlotingId("" + c_floating_button_pos.getInt(c_floating_button_pos.getColumnIndex("float_id")));
                    floating_pos_pojo.setFlotingTitle("" + c_floating_button_pos.getString(c_floating_button_pos.getColumnIndex("float_name")));
                    floating_pos_pojo.setFlotingPosition("" + c_floating_button_pos.getInt(c_floating_button_pos.getColumnIndex("float_pos")));
                    floating_pos_pojo.setFlotingLink(c_floating_button_pos.getString(c_floating_button_pos.getColumnIndex("float_link")));
                    floating_pos_pojo.setFlotingImage(c_floating_button_pos.getString(c_floating_button_pos.getColumnIndex("float_image_on")));
                    floating_pos_pojo.setFlotingType("" + c_floating_button_pos.getString(c_floating_button_pos.getColumnIndex("float_type")));

                    floating_pos_pojos_array.add(floating_pos_pojo);

                } while (c_floating_button_pos.moveToNext());
            }
        }
        c_floating_button_pos.close();

        if (floating_pos_pojos_array.size() > 0) {
            // Positions compare as ints, and a pair with a null position compares as equal; a
            // non-numeric position throws.
            Collections.sort(floating_pos_pojos_array, new Comparator<Floating_pos_pojo>() {
                @Override
                public int compare(Floating_pos_pojo o1, Floating_pos_pojo o2) {
                    if (o1.getFlotingPosition() != null && o2.getFlotingPosition() != null) {
                        return Integer.compare(Integer.parseInt(o1.getFlotingPosition()), Integer.parseInt(o2.getFlotingPosition()));
                    } else {
                        return 0;
                    }
                }
            });
        }

        // Removes the old buttons first, so repeated calls after update responses do not stack
        // duplicates.
        Floating_Menu.removeAllMenuButtons();

        for (int i = 0; i < floating_pos_pojos_array.size(); i++) {

            // Each button is built from a context that wraps MenuButtonsStyle, so the menu button
            // style applies to it.
            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.MenuButtonsStyle);
            FloatingActionButton itemBuilder = new FloatingActionButton(contextThemeWrapper);

            final String image = floating_pos_pojos_array.get(i).getFlotingImage();
            final String url = floating_pos_pojos_array.get(i).getFlotingLink();
            final String urltype = floating_pos_pojos_array.get(i).getFlotingType();
            final String title = floating_pos_pojos_array.get(i).getFlotingTitle();

            itemBuilder.setLabelText(title);

            // A null image or one made of a single space skips loading, leaving the button without
            // a picture.
            if (image != null && !image.equals(" "))
                try {
                    // The stored image is a relative path appended to the fixed server base; the
                    // result is cropped to a circle and resized to the width and height fields.
                    Picasso.get()
                            .load("https://club-api.example:9010/club_v2/" + image)
                            .transform(new CircleTransform())
                            .resize((int) width, (int) height)
                            .into(itemBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // 0 is the normal size, 1 the mini size
            if (resources.getConfiguration().smallestScreenWidthDp >= 600) {
                itemBuilder.setButtonSize(0);
            } else {
                itemBuilder.setButtonSize(1);
            }

            itemBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ignores taps while a link is being opened; onResume re-enables them.
                    if (!isClicked) {
                        return;
                    }

                    Floating_Menu.close(true);
                    startingActivity(url, title, urltype);
                }
            });

            Floating_Menu.addMenuButton(itemBuilder);
        }

        // Uses the row count from the cursor, so a club without rows hides the menu even if
        // floating is enabled.
        if (floatingBtn_count == 0) {
            Floating_Menu.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by request code: 1 is the header dropdown, which finishes this screen on
     * RESULT_OK; 2 is a gallery pick copied into a file; 3 is the crop result; 11 is the camera
     * shot; 343 only logs. Codes 2 and 11 both lead to startCropImage, whose result arrives as 3.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG_HOME_SCR", "onActivityResult: " + requestCode);
        switch (requestCode) {
            case 343:

                Log.e("TAG_HOME_SCR", "onActivityResult: " + requestCode);
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 2:

                try {

                    // A pick without data is ignored. From API 27 the image is copied into a temp
                    // file in the app's Pictures folder; earlier versions copy into the CropImages
                    // folder on external storage when mounted, else internal storage.
                    if (data != null && data.getData() != null) {

                        InputStream inputStream;
                        FileOutputStream fileOutputStream;
                        takenNewImage = "";
                        state = Environment.getExternalStorageState();
                        takenNewImage = "takenNewImage" + System.nanoTime() + ".png";

                        if (Build.VERSION.SDK_INT >= 27) {
                            File sampleDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                            // createTempFile puts a random number between prefix and suffix, so
                            // the name looks like takenNewImage<nanos>.png<digits>.jpg.
                            newFile = File.createTempFile(takenNewImage, ".jpg", sampleDir);
                            this.newProfileImageUri = Uri.fromFile(newFile);
                            // The picked content URI is read through the content resolver and
                            // copied, so the cropper gets a plain file path.
                            inputStream = getContentResolver().openInputStream(data.getData());
                            fileOutputStream = new FileOutputStream(newFile);
                            Utility.copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();

                            startCropImage();

                        } else {
                            InputStream inputStream1 = getContentResolver().openInputStream(data.getData());

                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                newFile = new File(getExternalFilesDir(null) + "/Clubcentral/Media/Images/CropImages/", takenNewImage);
                            } else {
                                newFile = new File(getFilesDir() + "/Clubcentral/Media/Images/CropImages/", takenNewImage);
                            }

                            this.newProfileImageUri = Uri.fromFile(newFile);
                            FileOutputStream fileOutputStream1 = new FileOutputStream(newFile);

                            Utility.copyStream(inputStream1, fileOutputStream1);

                            fileOutputStream1.close();
                            inputStream1.close();

                            startCropImage();

                        }
                    }

                } catch (final RuntimeException e) {
                    e.printStackTrace();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:


                // The cropper returns its output path as the image-path extra; without a path the
                // method stops here.
                fileName = "";
                String path = data != null ? data.getStringExtra("image-path") : null;
                if (path == null) {
                    return;
                }
                File imageFile = new File(path);
                // Only the file name of the cropped output is kept; newFile still points at the
                // file that was handed to the cropper.
                fileName = imageFile.getName();

                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // A TextView is used as a custom title so the app name can be centred, black
                    // and 20sp.
                    TextView textView = new TextView(this);
                    textView.setText(getString(R.string.app_name));
                    textView.setPadding(10, 20, 10, 20);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);

                    textView.setTextSize(20);
                    builder.setCustomTitle(textView);

                    // Setting Dialog Message
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.photo_alert));

                    // SUBMIT starts compression, encoding and upload of newFile through
                    // encodedImage.
                    builder.setPositiveButton("SUBMIT", (dialog, which) -> {
                        encodedImage();
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("CANCEL", (dialog, which) -> {
                        dialog.dismiss();
                    });


                    // The message view only exists once the dialog is shown, so it is looked up
                    // after show to centre its text.
                    AlertDialog alertDialog2 = builder.show();

                    TextView messageTextView = alertDialog2.findViewById(android.R.id.message);
                    messageTextView.setGravity(Gravity.CENTER);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 11:
                // The camera wrote straight to newFile through EXTRA_OUTPUT, so only the crop step
                // remains.
                if (resultCode == RESULT_OK) {
                    startCropImage();
                }
                break;
        }

    }

    /**
     * Builds an intent that opens this activity with a message extra stored under
     * NOTIFICATION_MSG.
     */
    public static Intent makeNotificationIntent(Context context, String msg) {
        Intent intent = new Intent(context, HomeForeteesActivity.class);
        intent.putExtra(NOTIFICATION_MSG, msg);
        return intent;
    }

    /**
     * Hides the QR button, the floating menu and the badge together; showViews brings them back
     * under their own conditions.
     */
    public void hideViews() {
        rlScan.setVisibility(View.GONE);
        Floating_Menu.setVisibility(View.GONE);
        notification_count_Tv.setVisibility(View.GONE);
    }

    /**
     * The QR button returns only when the last update allowed it, the badge only with a positive
     * stored count, and the floating menu follows the session flag. The badge text is left as it
     * was.
     */
    public void showViews() {
        if (rlScan.getVisibility() == View.GONE && lastMOdified_pojo.getData() != null
                && lastMOdified_pojo.getData().getQrcode()) {
            rlScan.setVisibility(View.VISIBLE);
        }
        // The stored count is parsed as an int; a non-numeric value throws here.
        if (manager.getNotificationCount() != null && Integer.parseInt(manager.getNotificationCount()) > 0) {
            notification_count_Tv.setVisibility(View.VISIBLE);
        }
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
            Floating_Menu.setVisibility(View.VISIBLE);
        } else {
            Floating_Menu.setVisibility(View.GONE);
        }
    }

    /**
     * Method which start image cropping
     */
    private void startCropImage() {

        Utility.printLog(" fileName " + fileName + "path name  " + newFile);
        try {
            // Opens the cropper on newFile with scaling on and a 4 by 4 aspect, which means a
            // square crop; the cropped path comes back under request code 3.
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", newFile.getPath());
            intent.putExtra("scale", true);

            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);

            startActivityForResult(intent, 3);
        } catch (Exception e) {
            Log.e("TAG_HOME_SCR", "startCropImage: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Working image file for the photo flow: set by the gallery copy or camera setup, passed to
     * the cropper, then replaced by the compressed copy in encodedImage and uploaded.
     */
    private File newFile;
    private Uri newProfileImageUri;

    /**
     * Must match case 11 in onActivityResult.
     */
    private final static int REQUEST_CODE_TAKE_PICTURE = 11;
    /**
     * Base name built from System.nanoTime, so each pick or shot gets a new file name.
     */
    private String takenNewImage;
    /**
     * Base64 text of the compressed image without line breaks, and the same text as a JPEG data
     * URI.
     */
    String encodedImage, strEncodeImg;
    /**
     * External storage state, read again before each file path is chosen.
     */
    private String state = Environment.getExternalStorageState();
    private String fileName = "";
    /**
     * Length of the compressed file read in encodedImage; it sizes both read buffers.
     */
    private long FILE_SIZE = 0;

    /**
     * Replays the login call once per stored contact row, sending device details and the
     * authorizeDevice code. Each success writes theme colours and fonts to the session and the
     * club id, user id, name, logo, view type, advanced-more and test-user values to that
     * contact's row, then clears the reg-id flag and saves currentVersion. With several rows, the
     * last response to arrive sets the session theme. Errors are ignored.
     */
    void callLoginAPi() {

        Cursor c = db.getAllContacts();
        if (c != null && c.getCount() > 0) {

            if (c.moveToFirst()) {
                do {

                    Log.i("calling ", "login");
                    JSONObject mJsonObject = new JSONObject();
                    try {
                        mJsonObject.put("MemberId", c.getString(c
                                .getColumnIndex("memberid")));
                        mJsonObject.put("ClubId", c.getString(c
                                .getColumnIndex("getfortees_clubid")));
                        mJsonObject.put("FirstName", c.getString(c
                                .getColumnIndex("firstname")));
                        mJsonObject.put("LastName", c.getString(c
                                .getColumnIndex("lastname")));
                        mJsonObject.put("FTClubId", c.getString(c
                                .getColumnIndex("getfortees_clubid")));
                        mJsonObject.put("ProfilePic", c.getString(c
                                .getColumnIndex("profile_pic")));
                        mJsonObject.put("ActivationCode", "authorizeDevice");
                        mJsonObject.put("PushToken", "ft_member");
                        mJsonObject.put("DeviceId",Utility.getDeviceId(getApplicationContext()));
                        mJsonObject.put("DateTime",Utility.getUtcDateTime());
                        mJsonObject.put("DeviceBrand", "Android");
                        mJsonObject.put("DeviceOs", android.os.Build.VERSION.RELEASE);
                        mJsonObject.put("DeviceModel", android.os.Build.MANUFACTURER);
                        mJsonObject.put("AppVersion", "3.3.5");

                    } catch (JSONException error1) {
                        error1.printStackTrace();
                    }

                    // The ids are copied into final locals because the callback runs later, after
                    // the cursor has moved on to other rows.
                    final String ClubId = c.getString(c
                            .getColumnIndex("club_id"));
                    final String FtClubid = c.getString(c
                            .getColumnIndex("getfortees_clubid"));
                    final String usreId = c.getString(c
                            .getColumnIndex("userid"));

                    Log.i("calling ", "" + mJsonObject);

                    Utility.postRequest("https://club-api.example:9010/club_service/api/v2/Login",
                            mJsonObject, new Utility.JsonRequestCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Utility.printLog("status login respon bc" + response);
                                    try {
                                        Gson gson = new Gson();
                                        ActivationResponse objLogin_res = gson.fromJson(response, ActivationResponse.class);

                                        // Nothing is written unless errFlag is "0" and both the
                                        // details and the club details are present; the reg-id and
                                        // version updates below still run.
                                        if (objLogin_res.getErrFlag() != null && objLogin_res.getErrFlag().equals("0")
                                                && objLogin_res.getData().getDataDetails() != null && objLogin_res.getData().getDataDetails().getClubDetails() != null) {

                                            manager.setBGColor(objLogin_res.getData().getDataDetails().getAppTheme().getBgColor());
                                            manager.setBGSecondaryColor(objLogin_res.getData().getDataDetails().getAppTheme().getBgColorSecondary());
                                            manager.setFontColor(objLogin_res.getData().getDataDetails().getAppTheme().getFontColor());
                                            manager.setFontSecondaryColor(objLogin_res.getData().getDataDetails().getAppTheme().getFontColorSecondary());
                                            manager.setFontStyle(objLogin_res.getData().getDataDetails().getAppTheme().getFontStyle());


                                            // The contact's current club, user and Foretees club
                                            // ids locate the row; the values from the server
                                            // replace its stored details.
                                            db.UpdateContactVersionChangeDetail(
                                                    Integer.parseInt(ClubId),
                                                    Integer.parseInt(usreId),
                                                    Integer.parseInt(FtClubid),
                                                    "true",
                                                    objLogin_res.getData().getDataDetails().getClubDetails().getClub_id(),
                                                    objLogin_res.getData().getDataDetails().getUserId(),
                                                    objLogin_res.getData().getDataDetails().getClubDetails().getClub_name(),
                                                    objLogin_res.getData().getDataDetails().getClubDetails().getClub_logo(),
                                                    "" + objLogin_res.getData().getDataDetails().getClubDetails().getView_type(),
                                                    "" , "" + objLogin_res.getData().getDataDetails().isAdvanceMore()
                                                    , objLogin_res.getData().getDataDetails().getTestUser());
                                        }

                                        manager.setRegId(false);
                                        // Saving the version here stops initialize from starting
                                        // the refresh again until currentVersion changes.
                                        manager.setLastVersion(currentVersion);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                } while (c.moveToNext());
            }
        }
    }

    /**
     * Compresses the cropped file, reads it into memory and Base64-encodes it into a data URI kept
     * in strEncodeImg. When the network is up it shows the progress dialog and uploads the
     * compressed file through UploadPicServer; the dialog is closed by the upload or profile
     * callbacks.
     */
    private void encodedImage() {


        // The compressed copy replaces newFile, so the upload below sends the smaller file.
        newFile = new File(Utility.compressImage(newFile.getPath()));

        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(newFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (newFile.isFile()) {
            if (newFile.length() > 0) {
                FILE_SIZE = newFile.length();
            }
        }

        // The size is cast to int, which holds lengths up to about 2 GB.
        byte[] bytes = new byte[(int) FILE_SIZE];
        byte[] bytes_new = new byte[(int) FILE_SIZE];
        try {
            fileInputStreamReader.read(bytes_new, 0, (int) FILE_SIZE);
            fileInputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.arraycopy(bytes_new, 0, bytes, 0, (int) FILE_SIZE);

        // Flag 0 is Base64.DEFAULT, which breaks lines every 76 characters; the newlines are
        // stripped next so the data URI is one line.
        byte[] encode_bytes = Base64.encode(bytes, 0);
        String encodedBytesString = new String(encode_bytes);
        encodedImage = encodedBytesString;
        encodedImage = encodedImage.replaceAll("\n", "");
        strEncodeImg = "data:image/jpeg;base64," + encodedImage;

        if (Utility.isNetworkAvailable(this)) {
            try {
                if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception e) {
            }

            new UploadPicServer().execute(newFile);

        } else {
            Toast.makeText(this, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens a floating-menu link: mailto goes to an email chooser, tel to the dialer, pdf/doc/docx
     * to a document viewer, anything else to WebDisplay. For type "1" links the device auth key,
     * member id and Foretees club id are appended, joined with & when the link already has a query
     * and with ? when not. Example: page?a=1 becomes page?a=1&dc=K&mid=M&cid=C.
     */
    void startingActivity(String url, String title, String type) {

        if (url != null) {
            if (url.contains("?")) {
                if (!url.isEmpty()) {
                    // Spaces are encoded as %20 only on this branch, for links that already carry
                    // a query.
                    url = url.replaceAll(" ", "%20");
                    // Cleared before anything is launched, so the floating menu ignores taps until
                    // onResume.
                    isClicked = false;

                    if (url.startsWith("mailto:")) {
                        final Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SENDTO);
                        emailIntent.setType("text/plain");
                        emailIntent.setType("message/rfc822");
                        emailIntent.setData(Uri.parse(url));

                        startActivity(Intent.createChooser(emailIntent,
                                "Choose an Email client :"));
                    } else if (url.startsWith("tel:")) {

                        startActivity(new Intent(Intent.ACTION_DIAL, Uri
                                .parse(url)));
                    } else {

                        Intent intent = new Intent(this, WebDisplay.class);
                        String webLink = url;
                        // The document check looks only at how the link ends, so a query after the
                        // file name sends the link down the web branch.
                        if (url.endsWith("pdf") || url.endsWith("doc") || url.endsWith("docx"))
                        {
                            try
                            {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                                // A viewer app is tried first by package name; resolveActivity
                                // returns null when it is missing, and a plain VIEW intent lets
                                // the system choose. Only when no app handles it does the catch
                                // open WebDisplay with an embedded viewer link.
                                intent1.setPackage("com.google.android.apps.docs");
                                if (intent1.resolveActivity(getPackageManager()) != null)
                                {
                                    startActivity(intent1);
                                }
                                else
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
                                }
                            }
                            catch (ActivityNotFoundException e)
                            {
                                intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + webLink);
                                intent.putExtra("Title",title);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            // Example: type "1" with page?a=1 adds &dc=, &mid= and &cid= values
                            // from the session; other types pass the link unchanged.
                            webLink = type!=null && type.equals("1") ?
                                    (webLink+"&dc=" + manager.getDeviceAuthKey()+"&mid="+manager.getMemberId()+"&cid="+manager.getForteesClubId()) :
                                    webLink;
                            intent.putExtra("Link", webLink);
                            intent.putExtra("Title",title);
                            startActivity(intent);
                        }
                    }
                }
            } else {

                isClicked = false;

                if (url.startsWith("mailto:")) {
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    emailIntent.setType("message/rfc822");
                    emailIntent.setData(Uri.parse(url));

                    startActivity(Intent.createChooser(emailIntent,
                            "Choose an Email client :"));
                } else if (url.startsWith("tel:")) {

                    startActivity(new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url)));
                } else {

                    Intent intent = new Intent(this, WebDisplay.class);
                    String webLink = url;
                    if (url.endsWith("pdf") || url.endsWith("doc") || url.endsWith("docx"))
                    {
                        try
                        {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
                            intent1.setPackage("com.google.android.apps.docs");
                            if (intent1.resolveActivity(getPackageManager()) != null)
                            {
                                startActivity(intent1);
                            }
                            else
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
                            }
                        }
                        catch (ActivityNotFoundException e)
                        {
                            intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + webLink);
                            intent.putExtra("Title",title);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        // No query exists on this branch, so the parameters start with ?.
                        webLink = type!=null && type.equals("1") ?
                                (webLink+"?dc=" + manager.getDeviceAuthKey()+"&mid="+manager.getMemberId()+"&cid="+manager.getForteesClubId()) :
                                webLink;
                        intent.putExtra("Link", webLink);
                        intent.putExtra("Title",title);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Posts one profile field, named by type, with its value and the session ids. On errFlag "0"
     * and a value other than the text "null", it warns that the photo awaits verification and
     * marks the stored picture as not approved; other flags show a failure toast. It also closes
     * the progress dialog that encodedImage opened.
     */
    public void updateProfile(String type, final String data) {

        JSONObject asyntaskParams = new JSONObject();
        try {
            asyntaskParams.put("ClubId", manager.getClubId());
            asyntaskParams.put("FTClubId", manager.getForteesClubId());
            asyntaskParams.put("MemberId", manager.getMemberId());
            asyntaskParams.put("Data", data);
            asyntaskParams.put("Type", type);
            asyntaskParams.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("update req " + asyntaskParams);
        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/UpdateUserProfile",
                asyntaskParams, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {

                        if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }

                        Utility.printLog("update profile data" + response);

                        if (response != null) {

                            try {
                                Gson gson = new Gson();

                                Profile_pojo profile_pojo = gson.fromJson(response, Profile_pojo.class);
                                if (profile_pojo.getErrFlag() != null && profile_pojo.getErrFlag().equals("0")) {
                                    // Success

                                    if (!data.equals("null")) {
                                        Toast.makeText(HomeForeteesActivity.this, getString(R.string.photo_verify), Toast.LENGTH_LONG).show();
                                        manager.setProfilePicApproved(false);
                                    }


                                } else {
                                    Toast.makeText(HomeForeteesActivity.this, getString(R.string.fail_updated), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                    }
                });


    }

    /**
     * Refreshes what may have changed while away: receiver registration, tap gate, badge,
     * notification icon, valet and floating visibility, then, when the foreground flag is set and
     * the network is up, geofences and the live or test update call, chosen by the test-user flag.
     * Member status 1 hides valet and the floating menu whatever the other flags say.
     */
    @Override
    protected void onResume() {
        Log.e("TAG", "onResume: Parent ");
        Log.e("TAG", "manager.getFloatingEnable() " + manager.getFloatingEnable());
        super.onResume();


        registerReceiver(receiver, filter);

        isClicked = true;

        if (manager.getNotificationCount() != null && !manager.getNotificationCount().equals("0")) {
            try {
                // Parsing and writing the count back normalises it, so a stored "007" becomes "7";
                // a non-numeric value hides the badge instead.
                int count = Integer.parseInt(manager.getNotificationCount());

                notification_count_Tv.setText(String.format("%d", count));
                notification_count_Tv.setVisibility(View.VISIBLE);
                manager.setNotificationCount("" + count);
            } catch (Exception e) {
                notification_count_Tv.setVisibility(View.GONE);
            }

        } else {
            notification_count_Tv.setVisibility(View.GONE);
        }

        int ClubId = Integer.parseInt(manager.getClubId());
        int UserId = Integer.parseInt(manager.getUserId());

        Drawable displayImg;

        // Any value other than "1", including null, shows the notifications-off icon.
        if ("1".equals(db.getNotificationOnOff(ClubId, UserId))) {
            displayImg = ContextCompat.getDrawable(this, R.drawable.ic_notifications_btn);
        } else {
            displayImg = ContextCompat.getDrawable(this, R.drawable.ic_turn_notifications_off_btn);
        }
        if (displayImg != null) {
            displayImg.setTint(ThemeUtils.getAppFontColor());
        }
        notification_Iv.setImageDrawable(displayImg);
        if (valetpark) {
            // The car icon shows only on the Home page and only while member status is not 1.
            if (viewPager.getCurrentItem() == 0 && manager.getForteesClubMemberStatus() != 1)
                Valet_car_Iv.setVisibility(View.VISIBLE);
        } else {
            Valet_car_Iv.setVisibility(View.GONE);
        }

        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true") && manager.getForteesClubMemberStatus() != 1) {
            Utility.printLog("floating vis " + manager.getFloatingEnable());
            Floating_Menu.setVisibility(View.VISIBLE);
        } else {
            Floating_Menu.setVisibility(View.GONE);
        }

        if(manager.getForteesClubMemberStatus() == 1){
            Valet_car_Iv.setVisibility(View.GONE);
            Floating_Menu.setVisibility(View.GONE);
        }

        if (Utility.isNetworkAvailable(this)) {
            Log.e("TAG", "onResume: Parent " + VariableConstants_Fortees.isApplicationBecomeForground + "manager.getTestUser()" + manager.getTestUser());
            if (VariableConstants_Fortees.isApplicationBecomeForground) {
                Foreground.getGeofences(this);
                if (manager.getTestUser()) {
                    Log.e("TAG", "onResume: Parent " + VariableConstants_Fortees.isApplicationBecomeForground);
                    appTestSettingApi();
                } else {
                    appSettingApi();
                }
            }
        } else {

            Toast.makeText(this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering throws IllegalArgumentException when the receiver is not registered; that
        // is printed and ignored.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        // Dismissed before super.onDestroy so a showing progress dialog does not leak the
        // activity's window.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        super.onDestroy();

    }

    /**
     * Bumps the badge only for pushes aimed at this session: type 0 always, 1 on a matching club,
     * 4 on matching club and user, 5 and 7 on matching club and member. Other types leave the
     * badge alone.
     */
    void showNotifictionCount(int whichNotification, String clubId_notification_id, String memberId_user_id) {
        switch (whichNotification) {
            case 0:
                updateNotificationCount();
                break;
            case 1:
                if (manager.getClubId().equals(clubId_notification_id)) {
                    updateNotificationCount();
                }
                break;

            case 4:
                if (manager.getClubId().equals(clubId_notification_id) && manager.getUserId().equals(memberId_user_id)) {
                    updateNotificationCount();
                }
                break;

            case 7:
                if (manager.getClubId().equals(clubId_notification_id) && manager.getMemberId().equals(memberId_user_id)) {
                    updateNotificationCount();
                }
                break;

            case 5:
                if (manager.getClubId().equals(clubId_notification_id) && manager.getMemberId().equals(memberId_user_id)) {
                    updateNotificationCount();
                }
                break;
        }
    }

    void updateNotificationCount()   // update notification count with its value or "If any new notification" initial count is 1
    {
        // Example: a stored "3" becomes 4, while null or "0" gives 1. The new value goes to the
        // badge, the session and the contact row.
        int count = 1;

        if (manager.getNotificationCount() != null && !manager.getNotificationCount().equals("0")) {
            count = Integer.parseInt(manager.getNotificationCount());
            count = count + 1;
        }
        notification_count_Tv.setText(String.format(Locale.getDefault(), "%d", count));
        notification_count_Tv.setVisibility(View.VISIBLE);
        manager.setNotificationCount("" + count);
        db.updateContactNotificationCount(Long.parseLong(manager.getClubId()), Integer.parseInt(manager.getUserId()), "" + manager.getNotificationCount());
    }

    /**
     * Dispatches by view id: the header opens the dropdown, the notification area opens the list,
     * the car icon opens the valet popup.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fortees_heading_Rl) {
            Intent intent = new Intent(this, DropDownHeader.class);
            // The dropdown is started for result with code 1, and RESULT_OK from it finishes this
            // screen.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        } else if (view.getId() == R.id.notification_Rl) {

            // The badge and stored count are cleared before the notification list opens.
            notification_count_Tv.setVisibility(View.GONE);
            manager.setNotificationCount("0");
            // Skipped when the club id is null or the text "null", since Long.parseLong would
            // throw on it.
            if (manager.getClubId() != null && !manager.getClubId().equals("null"))

                db.updateContactNotificationCount(Long.parseLong(manager.getClubId()), Integer.parseInt(manager.getUserId()), "0");

            Intent intent = new Intent(HomeForeteesActivity.this, NotificationsClass.class);
            startActivity(intent);


        } else if (view.getId() == R.id.Valet_car_Iv) {
            ValetPopUp();
        }
    }

    /**
     * Fetches the member's valet state. On errFlag "0" it stores the due time when data.request is
     * true and clears it otherwise; ValetPopUp uses it for the already-requested line. Errors are
     * ignored and leave dueTime as it was.
     */
    void getValetDataAPi() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("ClubId", manager.getClubId());
            mJsonObject.put("ftClubId", manager.getForteesClubId());
            mJsonObject.put("MemberId", manager.getMemberId());
            mJsonObject.put("DateTime",Utility.getUtcDateTime());
        } catch (JSONException error1) {
            error1.printStackTrace();
        }

        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/GetValetData",
                mJsonObject, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when errFlag is missing; the JSONException is
                            // caught and printed.
                            if (jsonObject.getString("errFlag") != null && jsonObject.getString("errFlag").equals("0")) {
                                if (jsonObject.getJSONObject("data").getBoolean("request")) {
                                    dueTime = jsonObject.getJSONObject("data").getString("due");
                                } else {
                                    dueTime = null;
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Id of the survey last offered by getSurveyAPi, read by the survey dialog's start button.
     */
    String SurveyId = null;

    void appSettingApi() {

        try {
            // When the club has no detail row, one is inserted for each stored contact, with a
            // fixed timestamp literal and floating flag "false"; columns 0 and 2 of each contact
            // row are copied in by index.
            if (manager.getClubId() != null && !manager.getClubId().equals("null")) {
                Cursor c = db.getClubDetail(Integer.parseInt(manager.getClubId()));
                if (c != null && c.getCount() == 0) {

                    Cursor c_contact = db.getAllContacts();

                    if (c_contact != null && c_contact.getCount() > 0) {
                        if (c_contact.moveToFirst()) {
                            do {

                                db.insertClubDetail(Integer.parseInt(c_contact.getString(0)), "2012-12-12 10:22:33", c_contact.getString(2), "false");

                            } while (c_contact.moveToNext());
                        }
                    }
                    if (c_contact != null) c_contact.close();
                }
                if (c != null) c.close();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        Cursor c_club_Enable = null;
        try {
            if (manager.getClubId() != null && !manager.getClubId().equals("null")) {
                c_club_Enable = db.getClubDetail(Integer.parseInt(manager.getClubId()));
            }

            if (c_club_Enable != null && c_club_Enable.getCount() > 0) {

                // Column 1 of the club detail row holds the floating-menu flag that is copied into
                // the session.
                String club_id = c_club_Enable.getString(0);
                String enable = c_club_Enable.getString(1);

                manager.setFloatingEnable(enable);

            }
            if (c_club_Enable != null) c_club_Enable.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        // A notification timestamp is stored only when none exists yet; later calls keep the first
        // one.
        if (manager.getLastnotificationTimestamp() == null || manager.getLastnotificationTimestamp().equals("")) {
            manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
        }

        // Sends the stored last-modified date with the session ids, push token and version;
        // Timestamp is always "0".
        JSONObject getFreeCoursesObj = new JSONObject();
        try {
            getFreeCoursesObj.put("ClubId", manager.getClubId());
            getFreeCoursesObj.put("ftClubId", manager.getForteesClubId());
            getFreeCoursesObj.put("MemberId", manager.getMemberId());
            getFreeCoursesObj.put("PushToken", manager.getRegistrationId());
            getFreeCoursesObj.put("LastModifiedDateTime", manager.getLastModifiedDate());
            getFreeCoursesObj.put("DeviceType", "android");
            getFreeCoursesObj.put("Version", "3.3.5");
            getFreeCoursesObj.put("DateTime",Utility.getUtcDateTime());
            getFreeCoursesObj.put("Timestamp","0");



        } catch (JSONException error1) {
            error1.printStackTrace();
        }

        Utility.printLog(" last getAppUpdates req" + getFreeCoursesObj);
        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/GetAppUpdates",
                getFreeCoursesObj, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is ignored when the session no longer has a user id.
                        if (manager.getUserId() != null) {
                            Utility.printLog("data of getAppUpdates last modified " + response);
                            Gson gson = new Gson();
                            try {


                                if (response != null && !response.equals("")) {

                                    lastMOdified_pojo = gson.fromJson(response, LastMOdified_Pojo.class);
                                    if (lastMOdified_pojo.getData() != null) {
                                        // Member and individual numbers are saved whenever data is
                                        // present, before the error flag is checked.
                                        manager.setMemberNumber(lastMOdified_pojo.getData().getMember().getMemberNumber());
                                        manager.setIndNumber(lastMOdified_pojo.getData().getMember().getIndNumber());
                                        if (lastMOdified_pojo.getErrFlag() != null && lastMOdified_pojo.getErrFlag().equals("0")) {

                                            if (lastMOdified_pojo.getData().getQrcode()) {
                                                rlScan.setVisibility(View.VISIBLE);
                                            } else {
                                                rlScan.setVisibility(View.GONE);
                                            }
                                            // A zero count leaves the badge view as it was, but 0
                                            // is still written to the session and the contact row.
                                            int count = lastMOdified_pojo.getData().getNotificationsCount();
                                            if (count != 0) {
                                                notification_count_Tv.setText(String.format("%d", count));
                                                notification_count_Tv.setVisibility(View.VISIBLE);
                                            }
                                            manager.setNotificationCount("" + count);
                                            db.updateContactNotificationCount(Long.parseLong(manager.getClubId()), Integer.parseInt(manager.getUserId()), "" + count);

                                            if (lastMOdified_pojo.getData().getPreference() != null) {
                                                if (lastMOdified_pojo.getData().getPreference() == true) {
                                                    VariableConstants_Fortees.isPrefernce = true;
                                                    manager.setPreference(true);
                                                } else {
                                                    VariableConstants_Fortees.isPrefernce = false;
                                                    manager.setPreference(false);
                                                }

                                                Log.d("ContentValues", "onCreate: PREFENCE" + manager.isPreference());
                                            }

                                            if (lastMOdified_pojo.getData().getMember() != null) {
                                                // Each topic is subscribed in turn and joined with
                                                // commas; an empty topic list leaves the stored
                                                // topics unchanged.
                                                List<String> fcm = lastMOdified_pojo.getData().getMember().getFcmTopic();//subscribe topic in firebase
                                                fcmTopic_str = "";
                                                if (fcm.size() > 0) {
                                                    for (int cnt = 0; cnt < fcm.size(); cnt++) {
                                                        FirebaseMessaging.getInstance().subscribeToTopic(fcm.get(cnt));
                                                        if (TextUtils.isEmpty(fcmTopic_str)) {
                                                            fcmTopic_str = fcm.get(cnt);
                                                        } else {
                                                            fcmTopic_str = fcmTopic_str + "," + fcm.get(cnt);
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(fcmTopic_str)) {
                                                        manager.setFcmTopics(fcmTopic_str);
                                                    }
                                                }
                                            }

                                            // Only the More page is swapped here; addTab finds it
                                            // by title and replaces its fragment, so the tab keeps
                                            // its place.
                                            if (lastMOdified_pojo.getData().getAdvanceMore() != null){


                                                manager.setAdvanceMore(lastMOdified_pojo.getData().getAdvanceMore());


                                                if(manager.getAdvanceMore()) {
                                                    addTab(R.string.title_more, R.drawable.ic_tab_more, new MoreAdvanceFragment());
                                                }else {
                                                    addTab(R.string.title_more, R.drawable.ic_tab_more, new MoreFragment());
                                                }
                                                if (manager.getClubId() != null && manager.getUserId() != null) {
                                                    db.UpdateMoreTab(Integer.parseInt(manager.getClubId()), "" + manager.getAdvanceMore(), Integer.parseInt(manager.getUserId()));
                                                }


                                            }


                                            db.UpdateLastmodified(Integer.parseInt(manager.getClubId()), lastMOdified_pojo.getData().getAppSetupLastModifiedDate());

                                            if (lastMOdified_pojo.getData().getTestUser() != null && (manager.getTestUser() != lastMOdified_pojo.getData().getTestUser())) {
                                                if(lastMOdified_pojo.getData().getTestUser()) {

                                                    manager.setTestUser(true);
                                                    db.UpdateLastmodified(Integer.parseInt(manager.getClubId()), "2012-12-12 10:22:33");
                                                    db.UpdateTestUser(Integer.parseInt(manager.getClubId()), 1, Integer.parseInt(manager.getUserId()));
                                                    VariableConstants_Fortees.isPermissionAsked = false;
                                                    iv_loc.setVisibility(View.GONE);

                                                    manager.setLastModifiedDate("2017-11-13 06:47:34");
                                                    appTestSettingApi();

                                                }
                                            } else {
                                                // Layout changes arrive only with modified set. The
                                                // new date is saved first, then the floating flag,
                                                // tab rows and floating buttons replace the club's
                                                // old rows, and the pages are rebuilt.
                                                if (lastMOdified_pojo.getData().getModified()) {

                                                    manager.setLastModifiedDate(lastMOdified_pojo.getData().getAppSetupLastModifiedDate());

                                                    manager.setFloatingEnable(lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled());
                                                    if (lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled() != null && lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled().equals("false")) {
                                                        Floating_Menu.setVisibility(View.GONE);
                                                    }

                                                    // Update DB for club details
                                                    db.UpdateClubDetail(Integer.parseInt(manager.getClubId()), lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled());
                                                    int tabs = lastMOdified_pojo.getData().getTabBar().size();


                                                    // Old tab rows are deleted only when the response
                                                    // has tabs, so an empty list keeps the stored
                                                    // layout.
                                                    if (tabs > 0) {
                                                        db.DeleteTabBar(Integer.parseInt(manager.getClubId()));
                                                        for (int position = 0; position < tabs; position++) {

                                                            db.insertClubTabDetail(
                                                                    Integer.parseInt(lastMOdified_pojo.getData().getTabBar().get(position).getFeatureId()),
                                                                    Integer.parseInt(manager.getClubId()),
                                                                    Integer.parseInt(lastMOdified_pojo.getData().getTabBar().get(position).getPosition()),
                                                                    lastMOdified_pojo.getData().getTabBar().get(position).getFeatureTitle(),
                                                                    lastMOdified_pojo.getData().getTabBar().get(position).getImage(),
                                                                    "0");
                                                        }
                                                    }


                                                    if (lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled() != null && lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled().equals("true")) {

                                                        int floating_btn_count = lastMOdified_pojo.getData().getFloatingBar().getMenu().size();

                                                        // Floating rows are replaced only when the menu is
                                                        // enabled and the list is not empty;
                                                        // setFloatingButton then rebuilds the menu from the
                                                        // new rows.
                                                        if (floating_btn_count > 0) {
                                                            db.DeleteFloatingButtons(Integer.parseInt(manager.getClubId()));
                                                            for (int position = 0; position < floating_btn_count; position++) {

                                                                db.insertClubFloatingBtnDetail(
                                                                        Integer.parseInt(lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getFeatureId()),
                                                                        Integer.parseInt(manager.getClubId()),
                                                                        Integer.parseInt(lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getPosition()),
                                                                        lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getFeatureTitle(),
                                                                        lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getType(),
                                                                        lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getLink(),
                                                                        lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getImage());
                                                            }

                                                            setFloatingButton();
                                                        }
                                                    } else {
                                                        Floating_Menu.setVisibility(View.GONE);
                                                    }

                                                    // Moves to page 0 before clearing both the tab bar
                                                    // and the adapter, then setTabs rebuilds every page
                                                    // from the new rows.
                                                    if (tabs > 0) {
                                                        viewPager.setCurrentItem(0);
                                                        bottomTabs.removeAllTabs();
                                                        bottomTabsAdapter.removeAllTabs();
                                                        setTabs();
                                                    }
                                                }
                                                // With valet on and a network, the due time is
                                                // fetched and the car icon shows only on the Home
                                                // page; valet off hides the icon.
                                                if (lastMOdified_pojo.getData().getValet() != null && lastMOdified_pojo.getData().getValet()) {
                                                    if (Utility.isNetworkAvailable(HomeForeteesActivity.this)) {
                                                        getValetDataAPi();
                                                        valetpark = true;
                                                        if (viewPager.getCurrentItem() == 0) Valet_car_Iv.setVisibility(View.VISIBLE);
                                                    } else {
                                                        Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                                                    }

                                                } else {
                                                    valetpark = false;
                                                    Valet_car_Iv.setVisibility(View.GONE);
                                                }


                                                // The caddie-pay flag is saved to session and
                                                // database, and GetSettingTask fetches the suggested
                                                // fee only when it is true.
                                                if (lastMOdified_pojo.getData().getCaddiePay() != null) {
                                                    manager.setCaddiePay(lastMOdified_pojo.getData().getCaddiePay());
                                                    Log.d("exe", "cadipayLiveAft" + manager.isCaddiePay());

                                                    db.UpdateCaddiePay(Integer.parseInt(manager.getClubId()), "" + manager.isCaddiePay(), Integer.parseInt(manager.getUserId()));

                                                    if (lastMOdified_pojo.getData().getCaddiePay()) {
                                                        new GetSettingTask().execute();
                                                    }
                                                }

                                                // Commission values go into static fields shared
                                                // across the app, and the publishable key goes into
                                                // the session.
                                                if (lastMOdified_pojo.getData().getStripe() != null) {
                                                    Stripe stripe = lastMOdified_pojo.getData().getStripe();
                                                    VariableConstants_Fortees.STRIPE_CHARGE = stripe.getCommissionFixed();
                                                    VariableConstants_Fortees.STRIPE_VARIABLE_CHARGE = stripe.getCommissionVariable();
                                                    manager.setStripePublishable(lastMOdified_pojo.getData().getStripe().getPublishableKey());
                                                }
                                                // Survey enabled is saved either way, but the survey
                                                // itself is fetched only when one is available and
                                                // the network is up.
                                                if (lastMOdified_pojo.getData().getSurvey().getSurveyEnabled()) {
                                                    manager.setServeyEnable(true);

                                                    if (lastMOdified_pojo.getData().getSurvey().getSurveyAvailable()) {
                                                        if (Utility.isNetworkAvailable(HomeForeteesActivity.this)) {
                                                            getSurveyAPi();
                                                        } else {
                                                            Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                } else {
                                                    manager.setServeyEnable(false);
                                                }


                                                // Missing links are saved as empty strings, so the
                                                // session and the contact row never get null values
                                                // from here.
                                                if (lastMOdified_pojo.getData().getMoreLinks() != null) {
                                                    String setting_url = "", guest_url = "", news_url = "", profile_pic = "", club_cover_pic = "";
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getSetting() != null) {
                                                        setting_url = lastMOdified_pojo.getData().getMoreLinks().getSetting();
                                                    }
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getGuest() != null) {
                                                        guest_url = lastMOdified_pojo.getData().getMoreLinks().getGuest();
                                                    }
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getNews() != null) {
                                                        news_url = lastMOdified_pojo.getData().getMoreLinks().getNews();
                                                    }
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getUser_ProfilePic() != null) {
                                                        profile_pic = lastMOdified_pojo.getData().getMoreLinks().getUser_ProfilePic();
                                                    }
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getClub_CoverPic() != null) {
                                                        club_cover_pic = lastMOdified_pojo.getData().getMoreLinks().getClub_CoverPic();
                                                    }
                                                    manager.setProfilePicApproved(lastMOdified_pojo.getData().getMoreLinks().isProfilePicApproved());
                                                    manager.setClubCoverPic(club_cover_pic);
                                                    manager.setSettingurl(setting_url);
                                                    manager.setGuestPolicy(guest_url);

                                                    manager.setNewsLetterurl(news_url);
                                                    manager.setProfilePic(profile_pic);
                                                    db.UpdateContactMoreDetail(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()), setting_url, news_url, guest_url, profile_pic);

                                                    // Extra tabs are stored with an empty image and flag
                                                    // "1", unlike bar tabs, which use "0"; setTabs then
                                                    // rebuilds the pages.
                                                    if (lastMOdified_pojo.getData().getMoreLinks().getExtraTab() != null) {
                                                        int extra_tab_count = lastMOdified_pojo.getData().getMoreLinks().getExtraTab().size();

                                                        if (extra_tab_count > 0) {
                                                            db.DeleteExtraTabBar(Integer.parseInt(manager.getClubId()));
                                                            for (int position = 0; position < extra_tab_count; position++) {

                                                                db.insertClubTabDetail(Integer.parseInt(lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getFeatureId()),
                                                                        Integer.parseInt(manager.getClubId()),
                                                                        Integer.parseInt(lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getPosition()),
                                                                        lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getFeatureTitle(),
                                                                        "",
                                                                        "1");
                                                            }
                                                            setTabs();
                                                        }
                                                    }


                                                }

                                                // Missing club name or logo are stored as empty
                                                // strings; an empty logo shows the default image.
                                                if (lastMOdified_pojo.getData().getClub() != null) {

                                                    String club_logo = "", club_name = "";

                                                    if (lastMOdified_pojo.getData().getClub().getLogo() != null) {
                                                        club_logo = lastMOdified_pojo.getData().getClub().getLogo();
                                                    }
                                                    if (lastMOdified_pojo.getData().getClub().getName() != null) {
                                                        club_name = lastMOdified_pojo.getData().getClub().getName();
                                                    }
                                                    manager.setClubLogo(club_logo);
                                                    manager.setClubName(club_name);

                                                    manager.setClubTimeZone(lastMOdified_pojo.getData().getClub().getTime_zone());

                                                    ClubName_Tv.setText(manager.getClubName());

                                                    if (manager.getClubLogo() != null && manager.getClubLogo().length() > 0) {
                                                        double leftLogoWidth, leftLogoHeight;
                                                        if (resources.getConfiguration().smallestScreenWidthDp >= 600) {

                                                            leftLogoHeight = 40 * size[1];
                                                            leftLogoWidth = 40 * size[0];
                                                            Picasso.get()
                                                                    .load(manager.getClubLogo())
                                                                    .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                                                                    .error(R.drawable.home_foreteed_default_logo)
                                                                    .transform(new CircleTransform())
                                                                    .into(clubogo_Iv);
                                                        } else {
                                                            leftLogoHeight = 55 * size[1];
                                                            leftLogoWidth = 55 * size[0];
                                                            Picasso.get()
                                                                    .load(manager.getClubLogo())
                                                                    .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                                                                    .error(R.drawable.home_foreteed_default_logo)
                                                                    .transform(new CircleTransform())
                                                                    .into(clubogo_Iv);
                                                        }
                                                    } else {
                                                        clubogo_Iv.setImageDrawable(ContextCompat.getDrawable(HomeForeteesActivity.this, R.drawable.home_foreteed_default_logo));
                                                    }
                                                    db.UpdateClubLogoDetail(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()), club_name, club_logo);
                                                }

                                                // Theme values replace the session colours and
                                                // fonts, and updateUI repaints the fixed views and
                                                // tabs with them.
                                                if (lastMOdified_pojo.getData().getAppTheme() != null) {
                                                    manager.setBGColor(lastMOdified_pojo.getData().getAppTheme().getBgColor());
                                                    manager.setBGSecondaryColor(lastMOdified_pojo.getData().getAppTheme().getBgColorSecondary());
                                                    manager.setFontColor(lastMOdified_pojo.getData().getAppTheme().getFontColor());
                                                    manager.setFontSecondaryColor(lastMOdified_pojo.getData().getAppTheme().getFontColorSecondary());
                                                    manager.setFontStyle(lastMOdified_pojo.getData().getAppTheme().getFontStyle());
                                                    updateUI();
                                                }

                                                showImHereOption(lastMOdified_pojo.getData().getImHereDetail());
                                            }

                                        }

                                        // A newer mandatory version shows a non-cancellable alert;
                                        // otherwise a newer advisory version shows a cancellable
                                        // one, at most once per month. Example: current 3.3.5,
                                        // advisory 3.4.0 and latest 3.3.0 give the advisory alert
                                        // unless it was already answered this month.
                                        String last_version_code = lastMOdified_pojo.getData().getLatestVersion();
                                        String last_advisory_version_code = lastMOdified_pojo.getData().getAdvisoryLatestVersion();
                                        if (!Utility.isTextEmpty(last_advisory_version_code)) {
                                            if (compareVersions(currentVersion, last_advisory_version_code) < 0) {
                                                String message_advicory = getString(R.string.dlgMsgAdvisoryUpdate);
                                                if (!Utility.isTextEmpty(last_version_code) && compareVersions(currentVersion, last_version_code) < 0) {
                                                    String message = getString(R.string.dlgMsgMandatoryUpdate);
                                                    UpdateAlert(false, message);
                                                } else {
                                                    if (!versionMangar.getRequestedMonth().equals(Utility.getCurrentMonth())) {
                                                        UpdateAlert(true, message_advicory);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (!Utility.isTextEmpty(last_version_code) && compareVersions(currentVersion, last_version_code) < 0) {
                                                String message = getString(R.string.dlgMsgMandatoryUpdate);
                                                UpdateAlert(false, message);
                                            }
                                        }

                                    } else {
                                        Utility.printLog("data of getAppUpdates last modified else");

                                        // Without data the response is checked for errFlag 1 with
                                        // errNum 9, which sets member status 1 and hides valet,
                                        // the floating menu and the QR button; onResume keeps them
                                        // hidden while that status holds.
                                        if (lastMOdified_pojo.getErrFlag() != null && lastMOdified_pojo.getErrNum() != null) {
                                            int errFlag = Integer.parseInt(lastMOdified_pojo.getErrFlag());
                                            int errnum = Integer.parseInt(lastMOdified_pojo.getErrNum());

                                            if (errFlag == 1 && errnum == 9) {
                                                manager.setForteesClubMemberStatus(1);
                                                Valet_car_Iv.setVisibility(View.GONE);
                                                Floating_Menu.setVisibility(View.GONE);
                                                rlScan.setVisibility(View.GONE);

                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(String error) {

                    }

                });

    }

    void appTestSettingApi() {

        // Same seeding as in appSettingApi: each stored contact gets a club detail row when the
        // club has none.
        if (manager.getClubId() != null && !manager.getClubId().equals("null")) {
            try {
                Cursor c = db.getClubDetail(Integer.parseInt(manager.getClubId()));
                if (c != null && c.getCount() == 0) {

                    Cursor c_contact = db.getAllContacts();

                    if (c_contact != null && c_contact.getCount() > 0) {

                        if (c_contact.moveToFirst()) {
                            do {

                                db.insertClubDetail(Integer.parseInt(c_contact.getString(0)), "2012-12-12 10:22:33", c_contact.getString(2), "false");

                            } while (c_contact.moveToNext());
                        }
                    }
                    if (c_contact != null) c_contact.close();
                }
                if (c != null) c.close();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }


        Cursor c_club_Enable = null;
        try {
            if (manager.getClubId() != null && !manager.getClubId().equals("null")) {
                c_club_Enable = db.getClubDetail(Integer.parseInt(manager.getClubId()));
            }

            if (c_club_Enable != null && c_club_Enable.getCount() > 0) {

                String club_id = c_club_Enable.getString(0);
                String enable = c_club_Enable.getString(1);

                manager.setFloatingEnable(enable);

            }
            if (c_club_Enable != null) c_club_Enable.close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        if (manager.getLastnotificationTimestamp() == null || manager.getLastnotificationTimestamp().equals("")) {
            manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
        }

        JSONObject getFreeCoursesObj = new JSONObject();
        try {
            getFreeCoursesObj.put("ClubId", manager.getClubId());
            getFreeCoursesObj.put("ftClubId", manager.getForteesClubId());
            getFreeCoursesObj.put("MemberId", manager.getMemberId());
            getFreeCoursesObj.put("PushToken", manager.getRegistrationId());
            getFreeCoursesObj.put("LastModifiedDateTime", manager.getLastModifiedDate());
            getFreeCoursesObj.put("DeviceType", "android");
            getFreeCoursesObj.put("Version", "3.3.5");
            getFreeCoursesObj.put("DateTime",Utility.getUtcDateTime());
            getFreeCoursesObj.put("Timestamp","0");
        } catch (JSONException error1) {
            error1.printStackTrace();
        }


        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/test/GetAppUpdates",
                getFreeCoursesObj, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {

                        if (manager.getUserId() != null) {
                            Utility.printLog("data of last test modified " + response);

                            Gson gson = new Gson();

                            try {
                                if (response != null && !response.equals("")) {
                                    lastMOdified_pojo = gson.fromJson(response, LastMOdified_Pojo.class);
                                    // The modified date is saved as soon as the response parses,
                                    // whatever its error flag says.
                                    manager.setLastModifiedDate(lastMOdified_pojo.getData().getAppSetupLastModifiedDate());
                                    if (lastMOdified_pojo.getErrFlag() != null && lastMOdified_pojo.getErrFlag().equals("0")) {


                                        int count = lastMOdified_pojo.getData().getNotificationsCount();
                                        manager.setMemberNumber(lastMOdified_pojo.getData().getMember().getMemberNumber());
                                        manager.setIndNumber(lastMOdified_pojo.getData().getMember().getIndNumber());
                                        if (count != 0) {
                                            notification_count_Tv.setText(String.format("%d", count));
                                            notification_count_Tv.setVisibility(View.VISIBLE);
                                        }
                                        manager.setNotificationCount("" + count);
                                        db.updateContactNotificationCount(Long.parseLong(manager.getClubId()), Integer.parseInt(manager.getUserId()), "" + count);
                                        if (lastMOdified_pojo.getData().getCaddiePay() != null) {
                                            manager.setCaddiePay(lastMOdified_pojo.getData().getCaddiePay());
                                            db.UpdateCaddiePay(Integer.parseInt(manager.getClubId()), "" + manager.isCaddiePay(), Integer.parseInt(manager.getUserId()));

                                            if (lastMOdified_pojo.getData().getCaddiePay()) {
                                                new GetSettingTask().execute();
                                            }
                                        }


                                        // The advanced-more flag is saved to session and database
                                        // here, but the More page is not swapped until the next
                                        // setTabs call.
                                        if (lastMOdified_pojo.getData().getAdvanceMore() != null){
                                            manager.setAdvanceMore(lastMOdified_pojo.getData().getAdvanceMore());
                                            db.UpdateMoreTab(Integer.parseInt(manager.getClubId()), "" + manager.getAdvanceMore(), Integer.parseInt(manager.getUserId()));
                                        }


                                        // Only a switch to non-test is acted on: the session and
                                        // database are reverted, the modified dates reset to a
                                        // fixed literal and appSettingApi called. The QR flag is
                                        // applied in both branches.
                                        if (lastMOdified_pojo.getData().getTestUser() != null && (manager.getTestUser() != lastMOdified_pojo.getData().getTestUser())) {
                                            Log.d("exe", "if");
                                            if (!lastMOdified_pojo.getData().getTestUser()) {

                                                manager.setTestUser(false);
                                                db.UpdateTestUser(Integer.parseInt(manager.getClubId()), 0, Integer.parseInt(manager.getUserId()));
                                                VariableConstants_Fortees.isPermissionAsked = false;
                                                iv_loc.setVisibility(View.GONE);

                                                manager.setLastModifiedDate("2017-11-13 06:47:34");
                                                appSettingApi();
                                            }
                                            if (lastMOdified_pojo.getData().getQrcode()) {
                                                rlScan.setVisibility(View.VISIBLE);
                                            } else {
                                                rlScan.setVisibility(View.GONE);
                                            }


                                        } else {
                                            Log.d("exe", "else");
                                            // Same layout replacement as in appSettingApi:
                                            // modified date, floating flag, tab rows and floating
                                            // buttons, then a page rebuild when tabs arrived.
                                            if (lastMOdified_pojo.getData().getModified()) {
                                                manager.setLastModifiedDate(lastMOdified_pojo.getData().getAppSetupLastModifiedDate());

                                                manager.setFloatingEnable(lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled());
                                                if (lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled() != null && lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled().equals("false")) {
                                                    Floating_Menu.setVisibility(View.GONE);
                                                }

                                                db.UpdateClubDetail(Integer.parseInt(manager.getClubId()), lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled());

                                                int tabs = lastMOdified_pojo.getData().getTabBar().size();

                                                if (tabs > 0) {
                                                    db.DeleteTabBar(Integer.parseInt(manager.getClubId()));
                                                    for (int position = 0; position < tabs; position++) {

                                                        db.insertClubTabDetail(
                                                                Integer.parseInt(lastMOdified_pojo.getData().getTabBar().get(position).getFeatureId()),
                                                                Integer.parseInt(manager.getClubId()),
                                                                Integer.parseInt(lastMOdified_pojo.getData().getTabBar().get(position).getPosition()),
                                                                lastMOdified_pojo.getData().getTabBar().get(position).getFeatureTitle(),
                                                                lastMOdified_pojo.getData().getTabBar().get(position).getImage(),
                                                                "0");

                                                    }
                                                }

                                                if (lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled() != null && lastMOdified_pojo.getData().getFloatingBar().getFloatingBarEnabled().equals("true")) {

                                                    int floating_btn_count = lastMOdified_pojo.getData().getFloatingBar().getMenu().size();

                                                    if (floating_btn_count > 0) {
                                                        db.DeleteFloatingButtons(Integer.parseInt(manager.getClubId()));
                                                        for (int position = 0; position < floating_btn_count; position++) {

                                                            db.insertClubFloatingBtnDetail(
                                                                    Integer.parseInt(lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getFeatureId()),
                                                                    Integer.parseInt(manager.getClubId()),
                                                                    Integer.parseInt(lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getPosition()),
                                                                    lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getFeatureTitle(),
                                                                    lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getType(),
                                                                    lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getLink(),
                                                                    lastMOdified_pojo.getData().getFloatingBar().getMenu().get(position).getImage());
                                                        }

                                                        setFloatingButton();
                                                    }
                                                } else {
                                                    Floating_Menu.setVisibility(View.GONE);
                                                }

                                                if (tabs > 0) {
                                                    viewPager.setCurrentItem(0);
                                                    bottomTabs.removeAllTabs();
                                                    bottomTabsAdapter.removeAllTabs();
                                                    setTabs();
                                                }
                                            }

                                            if (lastMOdified_pojo.getData().getQrcode()) {
                                                rlScan.setVisibility(View.VISIBLE);
                                            } else {
                                                rlScan.setVisibility(View.GONE);
                                            }

                                            if (lastMOdified_pojo.getData().getValet() != null && lastMOdified_pojo.getData().getValet()) {
                                                // Valet on fetches the due time and shows the car
                                                // icon only on the Home page.
                                                getValetDataAPi();
                                                valetpark = true;
                                                if (viewPager.getCurrentItem() == 0)Valet_car_Iv.setVisibility(View.VISIBLE);
                                            } else {
                                                valetpark = false;
                                                Valet_car_Iv.setVisibility(View.GONE);
                                            }
                                            if (lastMOdified_pojo.getData().getPreference() != null) {
                                                manager.setPreference(lastMOdified_pojo.getData().getPreference());
                                            }
                                            if (lastMOdified_pojo.getData().getSurvey().getSurveyEnabled()) {
                                                manager.setServeyEnable(true);

                                                if (lastMOdified_pojo.getData().getSurvey().getSurveyAvailable()) {
                                                    if (Utility.isNetworkAvailable(HomeForeteesActivity.this)) {
                                                        getSurveyAPi();
                                                    } else {
                                                        Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            } else {
                                                manager.setServeyEnable(false);
                                            }

                                            if (lastMOdified_pojo.getData().getMoreLinks() != null) {
                                                String setting_url = "", guest_url = "", news_url = "", profile_pic = "", club_cover_pic = "";
                                                if (lastMOdified_pojo.getData().getMoreLinks().getSetting() != null) {
                                                    setting_url = lastMOdified_pojo.getData().getMoreLinks().getSetting();
                                                }
                                                if (lastMOdified_pojo.getData().getMoreLinks().getGuest() != null) {
                                                    guest_url = lastMOdified_pojo.getData().getMoreLinks().getGuest();
                                                }
                                                if (lastMOdified_pojo.getData().getMoreLinks().getNews() != null) {
                                                    news_url = lastMOdified_pojo.getData().getMoreLinks().getNews();
                                                }
                                                if (lastMOdified_pojo.getData().getMoreLinks().getUser_ProfilePic() != null) {
                                                    profile_pic = lastMOdified_pojo.getData().getMoreLinks().getUser_ProfilePic();
                                                }
                                                if (lastMOdified_pojo.getData().getMoreLinks().getClub_CoverPic() != null) {
                                                    club_cover_pic = lastMOdified_pojo.getData().getMoreLinks().getClub_CoverPic();
                                                }

                                                manager.setClubCoverPic(club_cover_pic);
                                                Log.e("TAG", "onSuccess: isProfilePicApproved:  "+lastMOdified_pojo.getData().getMoreLinks().isProfilePicApproved());
                                                manager.setProfilePicApproved(lastMOdified_pojo.getData().getMoreLinks().isProfilePicApproved());
                                                manager.setSettingurl(setting_url);
                                                manager.setGuestPolicy(guest_url);

                                                manager.setNewsLetterurl(news_url);
                                                manager.setProfilePic(profile_pic);

                                                db.UpdateContactMoreDetail(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()), setting_url, news_url, guest_url, profile_pic);


                                                if (lastMOdified_pojo.getData().getMoreLinks().getExtraTab() != null) {
                                                    int extra_tab_count = lastMOdified_pojo.getData().getMoreLinks().getExtraTab().size();

                                                    if (extra_tab_count > 0) {
                                                        db.DeleteExtraTabBar(Integer.parseInt(manager.getClubId()));
                                                        for (int position = 0; position < extra_tab_count; position++) {
                                                            db.insertClubTabDetail(Integer.parseInt(lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getFeatureId()),
                                                                    Integer.parseInt(manager.getClubId()),
                                                                    Integer.parseInt(lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getPosition()),
                                                                    lastMOdified_pojo.getData().getMoreLinks().getExtraTab().get(position).getFeatureTitle(),
                                                                    "",
                                                                    "1");
                                                        }
                                                    }
                                                }

                                            }
                                            if (lastMOdified_pojo.getData().getClub() != null) {

                                                String club_logo = "", club_name = "";

                                                if (lastMOdified_pojo.getData().getClub().getLogo() != null) {
                                                    club_logo = lastMOdified_pojo.getData().getClub().getLogo();
                                                }
                                                if (lastMOdified_pojo.getData().getClub().getName() != null) {
                                                    club_name = lastMOdified_pojo.getData().getClub().getName();
                                                }
                                                manager.setClubLogo(club_logo);
                                                manager.setClubName(club_name);

                                                manager.setClubTimeZone(lastMOdified_pojo.getData().getClub().getTime_zone());
                                                ClubName_Tv.setText(manager.getClubName());

                                                if (manager.getClubLogo() != null && manager.getClubLogo().length() > 0) {
                                                    double leftLogoWidth, leftLogoHeight;
                                                    if (resources.getConfiguration().smallestScreenWidthDp >= 600) {
                                                        leftLogoHeight = 40 * size[1];
                                                        leftLogoWidth = 40 * size[0];
                                                        Picasso.get()
                                                                .load(manager.getClubLogo())
                                                                .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                                                                .error(R.drawable.home_foreteed_default_logo)
                                                                .transform(new CircleTransform())
                                                                .into(clubogo_Iv);
                                                    } else {
                                                        leftLogoHeight = 55 * size[1];
                                                        leftLogoWidth = 55 * size[0];
                                                        Picasso.get()
                                                                .load(manager.getClubLogo())
                                                                .resize((int) Math.round(leftLogoWidth), (int) Math.round(leftLogoHeight))
                                                                .error(R.drawable.home_foreteed_default_logo)
                                                                .transform(new CircleTransform())
                                                                .into(clubogo_Iv);
                                                    }
                                                } else {
                                                    clubogo_Iv.setImageDrawable(ContextCompat.getDrawable(HomeForeteesActivity.this, R.drawable.home_foreteed_default_logo));
                                                }
                                                db.UpdateClubLogoDetail(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()), club_name, club_logo);
                                            }
                                            if (lastMOdified_pojo.getData().getAppTheme() != null) {
                                                manager.setBGColor(lastMOdified_pojo.getData().getAppTheme().getBgColor());
                                                manager.setBGSecondaryColor(lastMOdified_pojo.getData().getAppTheme().getBgColorSecondary());
                                                manager.setFontColor(lastMOdified_pojo.getData().getAppTheme().getFontColor());
                                                manager.setFontSecondaryColor(lastMOdified_pojo.getData().getAppTheme().getFontColorSecondary());
                                                manager.setFontStyle(lastMOdified_pojo.getData().getAppTheme().getFontStyle());
                                                updateUI();
                                            }
                                        }

                                    }

                                    // Same version rules as appSettingApi: mandatory alert when
                                    // behind the latest version, otherwise a monthly advisory
                                    // alert when behind the advisory version.
                                    String last_version_code = lastMOdified_pojo.getData().getLatestVersion();
                                    String last_advisory_version_code = lastMOdified_pojo.getData().getAdvisoryLatestVersion();
                                    if (!Utility.isTextEmpty(last_advisory_version_code)) {
                                        if (compareVersions(currentVersion, last_advisory_version_code) < 0) {
                                            String message_advicory = getString(R.string.dlgMsgAdvisoryUpdate);
                                            if (!Utility.isTextEmpty(last_version_code) && compareVersions(currentVersion, last_version_code) < 0) {
                                                String message = getString(R.string.dlgMsgMandatoryUpdate);
                                                UpdateAlert(false, message);
                                            } else {
                                                if (!versionMangar.getRequestedMonth().equals(Utility.getCurrentMonth())) {
                                                    UpdateAlert(true, message_advicory);
                                                }
                                            }
                                        }
                                    } else {
                                        if (!Utility.isTextEmpty(last_version_code) && compareVersions(currentVersion, last_version_code) < 0) {
                                            String message = getString(R.string.dlgMsgMandatoryUpdate);
                                            UpdateAlert(false, message);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Fetches suggested fee data for the club and member through Retrofit. Only the last payment
     * timestamp is kept, in the session, and only when it is not empty. An empty body or a network
     * failure shows an error toast unless the activity is finishing.
     */
    public void getSuggestedFeeAPi() {

        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://club-api.example:9010/club_service/api/");
        UploadImgService apipath = retrofit.create(UploadImgService.class);
        retrofit2.Call<SuggestedFeePojo> call = apipath.getSuggestedFee(manager.getClubId(), manager.getMemberId());

        call.enqueue(new Callback<SuggestedFeePojo>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedFeePojo> call, @NonNull Response<SuggestedFeePojo> response) {
                if (response.isSuccessful()) {
                    SuggestedFeePojo responsePojo = response.body();
                    DataSuggested payment_pojo;
                    if (responsePojo != null) {
                        payment_pojo = responsePojo.getData();
                    } else {
                        if (!isFinishing()) {
                            Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                    if (payment_pojo != null) {
                        if (!TextUtils.isEmpty(payment_pojo.getLast_payment())) {
                            manager.setSendPaymentTimestamp(payment_pojo.getLast_payment());
                        }

                        Commissions commissions = payment_pojo.getCommissions();
                        if (commissions != null) {
                            commissions.getClub();
                            commissions.getForetees();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedFeePojo> call, @NonNull Throwable t) {
                if (!isFinishing()) {
                    Toast.makeText(HomeForeteesActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Its background step only enqueues the Retrofit call, so the request itself runs on
     * Retrofit's own executor and its callback on the main thread. The task returns null and
     * onPostExecute adds nothing.
     */
    private class GetSettingTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String settingResponse = null;

            try {
                getSuggestedFeeAPi();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return settingResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Asks for the member's pending survey. When one comes back, its id is kept in SurveyId for
     * the start button and its title and description are shown in the survey dialog.
     */
    void getSurveyAPi() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("ClubId", manager.getClubId());
            postParams.put("ftClubId", manager.getForteesClubId());
            postParams.put("MemberId", manager.getMemberId());
            postParams.put("DateTime",Utility.getUtcDateTime());

        } catch (JSONException error1) {

            error1.printStackTrace();
        }


        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/getSurvey",
                postParams, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        try {
                            GetSurvey_Pojo getSurvey_pojo = gson.fromJson(response, GetSurvey_Pojo.class);

                            // A missing survey object shows nothing; any parse error is printed
                            // and ignored.
                            if (getSurvey_pojo.getErrFlag() != null && getSurvey_pojo.getErrFlag().equals("0") && getSurvey_pojo.getData().getSurvey() != null) {
                                SurveyId = getSurvey_pojo.getData().getSurvey().getSId();
                                GotSurveyDialog(getSurvey_pojo.getData().getSurvey().getSTitle(), getSurvey_pojo.getData().getSurvey().getSDesc());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    /**
     * The layout is set before the views are looked up, since the dialog's findViewById only sees
     * its current content. The dialog is not cancellable, so its two buttons are the way out.
     */
    void GotSurveyDialog(String STitle, String discription) {
        gotsurveydialog.setContentView(R.layout.got_servey);
        gotsurveydialog.setCancelable(false);

        if (!gotsurveydialog.isShowing() && !isFinishing()) {
            gotsurveydialog.show();
        }
        TextView title_Tv = gotsurveydialog.findViewById(R.id.survey_title_tv);
        TextView discription_Tv = gotsurveydialog.findViewById(R.id.survey_desc_tv);
        Button not_now_btn = gotsurveydialog.findViewById(R.id.goto_not_now_Btn);
        Button goto_do_Btn = gotsurveydialog.findViewById(R.id.goto_do_Btn);

        title_Tv.setText(STitle);
        discription_Tv.setText(discription);

        not_now_btn.setOnClickListener(btnListener);
        goto_do_Btn.setOnClickListener(btnListener);

    }

    /**
     * Both buttons close the survey prompt; only the start button goes on to load the survey
     * questions for SurveyId.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.goto_not_now_Btn) {

                if (!isFinishing()) {
                    gotsurveydialog.dismiss();
                }
            } else if (id == R.id.goto_do_Btn) {

                if (!isFinishing()) {
                    gotsurveydialog.dismiss();
                }
                GetPendingSurveyDetailApi(SurveyId);
            }
        }
    };

    /**
     * A null survey id does nothing. Otherwise it shows the progress dialog, posts the session ids
     * with the survey id and passes the reply to PendingSurveyDetailResponse.
     */
    void GetPendingSurveyDetailApi(String surveyId) {

        if (surveyId != null) {
            if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
                pDialog.show();
            }


            JSONObject postParams = new JSONObject();
            try {
                postParams.put("ClubId", manager.getClubId());
                postParams.put("ftClubId", manager.getForteesClubId());
                postParams.put("MemberId", manager.getMemberId());
                postParams.put("SurveyId", surveyId);
                postParams.put("DateTime",Utility.getUtcDateTime());

            } catch (JSONException error1) {

                error1.printStackTrace();
            }


            Utility.postRequest("https://club-api.example:9010/club_service/api/v2/getSurveyData",
                    postParams, new Utility.JsonRequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            PendingSurveyDetailResponse(response);
                        }

                        @Override
                        public void onError(String error) {
                            if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * On errFlag "0", creates a SurveyListActivity object and calls its openDialog with the
     * questions, the survey id and this activity as context; anything else, including a parse
     * error, does nothing visible.
     */
    void PendingSurveyDetailResponse(String response) {
        Gson gson = new Gson();
        if (response != null && !response.equals("")) {

            try {
                SurveyDetail_pojo surveyDetail_pojo = gson.fromJson(response, SurveyDetail_pojo.class);
                if (surveyDetail_pojo.getErrFlag() != null && surveyDetail_pojo.getErrFlag().equals("0")) {
                    new SurveyListActivity().openDialog(surveyDetail_pojo.getData().getQuestions(),
                            surveyDetail_pojo.getData().getSurveyId(), HomeForeteesActivity.this);
                }

            } catch (Exception exception) {
                exception.printStackTrace();

            }

        }
    }

    /**
     * With iscancel false the dialog is not cancellable and has only Okay, which is how mandatory
     * updates are shown. iscancel true adds Not Now, which records the current month so the
     * advisory is skipped until the month changes. Okay also records the month and opens the store
     * listing through the market scheme, falling back to the web listing; offline it only shows a
     * toast.
     */
    public void UpdateAlert(boolean iscancel, String msg) {

        try {
            // Alert dialog mechanism
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
            alertdialog.setTitle("New App Update");
            alertdialog.setMessage(msg)
                    .setCancelable(false)

                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {


                            dialog.dismiss();
                            if (Utility.isNetworkAvailable(HomeForeteesActivity.this))
                            {
                                versionMangar.setRequestedMonth(Utility.getCurrentMonth());
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }

                            }
                            else
                            {
                                Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            if (iscancel) {
                alertdialog.setNegativeButton("Not Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                                versionMangar.setRequestedMonth(Utility.getCurrentMonth());
                            }

                        });
            }


            AlertDialog alert = alertdialog.create();

            // Showing Alert Message
            if (!isFinishing()) {
                alert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the photo permission request: each denied permission shows either a settings dialog,
     * when the system will no longer ask, or a toast. Only when every permission is granted does
     * the image source dialog open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Utility.printLog("home result photo member" + grantResults.length);

        if (requestCode == VariableConstants_Fortees.REQUEST_CODE) {
            boolean allGranted = true;
            boolean showRationable = false;

            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];


                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    // user rejected the permission
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permission);

                    if (!showRationale) {
                        // 'never ask again' was ticked, the system dialog will not show any more
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
                        alertdialog.setTitle("Alert");
                        alertdialog.setMessage(getString(R.string.never_ask));
                        alertdialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 20);
                            }
                        });
                        // showRationable lets the settings dialog appear once per callback even
                        // when several permissions were permanently denied.
                        if (!showRationable) {
                            showRationable = true;
                            alertdialog.show();
                        }
                    } else {
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            showRationale();
                        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                            showRationale();
                        }
                    }
                    allGranted = false;
                }
            }


            if (allGranted) {
                // The source dialog opens only when no permission was denied in this result.
                selectImage();
            }
        }


        if (requestCode == 343) {

            Log.e("TAG_HOME_SCR", "onRequestPermissionsResult: ");
        }

    }

    /**
     * Clears the working folders before offering camera, gallery or cancel, so each pick starts
     * from empty folders.
     */
    private void selectImage() {
        final CharSequence[] optionsDialog = {getString(R.string.TakePhoto), getString(R.string.ChoosefromGallery),
                getString(R.string.action_cancel)};

        clearOrCreateDir();
        selImage(optionsDialog);

    }

    /**
     * Empties, or creates, the CropImages and Profile_Pictures folders on external storage when
     * mounted, else on internal storage. Only files directly inside are deleted. Any failure, such
     * as a null listing, is printed and ignored.
     */
    private void clearOrCreateDir() {
        try {

            File directory, profileImg;

            state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                directory = new File(getExternalFilesDir(null) + "/Clubcentral/Media/Images/CropImages");

                profileImg = new File(getExternalFilesDir(null) + "/Clubcentral/Media/Images/Profile_Pictures");

            } else {
                directory = new File(getFilesDir() + "/Clubcentral/Media/Images/CropImages");

                profileImg = new File(getFilesDir() + "/Clubcentral/Media/Images/Profile_Pictures");

            }
            if (!directory.isDirectory()) {
                directory.mkdirs();

            } else {
                File file[] = directory.listFiles();
                if (file.length > 0) {
                    for (File f : file) {
                        f.delete();
                    }
                }
            }

            if (!profileImg.isDirectory()) {
                profileImg.mkdirs();

            } else {
                File file[] = profileImg.listFiles();
                if (file.length > 0) {
                    for (File f : file) {
                        f.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen label text is compared with the string resources, so the option order can change
     * without touching the handler; a label that matches neither just dismisses the dialog.
     */
    private void selImage(final CharSequence[] optionsDialog) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.AddPhoto));


        builder.setItems(optionsDialog, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {


                if (optionsDialog[item].equals(getString(R.string.TakePhoto))) {
                    takePicFromCamera();
                } else if (optionsDialog[item].equals(getString(R.string.ChoosefromGallery))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * Creates a file named from System.nanoTime in CropImages and shares it through the
     * FileProvider authority package name plus ".provider", so the camera app writes the full
     * image there. The result returns as request code 11.
     */
    private void takePicFromCamera() {
        try {
            takenNewImage = "";
            state = Environment.getExternalStorageState();
            takenNewImage = "takenNewImage" + System.nanoTime() + ".png";

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                newFile = new File(getExternalFilesDir(null) + "/Clubcentral/Media/Images/CropImages/", takenNewImage);
                // A content URI from FileProvider is handed to the camera app in place of a file
                // URI.
                this.newProfileImageUri = FileProvider.getUriForFile(this, getPackageName().concat(".provider"), newFile);

            } else {
                newFile = new File(getFilesDir() + "/Clubcentral/Media/Images/CropImages/", takenNewImage);
                this.newProfileImageUri = FileProvider.getUriForFile(this, getPackageName().concat(".provider"), newFile);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newProfileImageUri);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when a camera or storage permission is denied but can still be asked for again.
     */
    void showRationale() {

        Toast.makeText(this, "To Proceed further App need give permission", Toast.LENGTH_LONG).show();
    }


    /**
     * Keeps three parallel lists where index i holds the title, icon and fragment of page i; each
     * mutator changes them together and calls notifyDataSetChanged. Item ids come from each
     * fragment's identity hash, so replacing a page's fragment gives it a new id and ViewPager2
     * drops the old instance. containsItem answers from the same ids, which FragmentStateAdapter
     * needs whenever getItemId is overridden.
     */
    private static class BottomTabsAdapter extends FragmentStateAdapter {
        private final ArrayList<CharSequence> mTitles = new ArrayList<>();
        private final ArrayList<Integer> mIcons = new ArrayList<>();
        private final ArrayList<Fragment> mFragments = new ArrayList<>();

        public BottomTabsAdapter(FragmentActivity fa) {
            super(fa);
        }

        public void addTab(String title, int icon, Fragment frg) {
            mTitles.add(title);
            mIcons.add(icon);
            mFragments.add(frg);
            notifyDataSetChanged();
        }

        public void removeAllTabs() {
            mTitles.clear();
            mIcons.clear();
            mFragments.clear();
            notifyDataSetChanged();
        }

        /**
         * Keeps title and icon at that position and replaces only the fragment, which changes the
         * item id and so forces a new page.
         */
        public void changeFragment(int position, Fragment fragment) {
            mFragments.set(position, fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than a new one, so each fragment object is handed
            // out for its own id.
            return mFragments.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Identity hashes are distinct for live objects in practice but are not guaranteed
            // unique.
            return System.identityHashCode(mFragments.get(position));
        }

        @Override
        public boolean containsItem(long itemId) {
            for (Fragment f : mFragments) {
                if (System.identityHashCode(f) == itemId) return true;
            }
            return false;
        }

        public CharSequence getTitle(int position) {
            return mTitles.get(position);
        }

        public Integer getIcon(int position) {
            return mIcons.get(position);
        }

        /**
         * Returns -1 when no page has this title; addTab relies on that to decide between replace
         * and append.
         */
        public Integer getPositionByTitle(String title) {
            return mTitles.indexOf(title);
        }
    }

    /**
     * Uploads the compressed photo as multipart form data. doInBackground only enqueues the call,
     * and the callbacks run on the main thread. A successful upload with errFlag "0" hands the
     * returned server path to updateProfile as profile_pic; any other outcome closes the progress
     * dialog and shows an upload-failed toast.
     */
    private class UploadPicServer extends AsyncTask<File, Void, Void> {

        protected Void doInBackground(File... params) {

            if (params[0] == null) {
                return null;
            }

            File file = params[0];

            Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://club-api.example:9010/club_service/api/");

            UploadImgService apipath = retrofit.create(UploadImgService.class);

            RequestBody body = RequestBody.create(file, MediaType.parse("image/*"));

            MultipartBody.Part part = MultipartBody.Part.createFormData("file_upload", file.getName(), body);

            retrofit2.Call<ImageUploadPojo> call = apipath.uploadImage(part, body);

            call.enqueue(new Callback<ImageUploadPojo>() {


                @Override
                public void onResponse(@NonNull Call<ImageUploadPojo> call, @NonNull Response<ImageUploadPojo> response) {
                    if (response.isSuccessful()) {
                        ImageUploadPojo responsePojo = response.body();
                        ImageDataPojo dataPojo;
                        if (responsePojo != null && (responsePojo.getErrFlag() != null && "0".equals(responsePojo.getErrFlag()))) {

                            dataPojo = responsePojo.getData();
                            // The early return leaves the progress dialog open; updateProfile's
                            // callback closes it once the profile has been updated.
                            updateProfile("profile_pic", dataPojo.getPath());
                            return;
                        }
                    }
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(HomeForeteesActivity.this, "Upload Failed!!!", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(@NonNull Call<ImageUploadPojo> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(HomeForeteesActivity.this, "Upload Failed!!!", Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs callLoginAPi off the main thread. The login calls only queue their requests, their
     * callbacks save currentVersion, and newVersion stays null, so onPostExecute only logs.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                callLoginAPi();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
            }
            Log.d("currentVersion", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }


    }

    /**
     * UTC due time of the member's valet request, filled by getValetDataAPi and
     * RequestValetCheckoutApi; null or empty means no request is pending.
     */
    String dueTime = null;

    /**
     * Offers two choices: Now sends a due time of 0 with now true, and Set sends a delay from the
     * picker. The picker holds values 1 to 11 shown as 05, 10, up to 55, and Set sends value times
     * 5; value 3, shown as 15, sends 15 minutes with now false.
     */
    private void ValetPopUp() {
        Dialog android_customDialog_pilotInfo = new Dialog(this);
        android_customDialog_pilotInfo
                .getWindow()
                .getAttributes().windowAnimations = R.style.DialogAnimation;
        android_customDialog_pilotInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        android_customDialog_pilotInfo.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_white_background));
        android_customDialog_pilotInfo.setContentView(R.layout.valet_popup);
        android_customDialog_pilotInfo.setCancelable(false);
        NumberPicker numberPicker_Min_Picker = android_customDialog_pilotInfo.findViewById(R.id.min_numberPicker);
        TextView Duetime_Tv = android_customDialog_pilotInfo.findViewById(R.id.due_time);
        Button android_btn_ok_pilotInfo = android_customDialog_pilotInfo.findViewById(R.id.now_btn);
        android_btn_ok_pilotInfo.setOnClickListener(v -> {
            RequestValetCheckoutApi(0, true);

            if (!isFinishing()) {
                android_customDialog_pilotInfo.dismiss();
            }
        });

        // An existing request shows its due time converted from UTC to local time above the
        // picker.
        if (dueTime != null && !dueTime.equals("")) {
            Duetime_Tv.setText(String.format("Already requested.Car will be ready by %s", Utility.getTime(Utility.getLocalTimeByUtcDateTime(this, dueTime))));
        }
        // Blocks focus on the picker's text field, so values are chosen by scrolling and not typed
        // in.
        numberPicker_Min_Picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker_Min_Picker.setMinValue(1);
        numberPicker_Min_Picker.setMaxValue(11);

        // picker values are shown as minutes in steps of 5
        List<String> yearList = new ArrayList<>();
        // Labels are zero-padded to two digits, giving 05, 10 and so on in steps of 5.
        for (int i = 5; i < 70; i = i + 5) {
            yearList.add(String.format("%02d", i));
        }
        numberPicker_Min_Picker.setDisplayedValues(yearList.toArray(new String[0]));
        numberPicker_Min_Picker.setWrapSelectorWheel(true);
        Button cancel = android_customDialog_pilotInfo.findViewById(R.id.cancle_btn);
        Button set_btn = android_customDialog_pilotInfo.findViewById(R.id.Set_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_customDialog_pilotInfo.dismiss();
            }
        });
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_customDialog_pilotInfo.dismiss();
                RequestValetCheckoutApi(numberPicker_Min_Picker.getValue() * 5, false);
            }
        });

        if (!isFinishing()) {
            android_customDialog_pilotInfo.show();
        }

    }

    /**
     * Shows the progress dialog and posts the due minutes, the now flag and the session ids. On
     * errFlag "0" the returned due time replaces dueTime and a success toast appears; any other
     * flag, a parse error or a network error shows the generic error toast.
     */
    private void RequestValetCheckoutApi(int DueTime, boolean now) {
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("ClubId", manager.getClubId());
            mJsonObject.put("ftClubId", manager.getForteesClubId());
            mJsonObject.put("MemberId", manager.getMemberId());
            mJsonObject.put("DueTime", "" + DueTime);
            mJsonObject.put("Now", now);
            mJsonObject.put("DateTime",Utility.getUtcDateTime());
        } catch (JSONException error1) {
            error1.printStackTrace();
        }

        Utility.postRequest("https://club-api.example:9010/club_service/api/v2/RequestValetCheckout",
                mJsonObject, new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("errFlag") != null && jsonObject.getString("errFlag").equals("0")) {
                                dueTime = jsonObject.getJSONObject("data").getString("due");
                                Toast.makeText(HomeForeteesActivity.this, "Request Successful", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(HomeForeteesActivity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns a whole number from 0 up to but not including max, by scaling a uniform double and
     * truncating. Example: max 10 with a draw of 0.73 gives 7.
     */
    int random(int max) {
        Random rand = new Random();

        return (int) (max * rand.nextDouble());
    }
}
