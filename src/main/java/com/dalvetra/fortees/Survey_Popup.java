/*
 * A dialog that holds the survey question pager, its circle page indicator, and the skip, next and
 * finish buttons. Those views are stored in static fields that other classes can read without a
 * reference to the dialog. onCreate inflates the layout and sets the button typefaces. onStart
 * looks the views up again. onStop clears the static fields only when they still point to this
 * dialog's views.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dalvetra.utility.CirclePageIndicator;
import com.dalvetra.utility.Utility;

class Survey_Popup extends Dialog {

    public static CirclePageIndicator circleIndicator;
    static ViewPager myPager;
    static Button goto_skip_Btn;
    static Button goto_next_Btn;
    static Button finish_Btn;

    Context context;
    Survey_Popup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_popup);
        myPager = findViewById(R.id.dialoguepager);
        circleIndicator = findViewById(R.id.indicatordailog);
        goto_skip_Btn = findViewById(R.id.goto_skip_Btn);
        goto_next_Btn = findViewById(R.id.goto_next_Btn);
        finish_Btn = findViewById(R.id.finish_Btn);
        goto_skip_Btn.setTypeface(Utility.getTypeFace(context, "proximaRegular"));
        finish_Btn.setTypeface(Utility.getTypeFace(context, "proximaRegular"));
        goto_next_Btn.setTypeface(Utility.getTypeFace(context, "proximaRegular"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looking the views up again on start restores the static fields after an earlier stop has
        // cleared them, or after another popup has overwritten them.
        myPager = findViewById(R.id.dialoguepager);
        circleIndicator = findViewById(R.id.indicatordailog);
        goto_skip_Btn = findViewById(R.id.goto_skip_Btn);
        goto_next_Btn = findViewById(R.id.goto_next_Btn);
        finish_Btn = findViewById(R.id.finish_Btn);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Compares by identity, so stopping an older popup leaves the static fields alone once a
        // newer popup has taken them over.
        if (myPager == findViewById(R.id.dialoguepager)) {
            myPager = null;
            circleIndicator = null;
            goto_skip_Btn = null;
            goto_next_Btn = null;
            finish_Btn = null;
        }
    }
}
