/*
 * Shows the member's saved payment cards and lets a new card be added through a separate payment
 * screen. getSavedCards fetches the card list for the session's club and member and gives it to a
 * new CardsListAdapter, which shares this activity's progress dialog and calls back into
 * getSavedCards after deletions. The pay button starts StripePaymentIntentActivity with request
 * code 1000. A successful result carries a "customer" value, which addCardApi posts as CardToken,
 * and an errFlag 0 reply sets the shared flags and refetches the list. The caller's "cominFrom"
 * extra decides the shared isCaddieFromCardCalled flag, and while that flag is true, tapping a row
 * selects that card and closes this screen.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appscrip.stripe.StripePaymentIntentActivity;
import com.google.gson.Gson;
import com.dalvetra.pojo.caddie.Card;
import com.dalvetra.pojo.caddie.CardGetData;
import com.dalvetra.pojo.caddie.CardGetResponsePojo;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardsListActivity extends AppCompatActivity {
    /**
     * Replaced by a new adapter on each fetch that is not errNo 20, so rows never outlive one
     * server response.
     */
    CardsListAdapter cardsListAdapter;
    ListView lv_saved_cards;
    TextView Tv_add_card, Tv_call, pay_caddie_Tv;
    /**
     * One dialog instance, shown and dismissed both here and by the adapter's requests.
     */
    Dialog pDialog;
    ImageView back;
    /**
     * Starts as "" but becomes null when the launching intent has no "cominFrom" extra. Every
     * later check goes through TextUtils.isEmpty, which treats null as empty, so in that case the
     * shared flag keeps whatever value it already had.
     */
    String comingFrom = "";
    SessionManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_cards_list);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        manager = new SessionManager(this);
        if (getIntent() != null)
            comingFrom=getIntent().getStringExtra("cominFrom");
        initializeView();
    }

    private void initializeView() {
        Tv_call = findViewById(R.id.Tv_call);
        Tv_add_card = findViewById(R.id.Tv_add_card);
        // Both views stay hidden, so the pay button below is the only way to add a card.
        Tv_add_card.setVisibility(View.GONE);
        Tv_call.setVisibility(View.GONE);

        lv_saved_cards = findViewById(R.id.lv_saved_cards);
        // The dialog must exist before getSavedCards runs, because that call shows it.
        pDialog = Progress_dialog.getInstance().getDialog(this);
        getSavedCards();
        // Only the exact text "PAY_CADDIE" sets the flag to true. Any other non-empty value sets
        // it false, and an empty or missing extra leaves it unchanged.
        if(!TextUtils.isEmpty(comingFrom))
            VariableConstants_Fortees.isCaddieFromCardCalled= "PAY_CADDIE".equals(comingFrom);

        pay_caddie_Tv=findViewById(R.id.pay_caddie_Tv);
        pay_caddie_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-evaluated on each tap because addCardApi and onBackPressed set the flag to
                // false.
                if(!TextUtils.isEmpty(comingFrom))
                        VariableConstants_Fortees.isCaddieFromCardCalled= "PAY_CADDIE".equals(comingFrom);

                Intent intent=new Intent(CardsListActivity.this, StripePaymentIntentActivity.class);
                intent.putExtra("userId",manager.getUserId());
                intent.putExtra("lan","en");
                // The request code 1000 must match the check in onActivityResult, or the returned
                // card is ignored.
                startActivityForResult(intent,1000);

            }
        });
        back = findViewById(R.id.Iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.action_bar_title);
        toolbarTitle.setText(getString(R.string.payment_methods));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-derived before the check below because other code (the adapter and
        // addCardApi) can change it while this screen is paused.
        if(!TextUtils.isEmpty(comingFrom))
            VariableConstants_Fortees.isCaddieFromCardCalled= "PAY_CADDIE".equals(comingFrom);

        // The list is refetched on resume only while a flag is set. isCardsCalled becomes true
        // after a successful add. When the flag is already true on first start, this fetch runs in
        // addition to the one started in initializeView.
        if (VariableConstants_Fortees.isCardsCalled || VariableConstants_Fortees.isCaddieFromCardCalled) {
            getSavedCards();
        }
    }

    /**
     * Public because CardsListAdapter calls it after deletes. Each call builds a Retrofit client
     * for the card service base path and enqueues an asynchronous GET.
     */
    public void getSavedCards() {
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://api.example:9010/card_service/api/");
        // isFinishing is checked so the dialog is not shown on a window that is closing. The
        // isShowing check keeps a second show from stacking when requests overlap.
        if (pDialog != null && !isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }
        UploadImgService service = retrofit.create(UploadImgService.class);
        Call<CardGetResponsePojo> cardGetResponsePojoCall = service.getCards(manager.getClubId(), manager.getMemberId());

        Log.e("TAG", "getCardsApi: " + cardGetResponsePojoCall.request().url());

        cardGetResponsePojoCall.enqueue(new Callback<CardGetResponsePojo>() {
            @Override
            public void onResponse(Call<CardGetResponsePojo> call, Response<CardGetResponsePojo> response) {
                Log.e("TAG", "onResponse: " + response.code() + " Message " + response.raw().request().url());
                if (response.isSuccessful()) {
                    CardGetResponsePojo cardGetResponsePojo = response.body();
                    if (cardGetResponsePojo != null) {
                        Log.e("TAG", "onSuccess: " + cardGetResponsePojo.getMessage());
                        CardGetData cardGetData = cardGetResponsePojo.getData();
                        if (cardGetData != null)
                        {
                            // errNo 20 shows the server's alert, sets member status 1 and copies
                            // its title and message into shared fields. The current list is left
                            // on screen, not replaced.
                            if (cardGetData.getErrNo() == 20) {
                                Utility.showAlert(CardsListActivity.this,cardGetData.getTitle(),cardGetData.getMsg());
                                manager.setForteesClubMemberStatus(1);
                                VariableConstants_Fortees.inActiveTitle=cardGetData.getTitle();
                                VariableConstants_Fortees.inActiveMsg=cardGetData.getMsg();

                            } else {
                                // Any other errNo sets status 0 and rebinds the list. The cards
                                // list is handed to the adapter as is, and the adapter reads its
                                // size on each getCount.
                                manager.setForteesClubMemberStatus(0);
                                List<Card> cardsList = cardGetData.getCards();
                                cardsListAdapter = new CardsListAdapter(CardsListActivity.this, cardsList, pDialog);
                                lv_saved_cards.setAdapter(cardsListAdapter);
                            }
                        } else {
                            // A null data object gets a toast. A null body gets no toast, but the
                            // dismissal below still runs.
                            Toast.makeText(CardsListActivity.this, getString(R.string.fail_card_fetch), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(CardsListActivity.this, getString(R.string.fail_card_fetch), Toast.LENGTH_LONG).show();
                }
                // Runs after every onResponse branch, so the dialog closes whether or not cards
                // were shown.
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CardGetResponsePojo> call, Throwable t) {
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(CardsListActivity.this, getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cleared on leaving so the next screen that reads the flag does not treat row taps as a
        // card selection.
        VariableConstants_Fortees.isCaddieFromCardCalled=false;
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a null intent leaves the list untouched and never shows the
        // dialog.
        if (requestCode == 1000)
        {
            if(resultCode==RESULT_OK){
                if(data!=null){
                    if (pDialog != null && !pDialog.isShowing()) {
                        pDialog.show();
                    }
                    // The returned "customer" value is sent as the CardToken field of the add
                    // request.
                    String customerId=data.getStringExtra("customer");
                    addCardApi(customerId);

                }
            }
        }
    }

    private void addCardApi(String customerId) {

        // A JSONException is only printed, so the request is still sent with whichever fields were
        // put before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put("ClubId", manager.getClubId());
            object.put("FtClubId", manager.getForteesClubId());
            object.put("MemberId", manager.getMemberId());
            object.put("CardToken", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Utility.printLog("data of ADD_CARD_STRIPE"+object.toString());
        Utility.postRequest("https://api.example:9010/card_service/api/caddie/stripe/customer/card", object, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String result) {
                Utility.printLog("data of ADD_CARD_STRIPE " + result);
                if (result != null) {
                    Gson gson = new Gson();
                    // Dismissed before parsing, so every branch below (alert, refetch or toast)
                    // runs with the dialog already closed.
                    if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    try {
                        CardResponsePojo cardResponsePojo = gson.fromJson(result, CardResponsePojo.class);

                        if (cardResponsePojo != null)
                        {
                            int code = cardResponsePojo.getErrFlag();
                            // errFlag 1 shows an alert. When data is present it also sets status 1
                            // and stores data's title together with the top-level message, not
                            // data's msg.
                            if (code == 1)
                            {
                                Utility.printLog("data of ADD_CARD_STRIPE errFlag"+ code);

                                if (cardResponsePojo.getData() != null) {
                                    Utility.showAlert(CardsListActivity.this, cardResponsePojo.getData().getTitle(), cardResponsePojo.getData().getMsg());
                                    manager.setForteesClubMemberStatus(1);
                                    VariableConstants_Fortees.inActiveTitle=cardResponsePojo.getData().getTitle();
                                    VariableConstants_Fortees.inActiveMsg=cardResponsePojo.getMessage();
                                }else {
                                    Utility.showAlert(CardsListActivity.this, null,cardResponsePojo.getMessage() );
                                }

                            } else {

                                // Every flag other than 1 sets status 0. For example, errFlag 2
                                // sets status 0 and then takes the toast branch below.
                                manager.setForteesClubMemberStatus(0);

                                if (cardResponsePojo.getErrFlag() == 0) {

                                    if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                    // isCardsCalled stays true, so later resumes refetch too. The
                                    // caddie flag is cleared, so rows no longer act as a selection
                                    // after an add.
                                    VariableConstants_Fortees.isCardsCalled=true;
                                    VariableConstants_Fortees.isCaddieFromCardCalled=false;
                                    getSavedCards();

                                } else{

                                    // The empty-string prefix turns a null message into the text
                                    // "null" and never throws.
                                    Toast.makeText(CardsListActivity.this, ""+cardResponsePojo.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and a generic message is shown; the dialog was
                        // already dismissed above.
                        e.printStackTrace();
                        Toast.makeText(CardsListActivity.this, getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(String result) {
                if (pDialog != null && !isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                Toast.makeText(CardsListActivity.this, getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shows the given text as a short toast.
     */
    private void showMsg(String cardId) {
        Toast.makeText(this,cardId,Toast.LENGTH_SHORT).show();
    }
}
