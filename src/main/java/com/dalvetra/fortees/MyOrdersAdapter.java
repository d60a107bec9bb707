/*
 * Shows a list of order records as rows, one row per record. The constructor reads the currency
 * string once, so the adapter never reads it again. Every row has the single view type, so each
 * one uses the my_orders_row layout and the MyOrder holder. The holder finds its views and applies
 * theme colors once, when it is created. On each bind the row is filled with the date, total,
 * order time, an optional ETA, the dish lines and a status indicator. Tapping a row's view-order
 * control opens ViewOrder for that order.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.MyOrdersData;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only value getItemViewType returns, so onCreateViewHolder always takes its
     * inflating branch.
     */
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final ArrayList<MyOrdersData> mDataList;
    /**
     * Set in the constructor and placed directly before each rounded total.
     */
    private String curreny = "";

    /**
     * Keeps the list that is passed in, not a copy, and reads it on every bind and count.
     */
    MyOrdersAdapter(Context context, ArrayList<MyOrdersData> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
        curreny = mContext.getString(R.string.currency);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.my_orders_row, parent, false);
            return new MyOrder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The row's position comes from the holder's adapter position, not the parameter. The
        // click listener below also captures this value.
        int position = viewHolder.getAdapterPosition();
        if (viewHolder instanceof MyOrder) {
            MyOrder myOrder = (MyOrder) viewHolder;

            myOrder.orderDate.setText(Utility.getDate(mDataList.get(position).getoDateTime()));
            // Produces "<total label> : <currency><rounded total>", with no space between the
            // currency and the amount.
            myOrder.tv_totalPrice.setText(String.format("%s : %s%s", mContext.getString(R.string.total), curreny, Utility.roundOfDoubleValue(mDataList.get(position).getoOrderTotal())));
            // The stored timestamp is converted from UTC to local time before only its time part
            // is shown.
            myOrder.orderAt.setText(String.format("%s%s", mContext.getString(R.string.ordered_at), Utility.getTime(Utility.getLocalTimeByUtcDateTime(mContext, mDataList.get(position).getoDateTime()))));
            // Rows are recycled, so dish views left from an earlier order must be removed before
            // this order's dishes are added. Otherwise the lines would pile up.
            myOrder.dish_Ll.removeAllViews();
            Utility.printLog("eta " + mDataList.get(position).getoOrderETA());
            // A null or empty ETA hides the field. Both branches set visibility because a recycled
            // row may still hold the state of the previous order.
            if (null == mDataList.get(position).getoOrderETA() || mDataList.get(position).getoOrderETA().equals("")) {
                myOrder.tv_eta.setVisibility(View.GONE);

            } else {

                myOrder.tv_eta.setVisibility(View.VISIBLE);
                myOrder.tv_eta.setText(String.format("%s%s", mContext.getString(R.string.esitmateTime),
                        Utility.getTime(Utility.getLocalTimeByUtcDateTime(mContext, mDataList.get(position).getoOrderETA()))));
            }
            // Each dish inflates one single_dish view with no parent and fills in its name and
            // quantity. A null dish list leaves the container empty.
            if (mDataList.get(position).getoDishs() != null) {
                for (int pos = 0; pos < mDataList.get(position).getoDishs().size(); pos++) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View addView = inflater.inflate(R.layout.single_dish, null);
                    TextView txt_dishName = addView.findViewById(R.id.tv_dishname);
                    TextView txt_dishCount = addView.findViewById(R.id.tv_dishCount);
                    txt_dishName.setText(mDataList.get(position).getoDishs().get(pos).getDName());
                    txt_dishCount.setText(mDataList.get(position).getoDishs().get(pos).getDQty());
                    myOrder.dish_Ll.addView(addView);

                }
            }

            int oStatus = mDataList.get(position).getoStatus();
            // The label is reset to accepted on every bind, because status 9 replaces it with
            // pending and a recycled row would keep that text.
            myOrder.approved_Tv.setText(mContext.getString(R.string.accepted));
            // Status 1 lights only the first step. Statuses 2 and 3 light the first two, and 0
            // lights all three. Statuses -1 and -2 light none and show the cancelled label. Status
            // 9 lights the first step and shows pending. Any other value matches no case, so the
            // row keeps whatever states it was last bound with.
            switch (oStatus) {
                case 2:
                case 3:
                    myOrder.orderApproved.setSelected(true);
                    myOrder.orderReady.setSelected(true);
                    myOrder.orderComplete.setSelected(false);
                    myOrder.orderCancelled.setVisibility(View.GONE);
                    break;
                case 1:
                    myOrder.orderApproved.setSelected(true);
                    myOrder.orderReady.setSelected(false);
                    myOrder.orderComplete.setSelected(false);
                    myOrder.orderCancelled.setVisibility(View.GONE);
                    break;
                case -1:
                    myOrder.orderApproved.setSelected(false);
                    myOrder.orderReady.setSelected(false);
                    myOrder.orderComplete.setSelected(false);
                    myOrder.orderCancelled.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    myOrder.orderApproved.setSelected(true);
                    myOrder.orderReady.setSelected(true);
                    myOrder.orderComplete.setSelected(true);
                    myOrder.orderCancelled.setVisibility(View.GONE);
                    break;
                case -2:
                    myOrder.orderApproved.setSelected(false);
                    myOrder.orderReady.setSelected(false);
                    myOrder.orderComplete.setSelected(false);
                    myOrder.orderCancelled.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    myOrder.orderApproved.setSelected(true);
                    myOrder.orderReady.setSelected(false);
                    myOrder.orderComplete.setSelected(false);
                    myOrder.orderCancelled.setVisibility(View.GONE);
                    myOrder.approved_Tv.setText(mContext.getString(R.string.pending));
                    break;
            }


            // The listener is replaced on every bind and passes orderId and orderDate as extras.
            // The following transition call casts the context to MyOrders, so the adapter must be
            // built with that activity.
            myOrder.viewOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOrder.class);
                    intent.putExtra("orderId", mDataList.get(position).getoOrderId());
                    intent.putExtra("orderDate", mDataList.get(position).getoDateTime());
                    mContext.startActivity(intent);
                    ((MyOrders) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There is one row for each list entry, and an empty list shows no rows.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, whatever the argument.
        return TYPE_ITEM;
    }

    /**
     * Holds the row's views. The lookups and theme styling are done once per holder, not on every
     * bind.
     */
    private class MyOrder extends RecyclerView.ViewHolder {
        private ImageView orderApproved, orderReady, orderComplete;
        private TextView orderDate, orderAt, viewOrders, orderCancelled, tv_totalPrice, complete_Tv, ready_Tv, approved_Tv, tv_eta;
        private LinearLayout dish_Ll, myOrderRow_blueLayout;

        MyOrder(View itemView) {
            super(itemView);
            myOrderRow_blueLayout = itemView.findViewById(R.id.myOrderRow_blueLayout);
            tv_eta = itemView.findViewById(R.id.tv_eta);
            orderDate = itemView.findViewById(R.id.myOrderRow_date);
            orderAt = itemView.findViewById(R.id.myOrderRow_orderAt);
            orderApproved = itemView.findViewById(R.id.myOrderRow_aImage);
            orderReady = itemView.findViewById(R.id.myOrderRow_bImage);
            orderComplete = itemView.findViewById(R.id.myOrderRow_cImage);
            orderCancelled = itemView.findViewById(R.id.myOrderRow_Cancelled);
            viewOrders = itemView.findViewById(R.id.myOrderRow_ViewOrder);
            complete_Tv = itemView.findViewById(R.id.complete_Tv);
            ready_Tv = itemView.findViewById(R.id.ready_Tv);
            approved_Tv = itemView.findViewById(R.id.approved_Tv);
            tv_totalPrice = itemView.findViewById(R.id.tv_totalPrice);
            dish_Ll = itemView.findViewById(R.id.dish_Ll);
            // Tints the header background and the view-order button with the app theme color and
            // sets the theme font color on the text. Both views must have a background drawable.
            myOrderRow_blueLayout.getBackground().setTint(ThemeUtils.getAppThemeColor());
            orderAt.setTextColor(ThemeUtils.getAppFontColor());
            orderDate.setTextColor(ThemeUtils.getAppFontColor());
            viewOrders.getBackground().setTint(ThemeUtils.getAppThemeColor());
            viewOrders.setTextColor(ThemeUtils.getAppFontColor());
        }
    }

}
