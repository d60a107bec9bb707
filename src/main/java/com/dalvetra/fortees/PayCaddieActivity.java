/*
 * Lets a member pay a caddie by card, by Google Pay, or mark the caddie as already paid, then
 * posts the payment to a remote service. onCreate reads the caddie and tee-time details from the
 * intent, wires the views, and shows a default card, fetching saved cards when none is known. A
 * fee typed by the user is turned live into a processing fee and total using commissions loaded
 * from the suggested-fee call. The send button, the Google Pay result and the already-paid dialog
 * all end in sendPaymentApi, which relies on the shared isAlreadyPaid, paymentType and
 * selected-card id in SessionManager.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appscrip.stripe.AccountsDelegate;
import com.appscrip.stripe.GooglePaySettings;
import com.google.gson.Gson;
import com.dalvetra.pojo.caddie.CaddieType;
import com.dalvetra.pojo.caddie.Card;
import com.dalvetra.pojo.caddie.CardGetData;
import com.dalvetra.pojo.caddie.CardGetResponsePojo;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.pojo.caddie.Commissions;
import com.dalvetra.pojo.caddie.DataSuggested;
import com.dalvetra.pojo.caddie.SuggestedFeePojo;
import com.dalvetra.utility.DecimalDigitsInputFilter;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayCaddieActivity extends AppCompatActivity {
ImageView back;
ListView lv_suggested;
RelativeLayout rl_payment_method;
View google_pay_button;
Dialog pDialog;
SessionManager manager;
/**
 * Caddie Stripe id from the intent; both pay buttons refuse to proceed while it is empty.
 */
private String stripeId;
TextView payment_Tv, Tv_call, Tv_add_card;
private TextView send_payment_Tv;
SuggestedListAdapter suggestedListAdapter;
private EditText tip_price_Tv;
List<Card> list = new ArrayList<>();

/**
 * Filled by getSuggestedFeeAPi; until that response arrives it stays 0, so totals typed earlier
 * leave this commission out.
 */
private double ft_commission_val;
/**
 * Club commission as an int, set from the same response as ft_commission_val and also 0 until it
 * arrives.
 */
private int club_commission_val;
List<CaddieType> caddieTypesList = new ArrayList<>();
private ImageView card_Iv;
TextView Tv_suggested;
/**
 * While true, clicks on the send and Google Pay buttons do nothing; it is set by the already-paid
 * confirm and reset after every payment response.
 */
private boolean isAlreadyPaid = false;
private TextView already_paid_Tv;

private String teeTime, teeTimeVal, teeTimeId, caddieName, caddieType, caddieFullName, guest, cardNumber, cardBrand;

private TextView processing_fee;
private TextView total_fee_value;
private TextView teeTimeValue;
private TextView caddieNameValue;
TextView Tv_caddie_type_text;
/**
 * Created after the Google Pay click listener is attached, so it exists before any click can reach
 * payWithGoogle.
 */
private GooglePaySettings googlePaySettings;
/**
 * Sent as PaymentType; it starts at 0 and becomes 1 only once a Google Pay token has been
 * received.
 */
private int paymentType;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.caddie_payment);
    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
  manager =new SessionManager(this);

    // Every extra may be null; later code checks caddieName-style values with isEmpty before
    // showing them.
    if(getIntent()!=null)
    {
        caddieName = getIntent().getStringExtra("caddie_name");
        teeTime = getIntent().getStringExtra("tee_time");
        teeTimeVal=getIntent().getStringExtra("tee_time_value");
        teeTimeId = getIntent().getStringExtra("tee_time_id");
        caddieType =getIntent().getStringExtra("caddie_type");
        stripeId = getIntent().getStringExtra("stripe_id");
        caddieFullName = getIntent().getStringExtra("caddie_full_name");
        guest = getIntent().getStringExtra("guest");
    }

    // Must run before the card checks below, since it looks up payment_Tv and card_Iv that they
    // write to.
    initializeView();

        // These locals shadow the cardBrand field, which is only written in onResume.
        String cardBrand = VariableConstants_Fortees.STRIPE_DEFAULT_CARD_BRAND;
        String cardNum = VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM;

        if(!TextUtils.isEmpty(cardNum)){
            payment_Tv.setText(cardNum);
        }

        if(!TextUtils.isEmpty(cardBrand)){
            card_Iv.setImageResource(Utility.checkCardType(cardBrand));
        }

        // If either default value is missing, the first saved card is loaded from the server and
        // becomes the selected card.
        if(TextUtils.isEmpty(cardNum) || TextUtils.isEmpty(cardBrand)){
            getSavedCards();
        }
        // This listener runs the same checks in the same order as the send button, but hands off
        // to Google Pay instead of posting directly.
        google_pay_button = findViewById(R.id.google_pay_button);
        google_pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee entry and total must be non-empty and the selected card id must be set
                // before Google Pay starts.
                if(!isAlreadyPaid){
                    if(TextUtils.isEmpty(stripeId)){
                        Toast.makeText(PayCaddieActivity.this, "Invalid Stripe Id", Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isEmpty(manager.getStripeSelCardId())){
                        Toast.makeText(PayCaddieActivity.this, "Please select a Card!", Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isEmpty(total_fee_value.getText().toString())){
                        Toast.makeText(PayCaddieActivity.this, "Please enter the caddie fee!", Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isEmpty(tip_price_Tv.getText().toString())){
                        Toast.makeText(PayCaddieActivity.this, "Please enter the caddie fee!", Toast.LENGTH_SHORT).show();
                    }
                    else if("0".equals(tip_price_Tv.getText().toString().trim()) ||
                            "00".equals(tip_price_Tv.getText().toString().trim()) ||
                            "000".equals(tip_price_Tv.getText().toString().trim()) ||
                            "0000".equals(tip_price_Tv.getText().toString().trim()) ||
                            "00000".equals(tip_price_Tv.getText().toString().trim()) ||
                            "000000".equals(tip_price_Tv.getText().toString().trim()) ||
                            "0000000".equals(tip_price_Tv.getText().toString().trim()) ||
                            "00.00".equals(tip_price_Tv.getText().toString().trim()) ||
                            "0.".equals(tip_price_Tv.getText().toString().trim()) ||
                            "0.0".equals(tip_price_Tv.getText().toString().trim()) ||
                            "0.00".equals(tip_price_Tv.getText().toString().trim()) ||
                            "00.0".equals(tip_price_Tv.getText().toString().trim())){
                        // Rejects only the listed all-zero spellings of the fee; other inputs get
                        // through to payment.
                        Toast.makeText(PayCaddieActivity.this, "Please enter valid caddie fee!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The result comes back through onActivityResult with request code 5000,
                        // where the token replaces the selected card id.
                        googlePaySettings.payWithGoogle();
                    }
                }

            }
        });
        // The delegates given to initialize ignore both success and failure.
        googlePaySettings = new GooglePaySettings(this);
        googlePaySettings.initialize(new AccountsDelegate() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Finds and wires every view, sets up the fee calculator, the already-paid dialog, the
     * suggested-fees popup and the card picker, and schedules the suggested-fee request.
     */
    private void initializeView() {
    Tv_call = findViewById(R.id.Tv_call);
    Tv_add_card = findViewById(R.id.Tv_add_card);
    Tv_call.setVisibility(View.GONE);
    Tv_add_card.setVisibility(View.GONE);
    already_paid_Tv = findViewById(R.id.already_paid_Tv);
    Tv_caddie_type_text = findViewById(R.id.Tv_caddie_type_text);
        if(!TextUtils.isEmpty(caddieType)){
            Tv_caddie_type_text.setText(caddieType);
        }
    tip_price_Tv =  findViewById(R.id.tip_price_Tv);
    // The fee field takes a DecimalDigitsInputFilter built with 2, applied before the watcher so
    // edits pass the filter first.
    tip_price_Tv.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
    tip_price_Tv.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // A lone "." is skipped because Double.parseDouble(".") would throw; an empty field
            // also falls to the else branch and shows $ 0.00.
            if(editable.toString().length()>0 && !".".equals(editable.toString())) {
                double inputValue = Double.parseDouble(editable.toString());
                if(inputValue == 0){
                    processing_fee.setText("$ 0.00");
                    total_fee_value.setText("$ 0.00");
                }
                else{
                    // The watcher only fires on later edits, after processing_fee and
                    // total_fee_value are found further down. For example, with club 2, the other
                    // commission 1.5, STRIPE_CHARGE 0.3 and input 50, fee is 53.8 and
                    // commission_fee is 53.8 times 0.029, which is 1.5602.
                    double fee = (club_commission_val + inputValue + (ft_commission_val + VariableConstants_Fortees.STRIPE_CHARGE));
                    double commission_fee = fee * 0.029;

                    // rounded to cents; fixed locale so the value can be parsed back
                    double c_fee = Double.parseDouble(String.format(Locale.US, "%.2f", commission_fee));
                    // Continuing the example, c_fee rounds to 1.56 and the processing fee is 2 +
                    // 1.5 + 0.3 + 1.56 = 5.36.
                    double d = club_commission_val + (ft_commission_val + VariableConstants_Fortees.STRIPE_CHARGE + c_fee);
                    processing_fee.setText("$ " + String.format(Locale.US, "%.2f", d));


                    // Uses the already rounded c_fee, so the total equals input plus the shown
                    // processing fee; in the example, 50 + 5.36 = 55.36.
                    double total = inputValue + club_commission_val + (ft_commission_val + VariableConstants_Fortees.STRIPE_CHARGE + c_fee);
                    total_fee_value.setText("$ " + String.format(Locale.US, "%.2f", total));


                }

            }else{
                // The "$ " prefix with one space matters: sendPaymentApi splits the total on that
                // space to send the number alone.
                processing_fee.setText("$ 0.00");
                total_fee_value.setText("$ 0.00");
            }
        }
    });
    // These two lookups come after the watcher is registered; that works only because the watcher
    // never runs during setup.
    processing_fee  = findViewById(R.id.processing_fee);
    total_fee_value  = findViewById(R.id.total_payment_value);
    already_paid_Tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(PayCaddieActivity.this)
                    .setTitle("Thank you")
                    .setMessage("This will mark the caddie as paid. Use this if the caddie was paid directly.")
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a network the flag stays false and nothing is sent.
                            if(Utility.isNetworkAvailable(PayCaddieActivity.this)){
                                isAlreadyPaid = true  ;
                                sendPaymentApi();
                            }
                            else{
                                Toast.makeText(PayCaddieActivity.this, getResources().getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                            }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel clears the flag so normal payment buttons keep working.
                            isAlreadyPaid = false;
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    });

    // One progress dialog is shared by the card fetch, the payment post and the Google Pay result.
    pDialog = Progress_dialog.getInstance().getDialog(PayCaddieActivity.this);

        // The suggested fees and commissions are requested one second after setup, on the main
        // thread's looper.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSuggestedFeeAPi();
            }
        }, 1000);

        back = findViewById(R.id.Iv_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the selected card id stops a later screen from reusing this card
                // choice.
                manager.setStripeSelCardId("");
                onBackPressed();
            }
        });
        TextView actionBarTitle = findViewById(R.id.action_bar_title);

        actionBarTitle.setText(getString(R.string.pay_caddie));

        caddieNameValue = findViewById(R.id.caddieNameValue);
        teeTimeValue = findViewById(R.id.teeTimeValue);

        // A guest label is appended only when guest is set and is not "member".
        if(caddieFullName!=null && !TextUtils.isEmpty(caddieFullName)){
            if(guest!=null && !TextUtils.isEmpty(guest) && (!"member".equals(guest))){
                caddieNameValue.setText(caddieFullName + " - (" + guest + ")");
            }else{
                caddieNameValue.setText(caddieFullName);
            }

        }

        if(teeTime!=null && !TextUtils.isEmpty(teeTime)){
            teeTimeValue.setText(teeTime);
        }
        Tv_suggested =  findViewById(R.id.Tv_suggested);

        // The suggested-fees popup is built once here and reused; the list inside it is filled
        // later by setSuggestedItems.
        AlertDialog.Builder builder = new AlertDialog.Builder(PayCaddieActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.suggested_fees_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        lv_suggested = view.findViewById(R.id.lv_suggested);
        final AlertDialog alertDialog = builder.create();
        ImageView close_popup_btn = view.findViewById(R.id.close_popup_btn);

        close_popup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(alertDialog.isShowing()){
                    alertDialog.dismiss();
                }
            }
        });

        Tv_suggested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The isShowing check keeps repeated taps from stacking the dialog.
                if(!alertDialog.isShowing()){
                    alertDialog.show();
                }
            }
        });

        rl_payment_method  =  findViewById(R.id.rl_payment_method);
        payment_Tv  =  findViewById(R.id.payment_method_card);
        card_Iv  =  findViewById(R.id.card_Iv);


        rl_payment_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This static flag tells onResume to show the card picked in the card list rather
                // than the default card.
                VariableConstants_Fortees.isCaddieFromCardCalled = true;
                Intent intent = new Intent(PayCaddieActivity.this, CardsListActivity.class);
                intent.putExtra("cominFrom", "PAY_CADDIE");
                // The card list is opened with clear-top and clear-task flags, so the task's back
                // stack is cleared when it starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        send_payment_Tv =  findViewById(R.id.send_payment_Tv);

    send_payment_Tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Card payment path: requires a stripe id, a selected card, a non-empty total and a
            // non-zero fee, checked in that order with a toast on the first that fails.
            if(!isAlreadyPaid){
                if(TextUtils.isEmpty(stripeId)){
                    Toast.makeText(PayCaddieActivity.this, "Invalid Stripe Id", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(manager.getStripeSelCardId())){
                    Toast.makeText(PayCaddieActivity.this, "Please select a Card!", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(total_fee_value.getText().toString())){
                    Toast.makeText(PayCaddieActivity.this, "Please enter the caddie fee!", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(tip_price_Tv.getText().toString())){
                    Toast.makeText(PayCaddieActivity.this, "Please enter the caddie fee!", Toast.LENGTH_SHORT).show();
                }
                else if("0".equals(tip_price_Tv.getText().toString().trim()) ||
                        "00".equals(tip_price_Tv.getText().toString().trim()) ||
                        "000".equals(tip_price_Tv.getText().toString().trim()) ||
                        "0000".equals(tip_price_Tv.getText().toString().trim()) ||
                        "00000".equals(tip_price_Tv.getText().toString().trim()) ||
                        "000000".equals(tip_price_Tv.getText().toString().trim()) ||
                        "0000000".equals(tip_price_Tv.getText().toString().trim()) ||
                        "00.00".equals(tip_price_Tv.getText().toString().trim()) ||
                        "0.".equals(tip_price_Tv.getText().toString().trim()) ||
                        "0.0".equals(tip_price_Tv.getText().toString().trim()) ||
                        "0.00".equals(tip_price_Tv.getText().toString().trim()) ||
                        "00.0".equals(tip_price_Tv.getText().toString().trim())){
                    Toast.makeText(PayCaddieActivity.this, "Please enter valid caddie fee!", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Goes straight to the server using whichever card id is stored in
                    // SessionManager.
                    sendPaymentApi();
                }
            }

        }
    });
    }
    /**
     * Loads the member's saved cards for the current club and, if there is at least one, makes the
     * first card the selected card and shows its last four digits and brand icon.
     */
    public void getSavedCards() {

        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://payments.example:9010/service/api/");
        UploadImgService uploadImgService = retrofit.create(UploadImgService.class);;
        if (pDialog != null && !isFinishing()) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        // The request is keyed by club id and member id from the session.
        Call<CardGetResponsePojo> getCardsCall = uploadImgService.getCards(manager.getClubId(), manager.getMemberId());

        getCardsCall.enqueue(new Callback<CardGetResponsePojo>() {
            @Override
            public void onResponse(Call<CardGetResponsePojo> call, Response<CardGetResponsePojo> response) {
                if (response.isSuccessful()) {
                    CardGetResponsePojo getCardResponsePojo = response.body();
                    if(getCardResponsePojo!=null){
                       CardGetData cardGetData =  getCardResponsePojo.getData();
                        if(cardGetData!=null){
                             List<Card> card = cardGetData.getCards();

                            // An empty list leaves the previous selection and display untouched.
                            if(card.size() > 0){
                              /* ============ Set default card ===========  */
                                manager.setStripeSelCardId(card.get(0).getId());
                                String cardNumber = "xxxx xxxx xxxx " + card.get(0).getLast4();
                                String cardBrand = card.get(0).getBrand();
                                if(!TextUtils.isEmpty(cardNumber)){
                                    payment_Tv.setText(cardNumber);
                                }
                                if(!TextUtils.isEmpty(cardBrand)){
                                    card_Iv.setImageResource(Utility.checkCardType(cardBrand));
                                }
                            }
                        }

                    } else {
                        Toast.makeText(PayCaddieActivity.this, getString(R.string.fail_card_fetch), Toast.LENGTH_LONG).show();
                    }
                }
                // The progress dialog is dismissed on every response, including unsuccessful ones,
                // which show no message.
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CardGetResponsePojo> call, Throwable t) {
                if (pDialog != null && !isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
                Toast.makeText(PayCaddieActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the payment JSON from the screen and session state, posts it, and on success records
     * the payment time and closes the screen. It serves the card, Google Pay and already-paid
     * paths alike.
     */
    public void sendPaymentApi() {
        if (pDialog != null && !isFinishing()) {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    // Disabling the send button stops a second submit while this request is in flight; both
    // callbacks turn it back on.
    send_payment_Tv.setEnabled(false);
    send_payment_Tv.setClickable(false);

    JSONObject obj = new JSONObject();
    JSONObject caddieObj = null;
    try {
        caddieObj = new JSONObject();
        caddieObj.put("Name", caddieFullName);
        caddieObj.put("StripeId", stripeId);
        caddieObj.put("Type", caddieType);
        obj.put("ClubId", manager.getClubId());
        obj.put("FtClubId", manager.getForteesClubId());
        obj.put("MemberId", manager.getMemberId());
        obj.put("Paid", isAlreadyPaid);
        obj.put("Caddie", caddieObj);
        obj.put("Player", guest);
        obj.put("PaymentType", paymentType);

        // For an already-paid caddie no card is charged, so the card id is sent empty and Fee and
        // Total are sent as "0".
        if(isAlreadyPaid){
            obj.put("CardId", "");
        }
        else{
            obj.put("CardId", manager.getStripeSelCardId());
        }

        obj.put("TeeTimeId", teeTimeId);
        obj.put("TeeTime", teeTimeVal);
        if(isAlreadyPaid){
            obj.put("Fee", "0");
            obj.put("Total", "0");
        }else{
            obj.put("Fee", tip_price_Tv.getText().toString());
            // The total is taken from the shown text: "$ 55.36" splits on the space into "$" and
            // "55.36", and the second part is sent.
            String[] totalPriceArr = new String[2];
            String totalPriceWithDollar = total_fee_value.getText().toString();
            if(!TextUtils.isEmpty(totalPriceWithDollar)){
                totalPriceArr = totalPriceWithDollar.split(" ");
            }
            if( totalPriceArr.length > 1 ){
                obj.put("Total", totalPriceArr[1]);
            }

        }

    }
    catch (JSONException e) {
        // A JSON error is only logged; the request still goes out with whatever fields were added
        // before it.
        e.printStackTrace();
    }
    Utility.printLog("payCaddie request" + obj.toString());
    // Both callbacks reset isAlreadyPaid, re-enable the send button and dismiss the progress
    // dialog before anything else.
    Utility.postRequest("https://payments.example:9010/service/api/caddie/stripe/payment", obj, new Utility.JsonRequestCallback() {
        @Override
        public void onSuccess(String result) {
            send_payment_Tv.setEnabled(true);
            send_payment_Tv.setClickable(true);
            isAlreadyPaid = false;
            if (pDialog != null && !isFinishing()) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            if (result != null) {
                CardResponsePojo getTeeTimeResponsePojo = new Gson().fromJson(result, CardResponsePojo.class);
                if (getTeeTimeResponsePojo != null) {
                    int errFlag = getTeeTimeResponsePojo.getErrFlag();
                    int errNo = 0;
                    if (getTeeTimeResponsePojo.getData() != null) {
                        errNo = getTeeTimeResponsePojo.getData().getErrNo();
                        Utility.printLog("submite order request  errNo " + errNo);
                    }
                    // A non-zero errFlag shows the server message and the screen stays open.
                    if (errFlag != 0) {
                        Utility.showAlert(PayCaddieActivity.this, "", getTeeTimeResponsePojo.getMessage());
                    } else {
                        // errNo 20 shows the returned title and message, sets the member status to
                        // 1 and keeps the title and message in static fields for other screens.
                        if (errNo == 20) {
                            Utility.showAlert(PayCaddieActivity.this, getTeeTimeResponsePojo.getData().getTitle(), getTeeTimeResponsePojo.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            VariableConstants_Fortees.inActiveTitle = getTeeTimeResponsePojo.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg = getTeeTimeResponsePojo.getData().getMsg();
                        } else {
                            // Any other errNo counts as a completed payment and sets the member
                            // status back to 0.
                            manager.setForteesClubMemberStatus(0);
                            if (getTeeTimeResponsePojo.getErrFlag() == 0) {
                                final SimpleDateFormat sdf;
                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                final Date date = new Date();
                                // The timestamp uses the device locale and time zone at the moment
                                // the response arrives.
                                String timestamp = sdf.format(date);

                                send_payment_Tv.setEnabled(true);
                                send_payment_Tv.setClickable(true);
                                // "%20" in the tee-time value is turned back into spaces before it
                                // is stored as the last payment time; the refresh flag asks the
                                // due-payment list to reload.
                                teeTimeVal = teeTimeVal.replace("%20", " ");
                                VariableConstants_Fortees.isDuePaymentListRefresh = true;
                                manager.setSendPaymentTimestamp(teeTimeVal);
                                manager.setSendPayTimeUniversal(timestamp);
                                finish();
                            } else {
                                Toast.makeText(PayCaddieActivity.this, "" + getTeeTimeResponsePojo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void onError(String error) {
            // On error the already-paid flag is cleared, so the user must confirm it again to
            // retry.
            isAlreadyPaid = false;
            send_payment_Tv.setEnabled(true);
            send_payment_Tv.setClickable(true);
            if (pDialog != null && !isFinishing()) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            Toast.makeText(PayCaddieActivity.this, getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

        }
    });

}
    /**
     * Fills the suggested-fees popup list; an empty list keeps any adapter already set.
     */
    public void setSuggestedItems(List<CaddieType> suggestedArrayList) {
        if (suggestedArrayList.size() > 0) {
            suggestedListAdapter = new SuggestedListAdapter(PayCaddieActivity.this, suggestedArrayList);
            lv_suggested.setAdapter(suggestedListAdapter);
        }
    }

    /**
     * Closes the screen with the reverse of the opening animation.
     */
    @Override
    public void onBackPressed() {
       finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Fetches the suggested fees for the club and member, storing the last payment time, the two
     * commissions used by the fee calculator, and the caddie types shown in the popup.
     */
    public void getSuggestedFeeAPi() {

        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://payments.example:9010/service/api/");
        UploadImgService uploadImgService = retrofit.create(UploadImgService.class);
        Call<SuggestedFeePojo> suggestedFeePojoCall = uploadImgService.getSuggestedFee(manager.getClubId(), manager.getMemberId());
        suggestedFeePojoCall.enqueue(new Callback<SuggestedFeePojo>() {
            @Override
            public void onResponse(Call<SuggestedFeePojo> call, Response<SuggestedFeePojo> response) {
                if (response.isSuccessful()) {
                    SuggestedFeePojo suggestedFeePojo = response.body();
                    if (suggestedFeePojo != null) {
                        DataSuggested dataSuggested = suggestedFeePojo.getData();
                        if (dataSuggested != null) {
                            // This overwrites the same session value that a successful payment
                            // sets.
                            manager.setSendPaymentTimestamp(dataSuggested.getLast_payment());
                            Commissions commissions = dataSuggested.getCommissions();
                            if (commissions != null) {
                                // Commissions are set only when present; otherwise the earlier
                                // values, 0 at start, remain.
                                club_commission_val = commissions.getClub();
                                ft_commission_val = commissions.getForetees();
                            }

                            // The list and popup are updated only when at least one caddie type
                            // comes back.
                            if (dataSuggested.getCaddieTypes() != null && dataSuggested.getCaddieTypes().size() > 0) {
                                caddieTypesList = dataSuggested.getCaddieTypes();
                                setSuggestedItems(caddieTypesList);
                            }
                        }

                    } else {
                        Toast.makeText(PayCaddieActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuggestedFeePojo> call, Throwable t) {
                Toast.makeText(PayCaddieActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs after onCreate as well as on return from the card list, so the shown card is refreshed
     * each time the screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the card list was opened from here, its chosen card number and brand are shown and
        // kept in the fields.
        if(VariableConstants_Fortees.isCaddieFromCardCalled){
            cardBrand = VariableConstants_Fortees.STRIPE_CARD_BRAND;
            cardNumber = VariableConstants_Fortees.STRIPE_CARD_NUM;

            if(!TextUtils.isEmpty(cardNumber)){
                payment_Tv.setText(cardNumber);
            }

            if(!TextUtils.isEmpty(cardBrand)){
                card_Iv.setImageResource(Utility.checkCardType(cardBrand));
            }
        }
        else{
            // Otherwise the default card values are shown again, the same ones onCreate reads.
            String cardBrand = VariableConstants_Fortees.STRIPE_DEFAULT_CARD_BRAND;
            String cardNum = VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM;

            if(!TextUtils.isEmpty(cardNum)){
                payment_Tv.setText(cardNum);
            }

            if(!TextUtils.isEmpty(cardBrand)){
                card_Iv.setImageResource(Utility.checkCardType(cardBrand));
            }
        }
    }

    /**
     * Handles the result of the Google Pay sheet; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Google Pay payment data request
            case 5000:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            // Only a successful result with data is passed on; a successful result
                            // without data does nothing.
                            googlePaySettings.handleGooglePayResult(data, new AccountsDelegate() {
                                @Override
                                public void onSuccess(Object data) {
                                    if (pDialog != null) {
                                        if (!pDialog.isShowing()) {
                                            pDialog.show();
                                        }
                                    }
                                    // The token replaces the selected card id in the session, so
                                    // sendPaymentApi sends it as CardId.
                                    String token = data.toString();
                                    manager.setStripeSelCardId(token);
                                    // paymentType stays 1 for the rest of this screen's life.
                                    paymentType = 1;
                                    sendPaymentApi();
                                }

                                @Override
                                public void onFailure(String message) {
                                    Toast.makeText(PayCaddieActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        break;
                    // A cancelled sheet only shows a toast; no payment is sent.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(PayCaddieActivity.this, "Canceled", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }
}
