package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.dalvetra.fortees.fragments.OrderingFragment;
import com.dalvetra.pojo.CourseMenuDataCategory;
import com.dalvetra.pojo.CourseMenuDataHoles;
import com.dalvetra.pojo.CourseMenuDataMealType;
import com.dalvetra.pojo.CourseMenuDataTiming;
import com.dalvetra.pojo.CourseMenuPojo;
import com.dalvetra.pojo.ImHereDetail;
import com.dalvetra.pojo.LocationTimings;
import com.dalvetra.pojo.OrderingLocations;
import com.dalvetra.pojo.TimingPojoData;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This activity deals with course options and menu.
 */
public class CourseMenu extends FragmentActivity {
    /**
     * The tab strip and the pager are kept in step by two listeners set in initialization, one for
     * each direction.
     */
    TabLayout courseTypeTab;
    ViewPager courseTypeFrame;
    CourseMenuPagerAdapter pagerAdapter;
    /**
     * Backing list handed to pagerAdapter; pages are added through pagerAdapter.addFragment in
     * manageResponse, not directly here.
     */
    List<Fragment> fragments;
    /**
     * Shared progress dialog: each request shows it only if it is not already showing, and every
     * callback path dismisses it.
     */
    Dialog pDialog;
    ImageView Valet_car_Iv;
    RelativeLayout checkoutLayout, appBar;
    TextView cartPrice, activityTitle, timingTv, Tv_add;
    SessionManager manager;
    ImageView courseMenuBack;
    /**
     * phoneNo holds the location phone from the latest reply; the dial action uses it, and onStart
     * passes it to MyOrders.
     */
    String serviceCharge,phoneNo="";
    AppCompatTextView Tv_call;
    LinearLayout data_not_available_ll;
    /**
     * Static, so it outlives this activity; it is cleared and refilled only when a reply carries
     * at least one hole, otherwise the previous holes stay.
     */
    static ArrayList<CourseMenuDataHoles> holes = new ArrayList<>();
    private MaterialButton btnImHere;
    private AlertDialog alertDialog;
    RecyclerView lv;
    /**
     * Hours adapter, created in onCreate before any reply so the hours dialog can open with an
     * empty list.
     */
    ViewhoursAdapter adapter;
    ArrayList<CourseMenuDataMealType> mealType = new ArrayList<>();
    ArrayList<CourseMenuDataCategory> categoriesList = new ArrayList<>();
    /**
     * Final and refilled in place, so the adapter built in onCreate keeps pointing at the same
     * list.
     */
    private final ArrayList<TimingPojoData> timingPojoData = new ArrayList<>();
    /**
     * True only after a reply with errFlag "0"; manageResponse checks it before adding categories
     * and meal types.
     */
    boolean successResponse=false;
    private static final String TAG_MENU_NEW = "TAG_MENU_NEW";

    /**
     * Parsed in onCreate from the session's current-location JSON; stays null when none is stored,
     * and is read for the temporarily-closed state.
     */
    private OrderingLocations orderingLocations;
    /**
     * Last parsed dishes reply; manageResponse reads everything from here.
     */
    CourseMenuPojo menuPojo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        // Enter animation; onBackPressed plays the matching pair in reverse.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        manager = new SessionManager(this);
        // Built before initialization so the hours dialog opened from the car icon always has an
        // adapter.
        adapter = new ViewhoursAdapter(CourseMenu.this, timingPojoData);
        if (getActionBar() != null) getActionBar().hide();
        initialization();

        //if location is closed
        boolean isOpen = manager.isLocationOpen();

        if (manager.getCurrentLocation() != null) {
            Gson gson = new Gson();
            orderingLocations = gson.fromJson(manager.getCurrentLocation(), OrderingLocations.class);
        }

        // The temporarily-closed message takes priority, but only when a stored location exists
        // and is flagged; any other closed state gets the generic alert.
        if (!isOpen && orderingLocations != null && orderingLocations.isTempClose()) {
            Utility.showAlert(this, getString(R.string.dlg_title_temporarily_closed), orderingLocations.getTempCloseMsg());
        } else if (!isOpen) {
            Utility.showAlert(this, "This Location is Currently Closed.", "You won't be able to place a mobile order until it is open.");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens MyOrders once and clears the flag, so returning here does not launch it again.
        // onStart runs before onResume, so phoneNo comes from the previous reply, if any.
        if(VariableConstants_Fortees.myOrders){
            Intent orders_intent = new Intent(CourseMenu.this, MyOrders.class);
            Bundle bundle_obj = new Bundle();
            bundle_obj.putString("phone",phoneNo);
            orders_intent.putExtras(bundle_obj);
            startActivity(orders_intent);
            VariableConstants_Fortees.myOrders=false;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu is refetched on every resume; when offline only a toast is shown and the
        // current views stay as they are.
        if (Utility.isNetworkAvailable(this)) {
            getCourseMenu();
        } else {
            Toast.makeText(this, getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this function initialize the view elements
     */
    private void initialization() {
        // The help overlay appears only when the session value is exactly "1".
        if (manager.getForteesOrderMenuScreen()!=null && manager.getForteesOrderMenuScreen().equals("1")){

            new HelpScreen_OrderingMenu().show(getSupportFragmentManager(), HelpScreen_OrderingMenu.class.getSimpleName());
        }
        // All four order-type flags start false; manageResponse switches on only the ones the
        // reply lists.
        manager.setDeliveryOnCourse(false);
        manager.setDeliveryOffCourse(false);
        manager.setPreOrderPickup(false);
        manager.setPreOrderDine(false);

        fragments = new ArrayList<>();
        pDialog = Progress_dialog.getInstance().getDialog(this);
        Valet_car_Iv = findViewById(R.id.Valet_car_Iv);
        data_not_available_ll = findViewById(R.id.data_not_available_ll);
        Tv_call = findViewById(R.id.Tv_call);
        timingTv = findViewById(R.id.timingTv);
        Tv_add=findViewById(R.id.Tv_add);
        // Address text stays hidden, and the call button is invisible (keeping its space) until a
        // reply with a phone number arrives.
        Tv_add.setVisibility(View.GONE);
        Tv_call.setVisibility(View.INVISIBLE);
        activityTitle = findViewById(R.id.action_bar_title);
        activityTitle.setText(manager.getLocationName());
        courseTypeTab = findViewById(R.id.courseMenu_tabs);
        courseTypeFrame = findViewById(R.id.courseMenu_fragments);
        appBar = findViewById(R.id.appBar);
        courseMenuBack = findViewById(R.id.Iv_back);
        checkoutLayout = findViewById(R.id.addToCartView);
        cartPrice = findViewById(R.id.courseMenu_price);
        LinearLayout courseMenuCheckout = findViewById(R.id.courseMenuCheckout);
        AppCompatTextView tvCart = findViewById(R.id.tvCart);
        AppCompatImageView ivCartArrow = findViewById(R.id.ivCartArrow);
        Typeface tfLight = ThemeUtils.getFontLight();
        btnImHere = findViewById(R.id.btnImHere);
        btnImHere.setTypeface(tfLight);
        btnImHere.setBackgroundColor(ThemeUtils.getAppThemeColor());
        btnImHere.setTextColor(ThemeUtils.getAppFontColor());

        Typeface tfRegular = ThemeUtils.getFontRegular();
        activityTitle.setTypeface(tfRegular);
        Tv_call.setTypeface(tfRegular);
        timingTv.setTypeface(tfRegular);
        Tv_add.setTypeface(tfRegular);

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        checkoutLayout.setBackgroundColor(ThemeUtils.getAppThemeColor());
        Tv_call.setTextColor(ThemeUtils.getAppFontColor());
        // The car icon opens the hours dialog, so it takes the food-ordering theme color rather
        // than the app font color.
        Valet_car_Iv.getDrawable().setTint(ThemeUtils.getFoodOrderingThemeColor());
        activityTitle.setTextColor(ThemeUtils.getAppFontColor());
        courseMenuBack.getDrawable().setTint(ThemeUtils.getAppFontColor());
        cartPrice.setTextColor(ThemeUtils.getAppFontColor());
        // The checkout background must be a GradientDrawable in the layout, or this cast throws;
        // only its stroke is recolored.
        GradientDrawable shape = (GradientDrawable) courseMenuCheckout.getBackground();
        shape.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppFontColor());
        courseMenuCheckout.setBackground(shape);
        tvCart.setTextColor(ThemeUtils.getAppFontColor());
        ivCartArrow.getDrawable().setTint(ThemeUtils.getAppFontColor());
        TextViewCompat.setCompoundDrawableTintList(Tv_call, ColorStateList.valueOf(ThemeUtils.getAppFontColor()));

        btnImHere.setOnClickListener(view -> requestImHereNow());

        // Selecting a tab moves the pager; the page-change listener below moves the tab back when
        // the user swipes.
        courseTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                courseTypeFrame.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        courseTypeFrame.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(courseTypeTab));

        // Created empty and not attached to the pager yet; manageResponse sets it as the pager
        // adapter after adding the meal-type pages.
        pagerAdapter = new CourseMenuPagerAdapter(getSupportFragmentManager(), fragments);
        courseMenuBack.setOnClickListener(v -> onBackPressed());
        Valet_car_Iv.setOnClickListener(v -> showCustomList());
    }

    /**
     * Builds a new dialog on each tap around the shared hours adapter, so it lists the timings
     * from the latest reply; alertDialog is replaced each time, and the close button dismisses the
     * newest one.
     */
    public void showCustomList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflaters = LayoutInflater.from(this);
        View layout = inflaters.inflate(R.layout.dialoug_member, null);
        builder.setView(layout);
        ImageView closeIv = layout.findViewById(R.id.iv_cross);
        TextView titleTv=layout.findViewById(R.id.tv_title_member);
        titleTv.setBackgroundColor(ThemeUtils.getFoodOrderingThemeColor());
        closeIv.getBackground().setTint(ThemeUtils.getFoodOrderingFontColor());
        titleTv.setText("");
        lv = layout.findViewById(R.id.rv_member);
        closeIv.setOnClickListener(view -> alertDialog.dismiss());
        lv.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        lv.setLayoutManager(llm);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * this function get meal type and category data
     */
    private void getCourseMenu() {
        // Guarded so repeat resumes do not stack dialogs, and so nothing is shown while the
        // activity is finishing.
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) pDialog.show();
        JSONObject jobj = new JSONObject();
        // A JSONException skips the remaining puts, so the request goes out with only the fields
        // added before it.
        try {
            jobj.put("ClubId", manager.getClubId());
            jobj.put("ftClubId", manager.getForteesClubId());
            jobj.put("MemberId", manager.getMemberId());
            jobj.put("LocationId", manager.getLocationId());
            // Course id comes from a static field of OrderingFragment rather than from the
            // session.
            jobj.put("CourseId",OrderingFragment.courseId);
            jobj.put("DateTime",Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("get menu req " + jobj.toString());

        Utility.postRequest("https://menu-server.example:9010/club_service/api/v2/GetDishes", jobj, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Gson gson=new Gson();
                menuPojo=gson.fromJson(json, CourseMenuPojo.class);
                Utility.printLog("get menu " + json);

                //check for error flag
                if (menuPojo!=null && menuPojo.getErrFlag().equals("0")){
                    successResponse=true;
                    try{
                        // Any exception while building the screen is caught here so the progress
                        // dialog still closes.
                        manageResponse();
                    }catch (Exception e){
                        e.printStackTrace();
                        if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();
                    }
                }else if (menuPojo!=null && menuPojo.getErrFlag().equals("1")){
                    successResponse=false;
                    if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();
                    data_not_available_ll.setVisibility(View.VISIBLE);

                }else {
                    successResponse=false;
                    Toast.makeText(CourseMenu.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();

                }
            }

            @Override
            public void onError(String error) {
                successResponse = false;
                Toast.makeText(CourseMenu.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();
            }
        });
    }

    /**
     * this function manage the api response
     */
    private void manageResponse() {
        // With no data block, only the progress dialog is dismissed at the end.
        if (menuPojo.getData()!=null){

            //get im here details and show as per it
            showImHereOption(menuPojo.getData().getImHereDetail());

            //first get coure timings and other data
            if (pagerAdapter.getCount() == 0) {
                courseTypeTab.setVisibility(View.VISIBLE);
                //set location timings for the hours list
                if (menuPojo.getData().getLocation()!=null && menuPojo.getData().getLocation().getTimings()!=null){
                    // Cleared before adding so the hours list never mixes old and new timings.
                    timingPojoData.clear();
                    timingPojoData.addAll(menuPojo.getData().getLocation().getTimings());
                    adapter.notifyDataSetChanged();
                }
                //add categories in array
                if (successResponse && menuPojo.getData().getCategories()!=null && menuPojo.getData().getCategories().size()>0){
                    categoriesList.addAll(menuPojo.getData().getCategories());
                    sortByposition();
                }
                //get course timings
                if (menuPojo.getData().getClosingTime()!=null){
                    CourseMenuDataTiming closingTime=menuPojo.getData().getClosingTime();
                    String[] splitStartTime = closingTime.getFrom().split(" ");
                    String vagueStartTime = splitStartTime[1];
                    String[] splitEndTime = closingTime.getTo().split(" ");
                    String vagueEndTime = splitEndTime[1];

                    VariableConstants_Fortees.getVagueFromTime = vagueStartTime;
                    VariableConstants_Fortees.getVagueToTime = vagueEndTime;
                    VariableConstants_Fortees.getCourseFromTime = closingTime.getFrom();
                    VariableConstants_Fortees.getCourseToTime = closingTime.getTo();

                    // Grace end is thirty minutes before the closing time on today's device date.
                    // For example, a To time of 18:45:00 gives 18:15:00, and 18:10:00 gives
                    // 17:40:00, because the hour drops by one when minutes are under 30.
                    String[] split1 = closingTime.getTo().split(" ");
                    if (split1.length > 1) {
                        String[] time = split1[1].split(":");
                        // Only a time with hour, minute and second parts is used; otherwise
                        // endGraceTime keeps its earlier value.
                        if (time.length > 2) {
                            // Set to now first, so if parsing below fails, endGraceTime stays at
                            // the current moment.
                            VariableConstants_Fortees.endGraceTime = new Date();
                            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(VariableConstants_Fortees.endGraceTime);
                            try{
                                int hours= Integer.parseInt(time[0]) ;
                                int minutes= Integer.parseInt(time[1]);
                                // grace time ends 30 minutes before closing
                                if (minutes >= 30) {
                                    minutes = minutes - 30;
                                } else {
                                    minutes = minutes + 30;
                                    hours = hours - 1;
                                }
                                String timeStr = hours + ":" + minutes + ":00";
                                String newDateTime = dateStr + " " + timeStr;
                                VariableConstants_Fortees.endGraceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(newDateTime);
                                Log.e(TAG_MENU_NEW, "closingTimesAPI: endGraceTime " + VariableConstants_Fortees.endGraceTime);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Full From and To are parsed with seconds; on a parse failure the slot dates
                    // keep their earlier values.
                    try {
                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        VariableConstants_Fortees.getFromTimeSlot1 = df2.parse(VariableConstants_Fortees.getCourseFromTime);
                        VariableConstants_Fortees.getToTimeSlot1 = df2.parse(VariableConstants_Fortees.getCourseToTime);
                        Log.e(TAG_MENU_NEW, "closingTimesAPI: TIMES From " + VariableConstants_Fortees.getFromTimeSlot1 + " To "+ VariableConstants_Fortees.getToTimeSlot1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the first two location slots are copied; any further entries are ignored.
                if (menuPojo.getData().getLocTimings()!=null && menuPojo.getData().getLocTimings().size()>0){
                    ArrayList<LocationTimings> locTime = menuPojo.getData().getLocTimings();
                    if (locTime.size() > 0) {
                        VariableConstants_Fortees.getCourseFromTimeSlot1 = locTime.get(0).getFrom();
                        VariableConstants_Fortees.getCourseToTimeSlot1 = locTime.get(0).getTo();

                        if (locTime.size() > 1) {
                            VariableConstants_Fortees.getCourseFromTimeSlot2 = locTime.get(1).getFrom();
                            VariableConstants_Fortees.getCourseToTimeSlot2 = locTime.get(1).getTo();
                        }
                    }
                }
                /***
                 *
                 *
                 *  delivery OnCourse , Delivery OffCourse
                 *  PreOrder Pickup ,PreOrder Dine
                 *
                 *
                 * **/
                if (menuPojo.getData().getFoodOrderTypes()!=null && menuPojo.getData().getFoodOrderTypes().size()>0){
                    if (menuPojo.getData().getFoodOrderTypes().contains("2")) {

                        manager.setDeliveryOnCourse(true);
                    }
                    if (menuPojo.getData().getFoodOrderTypes().contains("3")) {

                        manager.setDeliveryOffCourse(true);
                    }
                    if (menuPojo.getData().getFoodOrderTypes().contains("1")) {
                        if (menuPojo.getData().getPreOrderTypes().contains("1")) {

                            manager.setPreOrderPickup(true);
                        }
                        if (menuPojo.getData().getPreOrderTypes().contains("2")) {
                            manager.setPreOrderDine(true);
                        }
                    }
                }
                //get holes and add in array
                if (menuPojo.getData().getHoles().size()>0) {
                    if (!holes.isEmpty()) holes.clear();
                    holes.addAll(menuPojo.getData().getHoles());
                }
                //as per api calling service charge
                try {
                    if (menuPojo.getData().getTax().getServiceCharge() != null) {
                        serviceCharge = menuPojo.getData().getTax().getServiceCharge();
                        manager.setServiceChargeValue(menuPojo.getData().getTax().getServiceCharge());
                    }
                    //get app settings for order ing and store it in session manager
                    manager.setGratuity(menuPojo.getData().getTax().isGratuityEnabled());
                    manager.setServiceCharge(menuPojo.getData().getTax().isServiceIncluded());
                    // A non-blank phone shows the call button, which opens the dialer with that
                    // number; otherwise the call button is removed and the address text is made
                    // invisible.
                    if (menuPojo.getData().getLocation().getPhone()!=null && !menuPojo.getData().getLocation().getPhone().equals("")) {
                        phoneNo=menuPojo.getData().getLocation().getPhone();
                        Tv_call.setVisibility(View.VISIBLE);
                        Tv_call.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo))));
                    } else {
                        Tv_call.setVisibility(View.GONE);
                        Tv_add.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //get meal type and add in array
                if (successResponse &&  menuPojo.getData().getMealTypes().size()>0){
                    mealType.addAll(menuPojo.getData().getMealTypes());
                    for (int i = 0; i < mealType.size(); i++) {
                        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View tabTitleView = mInflater.inflate(R.layout.tab_title, null);
                        TextView tv_mealType = tabTitleView.findViewById(R.id.meal_type);
                        TextView tv_mealTimming = tabTitleView.findViewById(R.id.meal_time);
                        tv_mealType.setText(mealType.get(i).getName());
                        String time = mealType.get(i).getTiming().getFrom() + "-" + mealType.get(i).getTiming().getTo();
                        tv_mealTimming.setText(time);

                        courseTypeTab.addTab(courseTypeTab.newTab().setCustomView(tabTitleView));

                        // Checked inside the loop, but true only when there is exactly one meal
                        // type, which hides the tab strip because there is nothing to switch
                        // between.
                        if (mealType.size() == 1) {
                            courseTypeTab.setVisibility(View.GONE);
                        }

                        CourseMenuSingle courseMenuSingle = CourseMenuSingle.newInstance();
                        pagerAdapter.addFragment(courseMenuSingle);
                        // Set after the page is added; the page reads mealId later, once the pager
                        // creates its view.
                        courseMenuSingle.mealId = mealType.get(i).getId();
                        // The active meal's tab is selected; if several are active, the last one
                        // wins. Example: three meal types with the second active leaves tab 1
                        // selected.
                        if (mealType.get(i).isActive()) {
                            try {
                                courseTypeFrame.setCurrentItem(i);
                                courseTypeTab.getTabAt(i).select();
                            } catch (Exception ex) {
                                courseTypeFrame.setCurrentItem(0);
                                courseTypeTab.getTabAt(0).select();
                                ex.printStackTrace();
                            }
                        }
                    }
                    courseTypeFrame.setAdapter(pagerAdapter);
                    // The pager now has its adapter, so this jumps to the selected tab's page, or
                    // page 0 when no tab is selected (position -1).
                    courseTypeFrame.setCurrentItem(Math.max(courseTypeTab.getSelectedTabPosition(), 0));
                    // Hours text priority: temporarily closed, then one or two location slots
                    // joined by " & ", otherwise "closed", all shown in the warning color except
                    // the slots.
                    if (orderingLocations != null && orderingLocations.isTempClose()) {
                        timingTv.setVisibility(View.VISIBLE);
                        timingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timingTv.setText(getString(R.string.temporarily_closed));
                        timingTv.setTextColor(ContextCompat.getColor(this, R.color.navbelcount));
                    } else if (menuPojo.getData().getLocTimings()!=null && menuPojo.getData().getLocTimings().size()>0) {
                        timingTv.setVisibility(View.VISIBLE);
                        String s=  Utility.getLocTime(menuPojo.getData().getLocTimings().get(0).getFrom()) + " - " + Utility.getLocTime(menuPojo.getData().getLocTimings().get(0).getTo());
                        if (menuPojo.getData().getLocTimings().size()> 1){
                            s=s+" & " + Utility.getLocTime(menuPojo.getData().getLocTimings().get(1).getFrom()) + " - " + Utility.getLocTime(menuPojo.getData().getLocTimings().get(1).getTo());
                        }
                        timingTv.setText(s);
                    }else {
                        timingTv.setVisibility(View.VISIBLE);
                        timingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        timingTv.setText(getString(R.string.closed));
                        timingTv.setTextColor(ContextCompat.getColor(this, R.color.navbelcount));
                    }
                }
            }
        }
        // Reached on every success path of manageResponse, including when data is missing or pages
        // already exist.
        pDialog.dismiss();
    }

    /**
     * this function get sorted by category position
     */
    void sortByposition() {
        try {
            // Compares category positions through their long difference mapped to -1, 0 or 1. For
            // example, positions 5 and 2 give 3, so the first sorts after the second.
            Collections.sort(categoriesList, (o1, o2) -> {
                final long diff = o1.getCatPos() - o2.getCatPos();
                return diff == 0 ? 0 : diff > 0 ? 1 : -1;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this function show the imhere button on behalf of response
     * @param imHereDetail want imhere data
     */
    public void showImHereOption(ImHereDetail imHereDetail) {
        // Saved before the null check, so requestImHereNow later reads whatever the latest reply
        // held.
        manager.setImHereDetails(new Gson().toJson(imHereDetail));
        if (imHereDetail==null){
            btnImHere.setVisibility(View.GONE);
        }else {
            // Shown only when the reply enables it and the status is between 1 and 3 inclusive.
            boolean isShow = imHereDetail.getImHereBtnShow() && imHereDetail.getStatus()>0 && imHereDetail.getStatus() <= 3; // 1 to 3
            btnImHere.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // Once called, the button is faded to alpha 80 of 255 and disabled, so it cannot be
            // sent twice.
            btnImHere.setBackgroundColor(imHereDetail.getImHereCalled() ? ColorUtils.setAlphaComponent(ThemeUtils.getAppThemeColor(),80) : ThemeUtils.getAppThemeColor());
            btnImHere.setEnabled(!imHereDetail.getImHereCalled());
        }
    }

    /**
     * this function call for imhere now api
     */
    private void requestImHereNow() {
        // Works only from the session copy saved by showImHereOption; with no order id nothing is
        // sent.
        if (manager.getImHereDetails()==null) return;
        Gson gson=new Gson();
        ImHereDetail imHereDetail = gson.fromJson(manager.getImHereDetails(), ImHereDetail.class);
        if (Utility.isTextEmpty(imHereDetail.getOrderId())) return;
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) pDialog.show();
        JSONObject jObj = new JSONObject();

        try {
            jObj.put("orderId", imHereDetail.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utility.printLog("ImHereNow for req " + jObj);

        Utility.postRequest("https://menu-server.example:9010/club_service/api/v2/ImHereNow", jObj, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json response for ImHereNow " + json);
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();
                try {
                    // Marks the local copy as called and re-renders it, which disables the button
                    // and saves the updated JSON to the session.
                    imHereDetail.setImHereCalled(true);
                    showImHereOption(imHereDetail);
                    Utility.showAlert(CourseMenu.this, getString(R.string.titleThankYou), getString(R.string.msgImHereSuccess));

                } catch (Exception e) {
                    Toast.makeText(CourseMenu.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the stored state is untouched, so the button stays enabled for
                // another try.
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) pDialog.dismiss();
                Toast.makeText(CourseMenu.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
