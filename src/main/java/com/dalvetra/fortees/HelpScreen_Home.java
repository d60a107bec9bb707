/*
 * Shows the home-screen help overlay until tapped. A tap sets the session's home help flag to "0"
 * and closes the screen.
 */
package com.dalvetra.fortees;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetra.utility.SessionManager;

public class HelpScreen_Home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpscreen_home);
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.relative_home_help);
        final SessionManager session = new SessionManager(this);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setForteesHomeScreen("0");
                finish();

            }
        });
    }
}
