/*
 * Shows the cart as a RecyclerView list with one header row, one row per saved order and one
 * footer row, so adapter positions are shifted by one: position p shows mDataList index p-1, and
 * the footer sits at mDataList.size()+1. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Item rows list
 * their add-ons and, through addSubAddOns, each add-on's nested sub add-ons, with every price
 * multiplied by the order quantity. The adapter casts its Context to CartCheckout, and its delete,
 * edit and footer code read and write that activity's list, database, totals and gratuity field
 * directly.
 */
package com.dalvetra.fortees;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.DatabaseSavingOrder;
import com.dalvetra.pojo.DishSubSubMods;
import com.dalvetra.utility.DecimalDigitsInputFilter;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

/* This adapter is used for when the user goes to the cart checkout section which consists of all
 *  the orders selected by the user with a header and footer making it a multiple view holder
 *  */

class CartCheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*Used to send the view accordingly to the calling method*/
    private static final int TYPE_HEADER =0;
    private static final int TYPE_ITEM =1;
    private static final int TYPE_FOOTER =2;
    /**
     * Must be a CartCheckout activity, because the click handlers and the footer bind cast it
     * without checking.
     */
    private Context mContext;
    /*Used to send dynamic number of views to this adapter*/
    private ArrayList<DatabaseSavingOrder> mDataList;
    /*keep count of all the order quantities selected*/
    private int count=0;
    /**
     * Currency prefix, reloaded from the string resource on each bind; addSubAddOns reads it, and
     * it is set just before an item row calls that method.
     */
    private String curreny="";
    /**
     * mDataList refers to the same list object the caller passes in, so changes the caller makes
     * to it appear on the next notify.
     */
    CartCheckoutAdapter(Context context, ArrayList<DatabaseSavingOrder> list){
        mContext=context;
        mDataList=list;;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case matches a value returned by getItemViewType, so the view type is always one of
        // the three constants.
        switch (viewType){
            case TYPE_HEADER:
                View view1= LayoutInflater.from(mContext).inflate(R.layout.cart_checkout_header,parent,false);
                return new CartCheckoutHeader(view1);
            case TYPE_ITEM:
                View view2=LayoutInflater.from(mContext).inflate(R.layout.cart_checkout_item_row,parent,false);
                return new CartCheckoutItem(view2);
            case TYPE_FOOTER:
                View view3=LayoutInflater.from(mContext).inflate(R.layout.cart_checkout_footer,parent,false);
                return new CartCheckoutFooter(view3);
        }

        // Reached only for a viewType outside the three constants, which getItemViewType in this
        // class never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        /*Used to handle the action perform on the views in the adapter*/
        if (holder instanceof CartCheckoutHeader){
            CartCheckoutHeader header=((CartCheckoutHeader)holder);
            // The header is always at position 0, so this reads the first order's location name.
            // The size check skips this for an empty cart, where the list holds only the header
            // and the footer.
            if (mDataList.size()>0){
                header.location.setText(mDataList.get(position).getLocationName());
            }
            curreny=mContext.getString(R.string.currency);
        }else if (holder instanceof CartCheckoutItem){
            final CartCheckoutItem item= (CartCheckoutItem) holder;
            curreny=mContext.getString(R.string.currency);
            // The header takes position 0, so every item lookup subtracts one; for example,
            // adapter position 3 shows mDataList.get(2).
            int quantity=mDataList.get((position-1)).getQty();
            count=count+quantity;
            item.itemName.setText(String.format("%s (%d)", mDataList.get(position - 1).getName(), quantity));
            /*used to set the price of all the selected orders*/
            if (mDataList.get((position-1)).getPrice()!=null){
                // The line total is the quantity times the unit price string parsed as a double,
                // then rounded by Utility.roundOfDoubleValue; for example, quantity 3 at price
                // "2.5" gives 7.5 before rounding.
                item.itemPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(quantity
                                * Double.parseDouble(mDataList.get((position - 1)).getPrice()) + "")));
            }
            // Only the exact string "0" hides the price, so a value such as "0.00" stays visible.
            if (mDataList.get((position-1)).getPrice()!=null&&mDataList.get((position-1)).getPrice().equals("0")){
                item.itemPrice.setVisibility(View.GONE);
            }else {
                item.itemPrice.setVisibility(View.VISIBLE);
            }
            if (mDataList.get((position-1)).getDesc()!=null&&!mDataList.get((position-1)).getDesc().equals("")){
                item.description.setText(mDataList.get((position-1)).getDesc());
                item.description.setVisibility(View.VISIBLE);
            }else {
                item.description.setVisibility(View.GONE);
            }
            // A recycled holder still holds the add-on views of the order it showed before, so
            // they are removed before this order's add-ons are added.
            if (item.addonsLayout.getChildCount()>0){
                item.addonsLayout.removeAllViews();
            }
            if (!mDataList.get((position - 1)).getAddons().isEmpty()) {
                // modID keeps the id of the last modifier shown. The modifier name heading is set
                // and made visible only when the id differs from the previous add-on's, compared
                // ignoring case; for example, ids A, A, B give a heading on the first and third
                // rows. Only neighbouring add-ons are grouped, so A, B, A shows A twice.
                String modID="";
                for (int j = 0; j < mDataList.get(position - 1).getAddons().size(); j++) {
                    LayoutInflater layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view= layoutInflater.inflate(R.layout.cart_checkout_addons, null);
                    TextView tvModifierName = (TextView) view.findViewById(R.id.modifier_name_Tv);
                    if(!modID.equalsIgnoreCase(mDataList.get((position - 1)).getAddons().get(j).getModId())){
                        modID=mDataList.get((position - 1)).getAddons().get(j).getModId();
                        if ((mDataList.get((position - 1)).getAddons().get(j).getModName())!=null&&!mDataList.get((position - 1)).getAddons().get(j).getModName().isEmpty()){
                            tvModifierName .setText( mDataList.get((position - 1)).getAddons().get(j).getModName());
                        }else{
                            tvModifierName.setText("");
                        }
                        tvModifierName.setVisibility(View.VISIBLE);
                    }
                    TextView addonName = (TextView) view.findViewById(R.id.cartRow_addonsName);
                    if ((mDataList.get((position - 1)).getAddons().get(j).getSubModName())!=null&&
                            !mDataList.get((position - 1)).getAddons().get(j).getSubModName().isEmpty()) {
                        // Add-on names get a single dash; sub add-ons below use two, which marks
                        // their nesting.
                        addonName.setText("-" + mDataList.get((position - 1)).getAddons().get(j).getSubModName());
                    }else {
                        addonName.setText("");
                    }
                    TextView addonprice = (TextView) view.findViewById(R.id.cartRow_addonsPrice);
                    // The add-on price is rounded as a string and parsed back to a double. Only a
                    // positive price gets a label, multiplied by the order quantity; for example,
                    // 1.5 at quantity 2 shows the currency and the rounded 3.0. A zero price
                    // leaves the freshly inflated label as it is.
                    double price = Double.parseDouble(Utility.roundOfDoubleValue( mDataList.get((position - 1)).getAddons().get(j).getSubModPrice()));
                    if ((price) > 0) {
                        addonprice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(price * quantity + "")));
                    }
                    LinearLayout subAddonContainer = (LinearLayout) view.findViewById(R.id.llSubAddOnContainer);
                    // The order quantity is passed on so that sub add-on prices are line totals
                    // too.
                    addSubAddOns(mDataList.get((position - 1)).getAddons().get(j).getSubSubMods(), subAddonContainer, quantity);
                    item.addonsLayout.addView(view);
                }
            }
            // A builder is created on each bind, and the click handler below captures it together
            // with the bound position.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            /*Used to set the listener on each  views created and handle action performed*/
            item.cartDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogBuilder.setTitle("Remove Item");
                    alertDialogBuilder.setMessage(mContext.getString(R.string.delete_dish)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is the one captured when the row was bound. The order
                            // is deleted from the activity's database by its order id and removed
                            // from the activity's list, the totals are recalculated, and
                            // notifyDataSetChanged makes every row rebind with fresh positions.
                            dialogInterface.dismiss();
                            ((CartCheckout) mContext).db.deleteOrders("" + ((CartCheckout) mContext).list.get(position - 1).getOrderId());
                            ((CartCheckout) mContext).list.remove(position - 1);
                            ((CartCheckout) mContext).calculatePriceAndQuantity();
                            ((CartCheckout) mContext).cartCheckoutAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The window animation is set on the created dialog's attributes before it is
                    // shown.
                    WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
                    wmlp.windowAnimations = R.style.DialogAnimation;
                    if (!alertDialog.isShowing())
                        alertDialog.show();
                }
            });
            // The dish id and order id come from the activity's list, while category, description
            // and quantity come from mDataList; the list index position-1 is passed with them.
            item.cartRow_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CartCheckout) mContext).getDishDetails("" + ((CartCheckout) mContext).list.get(position - 1).getId(),
                            mDataList.get(position - 1).getCatId(),mDataList.get(position-1).getCatName(),
                            mDataList.get(position-1).getDesc(),mDataList.get(position-1).getQty(),((CartCheckout) mContext).list.get(position - 1).getOrderId()+"",position-1);
                }
            });
        }else if (holder instanceof CartCheckoutFooter){
            final CartCheckoutFooter footer= (CartCheckoutFooter) holder;
            // The footer only formats amounts the activity has already calculated: subtotal,
            // service charge, tax and grand total.
            final CartCheckout checkout=(CartCheckout)mContext;
            curreny=mContext.getString(R.string.currency);
           /*Used to set price , tax on selected orders*/
            footer.subTotal.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(checkout.subAmount+"")));
            footer.serviceCharge.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(checkout.serviceChargeAmount+"")));
            footer.tax.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(checkout.taxAmount + "")));
            // A tax of exactly 0 hides the tax row.
            if (checkout.taxAmount==0){
                footer.tax_Rl.setVisibility(View.GONE);
            }
            footer.netTotal.setText(String.format("%s : %s%s", mContext.getString(R.string.total), curreny, Utility.roundOfDoubleValue(checkout.grandTotalAmount + "")));
            /*Used to get gratuity value*/
            ((CartCheckout)mContext).fakeText=footer.gratuity_Et;
            // The activity's fakeText now points at this footer's EditText, and the holder's
            // earlier watcher is detached before a new one is added, so repeated binds do not
            // stack listeners on one field.
            if (footer.gratuityWatcher!=null){
                footer.gratuity_Et.removeTextChangedListener(footer.gratuityWatcher);
            }
            footer.gratuityWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Each footer bind replaces this holder's watcher; only the one attached to the
                    // EditText the activity currently holds updates totals, so older watchers do
                    // nothing.
                    if(s==checkout.fakeText.getEditableText()){
                        // A lone "." is replaced with "0." so that parseDouble can succeed. That
                        // setText runs this watcher again, which parses "0." as 0.0 before the
                        // outer call continues.
                        if ((checkout.fakeText.getText() != null) && !(checkout.fakeText.getText().toString().equals(""))) {
                            if (checkout.fakeText.getText().toString().equals(".")){
                                checkout.fakeText.setText("0.");
                            }
                            checkout.gratuity = Double.parseDouble(checkout.fakeText.getText().toString());
                            // The gratuity is added to the activity's grand total and shown in
                            // both the activity's cartPrice and the footer; for example, 40 plus 5
                            // shows the rounded 45.0.
                            double grandTotal=checkout.grandTotalAmount + checkout.gratuity;
                            checkout.cartPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(grandTotal+"")));
                            footer.netTotal.setText(String.format("%s : %s%s", mContext.getString(R.string.total),curreny,Utility.roundOfDoubleValue(grandTotal+"")));
                        } else {
                            // Empty input shows the plain grand total and resets the gratuity to
                            // 0.
                            checkout.cartPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(checkout.grandTotalAmount + "")));
                            footer.netTotal.setText(String.format("%s : %s%s", mContext.getString(R.string.total),curreny,Utility.roundOfDoubleValue(checkout.grandTotalAmount+"")));
                            checkout.gratuity = 0;
                        }
                    }
                }
            };
            ((CartCheckout)mContext).fakeText.addTextChangedListener(footer.gratuityWatcher);
            // Text already in the field is applied again on bind, so the totals include the
            // gratuity without waiting for the next edit.
            if((checkout.fakeText.getText() != null)&&!(checkout.fakeText.getText().toString().equals(""))){
                checkout.gratuity=Double.parseDouble(checkout.fakeText.getText().toString());
                double grandTotal=checkout.grandTotalAmount + checkout.gratuity;
                checkout.cartPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(grandTotal+"")));
                footer.netTotal.setText(String.format("%s : %s%s", mContext.getString(R.string.total),curreny,Utility.roundOfDoubleValue(grandTotal+"")));
            }
            // The gratuity and service charge rows are only ever made visible here, based on the
            // activity's manager settings; a non-null service charge value counts as enabled.
            if (checkout.manager.getGratuity()){
                footer.gratuity_Rl.setVisibility(View.VISIBLE);
            }
            if (checkout.manager.getServiceChargeValue()!=null){
                footer.service_charge_Rl.setVisibility(View.VISIBLE);
            }
        }
    }
    /*Used to add the sub add-ons of an add-on to the given layout*/
    private void addSubAddOns(ArrayList<DishSubSubMods> list, LinearLayout linearLayout, int quantity) {
        LayoutInflater layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Nothing happens for a null or empty list or a missing container. Otherwise the container
        // is emptied first, so that rebinding does not repeat rows.
        if (list!=null&&list.size()>0&&linearLayout!=null){
            linearLayout.removeAllViews();
            for (int i = 0; i <list.size(); i++) {
                // Inflating against the container with attachToRoot false gives the row the
                // container's layout params, and the row is then added explicitly below.
                View view= layoutInflater.inflate(R.layout.cart_checkout_sub_addons,linearLayout,false);
                TextView addOnName=(TextView) view.findViewById(R.id.tvSubAddOnName);
                TextView addOnPrice=(TextView) view.findViewById(R.id.tvSubAddOnPrice);
                if (list.get(i).getSubSubModName() != null&&!list.get(i).getSubSubModName().isEmpty()) {
                    addOnName.setText("--" + list.get(i).getSubSubModName());
                }else {
                    addOnName.setText("");
                }
                // Prices follow the add-on rule: only a positive price is shown, multiplied by the
                // order quantity, and zero leaves the label as inflated.
                double price = Double.parseDouble(Utility.roundOfDoubleValue(list.get(i).getSubSubModPrice()));
                if ((price) > 0) {
                    addOnPrice.setText(String.format("%s%s", curreny, Utility.roundOfDoubleValue(price * quantity + "")));
                }
                linearLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows hold the header and the footer, so an empty list still gives 2 rows; with
        // 3 orders, position 0 is the header, 1 to 3 are items and 4 is the footer.
        return mDataList.size() + 2;
    }

    private boolean isPositionFooter(int position) {
        return position == mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first; with an empty list, position 0 is the header and position 1
        // is the footer.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    /*Used to check whether the position is the header's*/
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
    /*Used to create a view holder for the header to show that the user is in cart checkout*/
    private class CartCheckoutHeader extends RecyclerView.ViewHolder{
        TextView item,total,location;
        CartCheckoutHeader(View view){
            super(view);
            item=(TextView)view.findViewById(R.id.cartCheckout_header_item);
            total=(TextView)view.findViewById(R.id.cartCheckout_header_total);
            location=(TextView)view.findViewById(R.id.cartCheckout_header_location);
        }
    }
    /*create view holder for each category(items) selected by the user*/
    private class CartCheckoutItem extends RecyclerView.ViewHolder{
        TextView itemName,itemPrice,description;
        LinearLayout addonsLayout;
        ImageView cartDelete,cartRow_edit;
        CartCheckoutItem(View view){
            super(view);
            itemName = (TextView) view.findViewById(R.id.cartRow_itemNametxt);
            itemPrice = (TextView) view.findViewById(R.id.cartRow_itemNameValue);
            addonsLayout = (LinearLayout) view.findViewById(R.id.cartRow_addonsLayout);
            description = (TextView) view.findViewById(R.id.cartRow_addonsDescription);
            cartDelete = (ImageView) view.findViewById(R.id.cartRow_delete);
            cartRow_edit=(ImageView) view.findViewById(R.id.cartRow_edit);
        }
    }
    /*create view holder for footer for getting the gratuity , tax, service charges etc*/
    private class CartCheckoutFooter extends RecyclerView.ViewHolder{
        TextView subTotal,tax,serviceCharge,netTotal,cartCheckout_subTotalTxt,cartCheckout_TaxTxt;
        EditText gratuity_Et;
        /**
         * The watcher this holder attached last, kept so that the next bind can detach it from
         * gratuity_Et.
         */
        TextWatcher gratuityWatcher;
        RelativeLayout gratuity_Rl,service_charge_Rl,tax_Rl;

        CartCheckoutFooter(View view){
            super(view);
            subTotal=(TextView)view.findViewById(R.id.cartCheckout_subTotalVal);
            cartCheckout_subTotalTxt=(TextView)view.findViewById(R.id.cartCheckout_subTotalTxt);
            tax=(TextView)view.findViewById(R.id.cartCheckout_TaxVal);
            cartCheckout_TaxTxt=(TextView)view.findViewById(R.id.cartCheckout_TaxTxt);
            serviceCharge=(TextView)view.findViewById(R.id.cartCheckout_SerChargeVal);
            netTotal=(TextView)view.findViewById(R.id.cartCheckout_netTotal);
            gratuity_Et=(EditText)view.findViewById(R.id.gratuity_Et);
            gratuity_Rl=(RelativeLayout)view.findViewById(R.id.gratuity_Rl);
            service_charge_Rl=(RelativeLayout)view.findViewById(R.id.service_charge_Rl);
            tax_Rl=(RelativeLayout)view.findViewById(R.id.tax_Rl);
            // The filter and the typeface are set once, when the holder is created, and not on
            // each bind.
            gratuity_Et.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
            gratuity_Et.setTypeface(Utility.getTypeFace(mContext,"proximaRegular"));
        }

    }
}
