/*
 * Builds one meal type's course menu as a list of collapsible categories and their dishes, and
 * keeps a cart stored in a local database in step with taps on each dish's plus and minus
 * controls. onCreate takes the menu data, checkout bar and price label from the hosting CourseMenu
 * activity. onCreateView adds a category row for each category that has a dish tagged with mealId,
 * and onResume reloads the saved orders and recomputes the cart total. Plain dishes are written
 * straight to the database through AddDishWithoutmodifier and addModifyProduct; add-on dishes and
 * taps on a dish's text fetch its details from a remote service and open a DishDetailsPopup, whose
 * dismissal refreshes the cart and that row's counter. savedOrderList and savedOrderListIDs are
 * parallel lists filled together by fetchList, so an index found in the IDs list reads the
 * matching order.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.AddToFavoritePojo;
import com.dalvetra.pojo.CourseMenuDataCategory;
import com.dalvetra.pojo.CourseMenuDataCategoryDishes;
import com.dalvetra.pojo.CourseMenuDataMealType;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishDetailsData;
import com.dalvetra.pojo.DishDetailsPojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMenuSingle extends Fragment {

    /**
     * Both lists are replaced in onCreate by the host activity's own lists, so these initial empty
     * lists only hold until then.
     */
    ArrayList<CourseMenuDataMealType> mealType = new ArrayList<>();
    ArrayList<CourseMenuDataCategory> categoriesList = new ArrayList<>();
    /**
     * Meal type to show; addChildView keeps only dishes whose meal types contain it, so it has to
     * be assigned before onCreateView builds the rows.
     */
    public String mealId = "";
    SessionManager manager;
    Dialog pDialog;
    DishDetailsPojo dishDetailsPojo;
    /**
     * Dish container and expand icon of the category that is open now; clickManage keeps at most
     * one category expanded, and both fields are null when none is.
     */
    LinearLayout fakeLL;
    ImageView fakeIV;
    double[] size;
    CourseMenu courseMenu;
    /**
     * Read and reset in the popup's dismiss listener: only when it is true at dismissal are the
     * cart and the tapped row refreshed; being static, it is shared by every instance of this
     * fragment.
     */
    static boolean add;
    LinearLayout courseMenuOrders,courseMenu_Favorites;
    DishDetailsPopup dishDetailsPopup;
    /**
     * When false, getDishDetails shows the progress dialog and opens the add-ons popup on success;
     * each tap handler here sets it to false before calling.
     */
    boolean singleItem = false;
    /**
     * Passed as a null root to inflate, so each inflated row comes back detached and is attached
     * later with addView.
     */
    ViewGroup emptyLayout = null;
    DBAdapter dbAdapter;
    RelativeLayout checkoutLayout;
    TextView checkoutPrice;
    /**
     * Cart orders for the current location and user, paired index by index with savedOrderListIDs;
     * both are cleared before every fetchList because fetchList appends.
     */
    ArrayList<DatabaseSavingOrder> savedOrderList = new ArrayList<>();
    /**
     * Running sum of tax percentages for the dish being handled, written by both the plus handler
     * and getDishDetails.
     */
    double tax = 0;
    ArrayList<String> savedOrderListIDs = new ArrayList<>();
    AddToFavoritePojo favoritePojo;
    /**
     * Holds the category rows; popup refreshes find a dish row by its category's index here and
     * the dish's index inside that category.
     */
    private LinearLayout itemRow;
    /**
     * The theme's action bar height in pixels, or 0 when the attribute does not resolve; used to
     * size category headers on large screens.
     */
    int mActionBarSize = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host has to be a CourseMenu, since its fields supply the menu data, checkout bar and
        // price label; any other activity fails this cast.
        courseMenu =(CourseMenu)getActivity();
        size = Scaler.getScalingFactor(courseMenu);
        // Reads the actionBarSize theme attribute; the TypedArray is recycled right after its one
        // value is taken.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        mActionBarSize = (int) a.getDimension(0, 0);
        a.recycle();

        // These assignments share the activity's lists rather than copying them, so changes on
        // either side are seen by both.
        mealType = courseMenu.mealType;
        manager = new SessionManager(courseMenu);
        categoriesList = courseMenu.categoriesList;
        pDialog = Progress_dialog.getInstance().getDialog(courseMenu);
        dbAdapter = new DBAdapter(courseMenu);
        // The checkout bar and price label belong to the activity and may be null, which is why
        // every use of them below is null-checked.
        checkoutLayout = courseMenu.checkoutLayout;
        if(checkoutLayout != null){
            checkoutLayout.setOnClickListener(v ->{
                Intent i = new Intent(courseMenu,CartCheckout.class);
                startActivity(i);
            });
        }
        checkoutPrice = courseMenu.cartPrice;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        // Inflated with attachToRoot false so the fragment framework attaches the view itself.
        View rootView = inflater.inflate(R.layout.course_menu_fragment, container, false);
        // Rows are rebuilt each time the view is created, and every dish counter starts at 0; only
        // the cart total is restored from the database, in onResume.
        inflateCourseMenuItems(rootView);
        courseMenuOrders = (LinearLayout) rootView.findViewById(R.id.courseMenu_Orders);
        courseMenu_Favorites = (LinearLayout) rootView.findViewById(R.id.courseMenu_Favorites);
        courseMenuOrders.setOnClickListener(v ->{
            Intent a = new Intent(getActivity(),MyOrders.class);
            a.putExtra("phone",courseMenu.phoneNo);
            startActivity(a);
        });
        courseMenu_Favorites.setOnClickListener(v ->{
            Intent a = new Intent(getActivity(),Favorite_Dish_List_Activity.class);
            a.putExtra("serviceCharge",courseMenu.serviceCharge);
            startActivity(a);
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // fetchList appends with addAll, so without clearing first each resume would duplicate
        // every order and double the total.
        savedOrderList.clear();
        savedOrderListIDs.clear();
        fetchList();
    }

    /**
     * For every category, inflates a header row, applies theme colours and font, sorts a copy of
     * its dishes by position, wires expand and collapse, and fills the dish rows through
     * addChildView; returns the container itemRow.
     */
    public View inflateCourseMenuItems(View rootView) {

        itemRow = (LinearLayout) rootView.findViewById(R.id.menuContent_ll);
        for (int i = 0; i < categoriesList.size(); i++) {
            LayoutInflater inflater3 = (LayoutInflater) courseMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View categories = inflater3.inflate(R.layout.course_menu_item, emptyLayout);
            final TextView catName = (TextView) categories.findViewById(R.id.menu_catName);
            final ImageView catIcon = (ImageView) categories.findViewById(R.id.menu_catExplorer);
            LinearLayout catItems = (LinearLayout) categories.findViewById(R.id.menu_catDishs);
            LinearLayout menu_item_Ll = (LinearLayout) categories.findViewById(R.id.menu_item_Ll);
            menu_item_Ll.setBackgroundColor(ThemeUtils.getFoodOrderingThemeColor());
            catName.setTypeface(ThemeUtils.getFontRegular());
            catName.setTextColor(ThemeUtils.getFoodOrderingFontColor());
            catIcon.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());

            // On screens whose smallest width is at least 600dp, each header takes the action bar
            // height, but only if that height resolved.
            if(courseMenu.getResources().getConfiguration().smallestScreenWidthDp >= 600 && mActionBarSize != 0 ){
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menu_item_Ll.getLayoutParams();
                params.height = mActionBarSize;
                menu_item_Ll.setLayoutParams(params);
            }

            // Copied so the sort below reorders only this list, not the category's own dish list.
            ArrayList<CourseMenuDataCategoryDishes> dishList = new ArrayList<>(categoriesList.get(i).getDishes());
            try {
                // Orders by dPos ascending, mapping the difference to -1, 0 or 1; for positions 5
                // and 2 the difference is 3, giving 1, so the dish at position 2 comes first.
                Collections.sort(dishList, (e1, e2) -> {
                    long lresult = e1.getdPos() - e2.getdPos();
                    int result = (lresult == 0) ? (int) 0 : (lresult > 0) ? 1 : -1;
                    return result;
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            catName.setText(categoriesList.get(i).getName());
            // The icon and the whole header both toggle the same dish container.
            catIcon.setOnClickListener(v -> {
                clickManage(catItems, catIcon);
            });
            categories.setOnClickListener(v -> {
                clickManage(catItems, catIcon);
            });
            // A header is attached only when at least one dish matched mealId; otherwise it is
            // hidden and never added, so indices in itemRow count only shown categories.
            boolean viewAdded = addChildView(catItems, dishList,categories,categoriesList.get(i).getName());
            Utility.printLog(" course menu  dishList size is " +dishList.size() );
            if (viewAdded) {
                itemRow.addView(categories);
                Utility.printLog("parentIndex" + itemRow.indexOfChild(categories));
            }else {
                categories.setVisibility(View.GONE);
            }
        }
        return itemRow;
    }

    /**
     * Inflates one row for each dish whose meal types contain mealId, themes it, wires every
     * control, and appends it to dishLayout; returns true if any row was added.
     */
    private boolean addChildView(LinearLayout dishLayout, ArrayList<CourseMenuDataCategoryDishes> dishList, View categories,String catName) {
        boolean dAdded = false;
        Utility.printLog( " course menu  dishList.size() " + dishList.size() +"parentIndex"+categories
                +"categoriesList.size()"+categoriesList.size());
        for (int d = 0; d < dishList.size(); d++) {
            if (dishList.get(d).getMealTypes().contains(mealId)) {
                LayoutInflater inflater4 = (LayoutInflater) courseMenu.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dishView = inflater4.inflate(R.layout.course_menu_dishs, emptyLayout);
                final TextView dName = (TextView) dishView.findViewById(R.id.tv_dishName);
                final TextView dDes = (TextView) dishView.findViewById(R.id.tv_dishDescription);
                final TextView dAddOrder = (TextView) dishView.findViewById(R.id.tv_dishAddOrders);
                final TextView dPrice = (TextView) dishView.findViewById(R.id.tv_dishPrice);
                final LinearLayout itemCountContainer = dishView.findViewById(R.id.llItemCountContainer);
                final TextView dQuantity = (TextView) dishView.findViewById(R.id.tv_dishCount);
                final ImageView dFav = (ImageView) dishView.findViewById(R.id.iv_dishFav);
                final ImageView dPlus = (ImageView) dishView.findViewById(R.id.iv_dishCountPlus);
                final ImageView dMinus = (ImageView) dishView.findViewById(R.id.iv_dishCountMinus);

                dQuantity.setTypeface(ThemeUtils.getFontRegular());
                dName.setTypeface(ThemeUtils.getFontRegular());
                itemCountContainer.getBackground().setTint(ThemeUtils.getFoodOrderingThemeColor());
                dQuantity.setTextColor(ThemeUtils.getFoodOrderingFontColor());
                dPlus.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());
                dMinus.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());
                dName.setText(dishList.get(d).getName());
                // Copies of d for the listeners, which need an effectively final index into
                // dishList.
                final int holdIndex = d;
                dName.setOnClickListener(v -> {
                    singleItem = false;
                    // indexOfChild is taken at click time and gives the row's place among the rows
                    // actually added; if dishes 0 and 2 match, dish 2's row index is 1, not 2.
                    getDishDetails(dishList.get(holdIndex).getId(), dishList.get(holdIndex).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                });

                dPrice.setOnClickListener(v -> {
                    singleItem = false;
                    getDishDetails(dishList.get(holdIndex).getId(), dishList.get(holdIndex).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                });

                dDes.setText(dishList.get(d).getDescription());
                dDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        singleItem = false;
                        getDishDetails(dishList.get(holdIndex).getId(), dishList.get(holdIndex).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                    }
                });
                // A price of 0 hides the label with INVISIBLE, which keeps its space so rows stay
                // aligned.
                if (dishList.get(d).getPrice() == 0) {
                    dPrice.setVisibility(View.INVISIBLE);
                } else {
                    dPrice.setVisibility(View.VISIBLE);
                    dPrice.setText(String.format("%s%s", getString(R.string.currency), Utility.roundOfDoubleValue(""+dishList.get(d).getPrice())));
                }
                dQuantity.setText(String.format("%d",0));

                // The favourite icon's selected state mirrors the flag from the menu data.
                if(dishList.get(d).isFav()){
                    dFav.setSelected(true);
                }
                // Makes the row itself clickable so a tap on empty space in it is consumed here
                // instead of falling through to the category header, which would collapse the
                // list.
                dishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                final int finalDIndex1 = d;
                dFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A selected icon sends 1 and an unselected one 0; addDishFavourite flips
                        // the icon only after the server reports success.
                        if(dFav.isSelected()){
                            addDishFavourite(dFav,dishList.get(finalDIndex1).getId(),1);
                        }
                        else {
                            addDishFavourite(dFav,dishList.get(finalDIndex1).getId(),0);
                        }
                    }
                });

                final int finalDIndex = d;
                dAddOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        singleItem = false;
                        getDishDetails(dishList.get(finalDIndex).getId(), dishList.get(finalDIndex).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                    }
                });

                final int finalDIndex2 = d;
                dPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("exe","finalDIndex"+finalDIndex2+"parentIndex"+categories);
                        Log.d("exe","finalDIndexdishView"+dishLayout.indexOfChild(dishView));
                        // Dishes with add-ons are never counted directly; the plus tap opens the
                        // details popup instead.
                        if (dishList.get(finalDIndex2).isAddOn()) {
                            singleItem = false;
                            getDishDetails(dishList.get(finalDIndex2).getId(), dishList.get(finalDIndex2).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                        } else {
                            // The counter's text is the only record of the row quantity, so it is
                            // parsed back to an int here.
                            int count = Integer.parseInt(dQuantity.getText().toString());
                            count = count + 1;
                            dQuantity.setText(String.format("%d",count));
                            Utility.printLog("Count plus" + count);
                            // Sums the dish's tax percentages after stripping everything but
                            // digits and dots; "8.5%" and "2%" give 8.5 + 2 = 10.5.
                            tax = 0;
                            for (int i = 0; i < dishList.get(finalDIndex2).getTaxes().size(); i++) {
                                tax = tax + Double.parseDouble(dishList.get(finalDIndex2).getTaxes().get(i).gettPer().replaceAll("[^0-9.]", ""));
                            }

                            // AddDishWithoutmodifier builds a fresh order with the new count;
                            // addModifyProduct inserts it only when the dish is not in the cart
                            // yet, otherwise it adds one to the stored quantity.
                            AddDishWithoutmodifier(dishList.get(finalDIndex2).getId(),dishList.get(finalDIndex2).getName(),""+dishList.get(finalDIndex2).getPrice() ,dishList.get(finalDIndex2).getDescription(),count,'+',""+tax,dishList.get(finalDIndex2).getCatId(),catName);

                        }
                    }
                });

                dMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.printLog("Count minus index "  + finalDIndex + "ishList.get(holdIndex).getId()"+ dishList.get(finalDIndex).getId());
                        if (dishList.get(finalDIndex).isAddOn()) {
                            singleItem = false;
                            getDishDetails(dishList.get(finalDIndex).getId(), dishList.get(finalDIndex).getCatId(),catName,dishLayout.indexOfChild(dishView),categories);
                        } else {

                            int count = Integer.parseInt(dQuantity.getText().toString());
                            Utility.printLog("Count minus" + count + " index "+finalDIndex);
                            // The counter never goes below 0; a minus tap at 0 does nothing.
                            if (count > 0) {
                                count = count - 1;
                                dQuantity.setText(String.format("%d",count));
                                Utility.printLog("Count minus" + count);
                                // Reaching 0 removes the dish's cart entry; otherwise the stored
                                // quantity drops by one, and the new DatabaseSavingOrder is
                                // inserted only if the dish is missing from the cart.
                                if(Integer.parseInt(dQuantity.getText().toString()) == 0) {
                                    deleteDish(dishList.get(finalDIndex).getId());
                                }else{
                                    DatabaseSavingOrder saveOrderDetail = new DatabaseSavingOrder();
                                    saveOrderDetail.setQty(count);
                                    addModifyProduct(saveOrderDetail,'-', dishList.get(finalDIndex).getId());
                                }
                            }
                        }
                    }
                });
                Utility.printLog( " course menu  dishList.size() " );
                dishLayout.addView(dishView);
                dAdded = true;
            }
        }
        return dAdded;
    }

    /**
     * Appends the location and user's orders and their dish ids to the two lists, then shows the
     * checkout bar with a fresh total if any order exists, or hides it.
     */
    private void fetchList() {
        savedOrderList.addAll(dbAdapter.getAllOrders(manager.getLocationId(),manager.getUserId()));
        savedOrderListIDs.addAll(dbAdapter.getAllOrdersIds(manager.getLocationId(),manager.getUserId()));
        if (savedOrderList.size() > 0 ) {
            setQuantityAndPrice();
            if(checkoutLayout != null)
                checkoutLayout.setVisibility(View.VISIBLE);
        } else {
            if(checkoutLayout != null)
                checkoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Total is, for each order, the order price plus each add-on price plus each nested
     * sub-modifier price, all times the order quantity; price 10, quantity 2 and one add-on at 1.5
     * give (10 + 1.5) × 2 = 23.
     */
    private double setQuantityAndPrice() {
        double savedPrice = 0;
        int quantity = 0;
        for (int i = 0; i < savedOrderList.size(); i++) {
            quantity = quantity + savedOrderList.get(i).getQty();
            // An order with no price adds nothing for itself, but its add-ons are still counted.
            if (savedOrderList.get(i).getPrice()  != null) {
                savedPrice = savedPrice + (Double.parseDouble(savedOrderList.get(i).getPrice()) * savedOrderList.get(i).getQty());
            }
            if (savedOrderList.get(i).getAddons().size() > 0) {
                for (int j = 0; j < savedOrderList.get(i).getAddons().size(); j++) {
                    savedPrice = savedPrice + (Double.parseDouble(savedOrderList.get(i).getAddons().get(j).getSubModPrice()) * savedOrderList.get(i).getQty());
                    if(savedOrderList.get(i).getAddons().get(j).getSubSubMods() != null){
                        if (savedOrderList.get(i).getAddons().get(j).getSubSubMods().size() > 0) {
                            for (int s = 0; s < savedOrderList.get(i).getAddons().get(j).getSubSubMods().size(); s++) {
                                savedPrice = savedPrice + (Double.parseDouble(savedOrderList.get(i).getAddons().get(j).getSubSubMods().get(s).getSubSubModPrice()) * savedOrderList.get(i).getQty());
                            }
                        }
                    }
                }
            }
        }
        // The summed quantity is only logged; the label shows the price total, which is also
        // returned.
        Log.d("exe", "quantity"+quantity);
        if(checkoutPrice != null)
            checkoutPrice.setText(String.format("%s%s", getString(R.string.currency), Utility.roundOfDoubleValue(""+savedPrice)));
        return savedPrice;
    }

    public static CourseMenuSingle newInstance() {
        CourseMenuSingle courseMenuSingle = new CourseMenuSingle();
        return courseMenuSingle;
    }

    /**
     * Three cases: nothing open opens the tapped category; another one open is collapsed and the
     * tapped one opened; tapping the open one collapses it and clears both fields.
     */
    public void clickManage(LinearLayout dishes, ImageView iconExpand) {
        if (fakeLL != dishes) {
            if (fakeLL == null && fakeIV == null) {
                fakeIV = iconExpand;
                fakeIV.setImageResource(R.drawable.breakfast_white_minus_icon_off);
                fakeLL = dishes;
                fakeLL.setVisibility(View.VISIBLE);
            } else {
                fakeIV.setImageResource(R.drawable.breakfast_white_plus_icon_off);
                fakeLL.setVisibility(View.GONE);
                fakeIV = iconExpand;
                fakeLL = dishes;
                fakeIV.setImageResource(R.drawable.breakfast_white_minus_icon_off);
                fakeLL.setVisibility(View.VISIBLE);
            }
        } else {
            fakeIV.setImageResource(R.drawable.breakfast_white_plus_icon_off);
            dishes.setVisibility(View.GONE);
            fakeLL = null;
            fakeIV = null;
        }
    }

    /**
     * Uses the matching index in the parallel lists to find the order id, deletes that order, then
     * reloads both lists so they and the total match the database.
     */
    private void deleteDish(String dishId) {
        if (savedOrderListIDs.contains(dishId)) {
            int location1 = savedOrderListIDs.indexOf(dishId);
            dbAdapter.deleteOrders("" + savedOrderList.get(location1).getOrderId());
        }
        if(!savedOrderList.isEmpty()) {
            savedOrderList.clear();
            savedOrderListIDs.clear();
        }
        fetchList();
    }

    /**
     * If the dish is already in the cart, '+' adds one to the stored quantity and '-' takes one
     * off (stored 3 becomes 2) or deletes the order when the stored quantity is 0; otherwise
     * saveOrderDetail is inserted as it is.
     */
    private void addModifyProduct(DatabaseSavingOrder saveOrderDetail,char cal, String dishId) {
        if (savedOrderListIDs.contains(dishId)) {
            // indexOf finds the first cart entry with this dish id, so only that entry is changed.
            int location = savedOrderListIDs.indexOf(dishId);
            int qty = savedOrderList.get(location).getQty();
            if (cal == '+'){
                qty = qty + 1;
                dbAdapter.updateOrder("" + savedOrderList.get(location).getOrderId(),qty);
            }else if(cal == '-'){
                if(qty ==  0){
                    dbAdapter.deleteOrders("" + savedOrderList.get(location).getOrderId());
                }else{
                    qty = qty - 1;
                    dbAdapter.updateOrder("" + savedOrderList.get(location).getOrderId(),qty);
                }
            }
        } else {
            dbAdapter.addOrder(saveOrderDetail);
        }
        // Cleared before reloading because fetchList appends.
        if(!savedOrderList.isEmpty()) {
            savedOrderList.clear();
            savedOrderListIDs.clear();
        }
        fetchList();
    }

    /**
     * Posts the favourite change for the session's club and member with Add set to i, and on
     * success shows the server message and flips the icon.
     */
    private void addDishFavourite(ImageView dFavImg, String dishId, int i) {
        if (Utility.isNetworkAvailable(courseMenu)) {
            // The progress dialog is shown only while the activity is alive and the dialog isn't
            // already up.
            if (pDialog != null && !getActivity().isFinishing() && !pDialog.isShowing()) {
                pDialog.show();
            }
            JSONObject request = new JSONObject();
            try {
                request.put("ClubId", manager.getClubId());
                request.put("ftClubId", manager.getForteesClubId());
                request.put("MemberId", manager.getMemberId());
                request.put("DishId", dishId);
                request.put("Add", ""+i);
                request.put("DateTime", Utility.getUtcDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utility.postRequest("https://menu-api.example:9010/menu_service/api/v2/updateFavoritesDish", request, new Utility.JsonRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    favoritePojo = gson.fromJson(result, AddToFavoritePojo.class);
                    // Both the outer and the inner error flag have to be 0 before the icon
                    // changes.
                    if (favoritePojo != null && favoritePojo.getErrFlag() == 0 && favoritePojo.getData().getErrFlag() == 0 ) {
                        Toast.makeText(courseMenu,favoritePojo.getData().getErrMsg(), Toast.LENGTH_SHORT).show();
                        if(i == 0)
                            dFavImg.setSelected(true);
                        else if(i == 1)
                            dFavImg.setSelected(false);
                    }
                    // The response can arrive after the activity is gone, hence the checks before
                    // dismissing.
                    if (pDialog != null && getActivity() != null && !getActivity().isFinishing() && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void onError(String error) {
                    if (pDialog != null && getActivity() != null && !getActivity().isFinishing() && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(courseMenu, courseMenu.getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(courseMenu, courseMenu.getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a non-cancelable details popup with a transparent background and slide animation, and
     * on dismissal refreshes the cart and the tapped row's counter if the static add flag is set.
     */
    private void openAddonsPopup(String dishId, String name, DishDetailsData dishDetailsData,int index, int parentIndex) {
        Log.d("exe","index"+index+"parentIndex"+parentIndex+"itemRow"+itemRow.getChildCount());
        // With exactly one category row, index 0 is used whatever index was passed.
        if(itemRow.getChildCount() != 0 && itemRow.getChildCount() == 1)
            parentIndex = 0;
        dishDetailsPopup = new DishDetailsPopup(courseMenu, dishId, name, dishDetailsData);
        dishDetailsPopup.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dishDetailsPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dishDetailsPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dishDetailsPopup.setCancelable(false);
        dishDetailsPopup.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dishDetailsPopup.show();
        // A copy for the listener, since parentIndex may have been reassigned and is not
        // effectively final.
        int finalParentIndex = parentIndex;
        dishDetailsPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("exe","setOnDismissListener");
                        if(CourseMenuSingle.add){
                            if(!savedOrderList.isEmpty()) {
                                savedOrderList.clear();
                                savedOrderListIDs.clear();
                            }
                            fetchList();
                            // getChildAt returns null for an index out of range, including -1 from
                            // indexOfChild, so the null checks skip the counter update rather than
                            // fail.
                            View linearLayout = itemRow.getChildAt(finalParentIndex);
                            View dishes = null;
                            if(linearLayout != null){
                                LinearLayout category =  (LinearLayout) linearLayout.findViewById(R.id.menu_catDishs);
                                if(category  != null){
                                    dishes = category.getChildAt(index);}
                            }

                            Log.d("exe","linearLayout"+linearLayout+"dishes"+dishes+"quantity"+dishDetailsPopup.quantity+"finalParentIndex"+ finalParentIndex +"index"+index);
                            if(dishes != null){
                                TextView dishCount = (TextView) dishes.findViewById(R.id.tv_dishCount);
                                Log.d("exe","dishCount"+dishCount);
                                // The row counter takes the quantity chosen in the popup.
                                dishCount.setText(String.format("%d",dishDetailsPopup.quantity));
                            }
                            // Reset so a later dismissal refreshes nothing unless the flag is set
                            // again.
                            CourseMenuSingle.add = false;
                        }
            }
        });
    }

    /**
     * Builds a cart order from the dish data plus the session's location, club and user, then
     * hands it to addModifyProduct with the given '+' or '-'.
     */
    private void AddDishWithoutmodifier(String id, String name, String price, String description, int quantity,char cal,String tax,String catId,String catName) {
        DatabaseSavingOrder saveOrderDetail = new DatabaseSavingOrder();
        // The cast keeps only the low 32 bits of the millisecond clock as the order id.
        saveOrderDetail.setOrderId((int) System.currentTimeMillis());
        saveOrderDetail.setId(id);
        saveOrderDetail.setName(name);
        saveOrderDetail.setQty(quantity);
        saveOrderDetail.setPrice(price);
        saveOrderDetail.setLocationId(manager.getLocationId());
        saveOrderDetail.setLocationName(manager.getLocationName());
        saveOrderDetail.setDescription(description);
        saveOrderDetail.setClubId(manager.getClubId());
        saveOrderDetail.setUserId(manager.getUserId());
        Utility.printLog(" size() cal  tax witjout modifier" + tax);
        saveOrderDetail.setTax(tax);
        saveOrderDetail.setCatId(catId);
        saveOrderDetail.setCatName(catName);
        // A null or empty session service charge is stored as "0".
        if(manager.getServiceChargeValue() != null && !manager.getServiceChargeValue().equals("")){
            saveOrderDetail.setServiceCharge(manager.getServiceChargeValue());
        }else {
            saveOrderDetail.setServiceCharge("0");
        }
        saveOrderDetail.setReOrder(0);
        addModifyProduct(saveOrderDetail,cal,id);
    }

    /**
     * Requests the dish's details, sums its tax percentages into tax, and when singleItem is false
     * opens the add-ons popup, passing the dish row index and the position of the category row in
     * itemRow.
     */
    private void getDishDetails(String dishId, String catId, String name, int index, View parenViewIndex) {
        if (Utility.isNetworkAvailable(courseMenu)) {
            Utility.printLog("singleItem"+singleItem +"index"+index+"parentIndex"+parenViewIndex);
            if(!singleItem) {
                if (pDialog != null && !getActivity().isFinishing() && !pDialog.isShowing()) {
                    pDialog.show();
                }
            }
            JSONObject request = new JSONObject();
            try {
                request.put("ClubId", manager.getClubId());
                request.put("ftClubId", manager.getForteesClubId());
                request.put("MemberId", manager.getMemberId());
                request.put("DishId", dishId);
                request.put("DateTime", Utility.getUtcDateTime());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utility.printLog(" Dish request is "+request);
            Utility.postRequest("https://menu-api.example:9010/menu_service/api/v2/GetDishDetails", request, new Utility.JsonRequestCallback() {
                @Override
                public void onSuccess(String result) {
                    Utility.printLog(" Dish result is "+result);
                    Gson gson = new Gson();
                    try {
                        dishDetailsPojo = gson.fromJson(result, DishDetailsPojo.class);
                        if (dishDetailsPojo != null && dishDetailsPojo.getErrFlag() == 0) {
                            tax = 0;
                            for(int i =0; i < dishDetailsPojo.getData().getTaxes().size(); i++) {
                                // Tax values are parsed here without stripping; one that doesn't
                                // parse throws, is caught below, and the popup is skipped while
                                // the dialog is still dismissed.
                                tax = tax + Double.parseDouble(dishDetailsPojo.getData().getTaxes().get(i).getTPer());
                            }
                            if(!singleItem) {
                                // The category's position is looked up when the response arrives,
                                // so it gives -1 if that row is no longer in itemRow.
                                openAddonsPopup(catId, name, dishDetailsPojo.getData(), index,itemRow.indexOfChild(parenViewIndex));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the progress dialog is dismissed whether
                    // parsing worked or not.
                    if (pDialog != null && getActivity() != null && !getActivity().isFinishing() && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(courseMenu, courseMenu.getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    if (pDialog != null && getActivity() != null && !getActivity().isFinishing() && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(courseMenu, courseMenu.getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }
}
