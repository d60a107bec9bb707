/*
 * Spinner adapter over OrderingCourses that shows each course name in a themed row. Both the
 * closed view and the drop-down view come from getCustomView, which inflates a new
 * club_spinner_row on every call and ignores the supplied convert view. It then applies ThemeUtils
 * background colour, text colour and regular font.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetra.pojo.OrderingCourses;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class OrderingClubAdapter extends ArrayAdapter<OrderingCourses>
{
    private final ArrayList<OrderingCourses> mDataList;
    private final Context mContext;


    public OrderingClubAdapter(Context context, int textViewResourceId, ArrayList<OrderingCourses> objects)
    {
        super(context, textViewResourceId, objects);
        // The same list reference is given to the superclass, so getCustomView reads from the list
        // whose size the ArrayAdapter reports.
        this.mDataList = objects;
        mContext = context;

    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
    {
        return getCustomView(position, prnt);
    }

    /**
     * Builds one row for a position. The position must be within the list, or get throws.
     */
    private View getCustomView(int position, ViewGroup parent) {

        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.club_spinner_row, parent, false);

        TextView tv = view.findViewById(R.id.club_spiner_row_item);
        RelativeLayout rl = view.findViewById(R.id.spinner_row_Rl);
        rl.setBackgroundColor(ThemeUtils.getAppThemeColor());
        tv.setTextColor(ThemeUtils.getAppFontColor());
        tv.setText(mDataList.get(position).getCourseName());
        tv.setTypeface(ThemeUtils.getFontRegular());
        return view;
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, prnt);
    }
}
