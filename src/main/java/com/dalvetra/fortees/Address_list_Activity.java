/*
 * Shows the saved addresses so the user can choose one. On each resume every address is read
 * through DBAdapter into a new AddressAdapter, which serves as both the list's adapter and its
 * item click listener. Picking a row hands the choice back through that adapter, and the add link
 * opens Add_Address_Activity.
 */
package com.dalvetra.fortees;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.SavingAddress;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class Address_list_Activity extends AppCompatActivity {

    TextView add_address_Tv;
    AddressAdapter address_adaptor;
    ListView addresslist;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);

        // setStatusBarColor is only available from API level 21.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        initialize();
    }

    void initialize()
    {
        TextView action_bar_title=(TextView)findViewById(R.id.action_bar_title);
        RelativeLayout header_bar_parent=(RelativeLayout)findViewById(R.id.appBar);
        action_bar_title.setText(getString(R.string.choose_address));
        ImageView back_arrow=(ImageView)findViewById(R.id.Iv_back);
        back_arrow.setOnClickListener((View v) ->{
                onBackPressed();

        });
        header_bar_parent.setBackgroundColor(ThemeUtils.getAppThemeColor());
        // Tints the back arrow with the theme font color so it matches the title.
        back_arrow.getDrawable().setTint(ThemeUtils.getAppFontColor());
        action_bar_title.setTextColor(ThemeUtils.getAppFontColor());
        add_address_Tv = (TextView) findViewById(R.id.add_adress_Tv);
        addresslist = (ListView) findViewById(R.id.address_list);
        // Started without a result; the new address shows because onResume reloads the list on
        // return.
        add_address_Tv.setOnClickListener(v -> {
            Intent intent = new Intent(Address_list_Activity.this, Add_Address_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so additions and deletions made elsewhere appear;
        // the database is closed once the adapter holds its list.
        DBAdapter dbAdapter = new DBAdapter(Address_list_Activity.this);
        dbAdapter.open();
        ArrayList<SavingAddress> arrayList = dbAdapter.extractalladdress();
        address_adaptor = new AddressAdapter(Address_list_Activity.this, arrayList);

        addresslist.setAdapter(address_adaptor);

        addresslist.setOnItemClickListener(address_adaptor);


        address_adaptor.notifyDataSetChanged();
        dbAdapter.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item goes through the same back handling as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Sets the fade and slide-down exit animation that matches the one used when a row is
        // picked.
        overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
    }
}
