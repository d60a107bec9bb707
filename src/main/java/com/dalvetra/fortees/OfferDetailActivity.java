/*
 * Shows one offer's banner image, title and terms, passed in as intent extras, plus an optional
 * countdown to the offer's date. onCreate reads the extras, sizes the banner through Scaler, loads
 * it with Picasso and then starts a MyCount timer whose ticks rewrite the validity text. The timer
 * is cancelled in onDestroy, and custom transitions are applied in onCreate and onBackPressed.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OfferDetailActivity extends AppCompatActivity {

    private ImageView bannerImageview;
    private TextView offerTitleTextview;
    private TextView validitytime;
    private TextView terms_conditions;
    private TextView tvPreValidityText;
    InputMethodManager imm;
    /**
     * Milliseconds from now until the offer date; negative once that date has passed.
     */
    private long diff;
    /**
     * Offer date in epoch milliseconds; stays 0 if the date string fails to parse.
     */
    private long milliseconds;
    String objOfferDate;
    private boolean hideCountDown;
    private MyCount countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.setContentView(R.layout.offer_detail_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }

        Intent intent = getIntent();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initComponent();

        RelativeLayout relativeLayout = findViewById(R.id.appBar);
        ImageView imageView = findViewById(R.id.Iv_back);
        imageView.setOnClickListener(view -> onBackPressed());
        TextView textView = findViewById(R.id.action_bar_title);
        textView.setText(getString(R.string.promotions));


        relativeLayout.setBackgroundColor(ThemeUtils.getAppThemeColor());
        textView.setTextColor(ThemeUtils.getAppFontColor());
        imageView.getDrawable().setTint(ThemeUtils.getAppFontColor());

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ProgressBar);

        if (intent != null) {
            this.offerTitleTextview.setText(intent.getStringExtra("title"));
            this.terms_conditions.setText(intent.getStringExtra("terms"));

            String url = intent.getStringExtra("image");

            objOfferDate = intent.getStringExtra("date");
            // The countdown is hidden unless the caller passes hideCountDown as false; the timer
            // still runs and updates the hidden text.
            hideCountDown = intent.getBooleanExtra("hideCountDown",true) ;

            if (hideCountDown)
            {
                validitytime.setVisibility(View.GONE);
                tvPreValidityText.setVisibility(View.GONE);
            }else
            {
                validitytime.setVisibility(View.VISIBLE);
                tvPreValidityText.setVisibility(View.VISIBLE);
            }

            // The banner is scaled from a 480 by 350 base, with index 0 scaling width and index 1
            // height; factors of 2.0 and 1.5 give 960 by 525 pixels.
            double[] dimentions = Scaler.getScalingFactor(this);
            double height = 350 * dimentions[1];
            double width = 480 * dimentions[0];
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width,
                    (int) height);
            this.bannerImageview.setLayoutParams(layoutParams);

            if (url != null && !url.isEmpty()) {
                // Spaces are percent-encoded before loading; other characters pass through
                // unchanged.
                if (url.contains(" ")) {
                    url = url.replaceAll(" ", "%20");
                }

                Picasso.get().load(url).placeholder(R.drawable.home_default_image).resize((int) Math.round(width)
                        , (int) Math.round(height)).into(bannerImageview, new ImageLoadedCallback(progressBar));

            } else {
                progressBar.setVisibility(View.GONE);
                this.bannerImageview.setBackgroundResource(R.drawable.home_default_image);
            }

        }

        // Parsed in the device's default time zone. If parsing fails, milliseconds stays 0, diff
        // is negative, and CountDownTimer calls onFinish at once, showing the done string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            milliseconds = dateFormat.parse(objOfferDate).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        diff = milliseconds - System.currentTimeMillis();

        countDownTimer = new MyCount(diff, 1000);
        countDownTimer.start();
    }

    private void initComponent() {
        this.bannerImageview = (ImageView) this.findViewById(R.id.banner_imageview);
        this.offerTitleTextview = (TextView) this.findViewById(R.id.offer_title_textview);
        this.validitytime = (TextView) this.findViewById(R.id.term_con_textview);
        this.tvPreValidityText = (TextView) this.findViewById(R.id.terms_plain_offer);
        this.terms_conditions = (TextView) findViewById(R.id.txt_terms);
    }

    @Override
    public void onBackPressed() {
        // Applies its own exit animation pair after finish, in place of the default transition.
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing into the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            validitytime.setText(OfferDetailActivity.this.getString(R.string.done));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are dropped and hours wrap at 24. With 93,780,000 ms left, day is 1, hour is
            // 26 % 24 = 2 and minute is 1563 % 60 = 3, shown as "1 days  2h:3m".
            long minute = (millisUntilFinished / 60000) % 60;
            long hour = (millisUntilFinished / 3600000) % 24;
            long day = (millisUntilFinished / 86400000);
            if(day >= 1 ){
                validitytime.setText(String.format("%d days  %sh:%sm", day, hour, minute));
            }else{
                validitytime.setText(String.format("%sh:%sm", hour, minute));
            }

        }
    }

    /**
     * Hides the progress bar once the image loads; on an error the bar stays visible over the
     * placeholder.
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
