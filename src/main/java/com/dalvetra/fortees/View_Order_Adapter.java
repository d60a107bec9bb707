/*
 * Shows one order as a vertical list with a header row, one row per dish and a footer row.
 * getItemCount and getItemViewType map positions onto that layout, and onBindViewHolder fills each
 * kind of row from the shared DataInView_Order. Dish rows use position - 1 as the dish index, so
 * with 3 dishes the positions are 0 for the header, 1 to 3 for dishes 0 to 2, and 4 for the
 * footer. Each dish row builds its add-on rows, and any sub add-on rows under them, in code rather
 * than through nested adapters. The footer lists totals and custom checkout questions, and it
 * hides rows whose amount is zero.
 */
package com.dalvetra.fortees;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.DataInView_Order;
import com.dalvetra.pojo.ViewOrderSubAddOns;
import com.dalvetra.utility.SpacingItemDecoration;
import com.dalvetra.utility.Utility;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

class View_Order_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder uses to pick the layout
     * and holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    DataInView_Order data;
    private final Context mContext;
    private final String locationName, orderDate;
    private String curreny = "";
    private int qnt = 0;

    /**
     * The context must be a ViewOrder activity, because binding the header casts it to ViewOrder
     * to set the order price shown outside the list.
     */
    View_Order_Adapter(Context context, DataInView_Order data, String locationName, String orderDate) {
        this.mContext = context;
        this.data = data;
        this.locationName = locationName;
        this.orderDate = orderDate;
        // Currency prefix read once from resources and put in front of every amount this adapter
        // formats.
        curreny = mContext.getString(R.string.currency);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // A view type other than the three known codes falls through to return null.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_header, parent, false);
            return new ViewOrderHeader(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_row_item, parent, false);
            return new ViewOrderItem(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_order_footer, parent, false);
            return new ViewOrderFooter(view);
        }
        return null;
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The holder's class, fixed earlier by getItemViewType, decides which branch fills the
        // row.
        if (holder instanceof ViewOrderHeader) {

            ViewOrderHeader holder1 = (ViewOrderHeader) holder;
            holder1.oredr_date_Tv.setText(Utility.getDate(orderDate));
            // The order time is converted from UTC to local time before it is formatted, while the
            // date line is formatted straight from orderDate.
            holder1.order_time_Tv.setText(String.format("%s%s", mContext.getString(R.string.ordered_at), Utility.getTime(Utility.getLocalTimeByUtcDateTime(mContext, orderDate))));
            holder1.order_from_Tv.setText(locationName);
            holder1.order_from_name_Tv.setText(locationName);

            // The delivery target is written only when it is non-null and non-empty.
            if (data.getDeliverTo() != null && !data.getDeliverTo().equals(""))
                holder1.order_on_tv.setText(data.getDeliverTo());

            holder1.order_type_Tv.setText(mGetOrderType(data.getOrderType()));
            holder1.order_status_Tv.setText(mGetStatus(data.getStatus()));

            // A "now" flag of exactly "0" shows the Now label; any other value, null included,
            // shows the due time converted from UTC to local time.
            if (data.getNow() != null && data.getNow().equals("0"))
                holder1.order_nowLater_Tv.setText(mContext.getString(R.string.Now));
            else
                holder1.order_nowLater_Tv.setText(Utility.getTime(Utility.getLocalTimeByUtcDateTime(mContext, data.getDueDateTime())));

            ((ViewOrder) mContext).view_order_price.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue("" + data.getTotal())));

            //get total Qnt
            for (int i = 0; i < data.getDishes().size(); i++) {
                qnt += data.getDishes().get(i).getDQty();
            }


        } else if (holder instanceof ViewOrderItem) {

            ViewOrderItem holder1 = (ViewOrderItem) holder;

            // This local quantity hides the field of the same name, so the dish label and the sub
            // add-on prices use this dish's own quantity.
            int qnt = data.getDishes().get(position - 1).getDQty();
            // Builds the label as name plus quantity in brackets, for example a dish named Burger
            // with quantity 2 gives "Burger (2)".
            holder1.dish_name_tv.setText(String.format("%s (%d)", data.getDishes().get(position - 1).getDName(), qnt));

            // Double.parseDouble throws if the dish price string is null or not numeric.
            double p = Double.parseDouble(data.getDishes().get(position - 1).getDdPrice());
            holder1.dish_price_tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue("" + p)));

            // Visibility is decided by the exact string "0" from getDPrice, while the amount shown
            // comes from getDdPrice.
            if (data.getDishes().get(position - 1).getDPrice().equals("0"))
                holder1.dish_price_tv.setVisibility(View.GONE);
            else
                holder1.dish_price_tv.setVisibility(View.VISIBLE);


            // Add-on rows are added by hand, so a recycled holder must be emptied first or it
            // would keep the add-ons of the dish it showed before.
            holder1.Add_ons_Ll.removeAllViews();
            if (data.getDishes().get(position - 1).getDAddOns() != null && data.getDishes().get(position - 1).getDAddOns().size() > 0) {

                // Holds the modifier id of the previous add-on; it starts empty so that the first
                // add-on always gets a modifier label.
                String mId = "";
                for (int i = 0; i < data.getDishes().get(position - 1).getDAddOns().size(); i++) {
                    View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_order_addons, null);
                    TextView modifier_name_tv = v.findViewById(R.id.modifier_name_Tv);


                    // The modifier name is set and made visible only when this add-on's modifier
                    // id differs from the previous one, ignoring case; for ids A, A, B the label
                    // appears on the first and third rows.
                    if (!mId.equalsIgnoreCase(data.getDishes().get(position - 1).getDAddOns().get(i).getModId())) {
                        mId = data.getDishes().get(position - 1).getDAddOns().get(i).getModId();
                        modifier_name_tv.setText(data.getDishes().get(position - 1).getDAddOns().get(i).getModName() != null && !data.getDishes().get(position - 1).getDAddOns().get(i).getModName().isEmpty() ? data.getDishes().get(position - 1).getDAddOns().get(i).getModName() : "");
                        modifier_name_tv.setVisibility(View.VISIBLE);
                    }

                    TextView TV1 = v.findViewById(R.id.addonsName_Tv);
                    TV1.setText(data.getDishes().get(position - 1).getDAddOns().get(i).getAName() != null && !data.getDishes().get(position - 1).getDAddOns().get(i).getAName().isEmpty() ? "-" + data.getDishes().get(position - 1).getDAddOns().get(i).getAName() : "");

                    TextView TV2 = v.findViewById(R.id.addonsPrice_Tv);
                    // The add-on price is rounded by Utility and then parsed back into a number,
                    // so that only a positive value gets a price label.
                    double d = Double.parseDouble(Utility.roundOfDoubleValue(data.getDishes().get(position - 1).getDAddOns().get(i).getDaPrice()));

                    if (d > 0.0) {
                        TV2.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue("" + d)));
                    }

                    LinearLayout llSubAddOnContainer = v.findViewById(R.id.llSubAddOnContainer);
                    // The dish quantity is passed on so that each sub add-on price is multiplied
                    // by how many of the dish were ordered.
                    addSubAddOns(data.getDishes().get(position - 1).getDAddOns().get(i).getdSubAddOns(), llSubAddOnContainer, qnt);

                    // On screens whose smallest width is at least 600dp, the add-on name and price
                    // use larger text.
                    if (mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                        TV1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        TV2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }

                    holder1.Add_ons_Ll.addView(v);
                }
            }

            if (data.getDishes().get(position - 1).getDDesc() != null && !data.getDishes().get(position - 1).getDDesc().equals("")) {
                holder1.dish_Desc_tv.setVisibility(View.VISIBLE);
                holder1.dish_Desc_tv.setText(data.getDishes().get(position - 1).getDDesc());
            } else {
                holder1.dish_Desc_tv.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewOrderFooter) {
            ViewOrderFooter holder1 = (ViewOrderFooter) holder;

            // Turns off nested scrolling so that the questions list scrolls with the outer list.
            holder1.rvCustomCheckoutQuestions.setNestedScrollingEnabled(false);

            if (data.getCustomCheckoutQuestions() != null && data.getCustomCheckoutQuestions().size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                holder1.rvCustomCheckoutQuestions.setLayoutManager(linearLayoutManager);
                // The footer can be bound more than once, so the spacing decoration is added only
                // when none is present; otherwise the gaps would grow with each bind.
                if (holder1.rvCustomCheckoutQuestions.getItemDecorationCount() == 0)
                    holder1.rvCustomCheckoutQuestions.addItemDecoration(new SpacingItemDecoration(Utility.convertDpToPixel(mContext, 4), 1, false));
                CustomCheckoutQuestionAdapter adapter = new CustomCheckoutQuestionAdapter(mContext, data.getCustomCheckoutQuestions());
                holder1.rvCustomCheckoutQuestions.setAdapter(adapter);

            } else {
                // With no questions, both the label and the list are hidden.
                holder1.lblQuestions.setVisibility(View.GONE);
                holder1.rvCustomCheckoutQuestions.setVisibility(View.GONE);
            }

            holder1.Total_Tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(data.getTotal())));
            holder1.subtotal_Tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(data.getSubTotal())));
            holder1.service_charge_tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(data.getService())));
            holder1.tax_tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(data.getTax())));

            if (data.getReason() != null && !data.getReason().equals("")) {
                holder1.cancel_reason_tv.setVisibility(View.VISIBLE);
                holder1.cancel_reason_tv.setText(data.getReason());
            }

            if (data.getComment() != null && !data.getComment().equals("")) {
                holder1.comments_tv.setVisibility(View.VISIBLE);
                holder1.comments_tv.setText(data.getComment());
            }

            // The gratuity row shows unless the value is null or exactly the string "0".
            if (data.getGratuity() != null && !data.getGratuity().equals("0")) {
                holder1.gratuity_Ll.setVisibility(View.VISIBLE);
                holder1.gratuity_tv.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(data.getGratuity())));
            } else
                holder1.gratuity_Ll.setVisibility(View.GONE);


            // Tax and service charge are compared as exact strings, so tax hides only on "0" and
            // service charge only on "0.00"; a value such as "0.0" still shows the row.
            if (data.getTax() != null && !data.getTax().equals("0"))
                holder1.order_tax_Ll.setVisibility(View.VISIBLE);
            else
                holder1.order_tax_Ll.setVisibility(View.GONE);


            if (data.getService() != null && !data.getService().equals("0.00"))
                holder1.order_service_charge_Ll.setVisibility(View.VISIBLE);
            else
                holder1.order_service_charge_Ll.setVisibility(View.GONE);


        }
    }

    /**
     * Fills the container with one row per sub add-on, each name prefixed with "--" and each
     * positive price multiplied by the dish quantity. A null or empty list, or a null container,
     * returns at once and leaves the container as it was. For example, a sub add-on priced 1.5 on
     * a dish ordered twice gives 3.0, which is then rounded and shown after the currency prefix.
     */
    private void addSubAddOns(ArrayList<ViewOrderSubAddOns> arrSubAddOn, LinearLayout container, int quantity) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (arrSubAddOn == null || arrSubAddOn.size() <= 0 || container == null)
            return;

        // Clears rows from an earlier bind before adding new ones.
        container.removeAllViews();

        for (int i = 0; i < arrSubAddOn.size(); i++) {

            View v = inflater.inflate(R.layout.view_order_sub_addons, container, false);

            TextView tvSubAddOnName = v.findViewById(R.id.tvSubAddOnName);
            TextView tvSubAddOnPrice = v.findViewById(R.id.tvSubAddOnPrice);

            tvSubAddOnName.setText(arrSubAddOn.get(i).getSubSubModName() != null && !arrSubAddOn.get(i).getSubSubModName().isEmpty() ? "--" + arrSubAddOn.get(i).getSubSubModName() : "");

            double d = Double.parseDouble(Utility.roundOfDoubleValue(arrSubAddOn.get(i).getSubSubModPrice()));

            if (d > 0.0) {
                tvSubAddOnPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(d * quantity + "")));
            }

            container.addView(v);
        }
    }

    @Override
    public int getItemCount() {
        // Two extra positions, one for the header and one for the footer.
        return data.getDishes().size() + 2;
    }


    private boolean isPositionFooter(int position) {
        // The footer sits right after the last dish; with 0 dishes it is at position 1.
        return position == data.getDishes().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so position 0 is always the header, even when there are no
        // dishes.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private class ViewOrderHeader extends RecyclerView.ViewHolder {
        TextView oredr_date_Tv;
        TextView order_time_Tv;
        TextView order_on_tv;
        TextView order_from_Tv;
        TextView order_status_Tv;
        TextView order_type_Tv;
        TextView order_nowLater_Tv;
        TextView order_from_name_Tv;

        ViewOrderHeader(View view) {
            super(view);
            oredr_date_Tv = view.findViewById(R.id.oredr_date_Tv);
            order_time_Tv = view.findViewById(R.id.order_time_Tv);
            order_on_tv = view.findViewById(R.id.order_on_tv);
            order_from_Tv = view.findViewById(R.id.order_from_Tv);
            order_status_Tv = view.findViewById(R.id.order_status_Tv);
            order_type_Tv = view.findViewById(R.id.order_type_Tv);
            order_nowLater_Tv = view.findViewById(R.id.order_nowLater_Tv);
            order_from_name_Tv = view.findViewById(R.id.order_from_name_Tv);
        }
    }

    private class ViewOrderItem extends RecyclerView.ViewHolder {
        TextView dish_name_tv;
        TextView dish_price_tv;
        TextView dish_Desc_tv;
        LinearLayout Add_ons_Ll;

        ViewOrderItem(View view) {
            super(view);

            dish_name_tv = view.findViewById(R.id.dish_name_tv);
            dish_price_tv = view.findViewById(R.id.dish_price_tv);
            dish_Desc_tv = view.findViewById(R.id.dish_Desc_tv);
            Add_ons_Ll = view.findViewById(R.id.Add_ons_Ll);

        }
    }

    /**
     * Maps an order type code to a label: 1, 2 and 3 have their own labels, and any other code, 0
     * included, gives "Dine-In".
     */
    private String mGetOrderType(int order_type) {
        String orderType = "Dine-In";
        switch (order_type) {
            case 1:
                orderType = "Pick Up";
                break;
            case 2:
                orderType = "On Course";
                break;
            case 3:
                orderType = "Off Course";
                break;
        }
        return orderType;
    }

    /**
     * Maps a status code to a label: -2 and -1 both give "Canceled", 0 gives "Completed", 1 and 2
     * have their own labels, and any other code gives "Pending".
     */
    private String mGetStatus(int order_status) {
        String status = "Pending";
        switch (order_status) {
            case -2:
            case -1:
                status = "Canceled";

                break;
            case 1:
                status = "Accepted";
                break;
            case 2:
                status = "Ready for pick up/Delivery";
                break;
            case 0:
                status = "Completed";
                break;
        }
        return status;
    }

    private class ViewOrderFooter extends RecyclerView.ViewHolder {
        TextView subtotal_Tv, service_charge_tv, tax_tv, Total_Tv, cancel_reason_tv, comments_tv, gratuity_tv;
        LinearLayout gratuity_Ll, order_tax_Ll, order_service_charge_Ll;
        TextView lblQuestions;
        RecyclerView rvCustomCheckoutQuestions;


        ViewOrderFooter(View view) {
            super(view);
            subtotal_Tv = view.findViewById(R.id.subtotal_Tv);
            service_charge_tv = view.findViewById(R.id.service_charge_tv);
            tax_tv = view.findViewById(R.id.tax_tv);
            Total_Tv = view.findViewById(R.id.Total_Tv);
            cancel_reason_tv = view.findViewById(R.id.cancel_reason_tv);
            comments_tv = view.findViewById(R.id.comments_tv);
            gratuity_tv = view.findViewById(R.id.gratuity_tv);

            gratuity_Ll = view.findViewById(R.id.gratuity_Ll);
            order_tax_Ll = view.findViewById(R.id.order_tax_Ll);
            order_service_charge_Ll = view.findViewById(R.id.order_service_charge_Ll);
            lblQuestions = view.findViewById(R.id.lblQuestions);
            rvCustomCheckoutQuestions = view.findViewById(R.id.rvCustomCheckoutQuestions);
        }
    }

}
