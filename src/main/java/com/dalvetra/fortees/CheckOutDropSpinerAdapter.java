/*
 * Provides the rows for a spinner listing order types. The closed view and each dropdown row are
 * both built by getCustomView, which inflates checkout_drop_spinner and shows the item's
 * getSpinnerText.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvetra.pojo.OrderTypesPojo;

import java.util.ArrayList;

/*This adapter is used to show the order types in the checkout drop down spinner*/
class CheckOutDropSpinerAdapter extends ArrayAdapter<OrderTypesPojo> {
    private ArrayList<OrderTypesPojo> mDataList;
    private Context mContext;
    CheckOutDropSpinerAdapter(Context context, int resource, ArrayList<OrderTypesPojo> dataList){
        super(context,resource,dataList);
        mDataList=dataList;
        mContext=context;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position,parent);
    }
    /**
     * convertView is not passed on, so every call inflates a new row, for the selected view and
     * for each dropdown row alike.
     */
    private View getCustomView(int position, ViewGroup parent) {
        LayoutInflater inflater=(LayoutInflater)mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1=inflater.inflate(R.layout.checkout_drop_spinner,parent,false);
        TextView tv=(TextView)view1.findViewById(R.id.club_spiner_row_item);
        tv.setText(mDataList.get(position).getSpinnerText());
        return view1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       return getCustomView(position,parent);
    }
}
