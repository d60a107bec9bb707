/*
 * Turns a list of Card objects into spinner rows, using the same row view for the closed spinner
 * and for its drop-down. Each row is inflated once and then reused, with its child views cached in
 * a ViewHolder stored as the row's tag. The Card's name picks the layout: "SELECT" and "ADD" get
 * fixed icons, and any other value is drawn as a saved card with a masked number.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetra.pojo.caddie.Card;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class CardsListSpinnerAdapter extends ArrayAdapter<Card> {
    /**
     * The constructor replaces this with the caller's list, so getCount reports the size of that
     * same list.
     */
    List<Card> list = new ArrayList<>();
    Context context;

    CardsListSpinnerAdapter(Context context, int viewResourceId, List<Card> objects) {
        super(context, viewResourceId, objects);
        this.context = context;
        list = objects;

    }

    @Override
    public int getCount() {
        return list.size(); // total number of elements in the list
    }


    /**
     * Reusing getView makes the open drop-down rows match the collapsed spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        View row = cnvtView;

        ViewHolder mViewHolder=null;

        Card amenityChooserItem = getItem(position);
        // A row is inflated only when there is no recycled row; later calls get the cached views
        // back through getTag and skip findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.card_spinner_item_row, null);
            mViewHolder = new ViewHolder();

            mViewHolder.tv_payment_card_number = row.findViewById(R.id.tv_payment_card_number);
            mViewHolder.iv_payment_card = row.findViewById(R.id.iv_payment_card);
            mViewHolder.divider_spinner= row.findViewById(R.id.divider_spinner);


            row.setTag(mViewHolder);
        }else{
            mViewHolder= (ViewHolder)row.getTag();
        }


        // "SELECT" and "ADD" are placeholder rows, everything else is a saved card
        if ("SELECT".equals(amenityChooserItem.getName())){

            mViewHolder.tv_payment_card_number.setText(amenityChooserItem.getLast4()+"");
            mViewHolder.iv_payment_card.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_credit_card_blue));
            mViewHolder.divider_spinner.setVisibility(View.VISIBLE);

        } else if ("ADD".equals(amenityChooserItem.getName())){
            mViewHolder.iv_payment_card.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add_new_card));
            mViewHolder.tv_payment_card_number.setText(amenityChooserItem.getLast4()+"");
            // The divider is hidden only on the "ADD" row; the other two kinds show it.
            mViewHolder.divider_spinner.setVisibility(View.GONE);

        }else{

            {
                // The brand picks the icon through Utility.checkCardType, and the number is
                // masked, e.g. last4 "4242" shows as "xxxx xxxx xxxx 4242".
                mViewHolder.iv_payment_card.setImageResource(Utility.checkCardType(amenityChooserItem.getBrand()));
                mViewHolder.tv_payment_card_number.setText("xxxx xxxx xxxx "+amenityChooserItem.getLast4());
                mViewHolder.divider_spinner.setVisibility(View.VISIBLE);



            }

        }
        return row;

    }

    /**
     * Holds a row's child views so recycled rows don't search the layout again.
     */
    private class ViewHolder{
        TextView tv_payment_card_number;
        View divider_spinner;
        ImageView iv_payment_card;
    }
}
