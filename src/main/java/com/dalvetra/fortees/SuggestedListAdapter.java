/*
 * Binds caddie types to rows that show each type's name and its fee formatted as dollars with two
 * decimals. Rows are reused through a ViewHolder stored in the view tag.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvetra.pojo.caddie.CaddieType;

import java.util.ArrayList;
import java.util.List;

public class SuggestedListAdapter extends ArrayAdapter<CaddieType> {
    Context context;
    /**
     * The same list given to the superclass. getCount reads it here, and getItem reads it through
     * the superclass.
     */
    private List<CaddieType> caddieTypeList = new ArrayList<>();


    private class ViewHolder {

        TextView tv_suggested_fee;
        TextView tv_suggested_type;

    }


    SuggestedListAdapter(Context context, List<CaddieType> caddieTypeList) {
        super(context, 0, caddieTypeList);
        this.context = context;
        this.caddieTypeList = caddieTypeList;

    }

    @Override
    public int getCount() {
        return caddieTypeList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem returns the entry from the list passed to super, which is the same instance as
        // caddieTypeList.
        final CaddieType data = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.suggested_list_row, null);

            holder = new ViewHolder();
            holder.tv_suggested_type = convertView.findViewById(R.id.suggested_type);
            holder.tv_suggested_fee = convertView.findViewById(R.id.suggested_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_suggested_type.setText(data.getName());
        // The fee string is parsed as a float, so "25" is shown as "$ 25.00". A non-numeric fee
        // throws NumberFormatException, and a null fee throws NullPointerException.
        holder.tv_suggested_fee.setText("$ " + String.format("%.2f", Float.parseFloat(data.getFee())));
        return convertView;
    }
}
