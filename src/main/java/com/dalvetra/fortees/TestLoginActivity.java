/*
 * Activity that only inflates the activity_test_login layout when created; it keeps no state and
 * handles no input.
 */
package com.dalvetra.fortees;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestLoginActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
    }
}
