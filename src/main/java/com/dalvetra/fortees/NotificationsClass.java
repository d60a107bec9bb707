package com.dalvetra.fortees;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.GetNotificationsResponse;
import com.dalvetra.pojo.ImHereDetail;
import com.dalvetra.pojo.NotDataPending;
import com.dalvetra.pojo.NotificationDbPojo;
import com.dalvetra.utility.ApiService;
import com.dalvetra.utility.GetNotificationsRequest;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.SpacingItemDecoration;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.dalvetra.utility.pagination.PaginationAdapterCallback;
import com.dalvetra.utility.pagination.PaginationScrollListener;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsClass extends AppCompatActivity implements PaginationAdapterCallback{

    /**
     * Filter keys passed to changeTimeStamps, where they are compared case-insensitively; ALL_DAYS
     * makes the window start "0".
     */
    private static final String THIRTY_DAYS = "thirty_days";
    private static final String SEVEN_DAYS = "seven_days";
    private static final String ALL_DAYS = "all_days";

    private LinearLayout llNotificationContainer;
    private RecyclerView rvNotifications;
    private RadioGroup rgNotificationDays;
    private final ArrayList<NotificationDbPojo> notificationDbPojoArrayList=new ArrayList<>();
    /**
     * Window start sent as both currDt and dt on every page request: a UTC "yyyy-MM-dd HH:mm:ss"
     * string, or "0" for all days. Written only by changeTimeStamps.
     */
    private String currentDate;
    /**
     * Same window start as epoch seconds, or "0" for all days; sent alongside currentDate.
     */
    private String timestamp;
    private LinearLayout no_notifiaction_available_Tv;
    private DBAdapter db;
    /**
     * Current UTC time captured by sendJsonRequestForNotification and sent there as currDt.
     */
    private String lastnotifiactionDatetime;
    private SessionManager manager;
    private RelativeLayout relativeHeader;
    private RelativeLayout appBar;
    private MaterialButton btnImHere;
    private Dialog progressDialog;
    /**
     * Static, so its value outlives this activity instance. changeTimeStamps does not reset it. It
     * starts at 1 and grows by one each time a later page comes back full; the scroll listener
     * reads it through getTotalPageCount.
     */
    private static int TOTAL_PAGES = 1;
    /**
     * Offset of the next page. It is 0 for the first page and grows by limit, so it goes 0, 25,
     * 50. Callbacks read the field at response time to tell the first page from later ones.
     */
    private int skip = 0;
    private final int limit = 25;
    /**
     * isLoading is raised before a later page is requested and cleared when that page succeeds.
     * isLastPage is set once a page returns fewer than limit items. Both are cleared on each
     * filter change.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Incremented on every filter change. A request keeps the value it started with, and its
     * callbacks return early if the field has moved on, so a slow reply for the old filter cannot
     * fill the new list.
     */
    private int requestGeneration = 0;

    private NotificationListAdapter notificationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        // Setting the status bar color needs API 21, so older devices keep their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        appBar = findViewById(R.id.appBar);
        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        progressDialog = Progress_dialog.getInstance().getDialog(this);
        no_notifiaction_available_Tv = (LinearLayout) findViewById(R.id.no_notifiaction_available_Tv);
        no_notifiaction_available_Tv.setVisibility(View.GONE);
        manager = new SessionManager(this);
        db = new DBAdapter(this);
        //Clearing the notification tray
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes all of this app's posted notifications from the tray once the list screen opens.
        notificationManager.cancelAll();

        ImageView ivBack = (ImageView) findViewById(R.id.Iv_back);
        ivBack.setOnClickListener(v -> onBackPressed());

        TextView tvTitle = (TextView) findViewById(R.id.action_bar_title);
        tvTitle.setText("Notifications");

        AppCompatRadioButton rb7Days = (AppCompatRadioButton) findViewById(R.id.rb7Days);
        AppCompatRadioButton rb30Days = (AppCompatRadioButton) findViewById(R.id.rb30Days);
        AppCompatRadioButton rbAllDays = (AppCompatRadioButton) findViewById(R.id.rbAllDays);

        // Order matters: a ColorStateList uses the first state set that matches, and the empty set
        // matches every state. So it must come last. A checked button matches the first row and
        // gets the font color; any other button falls through to black.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] { }  // unchecked
        };

        int[] colors = new int[] {
                ThemeUtils.getAppFontColor(), // checked
                Color.BLACK  // unchecked
        };

        // The casts require each radio button background to be a StateListDrawable whose first two
        // children are GradientDrawables; anything else throws ClassCastException here or in
        // changeStateDrawableColor.
        StateListDrawable bg = (StateListDrawable) rb7Days.getBackground();
        changeStateDrawableColor(bg);
        rb7Days.setTextColor(new ColorStateList(states, colors));

        bg = (StateListDrawable) rb30Days.getBackground();
        changeStateDrawableColor(bg);
        rb30Days.setTextColor(new ColorStateList(states, colors));

        bg = (StateListDrawable) rbAllDays.getBackground();
        changeStateDrawableColor(bg);
        rbAllDays.setTextColor(new ColorStateList(states, colors));

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        tvTitle.setTextColor(ThemeUtils.getAppFontColor());
        ivBack.getDrawable().setTint(ThemeUtils.getAppFontColor());

        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        relativeHeader = (RelativeLayout) findViewById(R.id.relative_header);
        llNotificationContainer = (LinearLayout) findViewById(R.id.llNotificationContainer);

        TextView tvFortees = (TextView) findViewById(R.id.fortees_name);

        rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        rgNotificationDays = (RadioGroup) findViewById(R.id.rgNotificationDays);

        // Each selection clears the list and refetches from the first page with the new window;
        // unknown ids do nothing.
        rgNotificationDays.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb7Days:
                    changeTimeStamps(SEVEN_DAYS);
                    break;
                case R.id.rb30Days:
                    changeTimeStamps(THIRTY_DAYS);
                    break;
                case R.id.rbAllDays:
                    changeTimeStamps(ALL_DAYS);
                    break;
                default:
                    break;
            }
        });

        tvFortees.setText(manager.getClubName());

        Typeface fontLight = ThemeUtils.getFontLight();

        btnImHere = findViewById(R.id.btnImHere);
        btnImHere.setTypeface(fontLight);
        btnImHere.setBackgroundColor(ThemeUtils.getAppThemeColor());
        btnImHere.setTextColor(ThemeUtils.getAppFontColor());
        btnImHere.setOnClickListener(v -> requestImHereNow());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvNotifications.setLayoutManager(layoutManager);

        rvNotifications.setItemAnimator(new DefaultItemAnimator());
        // 4 dp of spacing between rows, converted to pixels for the current screen density.
        rvNotifications.addItemDecoration(new SpacingItemDecoration((int) Utility.convertDpToPixel(this,
                4),
                1, false));

        // The adapter starts empty; the first page is added when the initial request returns.
        notificationListAdapter = new NotificationListAdapter(this, new ArrayList<>());
        notificationListAdapter.setOnItemClickListener(url -> redirectToNotificationDetails(url));
        rvNotifications.setAdapter(notificationListAdapter);

        // Adding too scroll listener
        rvNotifications.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                skip += limit;
                getNotificationsApi();

            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        //Retrieving data
        changeTimeStamps(SEVEN_DAYS);
    }

    /**
     * Resets paging and computes the window start for the chosen filter, then shows the progress
     * dialog and requests the first page. The reset happens before the date math, and the
     * generation bump makes any reply still in flight stale. Seven days subtracts 6 so that today
     * counts as one of the seven. Calendar is lenient, so on the 3rd, minus 6 rolls back into the
     * previous month. The start is local midnight, formatted in UTC.
     */
    private void changeTimeStamps(String type){
        notificationListAdapter.clear();
        requestGeneration++;
        isLoading = false;
        isLastPage = false;
        skip = 0;
        Calendar calendar = Calendar.getInstance();
        if (type.equalsIgnoreCase(SEVEN_DAYS)) {
            // Example: on the 10th this gives the 4th at 00:00 local time, which covers the 4th
            // through the 10th, seven days in all.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 6);
        } else if (type.equalsIgnoreCase(THIRTY_DAYS)) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 30);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared, but the division by 1000 below drops them from the
        // timestamp, and the date format has no millisecond field.
        calendar.set(Calendar.SECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        currentDate = type.equalsIgnoreCase(ALL_DAYS) ? "0" : sdf.format(calendar.getTime());
        timestamp = type.equalsIgnoreCase(ALL_DAYS) ? "0" : String.valueOf(calendar.getTimeInMillis() / 1000);

        // Shown only while the activity is alive and not already showing, so repeated filter taps
        // do not stack dialogs.
        if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        getNotificationsApi();
    }

    /**
     * Recolors a selector background in place: the first child gets the theme color as both fill
     * and 2 dp stroke, and the second child gets only the stroke. The edits go to the drawable's
     * constant state, which drawables loaded from the same resource share.
     */
    private void changeStateDrawableColor(StateListDrawable bg) {
        DrawableContainer.DrawableContainerState dcs =
                (DrawableContainer.DrawableContainerState) bg.getConstantState();
        Drawable[] drawableItems = dcs.getChildren();

        GradientDrawable d;
        GradientDrawable d1;
        d = (GradientDrawable) drawableItems[0];
        d1 = (GradientDrawable) drawableItems[1];

        d.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppThemeColor());
        d.setColor(ThemeUtils.getAppThemeColor());

        d1.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppThemeColor());
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        if(!VariableConstants_Fortees.isAppkilled){
            intent = new Intent(NotificationsClass.this, HomeForeteesActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Type id "5" with a non-empty location id stores that location in the session and opens
     * MyOrders. Otherwise a non-empty URL is turned into an intent by manageUrl. An item with
     * neither does nothing.
     */
    private void redirectToNotificationDetails(NotDataPending url) {

        if (!TextUtils.isEmpty(url.getNotificationTypeId()) &&
                url.getNotificationTypeId().equals("5") &&
                url.getLocationId() != null && !url.getLocationId().equals("")){
            //pushNotif

            manager.setLocationId(url.getLocationId());
            startActivity(new Intent(this, MyOrders.class));
            
        } else if (!TextUtils.isEmpty(url.getUrl())){

            Intent intent = manageUrl(url.getUrl(), url.getUrlType());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Posts one page request built from the session ids, the current window and skip/limit. The
     * response either fills a fresh list (skip 0) or appends to it and manages the loading footer.
     */
    private void getNotificationsApi(){
        ApiService apiService = RetrofitNetworkManager.getRetrofit("https://api.example:9010/member_service/api/v2/")
                .create(ApiService.class);

        GetNotificationsRequest getNotificationsRequest = new GetNotificationsRequest();
        getNotificationsRequest.userId = manager.getUserId();
        getNotificationsRequest.currDt = currentDate;
        getNotificationsRequest.dt = currentDate;
        getNotificationsRequest.timestamp = timestamp;
        getNotificationsRequest.ftClubId = manager.getForteesClubId();
        getNotificationsRequest.memberId = manager.getMemberId();
        getNotificationsRequest.clubId = manager.getClubId();
        getNotificationsRequest.skip = skip;
        getNotificationsRequest.limit = limit;

        Call<GetNotificationsResponse> responseCall = apiService.getNotifications(getNotificationsRequest);
        // Captured before enqueueing so both callbacks can compare it with requestGeneration when
        // they run.
        final int generation = requestGeneration;
        responseCall.enqueue(new Callback<GetNotificationsResponse>() {
            @Override
            public void onResponse(Call<GetNotificationsResponse> call, Response<GetNotificationsResponse> response) {
                if (generation != requestGeneration) return;
                
                if(response.isSuccessful()) {

                    // As we got the first response, hide progress and show the list
                    // notificationListAdapter to began adding other pages data
                    if (skip == 0) {

                        if (response.body() != null) {
                            notificationListAdapter.addAll(response.body().getData().getNotifications());
                        }

                        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        no_notifiaction_available_Tv.setVisibility(notificationListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                        llNotificationContainer.setVisibility(notificationListAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                    } else {

                        // Later page: the footer added after the previous full page is removed
                        // before the new rows are appended, so it stays at the very end.
                        notificationListAdapter.removeLoadingFooter();
                        isLoading = false;

                        if (response.body() != null) {
                            notificationListAdapter.addAll(response.body().getData().getNotifications());
                            // A full page (25 or more items) suggests more may exist, so the page
                            // count grows by one.
                            if (response.body().getData().getNotifications().size() >= limit)
                                TOTAL_PAGES += 1;

                        }

                    }

                    // A full page gets a loading footer to trigger the next fetch. Anything
                    // shorter, for example 12 of 25, or a null body, marks the last page and stops
                    // pagination.
                    if (response.body() != null && response.body().getData().getNotifications().size() >= limit)
                        notificationListAdapter.addLoadingFooter();
                    else isLastPage = true;

                } else {

                    // Non-2xx reply: the first page shows the empty-state view. A later page shows
                    // the adapter's retry row with the generic message, since there is no
                    // Throwable to inspect.
                    if (skip == 0) {

                        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        llNotificationContainer.setVisibility(View.GONE);
                        no_notifiaction_available_Tv.setVisibility(View.VISIBLE);

                    } else {
                        notificationListAdapter.showRetry(true, fetchErrorMessage(null));

                    }

                }
                
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse> call, Throwable t) {
                if (generation != requestGeneration) return;

                // Network or parse failure follows the same split as an unsuccessful reply, but a
                // later page's retry text is chosen from the Throwable.
                if (skip == 0) {

                    if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    llNotificationContainer.setVisibility(View.GONE);
                    no_notifiaction_available_Tv.setVisibility(View.VISIBLE);

                } else {
                    notificationListAdapter.showRetry(true, fetchErrorMessage(t));
                    
                }
                
            }

        });

    }

    /**
     * Picks a user message. A null Throwable always gives the generic one. With a Throwable, lack
     * of connectivity is checked first, so an offline timeout reports "no internet". Timeout
     * exception types give the timeout message, and anything else stays generic.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        if (throwable == null) {
            return errorMsg;
        }

        if (!Utility.isNetworkAvailable(this)) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);

        } else if (throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);

        }

        return errorMsg;
    }

    /**
     * Seeds the session's last-notification date and timestamp with now, but only when they are
     * empty. So the first call sends the same instant as dt and currDt, and later calls send the
     * stored values with a fresh currDt. On success the body goes to lastNotificationResponse. The
     * method always returns null.
     */
    private String sendJsonRequestForNotification(){
        Utility.printLog(" notification manager.getLastNotificationTime()  " + manager.getLastNotificationDateTime());
        lastnotifiactionDatetime = Utility.getUtcDateTime();

        if (manager.getLastNotificationDateTime() == null || manager.getLastNotificationDateTime().equals("")) {
            manager.setLastNotificationDateTime(lastnotifiactionDatetime);
        }
        if (manager.getLastnotificationTimestamp() == null || manager.getLastnotificationTimestamp().equals("")) {
            manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
        }

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("UserId", manager.getUserId());
            jsonObject.put("currDt", lastnotifiactionDatetime);
            jsonObject.put("dt", manager.getLastNotificationDateTime());
            jsonObject.put("timestamp", manager.getLastnotificationTimestamp());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("ClubId", manager.getClubId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utility.postRequest("https://api.example:9010/member_service/api/v2/GetNotifications", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                lastNotificationResponse(json);
            }

            @Override
            public void onError(String json) {
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        return null;
    }

    void lastNotificationResponse(String json) {
        if (json != null) {
            try {

                Gson gson = new Gson();
                GetNotificationsResponse getNotificationsResponse =
                        gson.fromJson(json, GetNotificationsResponse.class);

                if (getNotificationsResponse.getData().getErrNo() == 20) {
                    Utility.showAlert(this,
                            getNotificationsResponse.getData().getTitle(),
                            getNotificationsResponse.getData().getMsg());

                    manager.setForteesClubMemberStatus(1);
                    VariableConstants_Fortees.inActiveTitle = getNotificationsResponse.getData().getTitle();
                    VariableConstants_Fortees.inActiveMsg = getNotificationsResponse.getData().getMsg();

                } else if (getNotificationsResponse.getErrFlag() != null &&
                        getNotificationsResponse.getErrFlag().equals("0")) {

                    ImHereDetail imHereDetail = getNotificationsResponse.getData().getImHereDetail();
                    showImHereOption(imHereDetail);

                    manager.setForteesClubMemberStatus(0);

                    if (getNotificationsResponse.getData() != null && getNotificationsResponse.getData().getNotifications().size() > 0) {
                        ArrayList<NotDataPending> notifications = getNotificationsResponse.getData().getNotifications();
                        if (notifications.size() > 0) {
                            int userId;
                            String nttType;
                            String title;
                            long clubId;
                            String notifiId;
                            String date;
                            String url;
                            String locationId;
                            String urlType;
                            String notificationTypeId;
                            String timestamp;
                            ArrayList<String> notificationIdList;
                            for (int i = 0; i < notifications.size(); i++) {
                                // A non-numeric session user id throws here; the outer catch then
                                // stops the loop, so the remaining notifications are not stored.
                                userId = Integer.parseInt(manager.getUserId());
                                nttType = notifications.get(i).getNotificationType();
                                title = notifications.get(i).getTitle();
                                notifiId = notifications.get(i).getNotificationId();
                                date = notifications.get(i).getDate();
                                locationId = notifications.get(i).getLocationId();
                                urlType = notifications.get(i).getUrlType();
                                url = notifications.get(i).getUrl();
                                // A null location id is stored as an empty string.
                                locationId = locationId == null ? "" : locationId;
                                notificationTypeId = notifications.get(i).getNotificationTypeId();
                                timestamp = notifications.get(i).getTimestamp();

                                // Fall back to the session's club when the notification has none
                                if (notifications.get(i).getClubId() == null || notifications.get(i).getClubId().equals("0")) {
                                    clubId = Integer.parseInt(manager.getClubId());
                                } else {
                                    clubId = Long.parseLong(notifications.get(i).getClubId());
                                }

                                // The database is opened and closed once per notification. The ids
                                // already stored for this club and user are read so that
                                // duplicates are skipped. Example: with stored ids [a, b], an
                                // incoming b is skipped and c is inserted. When nothing is stored
                                // yet, every notification is inserted.
                                db.open();
                                notificationIdList = db.getUserNotification(clubId, userId);
                                if (notificationIdList != null && notificationIdList.size() > 0) {

                                    if (!notificationIdList.contains(notifiId)) {
                                        db.insertUserNotification(clubId,
                                                userId,
                                                nttType,
                                                date,
                                                title,
                                                notifiId,
                                                notificationTypeId,
                                                timestamp,
                                                locationId,
                                                urlType,
                                                url);
                                    }

                                } else {

                                    db.insertUserNotification(clubId,
                                            userId,
                                            nttType,
                                            date,
                                            title,
                                            notifiId,
                                            notificationTypeId,
                                            timestamp,
                                            locationId,
                                            urlType,
                                            url);
                                }
                                db.close();
                            }
                        }
                    }
                }
            } catch (Exception e) { 
                e.printStackTrace();
            }
        }
    }

    /**
     * The detail is written to the session before the null check, so requestImHereNow always reads
     * whatever the latest response carried. The button shows only when the server allows it and
     * the status is 1 to 3. Once the action has been called, the button is drawn at alpha 80 of
     * 255 and disabled.
     */
    public void showImHereOption(ImHereDetail imHereDetail) {
        manager.setImHereDetails(new Gson().toJson(imHereDetail));
        if (imHereDetail == null) {
            btnImHere.setVisibility(View.GONE);
            return;
        }
        btnImHere.setVisibility((imHereDetail.getImHereBtnShow() && imHereDetail.getStatus() > 0 && imHereDetail.getStatus() <= 3) ? View.VISIBLE : View.GONE);
        btnImHere.setBackgroundColor(imHereDetail.getImHereCalled() ? ColorUtils.setAlphaComponent(ThemeUtils.getAppThemeColor(),80) : ThemeUtils.getAppThemeColor());
        btnImHere.setEnabled(!imHereDetail.getImHereCalled());
    }

    /**
     * Reads the cached detail and does nothing without an order id. Otherwise it posts that order
     * id. On success it marks the detail as called and re-renders the button, which disables it,
     * then shows a thank-you alert. Any error shows a toast.
     */
    private void requestImHereNow() {
        if (manager.getImHereDetails() == null) {
            return;
        }
        final ImHereDetail imHereDetail = new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class);
        if (Utility.isTextEmpty(imHereDetail.getOrderId())) {
            return;
        }
        if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        JSONObject req = new JSONObject();
        try {
            req.put("orderId", imHereDetail.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("ImHereNow for req " + req);
        Utility.postRequest("https://api.example:9010/member_service/api/v2/ImHereNow", req, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json response for ImHereNow " + json);
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Only the local copy is updated; the session keeps the JSON saved by the last
                    // showImHereOption call.
                    imHereDetail.setImHereCalled(true);
                    showImHereOption(imHereDetail);
                    Utility.showAlert(NotificationsClass.this, getString(R.string.titleThankYou), getString(R.string.msgImHereSuccess));
                } catch (Exception e) {
                    Toast.makeText(NotificationsClass.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(String json) {
                if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NotificationsClass.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds the intent for a notification URL. Type "2" opens it externally, and type "3" opens
     * the in-app web view with the session's ind number appended. Other types branch on whether
     * the URL has a query. Both branches encode spaces and route mailto to an email chooser, tel
     * to the dialer, pdf to a view intent, doc/docx to an embedded document viewer in the web
     * view, and everything else to the web view.
     */
    private Intent manageUrl (String url, String urlType) {
        Intent intent;
        if (!TextUtils.isEmpty(urlType) && urlType.equalsIgnoreCase("2")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

        } else if (!TextUtils.isEmpty(urlType) && urlType.equalsIgnoreCase("3")) {
            intent = new Intent(this, WebDisplay.class);
            url = url.concat(manager.getIndNumber());

            intent.putExtra("Link", url);
            intent.putExtra("Title", manager.getClubName());

        } else {

            if (url.contains("?")) {

                // Only spaces are encoded, for example "a b?x=1" becomes "a%20b?x=1"; other
                // characters pass through as they are.
                url = url.replaceAll(" ", "%20");
                if (url.startsWith("mailto:")) {
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setDataAndType(Uri.parse(url), "message/rfc822");
                    intent = Intent.createChooser(emailIntent, "Choose an Email client :");

                } else if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                } else {

                    intent = new Intent(this, WebDisplay.class);

                    // Suffix match without a dot, so "file.pdf" matches and so does any URL ending
                    // in the letters "pdf".
                    if (url.endsWith("pdf")) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));

                            // The viewer package is pinned only when some activity can resolve the
                            // intent; otherwise the plain view intent is returned unchanged.
                            if (intent.resolveActivity(getPackageManager()) != null){
                                intent.setPackage("com.google.android.apps.docs");
                            }
                        }catch (ActivityNotFoundException e){
                            intent.putExtra("Link", "http://docs.google.com/gview?"
                                    + "embedded=true&url=" + url);
                            intent.putExtra("Title", manager.getClubName());
                        }
                    } else if (url.endsWith("doc") || url.endsWith("docx")){
                        intent.putExtra("Link", "http://docs.google.com/gview?"
                                + "embedded=true&url=" + url);
                        intent.putExtra("Title", manager.getClubName());

                    } else {
                        // Type "0" appends device key, member id and club id as extra parameters
                        // after the existing query. Example: "page?x=1" becomes
                        // "page?x=1&dc=<key>&mid=<member>&cid=<club>".
                        if (urlType != null && urlType.equals("0")) {
                            url = url + "&dc=" + manager.getDeviceAuthKey() + "&mid=" +
                                    manager.getMemberId() + "&cid=" +
                                    manager.getForteesClubId();
                        }
                        intent.putExtra("Link", url);
                        intent.putExtra("Title", manager.getClubName());
                    }
                }

            } else if(!TextUtils.isEmpty(urlType) && urlType.equalsIgnoreCase("3")){
                intent = new Intent(this, WebDisplay.class);
                intent.putExtra("Link", url);
                intent.putExtra("Title", manager.getClubName());
                
            } else {
                // Without a query, the same space encoding and mailto/tel routing apply before the
                // type checks below.
                url = url.replaceAll(" ", "%20");
                if (url.startsWith("mailto:")) {
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setDataAndType(Uri.parse(url), "message/rfc822");
                    intent = Intent.createChooser(emailIntent, "Choose an Email client :");

                } else if (url.startsWith("tel:")) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    
                } else if (!TextUtils.isEmpty(urlType) && urlType.equalsIgnoreCase("2")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    
                } else if(!TextUtils.isEmpty(urlType) && urlType.equalsIgnoreCase("3")){
                    intent = new Intent(this, WebDisplay.class);
                    url = url + manager.getIndNumber();
                    intent.putExtra("Link", url);
                    intent.putExtra("Title", manager.getClubName());
                    
                } else {

                    intent = new Intent(this, WebDisplay.class);

                    if (url.endsWith("pdf")) {
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                intent.setPackage("com.google.android.apps.docs");
                            }
                        } catch (ActivityNotFoundException e) {
                            intent.putExtra("Link", "http://docs.google.com/gview?" + "embedded=true&url=" + url);
                            intent.putExtra("Title", manager.getClubName());
                        }
                    } else if (url.endsWith("doc") || url.endsWith("docx")) {
                        intent.putExtra("Link", "http://docs.google.com/gview?" + "embedded=true&url=" + url);
                        intent.putExtra("Title", manager.getClubName());
                    } else {
                        // Type "0" appends the same parameters here, each joined with "&".
                        if (urlType != null && urlType.equals("0")) {
                            url = url + "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" + manager.getForteesClubId();
                        }
                        intent.putExtra("Link", url);
                        intent.putExtra("Title", manager.getClubName());
                    }
                }
            }
        }

        return intent;
    }

    private void handleGetNotificationsResponse(GetNotificationsResponse response) {

    }

    @Override
    public void retryPageLoad() {

    }
}
