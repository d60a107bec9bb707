/*
 * Shows a list of favorite dishes in a RecyclerView, one row per dish with its name, description,
 * price, count, favorite icon and plus/minus buttons. Each tap is passed on to the hosting
 * Favorite_Dish_List_Activity, so the context given to the adapter must be that activity. Tapping
 * the favorite icon asks it to remove the favorite, and tapping the text fields opens the dish
 * details. The plus and minus buttons change the dish's count in the shared list and report it
 * through addDish. The activity can later push a count back through addQuantity, which redraws
 * that row.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.DataInFavoriteDish;
import com.dalvetra.pojo.DishTaxes;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

class Favorite_Dish_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * always inflates a row.
     */
    private static final int TYPE_ITEM = 1;
    /**
     * Used to inflate rows and read the currency string, and cast to Favorite_Dish_List_Activity
     * in every click listener.
     */
    Context context;
    /**
     * Holds the same list reference the caller passed in; the plus/minus buttons and addQuantity
     * change counts on its items directly.
     */
    ArrayList<DataInFavoriteDish> data;


    Favorite_Dish_Adapter(Context context, ArrayList<DataInFavoriteDish> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Always true here, because getItemViewType never returns another value.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.course_menu_dishs, parent, false);
            return new Item(view);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof Item) {
            final Item itemView = (Item) holder;
            // Put in front of the rounded price when the price is shown.
            String currency = context.getString(R.string.currency);
            itemView.tv_dishName.setText(data.get(position).getName());
            itemView.tv_dishDescription.setText(data.get(position).getDesc());

            // A zero price hides the label with INVISIBLE, so it still takes up its space and the
            // row layout stays the same; otherwise the price is passed to the rounding helper as a
            // string made by concatenation.
            if (data.get(position).getPrice() == 0) {
                itemView.tv_dishPrice.setVisibility(View.INVISIBLE);
            } else {
                itemView.tv_dishPrice.setVisibility(View.VISIBLE);
                itemView.tv_dishPrice.setText(String.format("%s%s",
                        currency, Utility.roundOfDoubleValue("" + data.get(position).getPrice())));
            }

            // Every row here is already a favorite, so the icon is drawn selected; tapping it
            // passes the dish id and row position to the activity's remove method.
            itemView.iv_dishFav.setSelected(true);
            // Shows the count stored on the item, so a rebind after a plus/minus tap shows the
            // updated value.
            itemView.tv_dishCount.setText(String.format("%d", data.get(position).getCount()));

            itemView.iv_dishFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Favorite_Dish_List_Activity) context).RemoveDishFavourite(data.get(position).getId(), position);
                }
            });

            // Price, add-orders, name and description taps all do the same thing: clear the
            // activity's singleItem flag, then request details by position, dish id, category id
            // and category name.
            itemView.tv_dishPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Favorite_Dish_List_Activity) context).singleItem = false;
                    ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                            data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                }
            });

            itemView.tv_dishAddOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Favorite_Dish_List_Activity) context).singleItem = false;
                    ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                            data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                }
            });

            itemView.tv_dishName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Favorite_Dish_List_Activity) context).singleItem = false;
                    ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                            data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                }
            });

            itemView.tv_dishDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Favorite_Dish_List_Activity) context).singleItem = false;
                    ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                            data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                }
            });

            // Only dishes without add-ons are counted here; dishes with add-ons go to the details
            // screen like the text taps do.
            itemView.iv_dishCountPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // dishes with add-ons are changed on the details screen
                    if (data.get(position).getAddOn()) {
                        ((Favorite_Dish_List_Activity) context).singleItem = false;
                        ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                                data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                    } else {
                        // The new count is written back to the item before the label changes, so
                        // the list and the screen agree.
                        int count = data.get(position).getCount();

                        count = count + 1;

                        data.get(position).setCount(count);


                        itemView.tv_dishCount.setText(String.format("%d", count));

                        // Adds up every tax percentage of the dish, with each percentage parsed
                        // from a string; taxes "5" and "2.5" give 7.5, sent as "7.5" with the new
                        // count and '+'. A percentage that is not a number throws
                        // NumberFormatException.
                        Double totalTax = 0.0;

                        for (int i = 0; i < data.get(position).getTaxes().size(); i++) {
                            totalTax = totalTax + Double.parseDouble(((DishTaxes) data.get(position).getTaxes().get(i)).getTPer());
                        }

                        ((Favorite_Dish_List_Activity) context).addDish(data.get(position).getId(), data.get(position).getName(), count, "" + data.get(position).getPrice(),
                                data.get(position).getDesc(), '+', "" + totalTax, data.get(position).getCatId(), data.get(position).getCatName());
                    }
                }
            });

            itemView.iv_dishCountMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At zero the tap does nothing, not even opening the details for dishes with
                    // add-ons.
                    if (data.get(position).getCount() == 0) {
                        return;
                    }

                    // Dishes with add-ons are lowered on the details screen, the same as on plus.
                    if (data.get(position).getAddOn()) {
                        ((Favorite_Dish_List_Activity) context).singleItem = false;
                        ((Favorite_Dish_List_Activity) context).getDishDetails(position,
                                data.get(position).getId(), data.get(position).getCatId(), data.get(position).getCatName());
                    } else {
                        int count = data.get(position).getCount();

                        Utility.printLog("Count minus"+count);

                        // Lowers the count by one, for example from 3 to 2, then stores it and
                        // shows it as the plus path does.
                        if (count > 0) {
                            count = count - 1;

                            data.get(position).setCount(count);

                            itemView.tv_dishCount.setText(String.format("%d", count));

                            Utility.printLog("Count minus"+count);

                            // Same tax total as on plus, but sent to addDish with '-' and the
                            // lowered count.
                            Double totalTax = 0.0;

                            for (int i = 0; i < data.get(position).getTaxes().size(); i++) {
                                totalTax = totalTax + Double.parseDouble(((DishTaxes) data.get(position).getTaxes().get(i)).getTPer());
                            }

                            ((Favorite_Dish_List_Activity) context).addDish(data.get(position).getId(), data.get(position).getName(), count, "" + data.get(position).getPrice(),
                                    data.get(position).getDesc(), '-', "" + totalTax, data.get(position).getCatId(), data.get(position).getCatName());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per dish in the shared list.
        return data.size();
    }

    /**
     * Finds each row's child views once; the constructor also tints the count container with the
     * theme color.
     */
    private class Item extends RecyclerView.ViewHolder {
        TextView tv_dishName, tv_dishDescription, tv_dishPrice, tv_dishCount, tv_dishAddOrders;
        ImageView iv_dishCountMinus, iv_dishCountPlus, iv_dishFav;
        LinearLayout add_to_cart_Ll, llItemCountContainer;

        Item(View itemView) {
            super(itemView);
            tv_dishName = (TextView) itemView.findViewById(R.id.tv_dishName);
            tv_dishDescription = (TextView) itemView.findViewById(R.id.tv_dishDescription);
            tv_dishPrice = (TextView) itemView.findViewById(R.id.tv_dishPrice);
            tv_dishCount = (TextView) itemView.findViewById(R.id.tv_dishCount);
            tv_dishAddOrders = (TextView) itemView.findViewById(R.id.tv_dishAddOrders);
            iv_dishCountMinus = (ImageView) itemView.findViewById(R.id.iv_dishCountMinus);
            iv_dishCountPlus = (ImageView) itemView.findViewById(R.id.iv_dishCountPlus);
            iv_dishFav = (ImageView) itemView.findViewById(R.id.iv_dishFav);
            add_to_cart_Ll = (LinearLayout) itemView.findViewById(R.id.add_to_cart_Ll);
            llItemCountContainer = (LinearLayout) itemView.findViewById(R.id.llItemCountContainer);
            // Sets the tint on the background drawable, so the layout must give this container a
            // background.
            llItemCountContainer.getBackground().setTint(ThemeUtils.getFoodOrderingThemeColor());
        }
    }

    /**
     * Lets the activity set a row's count, for example after it changes the order elsewhere;
     * position must be a valid index into data.
     */
    public void addQuantity(int position, int count) {
        DataInFavoriteDish favoriteDish = data.get(position);
        favoriteDish.setCount(count);
        // Puts the same object back at that position; the count was already set on it.
        data.set(position, favoriteDish);
        // Causes onBindViewHolder to run again for this row, which redraws the count label from
        // the stored value.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }
}
