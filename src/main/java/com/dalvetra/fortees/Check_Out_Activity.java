/*
 * Runs the checkout screen for a cart. It reads the totals passed in the intent, then lets the
 * user pick an order type, a phone number, answers to questions set per location, a hole or
 * address, and a now-or-later time; it posts the order as JSON and returns to the menu on success.
 * onCreate calls receivedBundle before initialize, and initialize builds the order types from
 * session flags. Each type change passes through isLocationNotClosed, which rebuilds the question
 * views for the current dType. The fields dType, nowLater, deliveryAddress and orderDT are written
 * by the UI handlers and read by sendOrder when the checkout layout is tapped.
 */
package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.CheckoutQuestions;
import com.dalvetra.pojo.OrderTypesPojo;
import com.dalvetra.pojo.OrderingLocations;
import com.dalvetra.pojo.SubmitOrderPojo;
import com.dalvetra.utility.MaskedEditText;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.lang.ref.WeakReference;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for the back icon, the address row, the now and
 * later buttons and the checkout bar, all dispatched by view id in onClick.
 */
public class Check_Out_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView price, checkOut_courseName_Tv, addressName_Tv;
    RelativeLayout appBar;
    LinearLayout checkOut_now_ltr_Ll, checkOut_address_Ll, checkOut_add_hole_Ll;
    Button checkOut_leter_Iv, checkOut_now_Btn;
    ImageView back, down_arrow;
    Spinner checkOut_spinner;
    TimePicker checkOut_timePicker;
    CheckOutDropSpinerAdapter checkOutDropSpinerAdapter;
    private RelativeLayout checkOut_course_hole_Rl;
    private TextView order_type_Tv;
    SessionManager manager;
    private OrderingLocations orderingLocations;
    ArrayList<OrderTypesPojo> orderTypeList = new ArrayList<>();
    List<String> displayedValues;

    /**
     * Order type code taken from OrderTypesPojo.getSpinnerPosition: 0 Dine-In, 1 Pick-Up, 2 On
     * Course Delivery, 3 Home Delivery; it selects the question set and is sent to the server as
     * dType.
     */
    int dType;
    int counting;

    NumberPicker minutePicker;
    /**
     * 0 for an order placed now, 1 once disPlayingTimePicker has shown the picker; every error
     * dialog and the now button put it back to 0, and onClick and sendOrder read it.
     */
    int nowLater = 0;

    DBAdapter dbAdapter;

    Resources resources;

    /**
     * Amounts from the incoming bundle; total already has gratuity added by receivedBundle, so the
     * shown price and the posted total both include it.
     */
    float subTotal, tax, service, total, discount, gratuity;
    /**
     * Holds either "Hole <name>" from a hole button or the address returned by the address list;
     * types 2 and 3 cannot be sent while it is empty.
     */
    String deliveryAddress = "";

    Dialog pDialog;

    /**
     * The hole button that is currently selected, or null before the first hole tap; clickManage
     * swaps it so only one hole button shows as selected.
     */
    Button fakeButton = null;

    EditText checkoutComment;
    private LinearLayout checkOut_Questions_Ll;
    /**
     * The question list picked by changeOrderTypeConfiguration from orderingLocations; answers
     * typed into the question fields are stored on these same objects and posted with the order.
     */
    private List<CheckoutQuestions> checkoutQuestionsList;

    /**
     * Read by formatUsNumber: when set and the digits are exactly "1", the text is cleared and the
     * flag is reset.
     */
    private boolean clearFlag;

    private String mLastBeforeText;

    private int mLastStartLocation;

    private boolean mFormatting;

    private final String emptyText = "";

    private MaskedEditText et_phone;

    /**
     * JSON snapshot of the cart rows read from the database in onCreate; sendOrder sends it as the
     * Dishes array, so cart changes made after onCreate are not included.
     */
    String orders;

    /**
     * Order time in UTC text form, set in onClick just before sendOrder: the current UTC time for
     * now orders, or the converted picker time for later orders.
     */
    String orderDT = null;
    int flag = 0;
    /**
     * Hour and minute index last accepted by the time picker listener; minMinute is an index into
     * the 10-minute steps (0 to 5), not minutes.
     */
    private int currentHour;
    private int minHour = -1;
    private int minMinute = 0;
    private RelativeLayout now_later_Rl;
    private WeakReference<EditText> mWeakEditText;

    private AlertDialog.Builder builder;
    private PhoneNumberUtil util = null;
    private int appThemeColor;
    private int appFontColor;

    private final String TAG="LATER_BOOK";
    private RelativeLayout checkOut_address_Rl;
    private TextView message_from_club_tv;
    private AppCompatTextView tvCheckoutClosedAlert;
    /**
     * Minutes after the 30-minute lead is added by changingCurrentTime, so they can range from 30
     * to 89 before the "> 60" reductions.
     */
    int current_minutes;
    /**
     * Minute index that setCurrentTimeInPicker last placed on the picker.
     */
    int firstRoundedCurrentMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_out);
        // Theme and font colours are read once here and reused for the bars, buttons, drawables
        // and dialog resets below.
        appThemeColor = ThemeUtils.getAppThemeColor();
        appFontColor = ThemeUtils.getAppFontColor();

        // Colouring the status bar needs API 21 or later, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(appThemeColor);
        }
        util = PhoneNumberUtil.createInstance(getApplicationContext());
        if (getActionBar() != null)
            getActionBar().hide();
        // receivedBundle must run before initialize, because initialize formats total into the
        // price label.
        receivedBundle();
        initialize();

        mWeakEditText = new WeakReference<>(et_phone);


        // Taken after initialize so that dbAdapter and manager exist; the cart is read for the
        // current location and user.
        orders = new Gson().toJson(dbAdapter.getAllOrders(manager.getLocationId(),manager.getUserId()));
    }

    private void receivedBundle() {
        if (getIntent().getExtras() != null) {
            // The amounts come inside a nested bundle under the key "Bundle"; if it is missing,
            // every amount stays at 0.
            Bundle bundles = getIntent().getExtras().getBundle("Bundle");
            if (bundles != null) {
                discount = bundles.getFloat("discount");
                tax = bundles.getFloat("tax");
                service = bundles.getFloat("service");
                subTotal = bundles.getFloat("subTotal");
                total = bundles.getFloat("total");
                counting = bundles.getInt("count");
                gratuity = bundles.getFloat("gratuity");
                // Gratuity is folded into total here, e.g. total 20.00 with gratuity 3.00 shows
                // and posts 23.00, while gratuity is also posted on its own.
                total = total + gratuity;
            }
        }
        Utility.printLog("gratuity in checkout " + gratuity);
    }

    /**
     * Initialise the layouts,objects and variable in this function
     */
    void initialize() {
        manager = new SessionManager(Check_Out_Activity.this);
        TextView message_container = findViewById(R.id.message_from_club_tv);
        TextView messageFromClubTv = findViewById(R.id.messageFromClub);
        // The club message appears only when the saved location JSON carries a non-blank custom
        // message; otherwise both the heading and the text are hidden.
        if (manager.getCurrentLocation() != null && !manager.getCurrentLocation().trim().isEmpty()){
            OrderingLocations orderingLocations = new Gson().fromJson(manager.getCurrentLocation(), OrderingLocations.class);
            if (orderingLocations.getCustom_message() != null && !orderingLocations.getCustom_message().trim().isEmpty())
                message_container.setText(orderingLocations.getCustom_message());
            else {
                messageFromClubTv.setVisibility(View.GONE);
                message_container.setVisibility(View.GONE);
            }
        }else {
            messageFromClubTv.setVisibility(View.GONE);
            message_container.setVisibility(View.GONE);
        }
        dbAdapter = new DBAdapter(Check_Out_Activity.this);
        resources = getResources();
        builder = new AlertDialog.Builder(Check_Out_Activity.this);
        pDialog = Progress_dialog.getInstance().getDialog(Check_Out_Activity.this);
        checkOut_add_hole_Ll = findViewById(R.id.checkOut_add_hole_Ll);
        checkOut_now_ltr_Ll = findViewById(R.id.checkOut_now_ltr_Ll);
        checkOut_spinner = findViewById(R.id.checkOut_spinner);
        checkoutComment = findViewById(R.id.checkout_comment_Et);
        checkoutComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The raw input type keeps the comment on one line, so the IME shows a Done action while
        // sentences are still capitalised.
        checkoutComment.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        checkOut_courseName_Tv = findViewById(R.id.checkOut_courseName_Tv);
        appBar = findViewById(R.id.appBar);
        back = findViewById(R.id.Iv_back);
        TextView title = (TextView) findViewById(R.id.action_bar_title);
        title.setText(R.string.checkOut);
        price = (TextView) findViewById(R.id.check_out_price);
        now_later_Rl = findViewById(R.id.now_later_Rl);
        RelativeLayout checkOut_CheckoutLayout = findViewById(R.id.check_out_CheckoutLayout);
        LinearLayout check_out_Checkout = findViewById(R.id.check_out_Checkout);
        AppCompatTextView tvCart = findViewById(R.id.tvCart);
        AppCompatImageView ivCartArrow = findViewById(R.id.ivCartArrow);
        checkOut_now_Btn = findViewById(R.id.checkOut_now_Btn);
        checkOut_leter_Iv = findViewById(R.id.checkOut_leter_Iv);
        checkOut_timePicker = findViewById(R.id.checkOut_timePicker);
        tvCheckoutClosedAlert = findViewById(R.id.tvCheckoutClosedAlert);
        // Runs before any time is set, so that the picker's minute wheel already holds the six
        // 10-minute steps.
        setTimePickerInterval(checkOut_timePicker);
        addressName_Tv = findViewById(R.id.addressName_Tv);
        checkOut_course_hole_Rl = findViewById(R.id.checkOut_course_hole_Rl);
        checkOut_address_Rl = findViewById(R.id.checkOut_address_Rl);
        checkOut_address_Ll = findViewById(R.id.checkOut_address_Ll);
        down_arrow = findViewById(R.id.down_arrow);
        order_type_Tv = findViewById(R.id.order_type_Tv);
        message_from_club_tv = findViewById(R.id.message_from_club_tv);
        et_phone = findViewById(R.id.et_phone);

        appBar.setBackgroundColor(appThemeColor);
        back.getDrawable().setTint(appFontColor);
        title.setTextColor(appFontColor);

        checkOut_CheckoutLayout.setBackgroundColor(appThemeColor);
        // The checkout bar's background is expected to be a GradientDrawable; its border is
        // recoloured with the font colour at 2dp width.
        GradientDrawable checkOut_CheckoutLayout_gradientDrawable =(GradientDrawable) check_out_Checkout.getBackground();
        checkOut_CheckoutLayout_gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.two_dp),appFontColor);
        check_out_Checkout.setBackground(checkOut_CheckoutLayout_gradientDrawable);
        price.setTextColor(appFontColor);
        tvCart.setTextColor(appFontColor);
        ivCartArrow.getDrawable().setTint(appFontColor);
        checkOut_now_Btn.getBackground().setTint(appThemeColor);

        checkOut_Questions_Ll = findViewById(R.id.checkOut_Questions_Ll);

        // isLocationNotClosed and onClick read orderingLocations without a null check, so the
        // session must hold a current location before these paths run.
        if (manager.getCurrentLocation() != null) {
            orderingLocations = new Gson().fromJson(manager.getCurrentLocation(), OrderingLocations.class);
        }
        checkOut_now_Btn.setTypeface(ResourcesCompat.getFont(Check_Out_Activity.this,R.font.nunito_semibold));
        checkOut_leter_Iv.setTypeface(ResourcesCompat.getFont(Check_Out_Activity.this,R.font.nunito_semibold));
        checkoutComment.setTypeface(ResourcesCompat.getFont(Check_Out_Activity.this,R.font.nunito_regular));
        et_phone.setTypeface(ResourcesCompat.getFont(Check_Out_Activity.this,R.font.nunito_regular));
        // The price label shows total, which includes gratuity, rounded by Utility with the
        // currency string in front.
        price.setText(String.format("%s%s", getString(R.string.currency), Utility.roundOfDoubleValue("" + total)));
        // The list order is Pick-Up, Dine-In, course, home, so a spinner index differs from the
        // type code; every handler reads getSpinnerPosition rather than the index.
        if (manager.getPreOrderPickup()) {
            OrderTypesPojo orderTypesPojo = new OrderTypesPojo();
            orderTypesPojo.setSpinnerText("Pick-Up");
            orderTypesPojo.setSpinnerPosition(1);
            orderTypeList.add(orderTypesPojo);
        }
        if (manager.getPreOrderDine()) {
            OrderTypesPojo orderTypesPojo = new OrderTypesPojo();
            orderTypesPojo.setSpinnerText("Dine-In");
            orderTypesPojo.setSpinnerPosition(0);
            orderTypeList.add(orderTypesPojo);
        }

        if (manager.getDeliveryOnCourse()) {
            OrderTypesPojo orderTypesPojo = new OrderTypesPojo();
            orderTypesPojo.setSpinnerText("On Course Delivery");
            orderTypesPojo.setSpinnerPosition(2);
            orderTypeList.add(orderTypesPojo);
        }
        if (manager.getDeliveryOffCourse()) {
            OrderTypesPojo orderTypesPojo = new OrderTypesPojo();
            orderTypesPojo.setSpinnerText("Home Delivery");
            orderTypesPojo.setSpinnerPosition(3);
            orderTypeList.add(orderTypesPojo);
        }


        String phoneNumber = manager.getCheckoutPhone();
        if (phoneNumber != null) {
            // A saved phone is filled in only when it has exactly 10 characters, matching the
            // 10-digit check applied at checkout.
            if (phoneNumber.length() == 10) {
                et_phone.setText(phoneNumber + "");
            }
        }

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "onTextChangedBefore: "+s+start+count+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(TAG, "onTextChanged: "+s+start+before+count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The number is saved to the session only once the masked text is longer than 13
                // characters, so partly typed numbers do not overwrite the saved one.
                if (editable.length() > 13) {
                    String phoneUnMasked = et_phone.getText(true).toString();
                    manager.setCheckoutPhone(phoneUnMasked);
                }
            }
        });

        checkOut_courseName_Tv.setText(manager.getLocationName());
        checkOutDropSpinerAdapter = new CheckOutDropSpinerAdapter(Check_Out_Activity.this, R.layout.club_spinner_row, orderTypeList);
        checkOut_spinner.setAdapter(checkOutDropSpinerAdapter);
        checkOut_now_Btn.setOnClickListener(this);
        checkOut_leter_Iv.setOnClickListener(this);
        back.setOnClickListener(this);

        checkOut_address_Ll.setOnClickListener(this);
        checkOut_CheckoutLayout.setOnClickListener(this);


        // With a single enabled type there is nothing to choose: the spinner and arrow are hidden
        // and a plain label shows the type name instead.
        if (orderTypeList.size() == 1) {
            order_type_Tv.setVisibility(View.VISIBLE);
            down_arrow.setVisibility(View.GONE);
            checkOut_spinner.setVisibility(View.GONE);
            checkOut_timePicker.setVisibility(View.GONE);
            // dType is set before each isLocationNotClosed call because that call rebuilds the
            // question views for the current dType.
            int t = orderTypeList.get(0).getSpinnerPosition();
            switch (t) {
                case 0:
                    checkOut_course_hole_Rl.setVisibility(View.GONE);
                    checkOut_address_Rl.setVisibility(View.GONE);
                    checkOut_Questions_Ll.setVisibility(View.GONE);
                    deliveryAddress = "";
                    dType = 0;
                    // isLocationNotClosed hides now_later_Rl when the location is open, so this
                    // line shows it again; when closed, that call has already shown it with the
                    // closed notice.
                    if (isLocationNotClosed())
                        now_later_Rl.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    checkOut_course_hole_Rl.setVisibility(View.GONE);
                    checkOut_address_Rl.setVisibility(View.GONE);
                    dType = 1;
                    deliveryAddress = "";
                    if (isLocationNotClosed()){
                        now_later_Rl.setVisibility(View.VISIBLE);
                        checkOut_Questions_Ll.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    checkOut_Questions_Ll.setVisibility(View.GONE);
                    checkOut_address_Rl.setVisibility(View.GONE);
                    // Course delivery only allows ordering now, so the later button is hidden and
                    // nowLater is forced to 0.
                    checkOut_leter_Iv.setVisibility(View.GONE);
                    nowLater = 0;
                    dType = 2;
                    if (isLocationNotClosed())
                        checkOut_course_hole_Rl.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    checkOut_Questions_Ll.setVisibility(View.GONE);
                    checkOut_course_hole_Rl.setVisibility(View.GONE);
                    dType = 3;
                    if (isLocationNotClosed()){
                        checkOut_address_Rl.setVisibility(View.VISIBLE);
                        now_later_Rl.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // Starts the screen in now mode: the now button is filled with the theme colour and
            // the later button is dimmed.
            Drawable wrappedDrawable = ContextCompat.getDrawable(this,R.drawable.checkout_sel_left_border);
            if (wrappedDrawable != null) wrappedDrawable.setTint(appThemeColor);
            checkOut_now_Btn.setBackground(wrappedDrawable);
            checkOut_now_Btn.setTextColor(appFontColor);
            checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
            checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
            // isLocationNotClosed makes the picker visible when open, so it is hidden again until
            // later is chosen.
            checkOut_timePicker.setVisibility(View.GONE);
            order_type_Tv.setText(orderTypeList.get(0).getSpinnerText());
        }


        checkOut_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                Utility.printLog(" id of spiner " + l + " " + orderTypeList.get(position).getSpinnerPosition());
                // Any earlier hole or address is dropped on each type change, so a hole or address
                // has to be chosen again for the new type.
                deliveryAddress = "";
                addressName_Tv.setText(getResources().getString(R.string.your_Address));
                checkOut_now_Btn.setVisibility(View.VISIBLE);
                checkOut_leter_Iv.setVisibility(View.VISIBLE);
                // The switch uses the stored type code, not the spinner position, for the reason
                // given where the list is built.
                int t = orderTypeList.get(position).getSpinnerPosition();
                switch (t) {
                    case 0:

                        checkOut_Questions_Ll.setVisibility(View.GONE);
                        checkOut_course_hole_Rl.setVisibility(View.GONE);
                        checkOut_address_Rl.setVisibility(View.GONE);
                        dType = 0;
                        deliveryAddress = "";
                        if (isLocationNotClosed())
                            now_later_Rl.setVisibility(View.VISIBLE);
                        break;

                    case 1:

                        checkOut_course_hole_Rl.setVisibility(View.GONE);
                        checkOut_address_Rl.setVisibility(View.GONE);
                        dType = 1;
                        deliveryAddress = "";
                        // Pick-Up does not hide the question layout first;
                        // changeOrderTypeConfiguration, run inside isLocationNotClosed, decides
                        // whether questions show.
                        if (isLocationNotClosed())
                            now_later_Rl.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        checkOut_Questions_Ll.setVisibility(View.GONE);
                        checkOut_address_Rl.setVisibility(View.GONE);
                        // Course delivery has no later option; the row is hidden before the check,
                        // and if the location is closed, isLocationNotClosed shows it again to
                        // hold the closed notice.
                        now_later_Rl.setVisibility(View.GONE);
                        dType = 2;
                        if (isLocationNotClosed())
                            checkOut_course_hole_Rl.setVisibility(View.VISIBLE);
                        nowLater = 0;

                        break;
                    case 3:
                        checkOut_Questions_Ll.setVisibility(View.GONE);
                        checkOut_course_hole_Rl.setVisibility(View.GONE);
                        dType = 3;
                        if (isLocationNotClosed()) {
                            checkOut_address_Rl.setVisibility(View.VISIBLE);
                            now_later_Rl.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                // Each type change also resets the now/later state to now and hides the picker.
                GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(Check_Out_Activity.this,R.drawable.checkout_sel_left_border);
                if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                checkOut_now_Btn.setBackground(wrappedDrawable);
                checkOut_now_Btn.setTextColor(appFontColor);
                checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                checkOut_timePicker.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Adds one button per hole from CourseMenu.holes; tapping one sets deliveryAddress to
        // "Hole <name>" and marks only that button as selected.
        for (int i = 0; i < CourseMenu.holes.size(); i++) {
            final Button button = new Button(this);
            button.setBackgroundResource(R.drawable.hole_selector);
            button.setText(CourseMenu.holes.get(i).getHName());
            button.setTextColor(resources.getColor(R.color.white));
            button.setTextSize(18);
            final int finaI = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deliveryAddress = ("Hole " + CourseMenu.holes.get(finaI).getHName());
                    clickManage(button);
                }
            });
            checkOut_add_hole_Ll.addView(button);
        }

    }

    /**
     * Returns true when the location can take orders; it also rebuilds the question views and
     * toggles the now/later row, the picker and the closed notice as a side effect.
     */
    private boolean isLocationNotClosed() {
        changeOrderTypeConfiguration();
        // The result is true only when the location is not temporarily closed and isOpen() is
        // true.
        if (!orderingLocations.isTempClose() && orderingLocations.isOpen() &&
                (orderingLocations.isOpen() || orderingLocations.getNextOpenTime() != null
                        && !orderingLocations.getNextOpenTime().trim().isEmpty())) {
            checkOut_now_ltr_Ll.setVisibility(View.VISIBLE);
            checkOut_timePicker.setVisibility(View.VISIBLE);
            now_later_Rl.setVisibility(View.GONE);
            tvCheckoutClosedAlert.setVisibility(View.GONE);
            return true;
        }
        // When closed, the now/later buttons and picker are hidden and the row shows a notice
        // whose text depends on whether the closure is temporary.
        checkOut_now_ltr_Ll.setVisibility(View.GONE);
        checkOut_timePicker.setVisibility(View.GONE);
        now_later_Rl.setVisibility(View.VISIBLE);
        tvCheckoutClosedAlert.setText(orderingLocations.isTempClose() ? R.string.we_are_temporarily_closed : R.string.we_are_currently_closed);
        tvCheckoutClosedAlert.setVisibility(View.VISIBLE);
        return false;
    }


    /**
     * Adding/updating the checkout questions based on location and order type
     */
    private void changeOrderTypeConfiguration() {
        // Old question views are removed first so that repeated type changes do not stack
        // duplicate questions.
        if (checkOut_Questions_Ll.getChildCount() > 0) checkOut_Questions_Ll.removeAllViews();
        if (orderingLocations != null) {
            // Dine-In, course and home questions come from their own option objects, each used
            // only when present with its custom-question flag set; Pick-Up uses the flag and list
            // on the location itself.
            switch (dType) {
                case 0:
                    checkoutQuestionsList = (orderingLocations.getDineOption() != null && orderingLocations.getDineOption().isCustomQuestion()) ? orderingLocations.getDineOption().getCustomCheckoutQuestions() : null;
                    break;
                case 1:
                    checkoutQuestionsList = orderingLocations.isCustomQuestion() ? orderingLocations.getCustomCheckoutQuestions() : null;
                    break;
                case 2:
                    checkoutQuestionsList = (orderingLocations.getCourseOption() != null && orderingLocations.getCourseOption().isCustomQuestion()) ? orderingLocations.getCourseOption().getCustomCheckoutQuestions() : null;
                    break;
                case 3:
                    checkoutQuestionsList = (orderingLocations.getHomeOption() != null && orderingLocations.getHomeOption().isCustomQuestion()) ? orderingLocations.getHomeOption().getCustomCheckoutQuestions() : null;
                    break;
                default:
                    break;
            }

            // The layout is shown only for a non-empty list; a null or empty list hides it.
            if (checkoutQuestionsList != null && checkoutQuestionsList.size() > 0) {
                checkOut_Questions_Ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < checkoutQuestionsList.size(); i++) {
                    addCheckoutQuestion(i);
                }
            } else checkOut_Questions_Ll.setVisibility(View.GONE);
        }
    }

    /**
     * Adding checkout question to the linear layout dynamically
     *
     * @param pos - index of the question in the checkout question list
     */
    private void addCheckoutQuestion(int pos) {
        // Inflated with attachToRoot false so that the layout params come from the parent, then
        // added by hand at the end of the method.
        View view = getLayoutInflater().inflate(R.layout.view_checkout_question, checkOut_Questions_Ll, false);
        AppCompatTextView checkOut_Que_Tv = view.findViewById(R.id.checkOut_Que_Tv);
        EditText checkOut_Que_Et = view.findViewById(R.id.checkOut_Que_Et);
        // The last question gets Done and the others Next, so the keyboard moves through the
        // fields in order and closes on the final one.
        if (checkoutQuestionsList.size() - 1 == pos)
            checkOut_Que_Et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        else checkOut_Que_Et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        checkOut_Que_Et.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Required questions are marked by appending " *" to the question text.
        checkOut_Que_Tv.setText(checkoutQuestionsList.get(pos).getQuestion().concat(checkoutQuestionsList.get(pos).isqRequired() ? " *" : ""));
        checkOut_Que_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke writes the answer straight into the list item at pos, so
                // isCheckOutQuestionAnswered and sendOrder read answers from the model, not from
                // the views.
                checkoutQuestionsList.get(pos).setAnswer(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("FORTESS_LOG", "Udpated List : " + new Gson().toJson(checkoutQuestionsList));
            }
        });
        checkOut_Questions_Ll.addView(view);
    }

    /**
     * Displaying alert if the phone number is not valid
     */
    void showValidPhone() {
        // Skipped while the activity is finishing, so that no dialog is opened on a closing
        // window.
        if (!isFinishing()) {
            if (builder != null) {
                // The shared builder is reused by every alert; each call sets the title, message
                // and button again so that nothing from a previous alert remains.
                builder.setTitle("Warning").setCancelable(false)
                        .setMessage("Please enter a valid number")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(Check_Out_Activity.this,R.drawable.checkout_sel_left_border);
                                if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                                checkOut_now_Btn.setBackground(wrappedDrawable);
                                checkOut_now_Btn.setTextColor(appFontColor);
                                checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                                checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                                checkOut_timePicker.setVisibility(View.GONE);
                                // Dismissing puts the screen back in now mode, so a later time has
                                // to be picked again after fixing the phone.
                                nowLater = 0;
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }


    /**
     * Displaying alert if the phone number is empty and not entered in checkout screen
     */
    void showEmptyError() {
        if (!isFinishing()) {
            if (builder != null) {
                builder.setTitle("Message").setCancelable(false)
                        .setMessage("Please enter a phone number. This will help make sure your order goes smoothly.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(Check_Out_Activity.this,R.drawable.checkout_sel_left_border);
                                if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                                checkOut_now_Btn.setBackground(wrappedDrawable);
                                checkOut_now_Btn.setTextColor(appFontColor);
                                checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                                checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                                checkOut_timePicker.setVisibility(View.GONE);
                                nowLater = 0;
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Shown when a required checkout question has no answer; its Ok handler resets the screen to
     * now mode like the other alerts.
     */
    void showMandatoryQuestionError() {
        if (!isFinishing()) {
            if (builder != null) {
                builder.setTitle("Message").setCancelable(false)
                        .setMessage("Please enter all mandatory questions. This will help make sure your order goes smoothly.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(Check_Out_Activity.this,R.drawable.checkout_sel_left_border);
                                if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                                checkOut_now_Btn.setBackground(wrappedDrawable);
                                checkOut_now_Btn.setTextColor(appFontColor);
                                checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                                checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                                checkOut_timePicker.setVisibility(View.GONE);
                                nowLater = 0;
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    /**
     * Reduces the editable to digits in place and rewrites it as a US-style number, e.g.
     * "5551234567" becomes "(555) 123-4567" and "15551234567" becomes "1 (555) 123-4567"; it
     * returns the new text.
     */
    private String formatUsNumber(Editable text) {
        StringBuilder formattedString = new StringBuilder();

        // Remove everything except digits
        int p = 0;
        // p advances only when a digit is kept, because deleting shifts the next character into
        // position p.
        while (p < text.length()) {
            char ch = text.charAt(p);
            if (!Character.isDigit(ch)) {
                text.delete(p, p + 1);
            } else {
                p++;
            }
        }

        // Now only digits are remaining
        String allDigitString = text.toString();

        int totalDigitCount = allDigitString.length();

        // Empty input or too many digits (over 14 without a leading 1, or over 15) is left as the
        // bare digits with no formatting.
        if (totalDigitCount == 0 || (totalDigitCount > 14 &&
                !allDigitString.startsWith("1")) ||
                totalDigitCount > 15) {
            // May be the total length of input length is greater than the
            // expected value so we'll remove all formatting
            text.clear();
            text.append(allDigitString);
            return allDigitString;
        }

        int remainingDigitCount = totalDigitCount;
        int currentPos = 0;
        int areaCodeDigitCount = 3; // Default area code digit count

        // A lone "1" with clearFlag set is cleared to the empty text instead of being shown as a
        // country code.
        if (allDigitString.equals("1") && clearFlag) {
            // Phone number starts with 1. This is a special case.
            text.clear();
            clearFlag = false;
            return emptyText;
        }

        // Country code
        if (allDigitString.startsWith("1")) {
            // The number has a country code. So we need to handle it
            // in a different way. Show the country code first
            formattedString.append("1 ");
            // The leading 1 is consumed so that the area code is read from the next three digits.
            currentPos++;
            remainingDigitCount--;
        }

        // Format area code if available
        if (remainingDigitCount > areaCodeDigitCount) {
            // Brackets are used only when more than three digits remain, e.g. "5551" gives "(555)
            // 1", while "555" stays as is.
            int areaCodeEndPos = areaCodeDigitCount + currentPos;
            String areaCode = allDigitString.substring(currentPos, areaCodeEndPos);
            formattedString.append("(" + areaCode + ") ");
            currentPos = areaCodeEndPos;
            remainingDigitCount -= areaCodeDigitCount;
        }

        // Format next three digits
        if (remainingDigitCount > 3) {
            // The dash is added only when more than three digits follow the area code.
            int numberPart1EndPos = 3 + currentPos;
            String numPart1 = allDigitString.substring(currentPos, numberPart1EndPos);
            formattedString.append(numPart1 + "-");
            currentPos = numberPart1EndPos;
            remainingDigitCount -= 3;
        }

        // Whatever is remaining, prepare the unformatted string
        if (totalDigitCount > currentPos) {
            // Whatever is left, up to the end, is appended without further grouping.
            String remainingDigits = allDigitString.substring(currentPos);
            formattedString.append(remainingDigits);
        }

        String newText = formattedString.toString();

        text.clear();
        text.append(newText);

        return newText;
    }

    /**
     * Keeps exactly one hole button selected: the previous one is deselected and the tapped one
     * becomes fakeButton; tapping the selected button again changes nothing.
     */
    private void clickManage(Button button) {
        if (fakeButton != button) {

            if (fakeButton == null) {
                fakeButton = button;
                button.setSelected(true);
            } else {
                fakeButton.setSelected(false);
                fakeButton = button;
                button.setSelected(true);
            }
        }

    }

    /**
     * Finishes the activity and plays the custom scale and translate transition instead of the
     * default one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Iv_back:
                onBackPressed();
                break;

            case R.id.checkOut_address_Ll:
                // Request code 1 is matched in onActivityResult, which takes the chosen address
                // from the result.
                startActivityForResult(new Intent(Check_Out_Activity.this, Address_list_Activity.class), 1);
                overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
                break;

            case R.id.checkOut_leter_Iv:

                disPlayingTimePicker();
                break;

            case R.id.checkOut_now_Btn:
                // Switching back to now is only allowed while the location reports open; otherwise
                // the tap does nothing.
                if (orderingLocations.isOpen()) {
                    GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(this,R.drawable.checkout_sel_left_border);
                    if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                    checkOut_now_Btn.setBackground(wrappedDrawable);
                    checkOut_now_Btn.setTextColor(appFontColor);
                    checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                    checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                    checkOut_timePicker.setVisibility(View.GONE);
                    nowLater = 0;
                }
                break;
            case R.id.check_out_CheckoutLayout:
                // Checks run in a fixed order and stop at the first failure: location open, phone
                // present, phone at least 10 digits, required questions answered; then the now or
                // later path.
                if (orderingLocations != null && !orderingLocations.isOpen()) {
                    if (orderingLocations.isTempClose())
                        Utility.showAlert(Check_Out_Activity.this, getString(R.string.dlg_title_temporarily_closed), orderingLocations.getTempCloseMsg());
                    else
                        Utility.showAlert(Check_Out_Activity.this, "This Location is Currently Closed.", "You won't be able to place a mobile order until it is open.");
                } else if (et_phone.getText(true).toString().length() == 0) {
                    // getText(true) is treated as the bare digits throughout, so an empty result
                    // means no phone was entered.
                    showEmptyError();
                } else if (et_phone.getText(true).toString().length() > 0 && et_phone.getText(true).toString().length() < 10) {
                    showValidPhone();
                } else if (!isCheckOutQuestionAnswered()) {
                    showMandatoryQuestionError();
                } else if (nowLater == 1) {

                    // Later order: hour and minute come from the picker, while the date and
                    // seconds come from the device clock.
                    String hour = String.valueOf(checkOut_timePicker.getCurrentHour());
                    String min = String.valueOf(checkOut_timePicker.getCurrentMinute());
                    String yr = "" + Calendar.getInstance().get(Calendar.YEAR);
                    String mnth = "" + Calendar.getInstance().get(Calendar.MONTH);
                    String dt = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    String ss = "" + Calendar.getInstance().get(Calendar.SECOND);
                    String phone = et_phone.getText(true).toString();
                    if (phone.length() > 0 && phone.length() < 10) {
                        Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
                    int m = Integer.parseInt(mnth);
                    m = m + 1;
                    // the minute picker holds an index of 10 minute steps
                    int xd = Integer.parseInt(min)*10;
                    // The minute index becomes real minutes, e.g. index 3 gives 30, so hour 14
                    // with index 3 forms "…14:30:ss" in local time.
                    if (Utility.isNetworkAvailable(Check_Out_Activity.this)) {
                        String getReqDate = yr + "-" + m + "-" + dt + " " + hour + ":" + xd+ ":"+ss;

                        try {
                            // The local time string is converted to UTC; if parsing fails the
                            // stack trace is printed and no order is sent.
                            orderDT =getConvertedUtcDateTime(getReqDate);
                            // Course and home delivery need a hole or an address first; the toast
                            // names which one is missing.
                            if (dType == 3 || dType == 2) {
                                if (deliveryAddress != null && !deliveryAddress.equals(""))
                                    sendOrder();
                                else if (dType == 3) {
                                    Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.select_hole), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                sendOrder();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Now order: the order time is the current UTC time from Utility and the
                    // picker is ignored.
                    String phone = et_phone.getText(true).toString();
                    if (phone.length() > 0 && phone.length() < 10) {
                        Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    orderDT = Utility.getUtcDateTime();
                    if (Utility.isNetworkAvailable(Check_Out_Activity.this)) {

                        if (dType == 3 || dType == 2) {

                            if (deliveryAddress != null && !deliveryAddress.equals("")) {
                                sendOrder();
                            } else if (dType == 3) {
                                Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.select_address), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.select_hole), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            sendOrder();
                        }

                    } else {
                        Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }
    }

    /**
     * Returns true for a null or empty list; otherwise false at the first required question whose
     * answer is null or empty; an answer of spaces counts as given.
     */
    private boolean isCheckOutQuestionAnswered() {
        boolean isAnswered = true;
        if (checkoutQuestionsList == null || checkoutQuestionsList.size() == 0)
            return isAnswered;
        for (CheckoutQuestions checkoutQuestion : checkoutQuestionsList) {
            if (checkoutQuestion.isqRequired() && (checkoutQuestion.getAnswer() == null || checkoutQuestion.getAnswer().isEmpty())) {
                isAnswered = false;
                break;
            }
        }
        return isAnswered;
    }

    /**
     * Displaying the time picker in checkout screen
     */
    void disPlayingTimePicker() {

        // Marks later as the selected button and dims now before any of the checks below.
        GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(this,R.drawable.checkout_sel_right_border);
        if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
        checkOut_leter_Iv.setBackground(wrappedDrawable);
        checkOut_leter_Iv.setTextColor(appFontColor);
        checkOut_now_Btn.setBackgroundResource(R.drawable.checkout_left_border);
        checkOut_now_Btn.setTextColor(resources.getColor(R.color.checkout_now_un_select));

        Calendar calendar = Calendar.getInstance();
        // Formatting and parsing back drops the milliseconds, leaving the current time at whole
        // seconds for the grace comparisons.
        graceCurrentTime = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            graceCurrentTime = formatter.parse(formatter.format(graceCurrentTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("TAG_GRACE", "disPlayingTimePicker: GraceTime "+graceCurrentTime);

        // Sets current_hours and current_minutes to the time 30 minutes ahead; see
        // changingCurrentTime.
        changingCurrentTime();


        // Earliest time a later order may be placed: now plus 30 minutes (30 × 60000 ms).
        currentTime = new Date(calendar.getTimeInMillis()+30*60000l);
        // The next open time is used only when it has an "H:mm" form; otherwise the split yields a
        // single part and both fields fall back to 0.
        String nextOpenTime = orderingLocations.getNextOpenTime() != null && orderingLocations.getNextOpenTime().contains(":") ? orderingLocations.getNextOpenTime() : "";
        String[] topicArray      = nextOpenTime.split(":");
        int tempOpenHour      = topicArray.length>1 ? Integer.parseInt(topicArray[0]) : 0;
        int tempOpenMinute    = topicArray.length>1 ? Integer.parseInt(topicArray[1]) : 0;
        // During a temporary closure with a next open time, the earliest allowed time becomes that
        // hour and minute on the same day, with seconds at 0.
        if (orderingLocations.isTempClose()
                && orderingLocations.getNextOpenTime() != null
                && !orderingLocations.getNextOpenTime().trim().isEmpty()) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(currentTime);
            cal.set(Calendar.HOUR_OF_DAY, tempOpenHour);
            cal.set(Calendar.MINUTE, tempOpenMinute);
            cal.set(Calendar.SECOND, 0);
            currentTime.setTime(cal.getTimeInMillis());
        }


        String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Later orders need the first slot's start and end times; without them the closed alert is
        // shown.
        if (!TextUtils.isEmpty(VariableConstants_Fortees.getCourseFromTimeSlot1) && !TextUtils.isEmpty(VariableConstants_Fortees.getCourseToTimeSlot1)) {
            // When a second slot exists, the overall from/to times are used as the bounds instead
            // of the first slot's.
            if (!TextUtils.isEmpty(VariableConstants_Fortees.getCourseFromTimeSlot2) || !TextUtils.isEmpty(VariableConstants_Fortees.getCourseToTimeSlot2)) {
                String StartTimeTwoSlots = VariableConstants_Fortees.getVagueFromTime;
                String[] startTimeList = StartTimeTwoSlots.split(":");

                String endTimeTwoSlots = VariableConstants_Fortees.getVagueToTime;
                String[] endTimeList = endTimeTwoSlots.split(":");

                // Both bounds must contain "H:mm" before their parts are parsed.
                if ((startTimeList.length > 1) && (endTimeList.length > 1) )
                {
                    int startTimeHour = Integer.parseInt(startTimeList[0]);
                    int endTimeHour = Integer.parseInt(endTimeList[0]);

                    int startTimeMinute = Integer.parseInt(startTimeList[1]);
                    int endTimeMinute = Integer.parseInt(endTimeList[1]);

                    Log.e("LATER_BOOK", "slotTimings: TWO_SLOT StartTimes"+startTimeHour+":"+startTimeMinute+"\n\n$$  current "+current_hours+":"+current_minutes+"\n\n## EndTimes "+endTimeHour+":"+endTimeMinute);

                    // The check works on whole hours: an hour before the start hour or after the
                    // end hour closes later orders and returns.
                    if (current_hours < startTimeHour) {
                        Log.e("LATER_BOOK", "disPlayingTimePicker: TWO_SLOT StartTimes "+startTimeHour+":"+startTimeMinute);
                        showLaterBookClosed();
                        return;
                    } else if (current_hours > endTimeHour) {
                        Log.e("LATER_BOOK", "disPlayingTimePicker: TWO_SLOT EndTimes "+endTimeHour+":"+endTimeMinute);
                        showLaterBookClosed();
                        return;
                    } else if ((current_hours >= startTimeHour) && (current_hours <= endTimeHour)) {
                        Log.e("LATER_BOOK", "disPlayingTimePicker: TWO_SLOT Inside slot ");
                        // In the end hour itself, later orders are refused once the current time
                        // passes endGraceTime.
                        if (current_hours == endTimeHour && graceCurrentTime.after(VariableConstants_Fortees.endGraceTime)) {
                            Log.e("LATER_BOOK", "disPlayingTimePicker: TWO_SLOT Grace time ended");
                            showLaterBookClosed();
                            return;
                        }
                        try {

                            // current_minutes can exceed 60 after the 30-minute lead, e.g. 75
                            // becomes 15; the hour was already advanced by changingCurrentTime.
                            if (current_minutes > 60) {
                                current_minutes = current_minutes - 60;
                            }

                            // A temporary closure places the picker at the next open time;
                            // otherwise it uses the current time plus lead.
                            if (orderingLocations.isTempClose() && topicArray.length > 1)
                                setCurrentTimeInPicker(tempOpenHour, tempOpenMinute);
                            else setCurrentTimeInPicker(current_hours, current_minutes);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // Single-slot case: the first slot's own from and to times are the bounds.
                String[] startTimeList = VariableConstants_Fortees.getCourseFromTimeSlot1.split(":");
                String[] endTimeList = VariableConstants_Fortees.getCourseToTimeSlot1.split(":");

                if (startTimeList.length > 0 && endTimeList.length > 0) {
                    int startTimeHour = Integer.parseInt(startTimeList[0]);
                    int endTimeHour = Integer.parseInt(endTimeList[0]);
                    Utility.printLog("startTime Hour : " + startTimeHour + ", EndTime HOur : " + endTimeHour);

                    // Same hour and grace checks as the two-slot branch, applied to the first
                    // slot.
                    if (startTimeList.length > 1 && endTimeList.length > 1) {
                        if (current_hours < startTimeHour) {
                            showLaterBookClosed();
                            return;
                        } else if (current_hours > endTimeHour) {
                            showLaterBookClosed();
                            return;
                        } else if ((current_hours >= startTimeHour) && (current_hours <= endTimeHour)) {

                            if (current_hours == endTimeHour && graceCurrentTime.after(VariableConstants_Fortees.endGraceTime)) {
                                Log.e(TAG, "disPlayingTimePicker: Grace time ended");
                                showLaterBookClosed();
                                return;
                            }

                            try {
                                if (current_minutes > 60) {
                                    current_minutes = current_minutes - 60;
                                }
                                if (orderingLocations.isTempClose() && topicArray.length > 1)
                                    setCurrentTimeInPicker(tempOpenHour, tempOpenMinute);
                                else setCurrentTimeInPicker(current_hours, current_minutes);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        if (current_hours == endTimeHour && graceCurrentTime.after(VariableConstants_Fortees.endGraceTime)) {
                            Log.e(TAG, "disPlayingTimePicker: Grace time ended");
                            showLaterBookClosed();
                        }
                    }
                }
            }
        } else {
            // The alert does not stop the code below, which still shows the picker; its Ok handler
            // hides the picker and sets nowLater back to 0.
            showLaterBookClosed();
        }


        // During a temporary closure the minimum time becomes the next open time instead of now
        // plus lead.
        if (orderingLocations.isTempClose() && topicArray.length > 1){
            current_hours = tempOpenHour;
            current_minutes = tempOpenMinute;
        }
        if (current_minutes > 60) current_minutes = current_minutes - 60;
        // The minimum is rounded up to the next 10-minute step and stored as a picker index, e.g.
        // 15 minutes gives 20 and index 2.
        if (current_minutes % 10 != 0 && (current_minutes / 10) != 5) {
            int ct = (Math.round(current_minutes / 10) + 1) * 10;
            String min_roundedoff_by_10 = Integer.toString(ct).substring(0, 1);
            minHour = current_hours;
            minMinute = Integer.parseInt(min_roundedoff_by_10);
            currentHour = current_hours;
            checkOut_timePicker.setVisibility(View.VISIBLE);
            nowLater = 1;
        } else if (current_minutes % 10 != 0 && (current_minutes / 10) == 5) {

            // Minutes from 51 to 59 round past the hour, so the minimum hour moves forward by one.
            int ct = (Math.round(current_minutes / 10) + 1) * 10;
            String min_roundedoff_by_10 = Integer.toString(ct).substring(0, 1);
            minHour = current_hours = current_hours+1;
            minMinute = Integer.parseInt(min_roundedoff_by_10);
            currentHour = current_hours;
            checkOut_timePicker.setVisibility(View.VISIBLE);
            nowLater = 1;

        } else {
            // Minutes already on a 10-minute step are kept, e.g. 40 gives index 4.
            int ct = Math.round(current_minutes / 10) * 10;
            String min_roundedoff_by_10 = Integer.toString(ct).substring(0, 1);
            minHour = current_hours;
            minMinute = Integer.parseInt(min_roundedoff_by_10);
            currentHour = current_hours;
            checkOut_timePicker.setVisibility(View.VISIBLE);
            nowLater = 1;
        }
        // Each change is checked against currentTime and the slot end; a rejected choice is
        // replaced with the last accepted hour and minute index.
        checkOut_timePicker.setOnTimeChangedListener((view, hourOfDay, minute1) -> {
            currentSelectedTime = new Date();
            String compareCurrentTime = new SimpleDateFormat("yyyy-MM-dd").format(currentSelectedTime);


            String timeStamp = compareCurrentTime;
            String hrsTStamp = hourOfDay + "";
            String minsTStamp = minute1 + "";
            String ssTStamp = "01";

            // minute1 is an index of 10-minute steps, so a "0" is appended, e.g. hour 15 with
            // index 2 gives today at "15:20:01".
            String resultedTimeStamp = timeStamp + " " + hrsTStamp + ":" + minsTStamp + "0" + ":" + ssTStamp;

            SimpleDateFormat formater1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                currentSelectedTime = formater1.parse(resultedTimeStamp);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The check runs only when the course from/to times are set; otherwise every choice is
            // accepted.
            boolean courseCloseFlag = false;
            if (!TextUtils.isEmpty(VariableConstants_Fortees.getCourseFromTime) && !TextUtils.isEmpty(VariableConstants_Fortees.getCourseToTime)) {
                try {
                    // A time not after currentTime, or one at or past the first slot's end time,
                    // is rejected.
                    if (currentSelectedTime.after(currentTime)) {
                        if (!currentSelectedTime.before(VariableConstants_Fortees.getToTimeSlot1)
                                && !currentSelectedTime.equals(VariableConstants_Fortees.getToTimeSlot1)) {
                            courseCloseFlag = true;
                        }
                    } else {
                        courseCloseFlag = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!courseCloseFlag) {
            currentHour = hourOfDay;
            minMinute = minute1;
            }
            // Setting the picker can fire this listener again; updateTime catches
            // StackOverflowError around those setter calls.
            updateTime(currentHour, minMinute);
        });
    }

    /**
     * Places the picker on the given time rounded up to a 10-minute index, e.g. 15:15 gives hour
     * 15 and index 2; minutes from 51 to 59 move the hour forward by one.
     */
    private void setCurrentTimeInPicker(int currentHour, int currentMinutes) {
        if (currentMinutes % 10 != 0 && (currentMinutes / 10) != 5) {
            int ct = (Math.round(currentMinutes / 10) + 1) * 10;
            firstRoundedCurrentMin = Integer.parseInt(Integer.toString(ct).substring(0, 1));

            checkOut_timePicker.setCurrentHour(currentHour);
            checkOut_timePicker.setCurrentMinute(firstRoundedCurrentMin);
        } else if (currentMinutes % 10 != 0 && (currentMinutes / 10) == 5) {

            int ct = (Math.round((currentMinutes / 10) + 1) * 10);
            firstRoundedCurrentMin = Integer.parseInt(Integer.toString(ct).substring(0, 1));

            checkOut_timePicker.setCurrentHour(currentHour + 1);
            checkOut_timePicker.setCurrentMinute(firstRoundedCurrentMin);

        } else {
            int ct = Math.round(currentMinutes / 10) * 10;
            firstRoundedCurrentMin = Integer.parseInt(Integer.toString(ct).substring(0, 1));

            checkOut_timePicker.setCurrentHour(currentHour);
            checkOut_timePicker.setCurrentMinute(firstRoundedCurrentMin);
        }
    }

    /**
     * Adds a 30-minute lead to the current local time without rolling the minutes over, e.g. 14:45
     * gives hour 15 and minute 75, and 14:10 gives hour 14 and minute 40.
     */
    private void changingCurrentTime() {
        int curHour = new Time(System.currentTimeMillis()).getHours();
        int curMinute = new Time(System.currentTimeMillis()).getMinutes();

        current_hours = curHour;
        current_minutes = curMinute;
        // The hour is advanced here whenever the lead crosses the hour, so callers only subtract
        // 60 from the minutes.
        if (current_minutes >= 30) {
            current_hours = current_hours + 1;
        }
        current_minutes = current_minutes + 30;

    }


    /**
     * Displaying later book closed alert to the user as late book is not possible at current time
     */
    void showLaterBookClosed() {
        // Skipped while finishing; the Ok handler returns the screen to now mode and hides the
        // picker.
        if (!isFinishing()) {
            if (builder != null)
                builder.setTitle("Sorry").setCancelable(false)
                        .setMessage("Later orders aren't available at this time.")
                        .setPositiveButton("Ok", (dialog, which) -> {
                            GradientDrawable wrappedDrawable = (GradientDrawable)ContextCompat.getDrawable(Check_Out_Activity.this,R.drawable.checkout_sel_left_border);
                            if (wrappedDrawable != null) wrappedDrawable.setColor(appThemeColor);
                            checkOut_now_Btn.setBackground(wrappedDrawable);
                            checkOut_now_Btn.setTextColor(appFontColor);
                            checkOut_leter_Iv.setBackgroundResource(R.drawable.checkout_right_border);
                            checkOut_leter_Iv.setTextColor(resources.getColor(R.color.checkout_now_un_select));
                            checkOut_timePicker.setVisibility(View.GONE);
                            nowLater = 0;
                            dialog.dismiss();
                        }).show();
        }
    }


    /**
     * Setting time picker interval to display 10 minute time interval in time picker
     *
     * @param tp - Time picker where the time interval needs to be changed
     */
    private void setTimePickerInterval(TimePicker tp) {
        // Narrows the picker's minute wheel to six values showing "00" to "50", so
        // getCurrentMinute returns an index from 0 to 5 that callers multiply by 10.
        try {
            // The wheel is found by the platform's internal "minute" id; if the lookup or any call
            // below fails, the error is printed and the picker keeps its normal minutes.
            minutePicker = (NumberPicker) tp.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));

            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(5);
            displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += 10) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            minutePicker.setWrapSelectorWheel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the picker to the given hour and minute index; any exception, including
     * StackOverflowError, is printed rather than thrown.
     */
    public void updateTime(int currentHour, int currentMinute) {
        try {
            checkOut_timePicker.setCurrentHour(currentHour);
            checkOut_timePicker.setCurrentMinute(currentMinute);

        } catch (StackOverflowError e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * currentTime is the earliest allowed later time, currentSelectedTime is the picker's choice
     * as a date, and graceCurrentTime is now without milliseconds.
     */
    private Date currentTime;
    private Date currentSelectedTime;
    private Date graceCurrentTime;

    /** For converting the date time to UTC date time format
     * @param utcDate : date time
     * @return converted value
     * @throws ParseException if the date format is not parsed then exceptin will be thrown
     */
    public String getConvertedUtcDateTime(String utcDate) throws ParseException {
        Utility.printLog(" convert utc " + utcDate);
        // The input is parsed in the device's time zone and formatted again in UTC, e.g. 14:30 on
        // a device five hours behind UTC gives 19:30.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = formatter.parse(utcDate);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = formatter.format(date);
        return utcTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the address list started with request code 1; any returned intent with extras
        // sets both the label and deliveryAddress from "fulladdress".
        if (requestCode == 1) {
            if (data != null) {
                if (data.getExtras() != null) {
                    addressName_Tv.setText(data.getStringExtra("fulladdress"));
                    deliveryAddress = (data.getStringExtra("fulladdress"));
                }
            }
        }
    }

    /**
     * To submit the order to the server
     */
    private void sendOrder() {
        // The progress dialog is shown before the request and dismissed in both callbacks.
        if (pDialog != null && !isFinishing())
            if (!pDialog.isShowing()) pDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LocationId", manager.getLocationId());
            jsonObject.put("discount", discount);
            jsonObject.put("tax",Utility.roundOfDoubleValue(""+tax));
            jsonObject.put("nowLater", nowLater);
            jsonObject.put("MemberId", manager.getMemberId());
            jsonObject.put("gratuity", gratuity);
            jsonObject.put("orderDT", orderDT);
            jsonObject.put("DateTime", Utility.getUtcDateTime());
            jsonObject.put("service",Utility.roundOfDoubleValue(""+service));
            // Dishes uses the cart snapshot taken in onCreate.
            jsonObject.put("Dishes", new JSONArray(orders));
            jsonObject.put("ftClubId", manager.getForteesClubId());
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("phone", et_phone.getText(true).toString());
            jsonObject.put("device", "android");
            jsonObject.put("subTotal",Utility.roundOfDoubleValue(""+subTotal));
            jsonObject.put("total",Utility.roundOfDoubleValue(""+total));
            jsonObject.put("deliveredTo", deliveryAddress);
            jsonObject.put("dType", dType);
            jsonObject.put("pushToken",manager.getRegistrationId());
            jsonObject.put("comment", checkoutComment.getText());
            // Questions are sent with the answers typed into them, or as an empty array when there
            // is no list.
            jsonObject.put("customCheckoutQuestions", new JSONArray(new Gson().toJson(checkoutQuestionsList != null ? checkoutQuestionsList : new ArrayList())));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException is only printed, so the request still goes out with the fields put
        // before the failure.
        Utility.printLog("submite order request  notification " + jsonObject);
        // Posts to the order service's SubmitOrder endpoint; the outcome arrives in onSuccess or
        // onError.
        Utility.postRequest("https://ordering.example:9010/order_service/api/v2/SubmitOrder", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {

                if (response != null) {

                    // errFlag comes from the top level and errNo from the data object, which stays
                    // 0 when data is absent.
                    SubmitOrderPojo submitOrderPojo = new Gson().fromJson(response, SubmitOrderPojo.class);
                    int errFlag = submitOrderPojo.getErrFlag();
                    int errNo = 0;
                    if (submitOrderPojo.getData() != null) {
                        errNo = submitOrderPojo.getData().getErrNo();
                        Utility.printLog("submite order request  errNo " + errNo);
                    }

                    // A non-zero errFlag shows the server message, titled as a temporary closure
                    // when the location is temp closed, and stores it in the shared inactive
                    // fields.
                    if (errFlag != 0) {
                        Utility.showAlert(Check_Out_Activity.this, orderingLocations.isTempClose() ? getString(R.string.dlg_title_temporarily_closed) : "", submitOrderPojo.getErrMsg());
                        VariableConstants_Fortees.inActiveTitle = "";
                        VariableConstants_Fortees.inActiveMsg = submitOrderPojo.getErrMsg();
                    } else if (errNo == 20) {
                        // errNo 20 shows the server's title and message, sets the club member
                        // status to 1, and stores both for other screens.
                        Utility.showAlert(Check_Out_Activity.this, submitOrderPojo.getData().getTitle(), submitOrderPojo.getData().getMsg());
                        manager.setForteesClubMemberStatus(1);
                        VariableConstants_Fortees.inActiveTitle = submitOrderPojo.getData().getTitle();
                        VariableConstants_Fortees.inActiveMsg = submitOrderPojo.getData().getMsg();
                    } else {
                        // Any other response clears the member status to 0 before the success
                        // handling.
                        manager.setForteesClubMemberStatus(0);
                        if (errFlag == 0) {
                            Toast.makeText(Check_Out_Activity.this, submitOrderPojo.getData().getMessage(), Toast.LENGTH_SHORT).show();
                            // CLEAR_TOP returns to an existing menu activity and closes the
                            // screens above it, this one included.
                            Intent i = new Intent(Check_Out_Activity.this, CourseMenu.class);
                            // clear the activities above the menu
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String checkoutPhone = et_phone.getText(true).toString();
                            Bundle bundle = new Bundle();
                            // The menu receives an empty phone when none was typed; otherwise it
                            // gets the phone saved in the session.
                            if (checkoutPhone.length() == 0) bundle.putString("phone", "");
                            else bundle.putString("phone", manager.getCheckoutPhone());
                            i.putExtras(bundle);
                            // The cart rows for this location and user are deleted, and the
                            // myOrders flag is set, before the menu opens.
                            dbAdapter.removeAllOrder(manager.getLocationId(),manager.getUserId());
                            VariableConstants_Fortees.myOrders = true;
                            startActivity(i);
                        } else if (errFlag == 1 && submitOrderPojo.getErrNum() == 2) {

                            JSONObject js = null;
                            try {
                                js = new JSONObject(response);
                                builder.setTitle("Sorry")
                                        .setMessage(js.getString("errMsg"))
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The dialog is dismissed for every response, including a null one.
                if (pDialog != null && !isFinishing())
                    if (pDialog.isShowing()) pDialog.dismiss();

            }

            @Override
            public void onError(String errormesage) {
                // Network or server failures only close the progress dialog and show a generic
                // message; the cart and the screen stay as they were.
                if (pDialog != null && !isFinishing())
                    if (pDialog.isShowing()) pDialog.dismiss();

                Toast.makeText(Check_Out_Activity.this, resources.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static final String TAG_MENU_NEW="TAG_MENU_NEW";
    /**
     * Hour after the 30-minute lead, set by changingCurrentTime and adjusted by
     * disPlayingTimePicker for temporary closures and rounding.
     */
    int current_hours;
}
