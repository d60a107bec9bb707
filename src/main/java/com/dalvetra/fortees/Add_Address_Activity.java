/*
 * Collects a new address in six text fields and saves it as one row through DBAdapter, then
 * closes. The status bar and action bar are colored from ThemeUtils. On save, street, city, state
 * and zip are required and checked in that order, with a centered toast naming the first missing
 * one; nickname and suite may be left empty.
 */
package com.dalvetra.fortees;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.utility.ThemeUtils;

public class Add_Address_Activity extends AppCompatActivity
{

    RelativeLayout save_Rl,back_Button_Rl;
    AppCompatEditText nickname_Et,street_Et,suiteNo_Et,city_Et,state_Et,zip_Et;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address);

        // setStatusBarColor exists only from API level 21, so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        // Hides the platform action bar when one exists.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        initialize();
    }

    void initialize()
    {
        RelativeLayout actionBarLayout = (RelativeLayout) findViewById(R.id.actionbar);
        nickname_Et = (AppCompatEditText) findViewById(R.id.nickname_Et);
        street_Et = (AppCompatEditText) findViewById(R.id.street_Et);
        suiteNo_Et = (AppCompatEditText) findViewById(R.id.suiteNo_Et);
        city_Et = (AppCompatEditText) findViewById(R.id.city_Et);
        state_Et = (AppCompatEditText) findViewById(R.id.state_Et);
        zip_Et =(AppCompatEditText) findViewById(R.id.zip_Et);

        back_Button_Rl = (RelativeLayout)findViewById(R.id.back_Button_Rl);
        AppCompatTextView tvBack = (AppCompatTextView) findViewById(R.id.tvBack);
        AppCompatTextView tvActionBarTitle = (AppCompatTextView) findViewById(R.id.tvActionBarTitle);
        save_Rl = (RelativeLayout)findViewById(R.id.save_Rl);
        AppCompatTextView tvSave = (AppCompatTextView) findViewById(R.id.tvSave);

        back_Button_Rl.setOnClickListener(v -> {
            onBackPressed();
        });
        actionBarLayout.setBackgroundColor(ThemeUtils.getAppThemeColor());
        tvBack.setTextColor(ThemeUtils.getAppFontColor());
        tvActionBarTitle.setTextColor(ThemeUtils.getAppFontColor());
        tvSave.setTextColor(ThemeUtils.getAppFontColor());
        save_Rl.setOnClickListener(v -> {
            String nickName = nickname_Et.getText().toString();
            String street = street_Et.getText().toString();
            String suiteNo = suiteNo_Et.getText().toString();
            String city = city_Et.getText().toString();
            String state = state_Et.getText().toString();
            String zip = zip_Et.getText().toString();
            // Only the first missing field is reported. Example: street and city both empty shows
            // just "Please enter Street". The check is exact, so a value of spaces passes.
            if (!street.equals("")){
                if (!city.equals("")){
                    if (!state.equals("")){
                        if (!zip.equals("")){
                            // The row is stored before finish, so the address list screen, which
                            // reloads in onResume, shows it on return.
                            storeInDB(nickName,street,suiteNo,city,state,zip);
                            finish();
                            overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
                        }else {
                            showToast("Please enter Zipcode");
                        }
                    }else {
                        showToast("Please enter State");
                    }
                }else {
                    showToast("Please enter City");
                }
            }else {
                showToast("Please enter Street");
            }
        });

    }

    void showToast(String msg){
        Toast toast = Toast.makeText(Add_Address_Activity.this, msg, Toast.LENGTH_SHORT);
        // Centers the toast on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Opens the database, inserts one row and closes it on every call, so no connection outlives
     * the save.
     */
    private void storeInDB(String nickname, String street, String suiteno, String city, String state,
                           String zipcode)
    {
        DBAdapter dbAdapter = new DBAdapter(Add_Address_Activity.this);
        dbAdapter.open();
        dbAdapter.insertAddress(nickname, street, suiteno, city, state, zipcode);
        dbAdapter.close();
    }

    @Override
    public void onBackPressed()

    {
        // The custom transition set after finishing replaces the default exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
