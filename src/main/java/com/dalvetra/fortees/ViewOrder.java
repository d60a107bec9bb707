/*
 * Shows one past order fetched from the order service and lets the member copy its dishes into the
 * local cart. onCreate reads the order id and date from the launching intent, themes the views,
 * shows a progress dialog and posts the request. The response callback parses the reply with Gson
 * into view_order_pojo, which a View_Order_Adapter then lists. The footer's reorder click runs
 * addDish only once view_order_pojo holds data. addDish wipes this location's and user's saved
 * cart rows, then writes each available, visible dish with its add-ons and sub add-ons through
 * DBAdapter. Afterwards it opens CartCheckout, or first asks the user when any dish was
 * unavailable or hidden.
 */
package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.CheckoutQuestions;
import com.dalvetra.pojo.DatabaseSavingAddons;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishSubSubMods;
import com.dalvetra.pojo.View_Order_pojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewOrder extends AppCompatActivity {
    TextView Tv_call;
    /**
     * Defaults to empty, so the request still carries an OrderId value when the intent has no
     * "orderId" extra.
     */
    private String orderId = "";
    private SessionManager manager;
    private Dialog pDialog;
    private RecyclerView viewOrder_List;
    private View_Order_pojo view_order_pojo;
    private DBAdapter dbAdapter;
    /**
     * Stays null unless the intent carries "orderId"; it is passed unchanged to the list adapter.
     */
    private String orderDate;
    /**
     * Reused across dishes in addDish, where it is emptied and refilled for each dish that has
     * add-ons.
     */
    private final ArrayList<DatabaseSavingAddons> savingAddons = new ArrayList<>();
    private final ArrayList<CheckoutQuestions> checkoutQuestions = new ArrayList<>();
    private CustomCheckoutQuestionAdapter customCheckoutQuestionAdapter;
    private RelativeLayout appBar, footer_Rl;
    TextView view_order_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order);
        // Status bar tinting needs API 21 (Lollipop); older devices keep their default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        manager = new SessionManager(ViewOrder.this);
        pDialog = Progress_dialog.getInstance().getDialog(this);
        //initializing local database handler
        dbAdapter = new DBAdapter(ViewOrder.this);
        initializeView();
        // Without a network the request is never sent, so view_order_pojo stays null and the
        // footer click does nothing; only a toast is shown.
        if (Utility.isNetworkAvailable(this)) {
            // The dialog shown here is dismissed in both request callbacks; the isFinishing check
            // avoids showing it on a closing activity.
            if (pDialog != null && !isFinishing()) {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
            getOrderDetails();
        } else {

            Toast.makeText(ViewOrder.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    //initializing views
    private void initializeView() {
        if (getActionBar() != null)
            getActionBar().hide();
        // orderDate is read only together with orderId, so an intent without "orderId" leaves it
        // null.
        if(getIntent().getExtras() != null) {
            //getting order id and date
            if (getIntent().getExtras().containsKey("orderId")) {
                orderId = getIntent().getStringExtra("orderId");
                orderDate = getIntent().getStringExtra("orderDate");
            }
        }

        appBar = findViewById(R.id.viewOrder_appBar);
        view_order_price=findViewById(R.id.view_order_price);
        LinearLayout reorderLl = findViewById(R.id.reorder_Ll);
        AppCompatTextView tvCart = findViewById(R.id.tvCart);
        AppCompatImageView ivCartArrow = findViewById(R.id.ivCartArrow);
        Tv_call = findViewById(R.id.Tv_call);
        AppCompatTextView actionBarTitle = findViewById(R.id.actionBarTitle);
        ImageView cancelIv = findViewById(R.id.cancle_Iv);
        footer_Rl = findViewById(R.id.footer_Rl);

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        actionBarTitle.setTextColor(ThemeUtils.getAppFontColor());
        cancelIv.getDrawable().setTint(ThemeUtils.getAppFontColor());
        footer_Rl.setBackgroundColor(ThemeUtils.getAppThemeColor());
        view_order_price.setTextColor(ThemeUtils.getAppFontColor());
        // The cast requires the reorder layout's background to be a GradientDrawable; its stroke
        // is redrawn two dp wide in the font colour.
        GradientDrawable drawable = (GradientDrawable) reorderLl.getBackground();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppFontColor());
        reorderLl.setBackground(drawable);
        tvCart.setTextColor(ThemeUtils.getAppFontColor());
        ivCartArrow.getDrawable().setTint(ThemeUtils.getAppFontColor());
        // Clicks that come before a parsed response, or after one with no data, return early, so
        // addDish never reads a null pojo.
        footer_Rl.setOnClickListener(view -> {
            if (view_order_pojo == null || view_order_pojo.getData() == null)
                return;
            if (pDialog != null && !isFinishing()) {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
            addDish();
        });
        cancelIv.setOnClickListener(view -> onBackPressed());
        viewOrder_List = (RecyclerView) findViewById(R.id.viewOrder_List);

    }

    //on clicking back button of phone
    @Override
    public void onBackPressed() {
        // The custom exit animation takes effect because it is set right after finish.
        finish();
        overridePendingTransition(R.anim.mainfadein,
                R.anim.slide_down_acvtivity);
    }

    //calling web service for getting order details
    private void getOrderDetails() {
        // The request body takes the club and member from the session, the order id from the
        // intent and the current UTC time.
        JSONObject object = new JSONObject();
        try {
            //putting parameter
            object.put("ClubId", manager.getClubId());
            object.put("OrderId", orderId);
            object.put("MemberId", manager.getMemberId());
            object.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e1) {
            // A failed put is only logged; the request is still sent with whatever fields were
            // already added.
            e1.printStackTrace();
        }
        //creating web service call
        Utility.postRequest("https://api.example:9010/order_service/api/v2/GetOrderDetails", object,
                new Utility.JsonRequestCallback() {
                    @Override
                    public void onSuccess(String responseCode) {
                        if (pDialog != null && !isFinishing()) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        }
                        // Parsing runs after the dialog is dismissed, so a parse failure does not
                        // leave the progress dialog on screen.
                        getOrderResponse(responseCode);
                    }

                    @Override
                    public void onError(String error) {
                        if (pDialog != null && !isFinishing()) {
                            if (pDialog.isShowing())
                                pDialog.dismiss();
                        }
                        // Hiding the footer removes the reorder action when no order could be
                        // loaded.
                        footer_Rl.setVisibility(View.GONE);
                        Toast.makeText(ViewOrder.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    //if we get response from web service of order details,parsing response with the help of pojo class.
    void getOrderResponse(String responseCode) {
        try {
            view_order_pojo = new Gson().fromJson(responseCode, View_Order_pojo.class);
            // Error number 20 is checked before errFlag. It shows the server's title and message,
            // records member status 1 in the session and copies the title and message into static
            // fields of VariableConstants_Fortees. No list is built on this path.
            if (view_order_pojo != null && view_order_pojo.getData() != null && view_order_pojo.getData().getErrNo() == 20) {//if user is inactive
                Utility.showAlert(ViewOrder.this, view_order_pojo.getData().getTitle(), view_order_pojo.getData().getMsg());

                manager.setForteesClubMemberStatus(1);
                VariableConstants_Fortees.inActiveTitle = view_order_pojo.getData().getTitle();
                VariableConstants_Fortees.inActiveMsg = view_order_pojo.getData().getMsg();

            } else {
                // Any other response first resets the stored member status to 0, whether or not it
                // succeeded.
                manager.setForteesClubMemberStatus(0);

                //if there is no error
                if (view_order_pojo != null && view_order_pojo.getErrFlag() != null && view_order_pojo.getErrFlag().equals("0")) {
                    //reading response
                    if (view_order_pojo.getData() != null) {
                        //if location phone number is present
                        if (view_order_pojo.getData().getLocation() != null && view_order_pojo.getData().getLocation().getPhone() != null && !view_order_pojo.getData().getLocation().getPhone().equals("")) {
                            // The call action stays hidden unless the location phone is non-null
                            // and non-empty.
                            Tv_call.setVisibility(View.VISIBLE);
                            Tv_call.setOnClickListener(new View.OnClickListener() {//if user wants to call that number
                                @Override
                                public void onClick(View v) {//making call
                                    // ACTION_DIAL opens the dialer with the number filled in
                                    // rather than placing the call directly.
                                    Intent intentCall = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + view_order_pojo.getData().getLocation().getPhone()));
                                    startActivity(intentCall);
                                }
                            });
                        }
                        //creating list of dish in order
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ViewOrder.this);
                        viewOrder_List.setLayoutManager(mLayoutManager);
                        viewOrder_List.setItemAnimator(new DefaultItemAnimator());
                        // The adapter receives the whole data object, plus the session's location
                        // name and the order date from the intent.
                        View_Order_Adapter adapter = new View_Order_Adapter(ViewOrder.this, view_order_pojo.getData(), manager.getLocationName(), orderDate);
                        viewOrder_List.setAdapter(adapter);
                    }
                } else {
                    // Reached when errFlag is missing or not exactly "0". A success flag with null
                    // data instead leaves the footer visible, but its click guard returns.
                    footer_Rl.setVisibility(View.GONE);
                    Toast.makeText(ViewOrder.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IllegalStateException | JsonSyntaxException exception) {

            // Malformed JSON surfaces as JsonSyntaxException and JSON of the wrong shape as
            // IllegalStateException; both hide the footer and show the generic error.
            footer_Rl.setVisibility(View.GONE);
            Toast.makeText(ViewOrder.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    //on clicking reorder button
    private void addDish() {
        // Starts at 1 and drops to 0 once any dish is unavailable or hidden; nothing sets it back
        // to 1. The cart for the current location and user is emptied first, so afterwards it
        // holds only dishes from this order.
        int availability = 1;
        double taxAmount = 0.0;
        //removing any existing order
        dbAdapter.removeAllOrder(manager.getLocationId(), manager.getUserId());

        //looping through list of dishes in order
        for (int i = 0; i < view_order_pojo.getData().getDishes().size(); i++) {

            //if dish is not available
            if (!view_order_pojo.getData().getDishes().get(i).isdAvailable() || view_order_pojo.getData().getDishes().get(i).isdHidden()) {
                // An unavailable or hidden dish only clears the flag; the next check skips it, so
                // it is never saved.
                availability = 0;
            }

            //if dish is available and not hidden
            if (view_order_pojo.getData().getDishes().get(i).isdAvailable() && !view_order_pojo.getData().getDishes().get(i).isdHidden()) {
                // The total is reset for each dish, so each saved row carries only its own tax
                // total. It is the sum of the parsed getTPer values: for example, "5" and "2.5"
                // give 7.5.
                taxAmount = 0.0;
                //looping through list of tax applicable on a dish
                for (int h = 0; h < view_order_pojo.getData().getDishes().get(i).getDTaxes().size(); h++) {
                    //calculating net tax amount
                    taxAmount += Double.parseDouble(view_order_pojo.getData().getDishes().get(i).getDTaxes().get(h).getTPer());
                }
                //creating pojo class object for saving order into local database
                DatabaseSavingOrder databaseOrderPojo = new DatabaseSavingOrder();

                // The millisecond clock is cast to int and the loop index added: if the cast gives
                // 1000 and i is 2, the id is 1002. This local shadows the orderId field, which
                // keeps the fetched order's id. The same value links each add-on to its dish
                // through setMainOrderId.
                int orderId = (int) System.currentTimeMillis() + i;
                databaseOrderPojo.setOrderId(orderId);

                //if a dis has addons
                if (view_order_pojo.getData().getDishes().get(i).getDAddOns().size() > 0) {
                    // The shared list is emptied before being refilled with this dish's add-ons;
                    // dishes without add-ons get no add-on list at all.
                    savingAddons.clear();
                    for (int j = 0; j < view_order_pojo.getData().getDishes().get(i).getDAddOns().size(); j++) {
                        DatabaseSavingAddons databaseSavingAddons = new DatabaseSavingAddons();
                        databaseSavingAddons.setModId(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getModId());
                        databaseSavingAddons.setModName(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getModName());
                        databaseSavingAddons.setSubModId(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getAId());
                        databaseSavingAddons.setSubModName(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getAName());
                        databaseSavingAddons.setSubModPrice(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getANewPrice());
                        databaseSavingAddons.setMainOrderId(orderId);

                        //if submodifiers are present in a dish
                        if (view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns() != null && view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().size() > 0) {
                            // Sub add-ons are copied only when the list is non-null and non-empty;
                            // each copy also takes its parent add-on's modifier id.
                            ArrayList<DishSubSubMods> subModifierArrayList = new ArrayList<>();
                            //looping through list of submodifiers
                            for (int k = 0; k < view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().size(); k++) {
                                DishSubSubMods subMods = new DishSubSubMods();
                                subMods.setModId(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getModId());
                                subMods.setSubModId(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().get(k).getSubModId());
                                subMods.setSubSubModId(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().get(k).getSubSubModId());
                                subMods.setSubSubModName(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().get(k).getSubSubModName());
                                subMods.setSubSubModPrice(view_order_pojo.getData().getDishes().get(i).getDAddOns().get(j).getdSubAddOns().get(k).getSubSubModPrice());

                                subModifierArrayList.add(subMods);
                            }
                            databaseSavingAddons.setSubSubMods(subModifierArrayList);

                        }
                        //adding adddons into savingaddons arraylist
                        savingAddons.add(databaseSavingAddons);

                    }
                    //adding addons array into pojo class
                    databaseOrderPojo.setAddons(savingAddons);
                }

                //adding data into pojo class
                databaseOrderPojo.setId(view_order_pojo.getData().getDishes().get(i).getDId());


                databaseOrderPojo.setName(view_order_pojo.getData().getDishes().get(i).getDName());
                databaseOrderPojo.setQty(view_order_pojo.getData().getDishes().get(i).getDQty());
                databaseOrderPojo.setPrice(view_order_pojo.getData().getDishes().get(i).getDNewPrice());
                databaseOrderPojo.setLocationId(manager.getLocationId());
                databaseOrderPojo.setLocationName(manager.getLocationName());

                databaseOrderPojo.setDescription(view_order_pojo.getData().getDishes().get(i).getDDesc());

                databaseOrderPojo.setClubId(manager.getClubId());
                databaseOrderPojo.setUserId(manager.getUserId());
                // The tax is stored as a string built from the double, so 7.5 becomes "7.5" and no
                // taxes give "0.0".
                databaseOrderPojo.setTax("" + taxAmount);
                databaseOrderPojo.setCatId(view_order_pojo.getData().getDishes().get(i).getDCatId());
                databaseOrderPojo.setCatName(view_order_pojo.getData().getDishes().get(i).getDCatName());

                // A null or empty session service charge is saved as "0".
                if (manager.getServiceChargeValue() != null &&
                        !manager.getServiceChargeValue().equals("")){
                    databaseOrderPojo.setServiceCharge(manager.getServiceChargeValue());
                }else {
                    databaseOrderPojo.setServiceCharge("0");
                }
                //adding order into local database
                databaseOrderPojo.setReOrder(1);
                // Each dish is written as soon as it is built, flagged with reorder 1 just before.
                dbAdapter.addOrder(databaseOrderPojo);

            }
        }

        // The progress dialog closes after all rows are written and before either navigation path.
        if (pDialog != null && !isFinishing()) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }


        //if every dish is available go to the cart, otherwise ask the user
        if (availability != 0) {
            Intent intent = new Intent(ViewOrder.this,CartCheckout.class);
            startActivity(intent);
        } else {
            // The dialog cannot be cancelled, so the user must choose: OK keeps the available
            // dishes, and Cancel discards the whole rebuilt cart.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.attention))
                    .setMessage(getString(R.string.dishNotAvailable))
                    .setCancelable(false)
                    //        Continue
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // If every dish was skipped the cart is empty; OK then clears it again
                            // and stays on this screen instead of opening checkout.
                            if (dbAdapter.getAllOrders(manager.getLocationId(), manager.getUserId()).size() > 0) {
                                Intent intent = new Intent(ViewOrder.this, CartCheckout.class);
                                startActivity(intent);
                            }else{
                                dbAdapter.removeAllOrder(manager.getLocationId(), manager.getUserId());
                            }
                        }
                    })
                    //    Cancel
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel removes every row just written, so the cart ends up empty; it
                            // does not hold the contents removed at the start.
                            dbAdapter.removeAllOrder(manager.getLocationId(), manager.getUserId());
                            dialog.dismiss();

                        }
                    }).show();
        }
    }
}
