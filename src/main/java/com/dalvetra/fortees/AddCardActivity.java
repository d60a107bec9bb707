/*
 * Lets a member add a payment card: the add button opens a payment activity for a result, and when
 * it comes back with a "customer" value, that value is posted as the card token together with the
 * club, club and member ids held in SessionManager. The JSON reply is parsed with Gson into
 * CardResponsePojo, and its errFlag picks one of three outcomes: an alert with an inactive member
 * status, a successful finish, or a toast. The progress dialog is shown in onActivityResult just
 * before the post and dismissed in the response callbacks. Static flags in
 * VariableConstants_Fortees record whether this visit added a card.
 */
package com.dalvetra.fortees;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appscrip.stripe.StripePaymentIntentActivity;
import com.google.gson.Gson;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.utility.AppPermissionsRunTime;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends AppCompatActivity
{


    TextView    Tv_call;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 212;

    ImageView back;

    Button addCardButton;
    Button scanButton;

    SessionManager manager;

    Dialog pDialog;

    AppPermissionsRunTime permissionsRunTime;
    ArrayList<AppPermissionsRunTime.Permission> permissionArrayList;

    private boolean scanflag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before anything else, so the flag can only be true after a successful add during
        // this screen's life.
        VariableConstants_Fortees.isCardsCalled = false;
        setContentView(R.layout.add_card_layout);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        // One dialog instance serves the whole screen; it is shown before the post and dismissed
        // when the post returns.
        pDialog = Progress_dialog.getInstance().getDialog(this);

        manager = new SessionManager(this);

        initializeView();
    }

    private void initializeView()
    {
        Tv_call=(TextView)findViewById(R.id.Tv_call);
        Tv_call.setVisibility(View.GONE);

        permissionsRunTime=AppPermissionsRunTime.getInstance();
        permissionArrayList=new ArrayList<>();
        permissionArrayList.add(AppPermissionsRunTime.Permission.CAMERA);

        addCardButton = findViewById(R.id.addCard_btn);
        scanButton = findViewById(R.id.scanCard_Btn);

        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                callAddCardApi();
            }
        });

        back = findViewById(R.id.Iv_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        TextView title = findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.Add_card));
    }

    /**
     * Request code 1000 must match the check in onActivityResult, or the returned token is
     * ignored. The language is always sent as "en".
     */
    private void callAddCardApi() {
        Intent intent = new Intent(AddCardActivity.this, StripePaymentIntentActivity.class);
        intent.putExtra("userId", manager.getUserId());
        intent.putExtra("lan", "en");
        startActivityForResult(intent, 1000);
    }

    /**
     * Builds the body from the session ids plus the token; a JSONException from put is only
     * logged, so the post still goes out with whatever keys were added.
     */
    private void addCardApi(String cardTokenId)
    {
        final JSONObject object = new JSONObject();

        try
        {
            object.put("ClubId", manager.getClubId());
            object.put("FtClubId", manager.getForteesClubId());
            object.put("MemberId", manager.getMemberId());
            object.put("CardToken", cardTokenId);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        Utility.postRequest("https://api.example:9010/club_service/api/caddie/stripe/customer/card", object, new Utility.JsonRequestCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                Utility.printLog("data of ADD_CARD_STRIPE " + result);
                if (result != null)
                {
                    Gson gson = new Gson();
                    // The isFinishing check avoids touching a dialog whose activity window is
                    // going away.
                    if (pDialog != null && !isFinishing() && pDialog.isShowing())
                        pDialog.dismiss();
                    try
                    {
                        CardResponsePojo cardResponsePojo = gson.fromJson(result,CardResponsePojo.class);

                        if (cardResponsePojo != null)
                        {
                            // errFlag 1 shows the server's data title and msg, sets member status
                            // 1 and keeps the title plus the top-level message in static fields.
                            if(cardResponsePojo.getErrFlag()==1)
                            {
                                Utility.showAlert(AddCardActivity.this, cardResponsePojo.getData().getTitle(), cardResponsePojo.getData().getMsg() );
                                manager.setForteesClubMemberStatus(1);
                                VariableConstants_Fortees.inActiveTitle = cardResponsePojo.getData().getTitle();
                                VariableConstants_Fortees.inActiveMsg = cardResponsePojo.getMessage();
                            }
                            else
                            {
                                // Any errFlag other than 1 sets status 0 first. Example: errFlag 0
                                // sets the flags and closes the screen; errFlag 2 leaves the
                                // screen open and shows the message in a toast.
                                manager.setForteesClubMemberStatus(0);
                                if(cardResponsePojo.getErrFlag()==0)
                                {
                                    if (pDialog != null && !isFinishing() && pDialog.isShowing())
                                        pDialog.dismiss();
                                    VariableConstants_Fortees.isCardsCalled = true;
                                    VariableConstants_Fortees.isCaddieFromCardCalled = false;
                                    finish();
                                }else {
                                    // The empty-string prefix turns a null message into the text
                                    // "null" rather than throwing.
                                    Toast.makeText(AddCardActivity.this, ""+cardResponsePojo.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        // A malformed body, or a missing data object when errFlag is 1, ends here;
                        // it is logged and a generic message is shown.
                        e.printStackTrace();
                        Toast.makeText(AddCardActivity.this,getResources().getString(R.string.somethingWentWrong),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error)
            {
                // Network or server failures only dismiss the dialog and show the generic message;
                // no session state changes.
                if (pDialog != null && !isFinishing() && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(AddCardActivity.this,getResources().getString(R.string.somethingWentWrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onScanPress()
    {

    }

    /**
     * Collects only the permissions not yet granted; if the camera is already allowed the list
     * stays empty and no request is made. The answer arrives in onRequestPermissionsResult under
     * code 212.
     */
    private void requestCameraPermission()
    {
        int camerapermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> neededPermissions = new ArrayList<>();
        if (camerapermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            neededPermissions.add(Manifest.permission.CAMERA);
        }
        if (!neededPermissions.isEmpty())
        {
            String[] array = neededPermissions.toArray(new String[neededPermissions.size()]);
            ActivityCompat.requestPermissions(this, array, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        boolean bool = false;
        if(requestCode == REQUEST_CODE_CAMERA_PERMISSION)
        {
            // One denied entry is enough to report denial; an empty results array leaves bool
            // false, so it goes on to onScanPress.
            for (int grantResult : grantResults)
            {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                {
                    bool = true;
                }
            }
            if (bool)
            {
                Toast.makeText(this, "Camera Permission denied by the user", Toast.LENGTH_SHORT).show();
            }
            else
            {
                onScanPress();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs code 1000, RESULT_OK and an Intent; a cancelled payment screen does nothing. The
        // dialog is shown here so it covers the network call started next.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null)
        {
            if (pDialog != null && !pDialog.isShowing())
                pDialog.show();
            addCardApi(data.getStringExtra("customer"));
        }
    }

    private void scanCardResult()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        // The transition is set after finish so it drives this screen's exit animation.
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
