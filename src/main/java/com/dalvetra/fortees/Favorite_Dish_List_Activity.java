/*
 * Shows the member's favorite dishes from a remote dining service and lets the member add them to
 * a local cart and see its running total. On create, it posts the club, member and location ids to
 * fetch the favorites. Gson parses the reply, and the list is handed to Favorite_Dish_Adapter. The
 * adapter calls back into addDish, getDishDetails and RemoveDishFavourite. Cart rows live in
 * DBAdapter and are mirrored into two parallel in-memory lists, which are cleared and refilled by
 * fetchList after every change. The footer total is recomputed from those lists each time.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.AddToFavoritePojo;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishDetailsData;
import com.dalvetra.pojo.DishDetailsPojo;
import com.dalvetra.pojo.Favorite_Dish_Pojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Some of these fields are package-visible or static, so the adapter and popup in the same package
 * can reach them.
 */
public class Favorite_Dish_List_Activity extends AppCompatActivity {

    TextView favoriteDish_order_price;
    LinearLayout favoriteDish_not_available_ll;
    RecyclerView favoriteDish_List;
    DishDetailsPojo dishDetailsPojo;
    Favorite_Dish_Pojo favorite_dish_pojo;
    RelativeLayout footer_Rl;
    SessionManager manager;
    Dialog pDialog;
    Resources resources;
    ImageView back;
    RelativeLayout appBar;
    Favorite_Dish_Adapter favorite_dish_adapter;
    DishDetailsPopup dishDetailsPopup;
    /**
     * Cached cart rows for the current location and user; savedOrderListIDs holds their dish ids,
     * and the code relies on both lists sharing one index order so that indexOf on the ids finds
     * the matching row.
     */
    ArrayList<DatabaseSavingOrder> savedOrderList = new ArrayList<>();
    ArrayList<String> savedOrderListIDs = new ArrayList<>();
    DBAdapter dbAdapter;
    /**
     * Set true by addDish; after that, getDishDetails neither shows the progress dialog nor opens
     * the popup, and only refreshes tax.
     */
    boolean singleItem = false;
    /**
     * Static, so it is shared across instances; the popup's dismiss listener reads it to decide
     * whether the cart changed, then resets it to false.
     */
    static boolean add;
    /**
     * Sum of the tax percentages of the last dish whose details were fetched, for example "5%" and
     * "2.5%" give 7.5.
     */
    double tax = 0.0;
    private AddToFavoritePojo favoritePojo;
    String serviceCharge = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_dish_list);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            window.setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        if (getActionBar() != null)
            getActionBar().hide();
        // getStringExtra returns null when the extra is absent, so serviceCharge may become null
        // here.
        if (getIntent() != null) serviceCharge = getIntent().getStringExtra("serviceCharge");
        // initialize must run before the network check, because the offline toast reads resources,
        // which it assigns.
        initialize();
        // When offline, only the toast is shown; onResume still loads the local cart footer.
        if (Utility.isNetworkAvailable(this)) {
            getFavoriteDishes();

        } else {
            Toast.makeText(this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    private void initialize() {
        dbAdapter = new DBAdapter(this);
        resources = getResources();
        manager = new SessionManager(this);
        // One progress dialog is reused by every request below; each shows or dismisses it only
        // when the activity is not finishing, since touching a dialog on a finishing window can
        // throw.
        pDialog = Progress_dialog.getInstance().getDialog(this);
        appBar = (RelativeLayout) findViewById(R.id.appBar);
        favoriteDish_List = (RecyclerView) findViewById(R.id.favoriteDish_List);
        favoriteDish_not_available_ll = (LinearLayout) findViewById(R.id.favoriteDish_not_available_ll);
        LinearLayout checkoutLl =  findViewById(R.id.favoriteDish_checkout_Ll);
       AppCompatTextView tvCart =  findViewById(R.id.tvCart);
       AppCompatImageView ivCartArrow =  findViewById(R.id.ivCartArrow);
        favoriteDish_order_price = (TextView) findViewById(R.id.favoriteDish_order_price);
        footer_Rl = findViewById(R.id.footer_Rl);
        // Tapping the footer opens CartCheckout, which works from the same database rows this
        // screen writes.
        footer_Rl.setOnClickListener(v-> startActivity(new Intent(Favorite_Dish_List_Activity.this, CartCheckout.class)));
        TextView actionbarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionbarTitle.setText(R.string.title_activity_favorite);
        back = (ImageView) findViewById(R.id.Iv_back);
        back.setOnClickListener(v -> onBackPressed());
        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        actionbarTitle.setTextColor(ThemeUtils.getAppFontColor());
        back.getDrawable().setTint(ThemeUtils.getAppFontColor());
        footer_Rl.setBackgroundColor(ThemeUtils.getAppThemeColor());
        favoriteDish_order_price.setTextColor(ThemeUtils.getAppFontColor());
        // The cast assumes the checkout background is a shape drawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) checkoutLl.getBackground();
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp), ThemeUtils.getAppFontColor()); // set stroke width and stroke color
        checkoutLl.setBackground(drawable);
        tvCart.setTextColor(ThemeUtils.getAppFontColor());
        ivCartArrow.getDrawable().setTint(ThemeUtils.getAppFontColor());
        }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition right after finish applies the reverse of the opening
        // animation to the exit.
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fetchList appends with addAll, so both lists are emptied first to avoid duplicated rows
        // when the screen returns from checkout.
        savedOrderList.clear();
        savedOrderListIDs.clear();
        fetchList();
    }

    // Getting the favorite dishes from the server
    private void getFavoriteDishes() {
        if (pDialog != null && !isFinishing()) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The body identifies club, member and location; the UTC timestamp comes from Utility
            // at call time.
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("LocationId", manager.getLocationId());
            jsonObject.put("DateTime", Utility.getUtcDateTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://clubs.example:9010/dining_service/api/v2/GetFavoriteDishes", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Utility.printLog("GET_FAVORITE_DISHES " + result);
                // A null result shows the generic error toast; a non-null result is passed
                // straight to Gson in getFavResponse.
                if (result != null) {
                    getFavResponse(result);
                } else {
                    Toast.makeText(Favorite_Dish_List_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(Favorite_Dish_List_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        });

    }

    void getFavResponse(String result) {
        Gson gson = new Gson();
        favorite_dish_pojo = gson.fromJson(result, Favorite_Dish_Pojo.class);
        // An inner error number of 20 hides the list and footer, shows the server's title and
        // message, stores member status 1, and copies the title and message into static fields for
        // other screens; any other number stores status 0.
        if (favorite_dish_pojo.getData().getErrNo() == 20) {
            favoriteDish_List.setVisibility(View.GONE);
            footer_Rl.setVisibility(View.GONE);
            Utility.showAlert(Favorite_Dish_List_Activity.this, favorite_dish_pojo.getData().getTitle(), favorite_dish_pojo.getData().getMsg());
            manager.setForteesClubMemberStatus(1);
            VariableConstants_Fortees.inActiveTitle = favorite_dish_pojo.getData().getTitle();
            VariableConstants_Fortees.inActiveMsg = favorite_dish_pojo.getData().getMsg();
        } else {
            manager.setForteesClubMemberStatus(0);
            // errFlag is compared as the string "0"; when it is null or any other value, nothing
            // is displayed and the empty-state layout stays as inflated.
            if (favorite_dish_pojo.getErrFlag() != null && favorite_dish_pojo.getErrFlag().equals("0")) {
                if (favorite_dish_pojo.getData().getData().size() > 0) {
                    Utility.printLog(" GET_FAVORITE_DISHES dish  size" + favorite_dish_pojo.getData().getData().size());
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Favorite_Dish_List_Activity.this);
                    favoriteDish_List.setLayoutManager(linearLayoutManager);
                    favoriteDish_List.setItemAnimator(new DefaultItemAnimator());
                    // The adapter keeps this pojo's dish list, and RemoveDishFavourite later
                    // removes entries from that same list by position.
                    favorite_dish_adapter = new Favorite_Dish_Adapter(Favorite_Dish_List_Activity.this, favorite_dish_pojo.getData().getData());
                    favoriteDish_List.setAdapter(favorite_dish_adapter);
                } else {
                    favoriteDish_not_available_ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Called by the adapter with the row's new quantity. A quantity of 0 deletes the stored row,
     * if one exists for itemId, and refreshes the cart; if no row exists, nothing happens. The tax
     * parameter shadows the tax field, so the caller's value is what gets stored.
     */
    void addDish(String itemId, String itemName, int quantityNew, String itemPrice, String itemDescription, char operation, String tax, String itemCategoryId, String itemCategoryName) {
        Utility.printLog("fav del " + quantityNew);
        singleItem = true;
        if (quantityNew == 0) {
            if (savedOrderListIDs.contains(itemId)) {
                int DataIndex = savedOrderListIDs.indexOf(itemId);
                // The row is found through the parallel id list and deleted by its stored order
                // id, converted to a string.
                dbAdapter.deleteOrders(savedOrderList.get(DataIndex).getOrderId() + "");
                if (!savedOrderList.isEmpty()) {
                    savedOrderList.clear();
                    savedOrderListIDs.clear();
                }
                fetchList();
            }
        } else {
            // Adding item to the database and manage the orderId if item is present or not.
            DatabaseSavingOrder databaseSavingOrder = new DatabaseSavingOrder();
            // The order id is taken from the current millisecond clock, narrowed to int by the
            // cast.
            databaseSavingOrder.setOrderId((int) System.currentTimeMillis());
            databaseSavingOrder.setId(itemId);
            databaseSavingOrder.setName(itemName);
            databaseSavingOrder.setQty(quantityNew);
            databaseSavingOrder.setPrice(itemPrice);
            databaseSavingOrder.setLocationId(manager.getLocationId());
            databaseSavingOrder.setLocationName(manager.getLocationName());
            databaseSavingOrder.setDescription(itemDescription);
            databaseSavingOrder.setClubId(manager.getClubId());
            databaseSavingOrder.setUserId(manager.getUserId());
            databaseSavingOrder.setTax(tax + "");
            databaseSavingOrder.setCatId(itemCategoryId);
            databaseSavingOrder.setCatName(itemCategoryName);
            Utility.printLog(" tax fav " + tax);
            // The service charge comes from the session, not from the serviceCharge extra, and
            // falls back to "0" when it is null or empty.
            if (manager.getServiceChargeValue() != null && !manager.getServiceChargeValue().equals("")) {
                databaseSavingOrder.setServiceCharge(manager.getServiceChargeValue());
            } else {
                databaseSavingOrder.setServiceCharge("0");
            }
            databaseSavingOrder.setReOrder(0);

            addModifyProduct(databaseSavingOrder, operation, itemId);
        }

    }

    /**
     * If the dish already has a cart row, only its quantity changes: it moves by exactly one from
     * the stored value, for example 3 becomes 4 on '+' and 2 on '-'. The new quantity in
     * databaseSavingOrder is ignored, and any other operation character changes nothing. Otherwise
     * the whole new row is inserted. Either way, the lists are cleared and reloaded.
     */
    private void addModifyProduct(DatabaseSavingOrder databaseSavingOrder, char operation, String dishId) {
        // Updating data in database for the same location if entry is already present
        Utility.printLog(" delete " + operation + " databaseSavingOrder " + dishId + " databaseSavingOrder " + databaseSavingOrder);
        if (savedOrderListIDs.contains(dishId)) {
            int orderIndex = savedOrderListIDs.indexOf(dishId);
            int preQuant = savedOrderList.get(orderIndex).getQty();
            if (operation == '+') {
                Utility.printLog(" delete inside" + operation + "quantity " + preQuant);
                dbAdapter.updateOrder(savedOrderList.get(orderIndex).getOrderId() + "", ++preQuant);
            } else if (operation == '-') {
                Utility.printLog(" delete inside" + operation + "quantity " + preQuant);
                dbAdapter.updateOrder(savedOrderList.get(orderIndex).getOrderId() + "", --preQuant);
            }
        } else {
            // Adding data to database for the selected location if it's not there in db
            Utility.printLog(" delete inside  add ");
            dbAdapter.addOrder(databaseSavingOrder);
        }
        if (!savedOrderList.isEmpty()) {
            savedOrderList.clear();
            savedOrderListIDs.clear();
        }
        fetchList();
    }

    /**
     * Fetches a dish's details to total its tax percentages and, unless singleItem is set, opens
     * the add-ons popup for that adapter position.
     */
    void getDishDetails(int dishPosition, String itemId, String itemCatId, String itemCatName) {
        Utility.printLog("singleItem  " + singleItem);
        if (!singleItem) {
            if (pDialog != null && !isFinishing()) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("DishId", itemId);
            jsonObject.put("DateTime", Utility.getUtcDateTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://clubs.example:9010/dining_service/api/v2/GetDishDetails", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                dishDetailsPojo = gson.fromJson(result, DishDetailsPojo.class);
                if (dishDetailsPojo != null) {
                    if (dishDetailsPojo.getErrFlag() == 0) {
                        // Reset before summing, so the taxes of a previously viewed dish do not
                        // carry over.
                        tax = 0;
                        for (int i = 0; i < dishDetailsPojo.getData().getTaxes().size(); i++) {
                            // Every character other than digits and dots is removed before
                            // parsing, so "8.25%" becomes 8.25.
                            tax = tax + (Double.parseDouble(dishDetailsPojo.getData().getTaxes().get(i).getTPer().replaceAll("[^0-9.]", "")));
                        }
                        if (!singleItem) {
                            openAddonsPopup(dishPosition, itemCatId, itemCatName, dishDetailsPojo.getData());
                        }
                    }
                }
                // The dialog is dismissed whether or not the reply parsed, so a bad response
                // cannot leave it spinning.
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * The popup cannot be cancelled by tapping outside or pressing back, and it keeps the keyboard
     * hidden while resizing for it when shown.
     */
    private void openAddonsPopup(int dishPosition, String catId, String catName, DishDetailsData data) {
        dishDetailsPopup = new DishDetailsPopup(this, catId, catName, data);
        dishDetailsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dishDetailsPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dishDetailsPopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dishDetailsPopup.setCancelable(false);
        dishDetailsPopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dishDetailsPopup.show();
        // On dismiss, the cart lists are reloaded and the popup's chosen quantity is written into
        // the adapter row at dishPosition, but only when the static add flag is set.
        dishDetailsPopup.setOnDismissListener(dialog -> {
            if (add) {
                if (!savedOrderList.isEmpty()) {
                    savedOrderList.clear();
                    savedOrderListIDs.clear();
                }
                fetchList();
                add = false;
                if (favorite_dish_adapter != null) {
                    favorite_dish_adapter.addQuantity(dishPosition, dishDetailsPopup.quantity);
                }
            }
        });

    }

    /**
     * Posts an update for the favorite with Add set to "1". On a zero flag at both the outer and
     * inner levels, the dish at pos is dropped from the shown list and the empty-state layout is
     * toggled.
     */
    void RemoveDishFavourite(String dishId, int pos) {
        if (pDialog != null && !isFinishing()) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("DishId", dishId);
            jsonObject.put("Add", "1");
            jsonObject.put("DateTime", Utility.getUtcDateTime());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://clubs.example:9010/dining_service/api/v2/updateFavoritesDish", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                favoritePojo = gson.fromJson(result, AddToFavoritePojo.class);
                if (favoritePojo != null) {
                    if (favoritePojo.getErrFlag() == 0) {
                        if (favoritePojo.getData().getErrFlag() == 0) {
                            //success
                            Toast.makeText(Favorite_Dish_List_Activity.this, favoritePojo.getData().getErrMsg(), Toast.LENGTH_SHORT).show();
                            // pos must still be a valid index in the adapter's list; removing
                            // shifts later rows, and notifyDataSetChanged redraws them all.
                            favorite_dish_pojo.getData().getData().remove(pos);
                            favorite_dish_adapter.notifyDataSetChanged();
                            if (favorite_dish_pojo.getData().getData().size() == 0) {
                                favoriteDish_not_available_ll.setVisibility(View.VISIBLE);
                            } else {
                                favoriteDish_not_available_ll.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(Favorite_Dish_List_Activity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        });


    }

    // Function to set the quantity and price text on the basis of the selected quantity and price
    private void setQuantityAndPrice() {
        double totalPrice = 0;
        for (int j = 0; j < savedOrderList.size(); j++) {
            savedOrderList.get(j).getQty();
            totalPrice = totalPrice + (Double.parseDouble(savedOrderList.get(j).getPrice()) * savedOrderList.get(j).getQty());
            if (savedOrderList.get(j).getAddons().size() > 0) {
                for (int k = 0; k < savedOrderList.get(j).getAddons().size(); k++) {
                    // Add-on prices are multiplied by the row quantity, because every unit carries
                    // the same add-ons.
                    totalPrice = totalPrice + (Double.parseDouble(savedOrderList.get(j).getAddons().get(k).getSubModPrice()) * savedOrderList.get(j).getQty());
                    if (savedOrderList.get(j).getAddons().get(k).getSubSubMods() != null) {
                        for (int s = 0; s < savedOrderList.get(j).getAddons().get(k).getSubSubMods().size(); s++) {
                            totalPrice = totalPrice + (Double.parseDouble(savedOrderList.get(j).getAddons().get(k).getSubSubMods().get(s).getSubSubModPrice()) * savedOrderList.get(j).getQty());
                        }
                    }
                }
            }
        }
        // The rounded total is prefixed with the currency string resource.
        favoriteDish_order_price.setText(String.format("%s%s", getString(R.string.currency), Utility.roundOfDoubleValue(totalPrice + "")));
    }

    // Function to get the data from database
    private void fetchList() {
        Utility.printLog(" fetching data");
        savedOrderList.addAll(dbAdapter.getAllOrders(manager.getLocationId(), manager.getUserId()));
        savedOrderListIDs.addAll(dbAdapter.getAllOrdersIds(manager.getLocationId(), manager.getUserId()));
        if (savedOrderList.size() > 0) {
            setQuantityAndPrice();
            footer_Rl.setVisibility(View.VISIBLE);
        } else footer_Rl.setVisibility(View.GONE);
    }
}
