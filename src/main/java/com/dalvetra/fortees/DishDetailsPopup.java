/*
 * Shows one dish in a dialog with its name, price, image, description, a quantity stepper, a
 * favorite toggle and up to three levels of modifier options, then saves the chosen order in the
 * local database through DBAdapter. onCreate binds and themes the views, and settingData builds
 * the modifier rows through inflateModifiers, inflateSubModifiers and inflateSubSubModifiers.
 * Choices are kept as isSelected flags on the modifier objects, which selectedAddonsCheck and the
 * save methods read back later. When the host is CartCheckout, the stored quantity, comment, order
 * id and selections are restored first, and the add button then edits or deletes that order
 * instead of inserting a new one. The favorite toggle posts a JSON request and changes the icon
 * only after the server confirms.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.AddToFavoritePojo;
import com.dalvetra.pojo.DatabaseSavingAddons;
import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishDetailsData;
import com.dalvetra.pojo.DishModifiers;
import com.dalvetra.pojo.DishSubMods;
import com.dalvetra.pojo.DishSubSubMods;
import com.dalvetra.utility.CustomScrollView;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.ScrollViewListener;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener for the close button and the favorite icon, and its own
 * scroll listener so the down-arrow indicator can follow the scroll position.
 */
class DishDetailsPopup extends Dialog implements View.OnClickListener, ScrollViewListener {
    /**
     * Working copy of the dish's modifiers, refilled by settingData; its positions line up with
     * dishDetailsData.getModifiers(), which the inflate and select methods index into with the
     * same numbers.
     */
    private final ArrayList<DishModifiers> modList = new ArrayList<>();
    /**
     * Shared buffer of selected add-ons handed to the saved order; EditOrder clears it before
     * refilling.
     */
    private final ArrayList<DatabaseSavingAddons> savingAddons = new ArrayList<>();
    private final Context mContext;
    private final DishDetailsData dishDetailsData;
    private final String catId, catName;
    /**
     * Progress dialog shown while the favorite request runs; it is created in onCreate, and click
     * handlers only read it after onCreate has finished.
     */
    Dialog pDialog;
    SessionManager manager;
    /**
     * Starts at 1 for a new dish; CartCheckout overrides it with the stored quantity, and the
     * minus button stops at 0.
     */
    public int quantity = 1;
    private ImageView dishMinus, dishPlus, dishImage, scrollIndicatorDown, favIcon;
    private TextView dishCount, dishDescription, addToCart;
    private CustomScrollView scrollView;
    private DBAdapter dbAdapter;
    private DatabaseSavingOrder databaseSavingOrder;
    private EditText dishComment;
    /**
     * Null means a new cart entry; a non-null id means an existing order is being edited, which
     * changes what the add button does.
     */
    private String orderId = null;
    private LinearLayout dishModifiers;
    /**
     * Sum of all tax percentages of the dish, recomputed by each settingData call and stored as a
     * string on the order.
     */
    private double tax = 0;
    private CourseMenu courseMenu;
    private AddToFavoritePojo favoritePojo;
    /**
     * Picks which screen's static add flag is raised after a successful insert; it stays
     * "courseMenu" unless the host is Favorite_Dish_List_Activity.
     */
    private String commingFrom = "courseMenu";

    /**
     * Only stores the inputs; views are looked up in onCreate, because findViewById needs the
     * content view set there.
     */
    DishDetailsPopup(Context mContext, String catId, String catName, DishDetailsData dishDetailsData) {
        super(mContext);
        this.catId = catId;
        this.catName = catName;
        this.dishDetailsData = dishDetailsData;
        this.mContext = mContext;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dish_add_ons);
        // Must follow setContentView, since initialization binds views by id and then calls
        // settingData, which builds the modifier rows.
        initialization();
        // The type of the host context decides the mode; any other host keeps the defaults of a
        // new order from the course menu.
        if (mContext instanceof CourseMenu) {
            courseMenu = (CourseMenu) mContext;
        } else if (mContext instanceof Favorite_Dish_List_Activity) {
            commingFrom = "favorite_dish_list_activity";
        } else if (mContext instanceof CartCheckout) {
            // Editing from the cart: quantity, order id and comment come from the CartCheckout
            // fields, so orderId becomes non-null and the add button will edit or remove.
            quantity = ((CartCheckout) mContext).Qnt;
            orderId = ((CartCheckout) mContext).orderId;
            dishCount.setText(String.format("%d", quantity));
            if (((CartCheckout) mContext).descp != null && !dishComment.equals("")) {
                dishComment.setText(((CartCheckout) mContext).descp);
            }
            // modList was already filled by the settingData call inside initialization, so this
            // marks each sub-modifier whose id is contained in CartCheckout's subModId and, under
            // each marked one, each sub-sub-modifier whose id is contained in subSubModId.
            for (int i = 0; i < modList.size(); i++) {
                if (modList.get(i).getSubMods().size() > 0) {
                    for (int j = 0; j < modList.get(i).getSubMods().size(); j++) {
                        String ids = modList.get(i).getSubMods().get(j).getSubModId();
                        if (((CartCheckout) mContext).subModId.contains(ids)) {
                            modList.get(i).getSubMods().get(j).setSelected(true);
                            for (int l = 0; l < modList.get(i).getSubMods().get(j).getSubSubMods().size(); l++) {
                              String subSubModsId = modList.get(i).getSubMods().get(j).getSubSubMods().get(l).getSubSubModId();
                              if (((CartCheckout) mContext).subSubModId.contains(subSubModsId)){
                                  modList.get(i).getSubMods().get(j).getSubSubMods().get(l).setSelected(true);
                              }
                            }
                        }
                    }
                }
            }
            // The rows built earlier show no selections, so they are cleared and rebuilt; the
            // inflate methods read isSelected while building and now show the restored choices.
            // Without removeAllViews the modifier rows would appear twice.
            dishModifiers.removeAllViews();
            settingData();
        }
        // These helpers are created after the views; listeners set up in settingData only use them
        // when tapped.
        pDialog = Progress_dialog.getInstance().getDialog(mContext);
        dbAdapter = new DBAdapter(mContext);
        manager = new SessionManager(mContext);
        databaseSavingOrder = new DatabaseSavingOrder();
    }

    private void initialization() {
        scrollView = findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        scrollIndicatorDown = findViewById(R.id.scrollIndicatorDown);
        // Tapping the down arrow jumps the scroll view to its bottom edge.
        scrollIndicatorDown.setOnClickListener(v -> scrollView.fullScroll(View.FOCUS_DOWN));
        findViewById(R.id.close_popup_addons).setOnClickListener(this);
        TextView dishNameAddons = findViewById(R.id.dishNameAddons);
        dishNameAddons.setText(dishDetailsData.getName());
        TextView dishPriceAddons = findViewById(R.id.dishPriceAddons);
        // A price of exactly 0 hides the price label; otherwise it shows the currency string
        // followed by the rounded price.
        if (dishDetailsData.getPrice() == 0) {
            dishPriceAddons.setVisibility(View.GONE);
        } else {
            dishPriceAddons.setVisibility(View.VISIBLE);
            dishPriceAddons.setText(String.format("%s%s", mContext.getString(R.string.currency), Utility.roundOfDoubleValue(""+dishDetailsData.getPrice())));
        }
        dishCount = findViewById(R.id.tv_dishCountAddons);
        dishDescription = findViewById(R.id.dishDescriptionAddons);
        dishDescription.setText(dishDetailsData.getDescription());
        addToCart = findViewById(R.id.dishAddToCartAddons);
        dishComment = findViewById(R.id.dishCommentAddons);
        dishComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        dishImage = findViewById(R.id.dishImageAddons);
        RelativeLayout itemCountContainer = findViewById(R.id.llItemCountContainer);
        dishMinus = findViewById(R.id.iv_dishMinusAddons);
        dishPlus = findViewById(R.id.iv_dishPlusAddons);
        dishModifiers = findViewById(R.id.dishModLayoutAddons);

        // The comment field gets the semibold font, and the following lines tint the add button,
        // counter box, indicator and stepper icons with the ordering theme colors.
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.nunito_semibold);
        dishComment.setTypeface(font);

        //Theming - applying theme colors to views
        addToCart.getBackground().setTint(ThemeUtils.getFoodOrderingThemeColor());
        addToCart.setTextColor(ThemeUtils.getFoodOrderingFontColor());
        itemCountContainer.getBackground().setTint(ThemeUtils.getFoodOrderingThemeColor());
        scrollIndicatorDown.getBackground().setTint(ThemeUtils.getFoodOrderingThemeColor());
        scrollIndicatorDown.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());
        dishCount.setTextColor(ThemeUtils.getFoodOrderingFontColor());
        dishPlus.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());
        dishMinus.getDrawable().setTint(ThemeUtils.getFoodOrderingFontColor());

        // Called last because it uses dishCount, dishImage, dishModifiers and the other fields
        // bound above.
        settingData();
    }

    /**
     * Fills the dynamic parts and wires the stepper and add button. It can run more than once (the
     * CartCheckout path calls it again), so it clears modList and resets tax before refilling
     * them; setting a click listener again replaces the previous one.
     */
    private void settingData() {
        ProgressBar progressBar = findViewById(R.id.ProgressBar);
        dishCount.setText(String.format("%d", quantity));
        // The image loads only when the first URL exists and is not empty; otherwise both the
        // image and its progress bar are hidden. With Picasso, the placeholder shows until the
        // load finishes, and the callback hides the progress bar on success.
        if (dishDetailsData.getImage() != null && dishDetailsData.getImage().size() > 0 && !dishDetailsData.getImage().get(0).equals("")) {
            Picasso.get()
                    .load(dishDetailsData.getImage().get(0))
                    .placeholder(R.drawable.home_default_image)
                    .into(dishImage, new ImageLoadedCallback(progressBar));
        } else {
            dishImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        favIcon = findViewById(R.id.dishFavAddons);
        // Only switches the icon on; a dish that is not a favorite keeps the icon's default
        // unselected state.
        if (dishDetailsData.getFav()) {
            favIcon.setSelected(true);
        }
        favIcon.setOnClickListener(this);

        Utility.printLog(" size of modifier " + dishDetailsData.getModifiers());
        // Cleared first so a repeated call does not append the same modifiers twice.
        modList.clear();
        if (dishDetailsData.getModifiers().size() > 0) {
            modList.addAll(dishDetailsData.getModifiers());
            inflateModifiers(dishModifiers);
        }
        Utility.printLog(" size of tax " + dishDetailsData.getTaxes().size());
        // Percentages are parsed as doubles and added, e.g. taxes "5" and "2.5" give tax 7.5; a
        // value that cannot be parsed throws NumberFormatException.
        tax = 0;
        if (dishDetailsData.getTaxes().size() > 0) {
            for (int i = 0; i < dishDetailsData.getTaxes().size(); i++) {
                Utility.printLog(" size() in pop " + dishDetailsData.getTaxes().size() + ": " + dishDetailsData.getTaxes().get(i).getTPer());
                tax += Double.parseDouble(dishDetailsData.getTaxes().get(i).getTPer());
            }
        }

        // Quantity can drop to 0 but not below; a count of 0 is what the add button reads as a
        // request to delete an edited order.
        dishMinus.setOnClickListener(v -> {
            if(quantity > 0) {
                quantity--;
                dishCount.setText(String.format("%d", quantity));
                Utility.printLog("Count minus"+quantity);
            }
        });

        dishPlus.setOnClickListener(v -> {
            quantity++;
           dishCount.setText(String.format("%d", quantity));
        });

        // The keyboard is hidden first so the comment field's input is closed before the dialog
        // may be dismissed. The decision depends on validation and orderId: valid and new inserts,
        // valid and editing updates or deletes when the count shows "0", and invalid while editing
        // deletes at "0" or shows a toast.
        addToCart.setOnClickListener(v -> {
            InputMethodManager inputManager;
            inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (selectedAddonsCheck(modList)) {
                if (orderId == null)
                    addingOrderInDB();
                else {
                    if (dishCount != null && dishCount.getText().toString().equals("0")){
                        RemoveOrder(orderId);
                    }else {
                        EditOrder(orderId);
                    }
                }
            } else if (orderId != null) {
                if (dishCount != null && dishCount.getText().toString().equals("0")){
                    RemoveOrder(orderId);
                }else {
                    Toast.makeText(mContext, mContext.getString(R.string.MandatorySelection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds one row per modifier, with "*" after mandatory titles and a limit label when modLimit
     * is non-empty and not "0". Each row gets its own one-slot fakeRadio holder, which all of that
     * modifier's sub-modifier rows share for single-choice behavior.
     */
    private void inflateModifiers(LinearLayout parent) {
        for (int j = 0; j < modList.size(); j++) {
            View modProductView = getLayoutInflater().inflate(R.layout.dishdetails_modifier, null);
            TextView dishModifier = modProductView.findViewById(R.id.tv_dishModifier);
            TextView dishModifierLimit =  modProductView.findViewById(R.id.tvModifierLimit);
            LinearLayout dishsubModfLayout = modProductView.findViewById(R.id.dishsubModfLayout);
            String modTitle = dishDetailsData.getModifiers().get(j).getModName();
            if (dishDetailsData.getModifiers().get(j).getModMand()) {
                modTitle += "*";
            }
            dishModifier.setText(modTitle);
            if (dishDetailsData.getModifiers().get(j).getModLimit() != null && !dishDetailsData.getModifiers().get(j).getModLimit().trim().isEmpty() && !dishDetailsData.getModifiers().get(j).getModLimit().equalsIgnoreCase("0")){
                dishModifierLimit.setText(mContext.getString(R.string.argSelectLimit,dishDetailsData.getModifiers().get(j).getModLimit()));
            }
            // Holds the currently selected radio of this modifier; the array lets the click
            // lambdas change the shared reference.
            ImageView[] fakeRadio = {null};
            if (modList.get(j).getSubMods().size() > 0) {
                inflateSubModifiers(dishsubModfLayout, j, modList.get(j).getModMultiple(), fakeRadio,modList.get(j).getModLimit());
            }
            parent.addView(modProductView);
        }

        // Called after every row is added, so the layout listener measures the full content when
        // deciding whether to hide the down arrow.
        setIcon();

    }

    /**
     * Builds one row per sub-modifier of modifier peakIndex. Multi-select modifiers get checkbox
     * icons, single-select ones get tinted radio icons. Clicks update both the icon and the
     * isSelected flag, and each row may contain a nested block of sub-sub-modifiers.
     */
    private void inflateSubModifiers(final LinearLayout subModifierLayout, int peakIndex, final boolean modMultiple, ImageView[] fakeRadio,String selectLimit) {

        // Number of checked options for this modifier, shared by all its row lambdas through a
        // one-element array; it starts from the preselected rows counted below.
        final int[] isSelected = {0};
        Utility.printLog("exeinflateSubModifiers");
        for (int sMIndex = 0; sMIndex < dishDetailsData.getModifiers().get(peakIndex).getSubMods().size(); sMIndex++) {

            ArrayList<DishSubMods> subModsList = modList.get(peakIndex).getSubMods();
            final int count = sMIndex;
            final int finalPeakIndex = peakIndex;
            View modProductView = getLayoutInflater().inflate(R.layout.submodifier_view, null);
            final TextView tvSubModName = modProductView.findViewById(R.id.tv_subModName);
            final StringBuilder modName = new StringBuilder();
            modName.append(subModsList.get(sMIndex).getSubModName());
            tvSubModName.setText(modName);
            TextView tvSubModPrice = modProductView.findViewById(R.id.tv_subModPrice);
            RelativeLayout submodlayout = modProductView.findViewById(R.id.submodifier_Rl);
            final ImageView radio = modProductView.findViewById(R.id.iv_selection);
            LinearLayout dishsubsubModfLayout = modProductView.findViewById(R.id.dishsubsubModfLayout);
            //Theming - applying theme colors to views
            if(modMultiple) {
                StateListDrawable states = new StateListDrawable();
                Drawable focusedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_on);
                focusedDrawable.setTint(ThemeUtils.getFoodOrderingThemeColor());
                states.addState(new int[]{android.R.attr.state_selected}, focusedDrawable);
                states.addState(StateSet.WILD_CARD , ContextCompat.getDrawable(getContext(), R.drawable.checkbox_off));
                radio.setImageDrawable(states);
            } else {
                radio.setImageResource(R.drawable.radio_button);
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                int[] colors = new int[]{
                        ThemeUtils.getFoodOrderingThemeColor(),
                        ContextCompat.getColor(getContext(), R.color.grey)
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                radio.setImageTintList(colorStateList);
            }
             // A preselected row is counted, shown as selected and stored as the current radio, so
             // a later single-choice click can clear it.
             if (dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(sMIndex).isSelected()) {
                isSelected[0]++;
                radio.setSelected(true);
                fakeRadio[0] = radio;
                if (subModsList.get(sMIndex).isSubModMand()){
                        modName.append("*");
                        }
                        // The limit suffix is added only when subModLimit is all digits and above
                        // 0 and the row has sub-sub-modifiers; for example "2" appends the
                        // formatted select-limit text after the name.
                        if (subModsList.get(sMIndex).getSubModLimit() != null && !subModsList.get(sMIndex).getSubModLimit().trim().isEmpty() && TextUtils.isDigitsOnly(subModsList.get(sMIndex).getSubModLimit()) && Integer.parseInt(subModsList.get(sMIndex).getSubModLimit()) > 0 && subModsList.get(sMIndex).getSubSubMods() != null && subModsList.get(sMIndex).getSubSubMods().size() > 0){
                            tvSubModName.setText(modName.append(" ").append(mContext.getString(R.string.argSelectLimit,subModsList.get(sMIndex).getSubModLimit())));
                        }
            }
            final int value = peakIndex;
            // Single-choice rows delegate to clickManage for the icons and selectList for the
            // flags. Multi-choice rows toggle themselves, rebuild the name label and show or hide
            // the nested block.
            submodlayout.setOnClickListener(v -> {
                if (!modMultiple) {
                    clickManage(radio, fakeRadio);
                    selectList(finalPeakIndex, count, subModifierLayout);
                } else {
                    StringBuilder modName1 = new StringBuilder();
                    modName1.append(subModsList.get(count).getSubModName());
                    // Unchecking restores the plain name and hides the nested block; the counter
                    // is decreased only when a positive numeric limit exists, matching the only
                    // case in which checking increases it.
                    if (radio.isSelected()) {
                        tvSubModName.setText(modName1);
                        dishsubsubModfLayout.setVisibility(View.GONE);
                        Utility.printLog("exeisSelectedcount" + isSelected[0] + "selectRange" + selectLimit);
                        if (selectLimit != null && !selectLimit.trim().isEmpty() && TextUtils.isDigitsOnly(selectLimit) && Integer.parseInt(selectLimit) != 0) {
                            isSelected[0]--;
                        }
                        radio.setSelected(false);
                        modList.get(value).getSubMods().get(count).setSelected(false);
                    } else {
                        Utility.printLog("exeelseSelectedcount" + isSelected[0] + "selectRange" + selectLimit);
                        // With a limit, a click that would exceed it stops before any change: e.g.
                        // limit "2" with 2 already checked shows the alert and returns, leaving
                        // the row unchecked.
                        if (selectLimit != null && !selectLimit.trim().isEmpty() && TextUtils.isDigitsOnly(selectLimit) && Integer.parseInt(selectLimit) != 0) {
                            if (isSelected[0] == Integer.parseInt(selectLimit)) {
                                Utility.showAlert(mContext, "Sorry", "You cannot select more, you have reached the max selection limit. ");
                                return;
                            }
                            isSelected[0]++;
                            // Besides the shared counter, the clicked sub-modifier's own
                            // selectedCount goes up by one.
                            modList.get(value).getSubMods().get(count).setSelectedCount(modList.get(value).getSubMods().get(count).getSelectedCount() + 1);
                        }
                        if (subModsList.get(count).isSubModMand()){
                        modName1.append("*");
                        }
                        if (subModsList.get(count).getSubModLimit() != null && !subModsList.get(count).getSubModLimit().trim().isEmpty() && TextUtils.isDigitsOnly(subModsList.get(count).getSubModLimit()) && Integer.parseInt(subModsList.get(count).getSubModLimit()) > 0 && subModsList.get(count).getSubSubMods() != null && subModsList.get(count).getSubSubMods().size() > 0){
                            modName1.append(" ").append(mContext.getString(R.string.argSelectLimit,subModsList.get(count).getSubModLimit()));
                        }
                        tvSubModName.setText(modName1);
                        radio.setSelected(true);
                        modList.get(value).getSubMods().get(count).setSelected(true);
                        dishsubsubModfLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Only the exact string "0" hides the price; any other value, null included, goes to
            // the formatted branch.
            if (subModsList.get(sMIndex).getSubModPrice() != null && subModsList.get(sMIndex).getSubModPrice().equals("0")){
                tvSubModPrice.setVisibility(View.GONE);
            }else {
                tvSubModPrice.setText(String.format("%s%s", mContext.getString(R.string.currency), Utility.roundOfDoubleValue(subModsList.get(sMIndex).getSubModPrice())));
            }
            // Each sub-modifier gets its own fakeRadio1, so radio choices at the sub-sub level are
            // grouped per parent row. The nested block starts visible only when one of its options
            // was preselected.
            if (dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(sMIndex).getSubSubMods() != null && dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(sMIndex).getSubSubMods().size() > 0) {
                ImageView[] fakeRadio1 = {null};
                boolean isAvailable = inflateSubSubModifiers(dishsubsubModfLayout, peakIndex, sMIndex, dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(sMIndex).isSubModMultiple(), fakeRadio1,dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(sMIndex).getSubModLimit());
                // show the sub-sub-modifier layout only when one of its options is already selected
                dishsubsubModfLayout.setVisibility(isAvailable ? View.VISIBLE : View.GONE);
            } else {
                dishsubsubModfLayout.setVisibility(View.GONE);
            }
            subModifierLayout.addView(modProductView);
        }

    }

    /**
     * Builds the option rows under one sub-modifier, reading the options directly from
     * dishDetailsData at [modIndex][sModIndex]. The return value is true when at least one option
     * was already selected, which the caller uses to decide whether the block starts visible.
     */
    private boolean inflateSubSubModifiers(final LinearLayout parent, int modIndex, int sModIndex, final boolean sModMultiple, ImageView[] fakeRadio,String selectLimit) {
        // Checked-option count for this block, used against selectLimit in the same way as at the
        // sub-modifier level.
        final int[] isSelected = {0};
        boolean isSubSubModAvailable = false;
        for (int sSMIndex = 0; sSMIndex < dishDetailsData.getModifiers().get(modIndex).getSubMods().get(sModIndex).getSubSubMods().size(); sSMIndex++) {

            ArrayList<DishSubSubMods> subSubModsList = dishDetailsData.getModifiers().get(modIndex).getSubMods().get(sModIndex).getSubSubMods();

            final int count = sSMIndex;
            final int finalSModIndex = sModIndex;
            final int finalModIndex = modIndex;
            View modProductView = getLayoutInflater().inflate(R.layout.subsubmodifier_view, null);
            TextView tvSubModName = modProductView.findViewById(R.id.tv_subsubModName);
            tvSubModName.setText(subSubModsList.get(sSMIndex).getSubSubModName());
            TextView tvSubModPrice = modProductView.findViewById(R.id.tv_subsubModPrice);
            RelativeLayout submodlayout = modProductView.findViewById(R.id.subsubmodifier_Rl);
            final ImageView radio = modProductView.findViewById(R.id.iv_selection);
            //Theming - applying theme colors to views
            if(sModMultiple) {
                StateListDrawable states = new StateListDrawable();
                Drawable focusedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_on);
                focusedDrawable.setTint(ThemeUtils.getFoodOrderingThemeColor());
                states.addState(new int[]{android.R.attr.state_selected}, focusedDrawable);
                states.addState(StateSet.WILD_CARD , ContextCompat.getDrawable(getContext(), R.drawable.checkbox_off));
                radio.setImageDrawable(states);
            } else {
                radio.setImageResource(R.drawable.radio_button);
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                int[] colors = new int[]{
                        ThemeUtils.getFoodOrderingThemeColor(),
                        ContextCompat.getColor(getContext(), R.color.grey)
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);
                radio.setImageTintList(colorStateList);
            }
            Utility.printLog("exesubModsList.get(sMIndex).isSelected()" + subSubModsList.get(sSMIndex).isSelected());
            // A preselected option is counted, shown as selected and stored as the group's current
            // radio.
            if (subSubModsList.get(sSMIndex).isSelected()) {
                isSelected[0]++;
                radio.setSelected(true);
                fakeRadio[0] = radio;
                isSubSubModAvailable = true;
            }
            // Single-choice blocks move the radio and reset the flags in selectSubList;
            // multi-choice blocks toggle one option, applying the limit check before checking.
            submodlayout.setOnClickListener(v -> {
                if (!sModMultiple) {
                    clickManage(radio, fakeRadio);
                    selectSubList(finalModIndex, finalSModIndex, count, parent);
                } else {
                    if (radio.isSelected()) {
                        Utility.printLog("exeisSelectedcount" + isSelected[0] + "selectRange" + selectLimit);
                        if (selectLimit != null && !selectLimit.trim().isEmpty() && TextUtils.isDigitsOnly(selectLimit) && Integer.parseInt(selectLimit) != 0) {
                            isSelected[0]--;

                        }
                        radio.setSelected(false);
                        dishDetailsData.getModifiers().get(modIndex).getSubMods().get(sModIndex).getSubSubMods().get(count).setSelected(false);
                    } else {
                        // Example: limit "3" with 3 options already checked shows the alert and
                        // returns without checking a fourth; a limit that is empty, non-numeric or
                        // "0" means no cap.
                        if (selectLimit != null && !selectLimit.trim().isEmpty() && TextUtils.isDigitsOnly(selectLimit) && Integer.parseInt(selectLimit) != 0){
                            if (isSelected[0] == Integer.parseInt(selectLimit)) {
                                Utility.showAlert(mContext, "Sorry", "You cannot select more, you have reached the max selection limit. ");
                                return;
                            }
                            isSelected[0]++;
                            // The count is kept on the parent sub-modifier in modList, not on the
                            // option itself.
                            modList.get(modIndex).getSubMods().get(sModIndex).setSelectedCount(modList.get(modIndex).getSubMods().get(sModIndex).getSelectedCount() + 1);
                        }

                        radio.setSelected(true);
                        dishDetailsData.getModifiers().get(modIndex).getSubMods().get(sModIndex).getSubSubMods().get(count).setSelected(true);
                    }

                }
            });
            // As above, only the price string "0" hides the label.
            if (subSubModsList.get(sSMIndex).getSubSubModPrice() != null && subSubModsList.get(sSMIndex).getSubSubModPrice().equals("0")){
                tvSubModPrice.setVisibility(View.GONE);
            }else {
                tvSubModPrice.setText(String.format("%s%s", mContext.getString(R.string.currency), Utility.roundOfDoubleValue(subSubModsList.get(sSMIndex).getSubSubModPrice())));
            }
            Utility.printLog("exesubModsList.get(sMIndex).getSubSubModName()" + subSubModsList.get(sSMIndex).getSubSubModName());
            parent.addView(modProductView);
        }
        return isSubSubModAvailable;
    }

    /**
     * Adds a layout listener that runs after each layout pass of the scroll view.
     */
    private void setIcon() {
        //Verify that a view has been laid out
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the viewport is at least as tall as its content, e.g. 900 px tall around
                // 700 px of rows, the difference is 200 ≥ 0, nothing can scroll, and the down
                // arrow is hidden.
                if (scrollView.getMeasuredHeight() - scrollView.getChildAt(0).getHeight() >= 0) {
                    scrollIndicatorDown.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_popup_addons:
                dismiss();
                break;
            case R.id.dishFavAddons:
                if (favIcon.isSelected()) {
                    addDishFavourite(1);
                }else {
                    addDishFavourite(0);
                }
        }
    }

    private void addDishFavourite(final int add){
        if (Utility.isNetworkAvailable(mContext)) {
            // mContext is cast to Activity here and in the callbacks, so the dialog must be
            // created with an Activity context, or a ClassCastException is thrown.
            if (pDialog != null && !((Activity) mContext).isFinishing() && !pDialog.isShowing()) {
                pDialog.show();
            }

            // Builds the request body from session ids, the dish id, the flag as a string and the
            // current UTC time. A JSONException is only printed, and the request is still sent
            // with whatever fields were set.
            JSONObject object = new JSONObject();
            try {
                object.put("ClubId",manager.getClubId());
                object.put("ftClubId",manager.getForteesClubId());
                object.put("MemberId",manager.getMemberId());
                object.put("DishId",dishDetailsData.getId());
                object.put("Add",""+add);
                object.put("DateTime",Utility.getUtcDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String URL = "https://club-api.example:9010/club_service/api/v2/updateFavoritesDish";
            Utility.postRequest(URL,object, new Utility.JsonRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    favoritePojo = gson.fromJson(response,AddToFavoritePojo.class);
                    // Success needs a parsed response with error flag 0 at both the outer and data
                    // levels. The icon then takes the opposite of the state implied by the sent
                    // flag: sent 0 makes it selected, sent 1 makes it unselected.
                    if (favoritePojo != null && favoritePojo.getErrFlag() == 0 && favoritePojo.getData().getErrFlag() == 0){
                        Toast.makeText(mContext, favoritePojo.getData().getErrMsg(), Toast.LENGTH_SHORT).show();
                        if (add == 0){
                            favIcon.setSelected(true);
                        }else if (add == 1){
                            favIcon.setSelected(false);
                        }
                    }
                    // The progress dialog is dismissed after either outcome, but only while the
                    // activity is not finishing and the dialog is still showing.
                    if (pDialog != null && !((Activity) mContext).isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onError(String error) {
                    if (pDialog != null && !((Activity) mContext).isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            // Without a network, no request is made and the icon stays as it is.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Radio-group behavior through the one-slot holder. Tapping the current radio changes nothing.
     * When nothing was selected, the tapped radio becomes current. Otherwise the previous radio is
     * cleared and the tapped one becomes current.
     */
    private void clickManage(ImageView radio, ImageView fakeRadio[]) {
        Utility.printLog(" radio " + radio + " fakeRadio " + fakeRadio[0]);
        if (fakeRadio[0] != radio) {
            if (fakeRadio[0] == null) {
                fakeRadio[0] = radio;
                fakeRadio[0].setSelected(true);
            } else {
                Utility.printLog(" radio in else ");
                fakeRadio[0].setSelected(false);
                fakeRadio[0] = radio;
                fakeRadio[0].setSelected(true);
            }
        }
    }

    /**
     * Single-choice flags: each sub-modifier of modifier peakIndex is unselected and its nested
     * block hidden, then only subModifierIndex is selected and its block shown. This works because
     * inflateSubModifiers added one child view per sub-modifier in list order, so child i matches
     * sub-modifier i; a missing child is skipped.
     */
    private void selectList(int peakIndex, int subModifierIndex, LinearLayout parent) {

        for (int listIterator = 0; listIterator < dishDetailsData.getModifiers().get(peakIndex).getSubMods().size(); listIterator++) {
            View child = parent.getChildAt(listIterator);
            LinearLayout subSubModifierLayout = child == null ? null : child.findViewById(R.id.dishsubsubModfLayout);
            dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(listIterator).setSelected(false);
            if (subSubModifierLayout != null)
                subSubModifierLayout.setVisibility(View.GONE);
            if (subModifierIndex == listIterator) {
                dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(subModifierIndex).setSelected(true);
                if (subSubModifierLayout != null)
                    subSubModifierLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Clears every option flag under the given sub-modifier and then sets only
     * subSubModifierIndex; icons are updated separately by clickManage.
     */
    private void selectSubList(int peakIndex, int subModifierIndex, int subSubModifierIndex, LinearLayout parent) {
        for (int subSubModsListIterator = 0; subSubModsListIterator < dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(subModifierIndex).getSubSubMods().size(); subSubModsListIterator++) {
            dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(subModifierIndex).getSubSubMods().get(subSubModsListIterator).setSelected(false);
            if (subSubModifierIndex == subSubModsListIterator) {
                dishDetailsData.getModifiers().get(peakIndex).getSubMods().get(subModifierIndex).getSubSubMods().get(subSubModsListIterator).setSelected(true);
            }
        }
    }

    /* This method is used for checking whether the selected add-ons are properly selected or not */
    /*
     *  Concept:
     *      A mandatory modifier needs at least one selected sub-modifier. A selected sub-modifier that is
     *      mandatory and has sub-sub-modifiers needs at least one selected sub-sub-modifier.
     * */

    private boolean selectedAddonsCheck(final ArrayList<DishModifiers> modList) {
        for (int listIterator = 0; listIterator < modList.size(); listIterator++) {
            if (modList.get(listIterator).getSubMods() != null && modList.get(listIterator).getSubMods().size() > 0) {
                // An optional modifier passes even with nothing selected; a mandatory one passes
                // only if the loop finds a selected sub-modifier.
                boolean isChosen = !modList.get(listIterator).getModMand();  // Assigning true if the Mod_mand is not available.
                for (int listIterator2 = 0; listIterator2 < modList.get(listIterator).getSubMods().size(); listIterator2++) {
                    if (modList.get(listIterator).getSubMods().get(listIterator2).isSelected()) {
                        // A selected sub-modifier that is mandatory and has options needs at least
                        // one selected option. For example, with a mandatory "Size" → "Large"
                        // chosen but none of Large's options chosen, the alert names "Large" and
                        // the check fails before later modifiers are looked at.
                        if (modList.get(listIterator).getSubMods().get(listIterator2).isSubModMand() && modList.get(listIterator).getSubMods().get(listIterator2).getSubSubMods() != null && modList.get(listIterator).getSubMods().get(listIterator2).getSubSubMods().size() > 0) {
                            boolean isSubChosen = false;
                            for (int listIterator3 = 0; listIterator3 < modList.get(listIterator).getSubMods().get(listIterator2).getSubSubMods().size(); listIterator3++) {
                                if (modList.get(listIterator).getSubMods().get(listIterator2).getSubSubMods().get(listIterator3).isSelected()) {
                                    isSubChosen = true;
                                    break;
                                }
                            }
                            if (!isSubChosen) {
                                Utility.showAlert(getContext(),getContext().getString(R.string.titleMandatorySelection),getContext().getString(R.string.msgMandatorySelection,modList.get(listIterator).getSubMods().get(listIterator2).getSubModName()));
                                return false;
                            }
                        }
                        isChosen = true;
                    }
                }
                // Reached when a mandatory modifier has no selected sub-modifier; the alert names
                // that modifier and the whole check fails.
                if (!isChosen) {
                    Utility.showAlert(getContext(),getContext().getString(R.string.titleMandatorySelection),getContext().getString(R.string.msgMandatorySelection,modList.get(listIterator).getModName()));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a new order object holding the quantity, price, description, comment, tax, service
     * charge and the currently selected add-ons, and passes it with orderId to dbAdapter.EditOrder
     * before closing the dialog.
     */
    private void EditOrder(String orderId) {
        DatabaseSavingOrder databaseSavingOrder = new DatabaseSavingOrder();
        databaseSavingOrder.setClubId(manager.getClubId());
        databaseSavingOrder.setUserId(manager.getUserId());
        // The quantity comes from the counter text rather than the field, which is always a
        // formatted integer because both stepper buttons write it.
        databaseSavingOrder.setQty(Integer.parseInt(dishCount.getText().toString()));
        databaseSavingOrder.setPrice(String.valueOf(dishDetailsData.getPrice()));
        databaseSavingOrder.setDescription(dishDescription.getText().toString());
        databaseSavingOrder.setDesc(dishComment.getText().toString());
        databaseSavingOrder.setTax(String.valueOf(tax));
        // A missing or empty session service charge is stored as "0".
        if (manager.getServiceChargeValue() != null && !manager.getServiceChargeValue().equals(""))
            databaseSavingOrder.setServiceCharge(manager.getServiceChargeValue());
        else {
            databaseSavingOrder.setServiceCharge("0");
        }
        // savingAddons is a field shared with addingOrderInDB, so it is emptied first to avoid
        // carrying earlier entries into this save.
        savingAddons.clear();
        for (int i = 0; i < modList.size(); i++) {
            for (int j = 0; j < modList.get(i).getSubMods().size(); j++) {
                DatabaseSavingAddons databaseSavingAddons = new DatabaseSavingAddons();
                if (modList.get(i).getSubMods().get(j).isSelected()) {
                    databaseSavingAddons.setModId(modList.get(i).getModId());
                    databaseSavingAddons.setModName(modList.get(i).getModName());
                    databaseSavingAddons.setSubModId(modList.get(i).getSubMods().get(j).getSubModId());
                    databaseSavingAddons.setSubModName(modList.get(i).getSubMods().get(j).getSubModName());
                    databaseSavingAddons.setSubModPrice(modList.get(i).getSubMods().get(j).getSubModPrice());
                    // orderId must be a numeric string, or Integer.parseInt throws
                    // NumberFormatException.
                    databaseSavingAddons.setMainOrderId(Integer.parseInt(orderId));

                    // Only the checked options of a selected sub-modifier are copied; a
                    // sub-modifier without options keeps no sub-sub list on its add-on entry.
                    if (modList.get(i).getSubMods().get(j).getSubSubMods() != null && modList.get(i).getSubMods().get(j).getSubSubMods().size() > 0){
                               ArrayList<DishSubSubMods> arrayList = new ArrayList<>();
                               for(int k = 0; k <modList.get(i).getSubMods().get(j).getSubSubMods().size(); k++){
                                   if (modList.get(i).getSubMods().get(j).getSubSubMods().get(k).isSelected()){
                                       arrayList.add(modList.get(i).getSubMods().get(j).getSubSubMods().get(k));
                                       Utility.printLog("exedishSubSubMods"+dishDetailsData.getModifiers().get(i).getSubMods().get(j).getSubSubMods().get(k).isSelected());
                                   }
                               }
                               databaseSavingAddons.setSubSubMods(arrayList);
                           }

                    savingAddons.add(databaseSavingAddons);
                }
            }
        }
        databaseSavingOrder.setAddons(savingAddons);

        dbAdapter.EditOrder(orderId, databaseSavingOrder);
        dismiss();
    }

    /**
     * Deletes the stored order with this id and closes the dialog.
     */
    private void RemoveOrder(String orderId){
        dbAdapter.deleteOrders(orderId);
        dismiss();
    }

    /**
     * Inserts a new cart entry unless the counter shows 0, in which case only a toast appears and
     * the dialog stays open.
     */
    private void addingOrderInDB() {
        if (Integer.parseInt(dishCount.getText().toString()) == 0) {
            Toast.makeText(mContext, "Please Add Quantity", Toast.LENGTH_SHORT).show();
        } else {
            // The new id comes from the current time in milliseconds; it also sets the orderId
            // field, and each add-on entry below links back to it through setMainOrderId.
            orderId = String.valueOf(System.currentTimeMillis());
            databaseSavingOrder.setOrderId(((int) Long.parseLong(orderId)));
            databaseSavingOrder.setClubId(manager.getClubId());
            databaseSavingOrder.setUserId(manager.getUserId());
            databaseSavingOrder.setLocationId(manager.getLocationId());
            databaseSavingOrder.setLocationName(manager.getLocationName());
            databaseSavingOrder.setId(dishDetailsData.getId());
            databaseSavingOrder.setName(dishDetailsData.getName());
            databaseSavingOrder.setQty(Integer.parseInt(dishCount.getText().toString()));
            databaseSavingOrder.setPrice(String.valueOf(dishDetailsData.getPrice()));
            databaseSavingOrder.setDescription(dishDescription.getText().toString());
            databaseSavingOrder.setDesc(dishComment.getText().toString());
            databaseSavingOrder.setReOrder(0);
            Utility.printLog(" size() in pop cal  tax " + tax);
            databaseSavingOrder.setTax(String.valueOf(tax));
            databaseSavingOrder.setCatId(catId);
            databaseSavingOrder.setCatName(catName);
            if (manager.getServiceChargeValue() != null && !manager.getServiceChargeValue().equals(""))
                databaseSavingOrder.setServiceCharge(manager.getServiceChargeValue());
            else {
                databaseSavingOrder.setServiceCharge("0");
            }
            // Same add-on collection as in EditOrder: one entry per selected sub-modifier,
            // carrying the ids, names, price and any checked options.
            for (int i = 0; i < modList.size(); i++) {
                for (int j = 0; j < modList.get(i).getSubMods().size(); j++) {
                    DatabaseSavingAddons databaseSavingAddons = new DatabaseSavingAddons();
                    if (modList.get(i).getSubMods().get(j).isSelected()) {
                        databaseSavingAddons.setModId(modList.get(i).getModId());
                        databaseSavingAddons.setModName(modList.get(i).getModName());
                        databaseSavingAddons.setSubModId(modList.get(i).getSubMods().get(j).getSubModId());
                        databaseSavingAddons.setSubModName(modList.get(i).getSubMods().get(j).getSubModName());
                        databaseSavingAddons.setSubModPrice(modList.get(i).getSubMods().get(j).getSubModPrice());
                        databaseSavingAddons.setMainOrderId((int) Long.parseLong(orderId));

                        if (modList.get(i).getSubMods().get(j).getSubSubMods() != null && modList.get(i).getSubMods().get(j).getSubSubMods().size() > 0){
                            ArrayList<DishSubSubMods> arrayList = new ArrayList<>();
                            for(int k = 0; k <modList.get(i).getSubMods().get(j).getSubSubMods().size(); k++){
                                if (modList.get(i).getSubMods().get(j).getSubSubMods().get(k).isSelected()){
                                    arrayList.add(modList.get(i).getSubMods().get(j).getSubSubMods().get(k));
                                    Utility.printLog("exedishSubSubMods"+dishDetailsData.getModifiers().get(i).getSubMods().get(j).getSubSubMods().get(k).isSelected());
                                }
                            }
                            databaseSavingAddons.setSubSubMods(arrayList);
                        }

                        savingAddons.add(databaseSavingAddons);
                    }
                }
            }
            Utility.printLog(" size of addon " + savingAddons.size());
            databaseSavingOrder.setAddons(savingAddons);
            dbAdapter.addOrder(databaseSavingOrder);
            // After the insert, the static add flag of the originating screen is raised before the
            // dialog closes.
            if (commingFrom != null && commingFrom.equals("courseMenu")){
                CourseMenuSingle.add = true;
            }else {
                Favorite_Dish_List_Activity.add = true;
            }
            dismiss();
        }
    }

    @Override
    public void onScrollChanged(CustomScrollView customScrollView, int x, int y, int oldX, int oldY) {
        View view = customScrollView.getChildAt(customScrollView.getChildCount() - 1);
        int diff = (view.getBottom() - (customScrollView.getHeight() + customScrollView
                .getScrollY()));
        Utility.printLog("scroll diff " + diff);
        if (diff <= 0) {
            scrollIndicatorDown.setVisibility(View.GONE);
        } else {
            scrollIndicatorDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picasso callback that hides the image's progress bar once loading succeeds; the bar may be
     * null, which the check guards.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
        }

    }
}
