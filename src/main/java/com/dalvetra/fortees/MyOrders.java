package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dalvetra.pojo.ImHereDetail;
import com.dalvetra.pojo.ImHereDetailPojo;
import com.dalvetra.pojo.MyOrdersData;
import com.dalvetra.pojo.MyOrdersPojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrders extends AppCompatActivity {
    ImageView back;
    TextView Tv_call, Tv_add;
    RelativeLayout appBar;
    RecyclerView myOrdersList;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout no_order_available;
    SessionManager manager;
    MyOrdersAdapter myOrdersAdapter;
    /**
     * Static, so every instance of this activity shares one value. It is reset to 0 in
     * initializeView, on refresh and on the broadcast, and decremented on a failed request so the
     * same page is asked for again.
     */
    private static int pageIndex = 0;
    /**
     * Backing list that the adapter displays; manageResponse clears it only for page 0 and
     * otherwise appends, then re-sorts it in place.
     */
    ArrayList<MyOrdersData> list = new ArrayList<>();
    String locationId;
    /**
     * True when a new page may be requested. The scroll listener clears it before a request, and
     * manageResponse or the error paths set it back, so repeated scroll callbacks do not fire
     * duplicate requests.
     */
    private boolean loading = true;
    Dialog pDialog;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set once a page comes back empty; from then on scrolling requests nothing until a refresh or
     * broadcast clears it.
     */
    private boolean gotAllData = false;
    /**
     * Filled first from the "phone" extra and possibly replaced by the location response; the call
     * button's listener reads it at click time, so either value is dialed.
     */
    String phoneNo = null;
    private MaterialButton btnImHere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        manager = new SessionManager(this);
        initializeView();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        myOrdersList.setLayoutManager(mLayoutManager);
        myOrdersList.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built on the shared list before any request runs, so notifyDataSetChanged
        // in manageResponse refers to this instance.
        myOrdersAdapter = new MyOrdersAdapter(this, list);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A refresh restarts paging from page 0, which makes manageResponse replace the list
        // instead of appending to it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utility.isNetworkAvailable(MyOrders.this)) {
                pageIndex = 0;
                gotAllData = false;
                retrieveMyOrders();
            } else {
                Toast.makeText(MyOrders.this, getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
            }
        });

        myOrdersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top offset of the first attached child; refresh is allowed only while it is not
                // scrolled above the list edge. For example a top of -40 px disables
                // pull-to-refresh, and an empty list counts as 0 and keeps it enabled.
                int awesome = 0;
                if (recyclerView == null || recyclerView.getChildCount() == 0)
                    awesome = 0;
                else
                    awesome = recyclerView.getChildAt(0)
                            .getTop();
                swipeRefreshLayout.setEnabled(awesome >= 0);

                // Only downward scrolls (positive dy) can trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last loaded item is on screen: 5 visible children
                        // starting at position 15 give 20, which meets a total of 20 items.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // Do pagination.. i.e. fetch new data
                            if (Utility.isNetworkAvailable(MyOrders.this)) {
                                if (!gotAllData) {
                                    // The page number is advanced before the request; onError and
                                    // a null response undo the increment.
                                    pageIndex++;
                                    retrieveMyOrders();
                                }
                            } else {
                                // Re-arms paging so a later scroll can retry once the network is
                                // back.
                                loading = true;
                                Toast.makeText(MyOrders.this, getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        if (Utility.isNetworkAvailable(this)) {
            retrieveMyOrders();
        } else {
            Toast.makeText(this, getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
        myOrdersList.setAdapter(myOrdersAdapter);
        getLocationDataApi();
        getImHereDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receiver is active only between onResume and onPause; every register here is matched by
        // the unregister in onPause.
        registerReceiver(mOrderUpdateReceiver, new IntentFilter("action_order_update"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mOrderUpdateReceiver);
    }

    private void initializeView() {
        // Resets the shared static page counter so a new instance starts at the first page.
        pageIndex = 0;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("locId")) {
                locationId = b.getString("locId");
            }
        }
        if (b != null) {
            if (b.containsKey("phone")) {
                phoneNo = b.getString("phone");
            }
        }
        Tv_call = findViewById(R.id.Tv_call);
        Tv_add = findViewById(R.id.Tv_add);
        // Tv_add never becomes VISIBLE in this class; the else branch only switches it to
        // INVISIBLE, which keeps its layout space.
        Tv_add.setVisibility(View.GONE);
        Tv_call.setVisibility(View.INVISIBLE);
        Tv_call.setOnClickListener(view -> {
            if (phoneNo != null && !phoneNo.equals("")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo)));
            }

        });
        if (phoneNo != null && !phoneNo.equals("")) {
            Tv_call.setVisibility(View.VISIBLE);
        } else {
            Tv_call.setVisibility(View.GONE);
            Tv_add.setVisibility(View.INVISIBLE);
        }
        pDialog = Progress_dialog.getInstance().getDialog(this);
        myOrdersList = findViewById(R.id.myOrders_List);
        appBar = findViewById(R.id.appBar);
        back = findViewById(R.id.Iv_back);
        back.setOnClickListener(arg0 -> onBackPressed());
        no_order_available = findViewById(R.id.no_order_available_Tv);
        TextView action_bar_title = findViewById(R.id.action_bar_title);
        action_bar_title.setText(getString(R.string.title_activity_my_orders));

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        action_bar_title.setTextColor(ThemeUtils.getAppFontColor());
        back.getDrawable().setTint(ThemeUtils.getAppFontColor());
        Tv_call.setTextColor(ThemeUtils.getAppFontColor());
        TextViewCompat.setCompoundDrawableTintList(Tv_call, ColorStateList.valueOf(ThemeUtils.getAppFontColor()));

        Typeface fontLight = ThemeUtils.getFontLight();
        btnImHere = findViewById(R.id.btnImHere);
        btnImHere.setTypeface(fontLight);
        btnImHere.setBackgroundColor(ThemeUtils.getAppThemeColor());
        btnImHere.setTextColor(ThemeUtils.getAppFontColor());
        btnImHere.setOnClickListener(view -> requestImHereNow());
        /*Button "I am here" visibility*/
        if (!Utility.isTextEmpty(manager.getImHereDetails())) {
            ImHereDetail imHereDetails = new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class);
            showImHereOption(imHereDetails);
        }
    }

    /**
     * will get past orders data for current user.
     */

    private void retrieveMyOrders() {
        // Hides the pull-to-refresh spinner because the modal progress dialog takes over as the
        // loading indicator.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (pDialog != null) {
            if (!isFinishing() && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("LocationId", manager.getLocationId());
            // Index carries the page number; 0 asks for the first page.
            jsonObject.put("Index", pageIndex);
            jsonObject.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utility.printLog("order req " + jsonObject);
        Utility.postRequest("https://clubcentral.example:9010/club_service/api/v2/GetOrderHistory", jsonObject,
                new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Utility.printLog("myorder " + response);
                // A null body is handled like a network error: paging is re-armed and the page
                // increment is undone.
                if (response != null) {
                    manageResponse(response);
                } else {
                    loading = true;
                    if (pageIndex > 0) pageIndex--;
                    Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    if (pDialog != null) {
                        if (!isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                loading = true;
                if (pageIndex > 0) pageIndex--;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (pDialog != null) {
                    if (!isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * manage the response of api.
     *
     * @param response response from the api
     */

    private void manageResponse(String response) {
        try {
            MyOrdersPojo pojoData = new Gson().fromJson(response, MyOrdersPojo.class);
            // Page 0 means a fresh load, so old rows are dropped before the new ones are added.
            if (pageIndex == 0) {
                list.clear();
                myOrdersAdapter.notifyDataSetChanged();
            }

            // Re-armed before checking errFlag, so a server-side error still lets the next scroll
            // retry the same pageIndex.
            loading = true;
            // When errFlag is not 0 the list is left unchanged and no message is shown; only the
            // dialog is dismissed.
            if (pojoData.getErrFlag() == 0) {
                if (pojoData.getData().size() > 0) {
                    list.addAll(pojoData.getData());
                    // The whole list is re-sorted after each append, so items from a later page
                    // can move ahead of earlier ones.
                    sortList();
                    myOrdersAdapter.notifyDataSetChanged();
                    no_order_available.setVisibility(View.GONE);
                } else {
                    // An empty page ends paging; the placeholder appears only if nothing was
                    // loaded at all.
                    gotAllData = true;
                    if (list.size() <= 0) {
                        no_order_available.setVisibility(View.VISIBLE);
                    } else {
                        no_order_available.setVisibility(View.GONE);
                    }
                }
            }

            if (pDialog != null) {
                if (!isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        } catch (Exception e) {
            if (pDialog != null) {
                if (!isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            loading = true;
            Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /*get location data*/
    private void getLocationDataApi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("LocationId", manager.getLocationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("location req " + jsonObject);
        Utility.postRequest("https://clubcentral.example:9010/club_service/api/v2/GetLocationData", jsonObject,
                new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {
                Utility.printLog("locationdate " + response);
                String locationName = "";

                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // errFlag is read as a string and must equal "0"; getString and getJSONObject
                    // throw when a key is missing, which the catch absorbs, leaving locationName
                    // empty.
                    if (obj.has("errFlag") &&
                            obj.getString("errFlag") != null &&
                            obj.getString("errFlag").equals("0")) {

                        if (obj.has("data") &&
                                obj.getJSONObject("data") != null) {
                            locationName = obj.getJSONObject("data").getJSONObject("Location").
                                    getString("name");
                            // Replaces any phone number passed in the intent extras with the
                            // location's phone.
                            phoneNo = obj.getJSONObject("data").getJSONObject("Location").
                                    getString("phone");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (locationName != null && !locationName.equals("")) {
                    manager.setLocationName(locationName);
                }
                // Shows the call button only for a non-empty phone; otherwise it is removed and
                // Tv_add keeps its space invisibly.
                if (phoneNo != null && !phoneNo.equals("")) {
                    Tv_call.setVisibility(View.VISIBLE);
                    Tv_add.setVisibility(View.GONE);
                } else {
                    Tv_call.setVisibility(View.GONE);
                    Tv_add.setVisibility(View.INVISIBLE);
                }
            }

            // On failure the call button keeps the state set from the intent extras.
            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the flag is false the home activity is started before finishing; otherwise this
        // activity only finishes. Both paths use the same exit animation.
        if (!VariableConstants_Fortees.isAppkilled) {
            Intent notificationsIntent = new Intent(MyOrders.this, HomeForeteesActivity.class);
            startActivity(notificationsIntent);
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

        } else {
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    void sortList() {
        try {
            Collections.sort(list, new Comparator<MyOrdersData>() {
                @Override
                public int compare(MyOrdersData lhs, MyOrdersData rhs) {
                    // Sorts descending by getoDateTime's own compareTo, so larger values come
                    // first; an item with a null value compares equal to everything.
                    if (lhs.getoDateTime() != null && rhs.getoDateTime() != null)
                        return rhs.getoDateTime().compareTo(lhs.getoDateTime());
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*get i am here details*/
    private void getImHereDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("MemberId", manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("ImHereDetails req " + jsonObject);
        Utility.postRequest("https://clubcentral.example:9010/club_service/api/v2/ImHereDetails", jsonObject,
                new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {
                ImHereDetailPojo imHereDetailPojo = new Gson().fromJson(response, ImHereDetailPojo.class);
                Utility.printLog("ImHereDetails responsse " + response);
                // errFlag is compared as the string "0"; on success the data goes to
                // showImHereOption, which also refreshes the cached JSON.
                if (imHereDetailPojo != null && imHereDetailPojo.getErrFlag().equals("0")) {
                    try {
                        showImHereOption(imHereDetailPojo.getData());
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

    /*display i am here option to user*/
    public void showImHereOption(ImHereDetail imHereDetails) {
        // The details are cached before the null check, so the stored JSON always mirrors the most
        // recent value passed in, including null.
        manager.setImHereDetails(new Gson().toJson(imHereDetails));
        if (imHereDetails == null) {
            btnImHere.setVisibility(View.GONE);
            return;
        }
        boolean showImHere = imHereDetails.getImHereBtnShow();
        // The button shows only when the server flag is set and the status is 1, 2 or 3; a status
        // of 0 or 4 hides it.
        showImHere = showImHere && (imHereDetails.getStatus() > 0) && (imHereDetails.getStatus() <= 3);
        btnImHere.setVisibility(showImHere ? View.VISIBLE : View.GONE);
        btnImHere.setBackgroundColor(imHereDetails.getImHereCalled() ?
                ColorUtils.setAlphaComponent(ThemeUtils.getAppThemeColor(), 80) :
                ThemeUtils.getAppThemeColor());
        btnImHere.setEnabled(!imHereDetails.getImHereCalled());
    }

    /*request to api i am here now*/
    private void requestImHereNow() {
        if (manager.getImHereDetails() == null) {
            return;
        }
        // The request depends on the cached JSON written by showImHereOption, so that method has
        // to have run for the current order first.
        ImHereDetail imHereDetail = new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class);
        // Without an order id there is nothing to send, and the dialog is not shown.
        if (Utility.isTextEmpty(imHereDetail.getOrderId())) {
            return;
        }
        if (pDialog != null) {
            if (!isFinishing() && !pDialog.isShowing()) {
                pDialog.show();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", imHereDetail.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("ImHereNow for req " + jsonObject);
        Utility.postRequest("https://clubcentral.example:9010/club_service/api/v2/ImHereNow", jsonObject,
                new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                Utility.printLog("json response for ImHereNow " + result);
                if (pDialog != null) {
                    if (!isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                try {
                    if (!"0".equals(new JSONObject(result).optString("errFlag"))) {
                        Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marking the cached copy as called and passing it back through
                    // showImHereOption both re-caches it and disables the button.
                    imHereDetail.setImHereCalled(true);
                    showImHereOption(imHereDetail);
                    Utility.showAlert(MyOrders.this, getString(R.string.titleThankYou),
                            getString(R.string.msgImHereSuccess));
                } catch (Exception e) {
                    Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null) {
                    if (!isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(MyOrders.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*Broadcast receiver for order update*/
    private final BroadcastReceiver mOrderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;
            gotAllData = false;
            retrieveMyOrders();
            getImHereDetails();
        }
    };
}
