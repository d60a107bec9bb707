/*
 * Hosts the caddie payment screen: a themed app bar and a ViewPager with two tabs, due payments
 * and past payments, each backed by a fragment. On creation it also asks the server, by the
 * session's club and member ids, whether the member's Stripe account is set up. If it is not, the
 * screen posts one create request and then checks again. Network results come back through
 * callbacks that only show toasts on failure, so the tabs work whatever the Stripe outcome.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalvetra.pojo.caddie.GetStripeAccountPojo;
import com.dalvetra.pojo.caddie.StripeData;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CaddieListingActivity extends AppCompatActivity {
    Dialog pDialog;
    ImageView back;
    TextView Tv_call, Tv_add_card;
    TabLayout caddiePayTab;
    ViewPager caddiePayFrame;
    SessionManager manager;
    List<Fragment> fragments;
    /**
     * Set once a create request has been sent. It stops the check-create-check cycle from posting
     * a second create if the account still reports it is not set up.
     */
    boolean stripeCreateRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caddie_tabs_layout);
        // Colouring the status bar needs API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        // Paired with the reverse animations in onBackPressed, so opening and closing look
        // symmetric.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        manager = new SessionManager(this);
        fragments = new ArrayList<>();
        // The lookup is enqueued asynchronously, so its callbacks reach the main thread only after
        // onCreate, including initializeView, has returned.
        new GetStripeAccount().execute();
        initializeView();
    }

    private void initializeView() {
        Tv_call = findViewById(R.id.Tv_call);
        Tv_add_card = findViewById(R.id.Tv_add_card);
        // Both app bar actions start hidden, and no code in this class shows them again.
        Tv_add_card.setVisibility(View.GONE);
        Tv_call.setVisibility(View.GONE);
        pDialog = Progress_dialog.getInstance().getDialog(this);
        Tv_add_card.setOnClickListener(v -> {
            // The flag is a static field in VariableConstants_Fortees, so the false value is still
            // there when CardsListActivity starts.
            VariableConstants_Fortees.isCaddieFromCardCalled = false;
            startActivity(new Intent(this, CardsListActivity.class));
        });
        RelativeLayout appBar = findViewById(R.id.appBar);
        back = findViewById(R.id.Iv_back);
        back.setOnClickListener(v -> onBackPressed());
        TextView action_title = findViewById(R.id.action_bar_title);
        action_title.setText(getString(R.string.caddie));
        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        action_title.setTextColor(ThemeUtils.getAppFontColor());
        back.getDrawable().setTint(ThemeUtils.getAppFontColor());
        Tv_call.setTextColor(ThemeUtils.getAppFontColor());
        Tv_add_card.setTextColor(ThemeUtils.getAppFontColor());
        TextViewCompat.setCompoundDrawableTintList(Tv_call, ColorStateList.valueOf(ThemeUtils.getAppFontColor()));
        TextViewCompat.setCompoundDrawableTintList(Tv_add_card, ColorStateList.valueOf(ThemeUtils.getAppFontColor()));
        caddiePayTab = findViewById(R.id.caddiePay_tabs);
        caddiePayFrame = findViewById(R.id.caddiePay_fragments);
        caddiePayTab.setSelectedTabIndicatorColor(ThemeUtils.getAppThemeColor());
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        setupViewPager(caddiePayFrame);
        caddiePayTab.setupWithViewPager(caddiePayFrame);
        // Tapping a tab moves the pager, and the page-change listener below moves the tab
        // indicator when the user swipes, so the two stay in step.
        caddiePayTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                caddiePayFrame.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        caddiePayFrame.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(caddiePayTab));
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls sets the tab order: due payments at index 0 and past
        // payments at index 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CaddieDuePaymentFrag(), getResources().getString(R.string.due_payment));
        adapter.addFragment(new CaddiePastPaymentFrag(), getResources().getString(R.string.past_payment));
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * A successful response whose data reports setup false calls addStripeAccountApi at most once
     * per activity instance. A successful response with a null body toasts a failure message, and
     * a transport failure toasts a generic error. An unsuccessful HTTP status, or null data, shows
     * nothing.
     */
    public void getStripeAccountApi() {
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://api.example:9010/service/api/");
        UploadImgService uploadImgService = retrofit.create(UploadImgService.class);
        Call<GetStripeAccountPojo> call = uploadImgService.getStripe(manager.getClubId(), manager.getMemberId());
        call.enqueue(new Callback<GetStripeAccountPojo>() {
            @Override
            public void onResponse(Call<GetStripeAccountPojo> call, Response<GetStripeAccountPojo> response) {
                if (response.isSuccessful()) {
                    GetStripeAccountPojo getStripeContent = response.body();
                    if (getStripeContent != null) {
                        StripeData data = getStripeContent.getData();
                        if (data != null) {
                            boolean setUp = data.getSetup();
                            // Trace: the first check reports false, so the flag is set and the
                            // create is posted. A successful create triggers a second check, and
                            // if that still reports false the flag blocks another create.
                            if (!setUp && !stripeCreateRequested) {
                                stripeCreateRequested = true;
                                addStripeAccountApi();
                            }
                        }
                    } else {
                        Toast.makeText(CaddieListingActivity.this, getString(R.string.fail_updated), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetStripeAccountPojo> call, Throwable t) {
                Toast.makeText(CaddieListingActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Builds a JSON body from the club id, the fortees club id and the member id, then posts it to
     * create the Stripe customer. Any non-null reply re-runs getStripeAccountApi to read the new
     * state. A JSONException while building the body is only printed, so the request can go out
     * with fewer fields.
     */
    public void addStripeAccountApi() {
        JSONObject verifyStripeBody = new JSONObject();
        try {
            verifyStripeBody.put("ClubId", manager.getClubId());
            verifyStripeBody.put("FtClubId", manager.getForteesClubId());
            verifyStripeBody.put("MemberId", manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utility.printLog("STRIPE Request body :" + " " + verifyStripeBody);

        Utility.postRequest("https://api.example:9010/service/api/caddie/stripe/customer", verifyStripeBody, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                Utility.printLog("add Stripe account" + result);
                // A null result does nothing. Only a non-null reply triggers the recheck.
                if (result != null) {
                    try {
                        getStripeAccountApi();
                    } catch (Exception e) {
                        Toast.makeText(CaddieListingActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(CaddieListingActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only starts getStripeAccountApi off the main thread. The Retrofit call is enqueued rather
     * than run here, so doInBackground returns null at once and onPostExecute has nothing to do.
     */
    private class GetStripeAccount extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                getStripeAccountApi();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Keeps two parallel lists aligned by addFragment, so position n maps to the n-th fragment and
     * the n-th tab title. Fragments added after the pager has its adapter would only appear after
     * notifyDataSetChanged.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        private ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
