/*
 * Shows a list of category entries as rows with a title and a Picasso-loaded image, sizing the
 * image box from a screen scaling factor and from ForeteesFragment's static listview flag. The
 * constructor reads the scale once into size, and onBindViewHolder reuses the height and width
 * fields as scratch values on each bind. Each row's ImageView keeps its Picasso Target in its view
 * tag. A recycled row can therefore cancel its earlier load before starting a new one. The Target
 * callbacks switch the row's progress bar and set the loaded bitmap as the view's background.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.dalvetra.fortees.fragments.ForeteesFragment;
import com.dalvetra.pojo.CategoriesInData;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class Foretees_new_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list object and
     * changes to it show up on the next bind or count.
     */
    private ArrayList<CategoriesInData> list = new ArrayList<>();
    Context context;

    /**
     * The only value getItemViewType returns, so onCreateViewHolder always takes its inflating
     * branch for this adapter's own types.
     */
    private static final int TYPE_ITEM = 1;

    public Foretees_new_Adapter(Context context, ArrayList<CategoriesInData> al) {
        this.context = context;
        this.list = al;
        // Only size[0] is read, as a multiplier on base units of 240 and 960.
        size = Scaler.getScalingFactor(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.listview_forteesadapter, parent, false);
            return new ItemHolder(itemView);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).list_title.setText(list.get(position).getTitle());
            // A null or empty URL skips loading and falls to the placeholder branch below.
            final String img = list.get(position).getImgHDPI();

            // The box is 4:1 in list mode and square in grid mode; for example size[0] = 1.5 gives
            // 1440×360 in list mode and 360×360 otherwise. The layout params object is changed in
            // place.
            if (ForeteesFragment.listview) {
                height = size[0] * 240;
                width = size[0] * 960;
                RelativeLayout.LayoutParams paramsbtn = (RelativeLayout.LayoutParams) ((ItemHolder) holder).list_image.getLayoutParams();
                paramsbtn.height = (int) height;
                paramsbtn.width = (int) width;
            } else {
                height = size[0] * 240;
                width = size[0] * 240;
                RelativeLayout.LayoutParams paramsbtn = (RelativeLayout.LayoutParams) ((ItemHolder) holder).list_image.getLayoutParams();
                paramsbtn.height = (int) height;
                paramsbtn.width = (int) width;
            }
            // A recycled holder may still have a pending load from an earlier position; cancelling
            // it stops an old bitmap from landing on this row.
            if (((ItemHolder) holder).list_image.getTag() instanceof Target) {
                Picasso.get().cancelRequest((Target) ((ItemHolder) holder).list_image.getTag());
            }
            if (img != null && !img.equals("")) {
                (((ItemHolder) holder).list_image).setVisibility(View.VISIBLE);
                    ((ItemHolder) holder).list_image.setTag(setTarget(((ItemHolder) holder).list_image, ((ItemHolder) holder).progressBar, context));

                    Log.d("asdeg", "onBindViewHolder: " + height + width);
                    Picasso.get().load(img).into((Target) ((ItemHolder) holder).list_image.getTag());

            } else {
                ((ItemHolder) holder).progressBar.setVisibility(View.GONE);
                // With no image, list mode hides the image view entirely, while grid mode keeps
                // the square box and shows the default frame drawable.
                if (ForeteesFragment.listview) {
                    ((ItemHolder) holder).list_image.setVisibility(View.GONE);

                } else {
                    ((ItemHolder) holder).list_image.setBackground(ContextCompat.getDrawable(context, R.drawable.clubdetails__default_image_frame_list));

                }
            }

        }


    }
    /**
     * Scratch values overwritten on every bind; the holder constructor only logs them.
     */
    double height,width;
    double[] size;
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets content.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        ImageView list_image;
        TextView list_title;
        ProgressBar progressBar;
        RelativeLayout rl_image;

        ItemHolder(View itemView) {
            super(itemView);
            list_image = (ImageView) itemView.findViewById(R.id.fortees_list_image);
            list_title = (TextView) itemView.findViewById(R.id.fortees_list_name);
            progressBar = (ProgressBar) itemView.findViewById(R.id.ProgressBar);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image_page);
            // The font is applied once, when the holder is created, not on each bind.
            list_title.setTypeface(ThemeUtils.getFontRegular());
            Log.d("height000", "ItemHolder: " + height + width);
        }
    }

    /**
     * Builds a Target tied to one row's views. onPrepareLoad shows the progress bar, and success
     * hides it and sets the bitmap as the background rather than the image source. Failure only
     * hides the progress bar, leaving whatever background the view already had.
     */
    private Target setTarget(final ImageView imageView, final ProgressBar progressBar, final Context context) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                imageView.setBackground(drawable);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

            }


            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);

                }
            }
        };
        return target;
    }


}
