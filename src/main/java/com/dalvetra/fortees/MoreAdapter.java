/*
 * Turns a list of strings into "more" menu rows, using the view-holder pattern to avoid repeated
 * lookups. Row height is scaled to the screen and the regular app font is applied once, when each
 * row view is first inflated. Recycled rows only get their text replaced.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class MoreAdapter extends ArrayAdapter {
    Context context;
    ArrayList<String> list = new ArrayList<String>();
    public MoreAdapter(Context context, int layoutResourceId,ArrayList<String> list1) {
        super(context, layoutResourceId,list1);
        this.context = context;
        this.list = list1;
    }
    @Override
    public int getCount() {
        // The count is taken from the same list passed to the superclass, so both agree on the
        // size.
        return list.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Sizing and the typeface are applied only on this inflate path. Reused views keep them
        // through the tag, so any per-row styling change must also be made in the bind step below.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.more_item, null);
            holder = new ViewHolder();
            holder.item_Tv = (TextView)convertView.findViewById(R.id.item_Tv);
            holder.background_Rl = (RelativeLayout)convertView.findViewById(R.id.background_Rl);

            double scalingFactor[] = Scaler.getScalingFactor(context);
            // The row height is 72 scaled by the vertical factor. A factor of 1.5 gives 108 px,
            // cast down to an int.
            double height1 = (72 * scalingFactor[1]);
            int height = (int) (height1);
            RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            holder.background_Rl.setLayoutParams(l1);
            holder.item_Tv.setTypeface(ThemeUtils.getFontRegular());

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.item_Tv.setText(list.get(position));

        return convertView;
    }
    private class ViewHolder{
        TextView item_Tv;
        RelativeLayout background_Rl;
    }
}
