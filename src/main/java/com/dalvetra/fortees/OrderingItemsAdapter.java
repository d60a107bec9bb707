/*
 * RecyclerView adapter that shows ordering locations, each with a name, an optional image loaded
 * through Picasso, and an open or closed label. Every position reports TYPE_ITEM, so every row is
 * an OrderingLocation holder. Holders size their row from the Scaler factors on screens whose
 * smallest width is at least 600dp. setTarget builds the Picasso target that toggles the row's
 * progress bar and paints the loaded bitmap.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dalvetra.pojo.OrderingLocations;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

public class OrderingItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private final Context mContext;
    private final ArrayList<OrderingLocations> mDataList;
    /**
     * Scaling factors read once in the constructor. width and height are shared by all holders and
     * are overwritten each time a holder is created.
     */
    double[] size;
    double width,height;

    public OrderingItemsAdapter(Context context, ArrayList<OrderingLocations> dataList)
    {
        this.mContext = context;
        this.mDataList = dataList;
        size= Scaler.getScalingFactor(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_HEADER)
        {
            return null;
        } else if (viewType == TYPE_ITEM)
        {
            View v = LayoutInflater.from(mContext).inflate(R.layout.order_single_item, parent, false);
            return new OrderingLocation(v);
        } else if (viewType == TYPE_FOOTER)
        {
            return null;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        //Common bind data method
        if (holder instanceof OrderingLocation)
        {
            OrderingLocation orderingLocation = (OrderingLocation) holder;

            // Rows are recycled, so every branch below sets both visibility and content explicitly
            // to clear state left over from a previous location.
            orderingLocation.itemName.setText(mDataList.get(position).getLocationName());

            String url=mDataList.get(position).getImage();
            if(url!=null&&!url.equals(""))
            {
                orderingLocation.itemImage.setVisibility(View.VISIBLE);
                // Picasso keeps only a weak reference to a Target. Storing the target as the
                // view's tag keeps it alive until the load finishes.
                orderingLocation.itemImage.setTag(setTarget(orderingLocation.itemImage,orderingLocation.progressBar,mContext));
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.home_default_image)
                        .into((Target) orderingLocation.itemImage.getTag());
            }else
            {
                orderingLocation.itemImage.setVisibility(View.GONE);
            }


            // A closed location with a known next opening time shows either the temporary-close
            // text or "Closed - Available at" plus the time formatted by Utility. getNextOpenTime
            // must not be null here, because equals is called on it.
            if(!mDataList.get(position).isOpen() && !mDataList.get(position).getNextOpenTime().equals(""))
            {
                orderingLocation.closed_tv.setVisibility(View.VISIBLE);
                if(mDataList.get(position).isTempClose())
                {
                    orderingLocation.closed_tv.setText(R.string.temporarily_closed);
                }
                else
                    orderingLocation.closed_tv.setText("Closed - Available at  "+Utility.getTimeFormattedAM(mDataList.get(position).getNextOpenTime()));
            }
            else
            {
                // A closed location with an empty next opening time shows plain "Closed". An open
                // location hides the label.
                if(!mDataList.get(position).isOpen() && mDataList.get(position).getNextOpenTime().equals(""))
                {
                    orderingLocation.closed_tv.setVisibility(View.VISIBLE);
                    orderingLocation.closed_tv.setText("Closed");
                }
                else
                {
                    orderingLocation.closed_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position uses the item type, so onCreateViewHolder always inflates
        // order_single_item.
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount()
    {
        return mDataList.size();
    }

    /**
     * Holds one row's views and applies the regular font to its two text views when created.
     */
    private class OrderingLocation extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;
        TextView itemName,closed_tv;
        ImageView itemImage;
        RelativeLayout single_row_Rl;

        OrderingLocation(View itemView)
        {
            super(itemView);
            this.closed_tv=itemView.findViewById(R.id.closed_tv);
            this.itemName = itemView.findViewById(R.id.tv_orderingItemName);
            this.itemImage = itemView.findViewById(R.id.iv_orderingItemImage);
            single_row_Rl = itemView.findViewById(R.id.single_row_Rl);
            this.progressBar = itemView.findViewById(R.id.ProgressBar);

            Typeface font= ThemeUtils.getFontRegular();

            itemName.setTypeface(font);
            closed_tv.setTypeface(font);

            //here adjust height and width of row
            height = 260 * size[1];
            width = 480*size[0];

            RelativeLayout.LayoutParams rowParam = new RelativeLayout.LayoutParams((int) width, (int) (height));
            // The explicit row size is applied only when the smallest screen width is at least
            // 600dp. Smaller screens keep the layout's own size.
            if(mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600)
            {
                single_row_Rl.setLayoutParams(rowParam);
            }


        }
    }

    /**
     * Creates a target that shows the progress bar while a load is pending and hides it on success
     * or failure. On success it sets the bitmap as the view's background rather than its image.
     * The progress bar may be null, and each callback checks for that.
     */
    private Target setTarget(final ImageView imageView, final ProgressBar progressBar, final Context context )
    {
        return new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable)
            {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }
        };
    }
}
