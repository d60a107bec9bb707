/*
 * Shows a simple list where each row pairs a text label with an icon resource. Entries are taken
 * from two parallel lists at the same index, and every row uses the same layout and view type.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class NewMore_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<String> list;
    private final ArrayList<Integer> imagelist;
    private static final int TYPE_ITEM = 1;
    double[] size;

    /**
     * list and imagelist are read by index together, so imagelist needs at least as many entries
     * as list or binding fails on the missing index. The row count comes from list alone.
     */
    public NewMore_adapter(Context context, ArrayList<String> list, ArrayList<Integer> imagelist) {
        this.context = context;
        this.list = list;
        this.imagelist = imagelist;
        size = Scaler.getScalingFactor(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_more_single_row, parent, false);
        return new Item(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sets the label and the icon drawable for this index; no click handling is attached here.
        if (holder instanceof Item) {
            Item viewHolder = (Item) holder;
            viewHolder.item_Tv.setText(list.get(position));
            viewHolder.more_image_icon_Iv.setImageResource(imagelist.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the label list, so extra icons are never shown.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Looks up the row views once and applies the regular theme font to the label at creation
     * time.
     */
    private class Item extends RecyclerView.ViewHolder {
        LinearLayout single_row_Ll;
        ImageView more_image_icon_Iv;
        TextView item_Tv;

        Item(View v) {
            super(v);
            item_Tv = v.findViewById(R.id.item_Tv);
            more_image_icon_Iv = v.findViewById(R.id.more_image_icon_Iv);
            single_row_Ll = v.findViewById(R.id.single_row_Ll);

            item_Tv.setTypeface(ThemeUtils.getFontRegular());

            double[] size = Scaler.getScalingFactor(context);
            RelativeLayout.LayoutParams panelParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(72 * size[1]));


        }
    }
}
