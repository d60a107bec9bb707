package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.DatabaseSavingAddons;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishDetailsData;
import com.dalvetra.pojo.DishDetailsPojo;
import com.dalvetra.pojo.DishSubSubMods;
import com.dalvetra.pojo.ImHereDetail;
import com.dalvetra.pojo.OrderingLocations;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCheckout extends AppCompatActivity {
    RelativeLayout appBar, checkoutLayout;
    DBAdapter db;
    ArrayList<DatabaseSavingOrder> list = new ArrayList<>();
    TextView cartPrice, addMore_Tv;
    RecyclerView itemList;
    CartCheckoutAdapter cartCheckoutAdapter;
    SessionManager manager;
    /**
     * These running totals are reset and rebuilt by calculatePriceAndQuantity; gratuity is not
     * reset there and is only changed in the checkout click handler.
     */
    double subAmount = 0, serviceChargeAmount = 0, taxAmount = 0,
            grandTotalAmount = 0, discountAmount = 0,gratuity=0;

    EditText fakeText;
    Dialog pDialog;
    private Typeface font;
    DishDetailsPojo dishDetailsPojo;
    /**
     * quantity is the total number of units across all cart lines; Qnt holds the quantity passed
     * to openAddonsPopup for the item being edited.
     */
    int quantity = 0,Qnt=0;
    /**
     * Set by openAddonsPopup to the edited order's id and description.
     */
    String orderId = null,descp=null;
    DishDetailsPopup dishDetailsPopup;
    LinearLayout cartCheckout_Checkout;
    ImageView checkOut_cancle_Iv;
    private MaterialButton btnImHere;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_checkout);

        // setStatusBarColor only exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        db = new DBAdapter(this);
        manager = new SessionManager(this);
        // initialize must run first, because it binds cartPrice, checkoutLayout and itemList and
        // fills the list that the calculation reads.
        initialize();
        calculatePriceAndQuantity();
    }

    private void initialize() {
       font=ThemeUtils.getFontRegular();

        AppCompatTextView tvToolbarTitle=findViewById(R.id.tvToolbarTitle);
        TextView tvMsgFrmClubTitle=findViewById(R.id.message_from_club_tv);
        TextView tvMsgFrmClubTitle1=findViewById(R.id.messageFromClub);
        tvToolbarTitle.setTypeface(font);
        tvMsgFrmClubTitle.setTypeface(font);
        tvMsgFrmClubTitle1.setTypeface(font);
        // The club message comes from the current location JSON in the session; if there is no
        // location or the message is blank, both message views are hidden.
        if (manager.getCurrentLocation() != null && !manager.getCurrentLocation().trim().isEmpty()) {
            OrderingLocations orderingLocations = new Gson().fromJson(manager.getCurrentLocation(),OrderingLocations.class);
            if (orderingLocations.getCustom_message() != null && !orderingLocations.getCustom_message().trim().isEmpty()) {
                tvMsgFrmClubTitle.setText(orderingLocations.getCustom_message());
            } else {
                tvMsgFrmClubTitle1.setVisibility(View.GONE);
                tvMsgFrmClubTitle.setVisibility(View.GONE);
            }
        } else {
            tvMsgFrmClubTitle1.setVisibility(View.GONE);
            tvMsgFrmClubTitle.setVisibility(View.GONE);
        }

        pDialog = Progress_dialog.getInstance().getDialog(this);
        appBar = findViewById(R.id.cartCheckout_appBar);
        itemList = findViewById(R.id.cartCheckout_List);
        checkoutLayout = findViewById(R.id.courseMenuCheckoutLayout);
        cartPrice=findViewById(R.id.cartCheckout_price);
        AppCompatTextView tvCart=findViewById(R.id.tvCart);
        AppCompatImageView ivCartArrow=findViewById(R.id.ivCartArrow);
        addMore_Tv=findViewById(R.id.addMore_Tv);
        checkOut_cancle_Iv=findViewById(R.id.checkOut_cancle_Iv);
        cartCheckout_Checkout=findViewById(R.id.cartCheckout_Checkout);
        Typeface font = ThemeUtils.getFontLight();
        btnImHere = findViewById(R.id.btnImHere);
        btnImHere.setTypeface(font);

        btnImHere.setBackgroundColor(ThemeUtils.getAppThemeColor());
        btnImHere.setTextColor(ThemeUtils.getAppFontColor());

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        checkoutLayout.setBackgroundColor(ThemeUtils.getAppThemeColor());


        tvToolbarTitle.setTextColor(ThemeUtils.getAppFontColor());
        checkOut_cancle_Iv.getDrawable().setTint(ThemeUtils.getAppFontColor());
        addMore_Tv.setTextColor(ThemeUtils.getAppFontColor());
        cartPrice.setTextColor(ThemeUtils.getAppFontColor());

        // The cast requires the layout background to be a GradientDrawable; the stroke is two dp
        // wide and uses the theme font colour.
        GradientDrawable drawable= (GradientDrawable)cartCheckout_Checkout.getBackground();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppFontColor());
        cartCheckout_Checkout.setBackground(drawable);
        tvCart.setTextColor(ThemeUtils.getAppFontColor());
        ivCartArrow.getDrawable().setTint(ThemeUtils.getAppFontColor());

        btnImHere.setOnClickListener(view -> {
            requestImHereNow();
        });

        // Restores the button state saved by an earlier showImHereOption call.
        if (!Utility.isTextEmpty(manager.getImHereDetails())) {
            showImHereOption(new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class));
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        itemList.setLayoutManager(layoutManager);
        itemList.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds this same list object, so any later clear or addAll on the list shows
        // up after notifyDataSetChanged.
        cartCheckoutAdapter = new CartCheckoutAdapter(this, list);
        itemList.setAdapter(cartCheckoutAdapter);
        // Without a user id no orders load, so quantity stays 0 and calculatePriceAndQuantity
        // hides the checkout bar and the list.
        if (manager.getUserId() != null)
            list.addAll(db.getAllOrders(manager.getLocationId(), manager.getUserId()));
        cartCheckoutAdapter.notifyDataSetChanged();


        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CartCheckout.this, Check_Out_Activity.class);
                // Gratuity is read from fakeText only when gratuity is enabled in the session and
                // gratuity is already non-zero; otherwise its current value is sent.
                if (manager.getGratuity() && !(gratuity == 0))
                    gratuity = Double.parseDouble(fakeText.getText().toString());
                // The totals are narrowed from double to float and packed into one Bundle, which
                // travels under the extra key "Bundle".
                Bundle bundle = new Bundle();
                bundle.putFloat("discount", (float) discountAmount);
                bundle.putFloat("tax", (float) taxAmount);
                bundle.putFloat("service", (float) serviceChargeAmount);
                bundle.putFloat("subTotal", (float) subAmount);
                bundle.putFloat("total", (float) grandTotalAmount);
                bundle.putInt("count", quantity);
                bundle.putFloat("gratuity",(float)gratuity);

                i.putExtra("Bundle", bundle);
                startActivity(i);
                overridePendingTransition(R.anim.activity_open_translate,
                        R.anim.activity_close_scale);
            }
        });

        addMore_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CartCheckout.this, CourseMenu.class);
                // CLEAR_TOP returns to an existing CourseMenu instance and finishes the activities
                // above it, including this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        checkOut_cancle_Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
    }

    /**
     * Recomputes every total and the modifier id lists from scratch, by summing each cart line and
     * its add-ons, then updates the price label and hides the checkout UI when the cart is empty.
     */
    void calculatePriceAndQuantity() {
        subAmount =0.0;
        serviceChargeAmount=0.0;
        taxAmount =0.0;
        grandTotalAmount =0.0;
        discountAmount =0.0;
        quantity =0;
        // Both id lists are rebuilt from every line, which overwrites any single-item ids left by
        // openAddonsPopup.
        subModId.clear();
        subSubModId.clear();
        try {
            for (int i = 0; i < list.size(); i++) {
                int localCount = list.get(i).getQty();


                Utility.printLog("exelocalCount"+localCount);
                // Add-ons and sub-add-ons are also multiplied by the line quantity, e.g. qty 2,
                // price "10.00", an add-on at "1.50" and a sub-add-on at "0.50" give 20 + 3 + 1 =
                // 24.
                double localAmt = localCount * Double.parseDouble(list.get(i).getPrice());

                Utility.printLog("exeprice"+list.get(i).getPrice());
                double addAmt=0.0;
                if ( list.get(i).getAddons().size()>0){
                    for (int j=0;j<list.get(i).getAddons().size();j++){
                        Utility.printLog("exeprice"+list.get(i).getAddons().get(j).getSubModPrice());
                        addAmt = addAmt + localCount * Double.parseDouble(list.get(i).getAddons().get(j).getSubModPrice());
                        subModId.add(list.get(i).getAddons().get(j).getSubModId());
                        if (list.get(i).getAddons().get(j).getSubSubMods()!=null && list.get(i).getAddons().get(j).getSubSubMods().size()>0){
                            for (int k=0;k<list.get(i).getAddons().get(j).getSubSubMods().size();k++){
                                Utility.printLog("exesub sub mod price"+list.get(i).getAddons().get(j).getSubModPrice());
                                addAmt = addAmt + localCount * Double.parseDouble(list.get(i).getAddons().get(j).getSubSubMods().get(k).getSubSubModPrice());
                                subSubModId.add(list.get(i).getAddons().get(j).getSubSubMods().get(k).getSubSubModId());
                            }
                        }
                    }
                }
                quantity = quantity + localCount;
                localAmt=localAmt+addAmt;
                Utility.printLog("exelocalAmt"+localAmt);
                double serviceChargePercent=0.0;
                if (manager.getServiceChargeValue() !=null)
                    serviceChargePercent=Double.parseDouble(manager.getServiceChargeValue());

                // All characters except digits and dots are stripped, so "8.25%" parses as 8.25; a
                // value with no digits leaves an empty string, and parseDouble then throws
                // NumberFormatException, which the NullPointerException catch below does not
                // handle.
                double taxPercent=Double.parseDouble(list.get(i).getTax().replaceAll("[^0-9.]",""));

                double serviceChargeCal= 0.0;
                // The service charge is a percentage of the line amount, e.g. 10% of 24 = 2.4;
                // with no service value in the session it stays 0.
                if (manager.getServiceChargeValue() !=null){
                     serviceChargeCal= (serviceChargePercent/100) * localAmt;
                }

                // tax is applied on top of the service charge when the service charge is taxable
                double taxCal= 0.0;
                // When the session marks the service charge as taxable, tax covers it too, e.g.
                // 8.25% of (24 + 2.4) = 2.178; otherwise it is 8.25% of 24 = 1.98.
                if (manager.getServiceCharge()){
                    taxCal= ((taxPercent/100) * (localAmt+serviceChargeCal));
                }else{
                    taxCal= ((taxPercent/100) * localAmt);
                }

                if (manager.getServiceChargeValue() !=null){
                    serviceChargeAmount =serviceChargeAmount+serviceChargeCal;
                }
                taxAmount =taxAmount + taxCal;
                subAmount = subAmount + localAmt;
            }
            // With the example line above and a taxable service charge, the grand total is 24 +
            // 2.4 + 2.178 = 28.578 before rounding for display.
            if (manager.getServiceChargeValue() !=null){
                grandTotalAmount =subAmount+serviceChargeAmount+taxAmount;
            }else{
                grandTotalAmount =subAmount+taxAmount;
            }

            cartPrice.setText(String.format("%s%s",
                    getString(R.string.currency),
                    Utility.roundOfDoubleValue(""+ grandTotalAmount)));
            if (quantity <= 0) {
                checkoutLayout.setVisibility(View.INVISIBLE);
                itemList.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the progress dialog and posts the member and dish ids with a UTC timestamp. On success
     * it either flags the member as inactive and shows the server's alert, or opens the add-ons
     * popup for the cart line at pos.
     */
    void getDishDetails(String dishId, String categoryID, String categoryName,
                        String desc, int qnt, String orderID, int pos) {
        // When offline, only a toast is shown and no request is sent.
        if (Utility.isNetworkAvailable(CartCheckout.this)) {
            if (pDialog != null && !CartCheckout.this.isFinishing()) {
                if (!pDialog.isShowing())
                    pDialog.show();
            }
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("ClubId", manager.getClubId());
                jsonParams.put("ftClubId", manager.getForteesClubId());
                jsonParams.put("MemberId", manager.getMemberId());
                jsonParams.put("DishId", dishId);
                jsonParams.put("DateTime", Utility.getUtcDateTime());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utility.postRequest("https://api.example:9010/club_service/api/v2/GetDishDetails", jsonParams, new Utility.JsonRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Utility.printLog("exeDISH_DETAILS"+response);
                    Gson gson = new Gson();
                    dishDetailsPojo = gson.fromJson(response, DishDetailsPojo.class);
                    if (dishDetailsPojo != null) {
                        // Error number 20 marks the club membership as inactive: status 1 is
                        // stored and the title and message are kept in static fields, while any
                        // other response stores status 0.
                        if (dishDetailsPojo.getData().getErrNo()==20) {
                            subModId.clear();
                            cartCheckoutAdapter.notifyDataSetChanged();
                            Utility.showAlert(CartCheckout.this,
                                    dishDetailsPojo.getData().getTitle(),
                                    dishDetailsPojo.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            VariableConstants_Fortees.inActiveTitle = dishDetailsPojo.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg = dishDetailsPojo.getData().getMsg();
                        } else {
                            manager.setForteesClubMemberStatus(0);
                            // The popup opens only when errFlag is 0; any other flag closes the
                            // progress dialog without further feedback.
                            if (dishDetailsPojo.getErrFlag()== 0) {
                                openAddonsPopup(categoryID, categoryName,
                                        dishDetailsPojo.getData(), qnt, orderID, desc, pos);
                            }
                        }
                    }
                    // The isFinishing check keeps the dialog from being touched after the activity
                    // has started to close.
                    if (pDialog != null && !CartCheckout.this.isFinishing()) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onError(String error) {
                    if (pDialog != null && !CartCheckout.this.isFinishing()) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }


                    Toast.makeText(CartCheckout.this, getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(CartCheckout.this, getResources().getString(R.string.networkslow),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * These id lists are shared state: calculatePriceAndQuantity fills them from the whole cart,
     * and openAddonsPopup fills them from one line only, so whichever runs last decides their
     * contents.
     */
    ArrayList<String>subModId=new ArrayList<>();
    ArrayList<String> subSubModId =new ArrayList<>();

    /**
     * Loads the ids of the chosen line's current modifiers, records the edit's quantity, order id
     * and description, and then shows a non-cancelable DishDetailsPopup whose dismissal refreshes
     * the cart.
     */
    private void openAddonsPopup(String categoryID, String categoryName,
                                 DishDetailsData data, int qnt, String orderID,
                                 String desc, int pos) {
        subModId.clear();
        subSubModId.clear();
        if (list.get(pos).getAddons().size()>0){
            for (int i=0;i<list.get(pos).getAddons().size();i++){
                subModId.add(list.get(pos).getAddons().get(i).getSubModId());
                // Unlike calculatePriceAndQuantity, this loop reads getSubSubMods without a null
                // check.
                for (int j=0; j<list.get(pos).getAddons().get(i).getSubSubMods().size();j++){
                    subSubModId.add(list.get(pos).getAddons().get(i).getSubSubMods().get(j).getSubSubModId());
                }
            }
            Utility.printLog("exesubSubModId"+Collections.singletonList(subSubModId).toString());
        }
        Qnt = qnt;
        orderId = orderID;
        descp = desc;
        Utility.printLog(" Qnt " + Qnt + " orderID " + orderId);
        dishDetailsPopup = new DishDetailsPopup(CartCheckout.this, categoryID, categoryName, data);
        if (dishDetailsPopup.getWindow() != null)
            dishDetailsPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dishDetailsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dishDetailsPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and taps outside don't close the popup, so the dismiss refresh runs only
        // when the popup dismisses itself.
        dishDetailsPopup.setCancelable(false);
        dishDetailsPopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dishDetailsPopup.show();
        // On dismiss the cart is reloaded from the database, since the popup may have changed it.
        // The totals are recalculated before the adapter is notified, which also resets the id
        // lists to the whole-cart ids.
        dishDetailsPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                list.clear();

                list.addAll(db.getAllOrders(manager.getLocationId(), manager.getUserId()));

                calculatePriceAndQuantity();
                cartCheckoutAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The detail is saved to the session before the null check, so a null detail is saved too. The
     * button is visible only when the show flag is set and the status is 1 to 3. Once the call has
     * been made, the button is tinted at alpha 80 of 255 and disabled.
     */
    public void showImHereOption(ImHereDetail imHereDetail) {
        manager.setImHereDetails(new Gson().toJson(imHereDetail));
        if (imHereDetail == null) {
            btnImHere.setVisibility(View.GONE);
            return;
        }
        boolean allowImHereBtn = (imHereDetail.getImHereBtnShow() && (imHereDetail.getStatus() > 0 && imHereDetail.getStatus() <= 3));
        btnImHere.setVisibility(allowImHereBtn ? View.VISIBLE : View.GONE);
        btnImHere.setBackgroundColor(imHereDetail.getImHereCalled() ?
                ColorUtils.setAlphaComponent(ThemeUtils.getAppThemeColor(), 80) :
                ThemeUtils.getAppThemeColor());
        btnImHere.setEnabled(!imHereDetail.getImHereCalled());
    }

    /**
     * Reads the saved detail, and returns without a request when none is stored or it has no order
     * id.
     */
    private void requestImHereNow() {
        if (manager.getImHereDetails() == null) {
            return;
        }
        final ImHereDetail imHereDetail = new Gson().fromJson(manager.getImHereDetails(), ImHereDetail.class);

        if (Utility.isTextEmpty(imHereDetail.getOrderId())) {
            return;
        }
        if (pDialog != null && !this.isFinishing()) {
            if (!pDialog.isShowing())
                pDialog.show();
        }

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orderId", imHereDetail.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("ImHereNow for req " + jsonParams);

        Utility.postRequest("https://api.example:9010/club_service/api/v2/ImHereNow", jsonParams, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {
                Utility.printLog("json response for ImHereNow " + response);
                if (pDialog != null && !CartCheckout.this.isFinishing()) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
                try {
                    // Only an errFlag of exactly "0" counts as success; optString returns an empty
                    // string when the field is missing, so that case takes the failure toast.
                    if (!"0".equals(new JSONObject(response).optString("errFlag"))) {
                        Toast.makeText(CartCheckout.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Marking the call as made and passing it back through showImHereOption saves
                    // that state to the session and disables the button.
                    imHereDetail.setImHereCalled(true);
                    showImHereOption(imHereDetail);
                    Utility.showAlert(CartCheckout.this, getString(R.string.titleThankYou), getString(R.string.msgImHereSuccess));
                } catch (Exception e) {
                    Toast.makeText(CartCheckout.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !CartCheckout.this.isFinishing()) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                }
                Toast.makeText(CartCheckout.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
