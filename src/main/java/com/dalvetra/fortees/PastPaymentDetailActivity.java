/*
 * Shows one past caddie payment read from intent extras: the caddie name, tee time, caddie type
 * and payment date, plus the tip, processing fee and total as dollar amounts. onCreate copies the
 * extras into fields before initializeView binds the views, so those two calls must stay in that
 * order. The add-card and call actions of the shared header are hidden. Back closes the screen
 * with an exit animation that pairs with the opening one.
 */
package com.dalvetra.fortees;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetra.utility.ThemeUtils;

/**
 * Activity to display bill details
 */

public class PastPaymentDetailActivity extends AppCompatActivity
{
    ImageView back;
    TextView Tv_add_card,Tv_call;
    /**
     * Text values copied from the intent. A missing extra stays null, and that leaves the layout's
     * default text in place.
     */
    private String  teeTime, caddieType, caddieFullName,paymentDateTime;
    private TextView caddieNameValue, teeTimeValue, caddieTypeValue, paymentDateValue, tip_price_Tv,processing_fee,total_fee_value;
    private Typeface fontSemiBold;
    /**
     * Amounts copied from the intent, defaulting to 0 when the extra is absent. 0 means the
     * matching view keeps its default text.
     */
    private double caddie_tip_val,processing_fee_val,total_value;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.past_payment_details);

        // The opening animation set here is mirrored by the one in onBackPressed.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        if(getIntent()!=null)
        {
            caddieFullName = getIntent().getStringExtra("caddie_full_name");
            teeTime = getIntent().getStringExtra("tee_time");
            caddieType = getIntent().getStringExtra("caddie_type");
            paymentDateTime = getIntent().getStringExtra("payment_date");
            // getDoubleExtra returns 0 for a missing key, which the value checks below treat as
            // nothing to show.
            caddie_tip_val= getIntent().getDoubleExtra("fee_tip",0);
            processing_fee_val= getIntent().getDoubleExtra("processing_fee",0);
            total_value= getIntent().getDoubleExtra("total",0);
        }

        initializeView();
    }

    private void initializeView()
    {

        fontSemiBold = ThemeUtils.getFontSemiBold();

        Tv_call=findViewById(R.id.Tv_call);
        Tv_add_card=findViewById(R.id.Tv_add_card);
        // Both header actions are hidden because this screen only displays data.
        Tv_add_card.setVisibility(View.GONE);
        Tv_call.setVisibility(View.GONE);

        TextView textView= findViewById(R.id.action_bar_title);
        textView.setText(getString(R.string.past_payment_detail));

        back=findViewById(R.id.Iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        AppCompatTextView caddie_name=findViewById(R.id.caddie_name);
        AppCompatTextView tee_time_name_Tv=findViewById(R.id.tee_time_name_Tv);
        AppCompatTextView caddie_type_Tv=findViewById(R.id.caddie_type_Tv);
        AppCompatTextView payment_date_time_Tv=findViewById(R.id.payment_date_time_Tv);
        AppCompatTextView cadddie_fee_tip_Tv=findViewById(R.id.cadddie_fee_tip_Tv);
        AppCompatTextView tv_fee=findViewById(R.id.tv_fee);
        AppCompatTextView total_payment_Tv=findViewById(R.id.total_payment_Tv);

        //Binding Values
        caddieNameValue=findViewById(R.id.caddieNameValue);
        teeTimeValue=findViewById(R.id.teeTimeValue);
        caddieTypeValue=findViewById(R.id.caddieTypeValue);
        paymentDateValue=findViewById(R.id.paymentDateValue);
        tip_price_Tv=findViewById(R.id.cadddie_fee_tip_Value);
        processing_fee=findViewById(R.id.processing_fee_Value);
        total_fee_value=findViewById(R.id.total_payment_value);

        //Adding Typefaces
        caddie_name.setTypeface(fontSemiBold);
        tee_time_name_Tv.setTypeface(fontSemiBold);
        caddie_type_Tv.setTypeface(fontSemiBold);
        payment_date_time_Tv.setTypeface(fontSemiBold);
        cadddie_fee_tip_Tv.setTypeface(fontSemiBold);
        tv_fee.setTypeface(fontSemiBold);
        total_payment_Tv.setTypeface(fontSemiBold);

        caddieNameValue.setTypeface(fontSemiBold);
        teeTimeValue.setTypeface(fontSemiBold);
        caddieTypeValue.setTypeface(fontSemiBold);
        paymentDateValue.setTypeface(fontSemiBold);
        tip_price_Tv.setTypeface(fontSemiBold);
        processing_fee.setTypeface(fontSemiBold);
        total_fee_value.setTypeface(fontSemiBold);

        //Adding Values
        if(caddieFullName!=null && !TextUtils.isEmpty(caddieFullName))
        {
            caddieNameValue.setText(caddieFullName);
        }
        if(teeTime!=null && !TextUtils.isEmpty(teeTime))
        {
            teeTimeValue.setText(teeTime);
        }
        if(caddieType!=null && !TextUtils.isEmpty(caddieType))
        {
            caddieTypeValue.setText(caddieType);
        }
        if(paymentDateTime!=null && !TextUtils.isEmpty(paymentDateTime))
        {
            paymentDateValue.setText(paymentDateTime);
        }
        // A non-zero amount is shown as "$ " plus two decimals, so 12.5 becomes "$ 12.50" and
        // 3.456 becomes "$ 3.46". String.format uses the default locale, so the decimal separator
        // follows it.
        if(caddie_tip_val!=0)
        {
            tip_price_Tv.setText("$ " + String.format("%.2f",caddie_tip_val));
        }
        if(processing_fee_val!=0)
        {
            processing_fee.setText("$ " + String.format("%.2f",processing_fee_val));
        }
        if(total_value!=0)
        {
            total_fee_value.setText("$ " + String.format("%.2f",total_value));
        }

    }

    @Override
    public void onBackPressed()
    {
        // The transition is set right after finish so that this exit uses the paired animations.
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onResume()
    {
        // Does nothing beyond the superclass.
        super.onResume();
    }

}
