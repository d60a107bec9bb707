/*
 * Saves one requested-month string in the private SharedPreferences file PREF_NAME2 and reads it
 * back.
 */
package com.dalvetra.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateVersionMangar {
    private static final String  REQUESETED_MONTH = "requested_month";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public UpdateVersionMangar(Context context) {
        pref = context.getSharedPreferences("PREF_NAME2", 0);
        editor = pref.edit();
    }

    public void setRequestedMonth(String text){
        editor.putString(REQUESETED_MONTH,text);
        // commit writes to storage synchronously. Until a value is saved, getRequestedMonth
        // returns an empty string.
        editor.commit();
    }

    public String getRequestedMonth(){
        return pref.getString(REQUESETED_MONTH,"");
    }
}
