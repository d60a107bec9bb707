/*
 * Binds a list of sub-categories to ListView rows, each with a title and an optional image. Rows
 * are inflated once and then reused through a ViewHolder kept in the view tag. Images are sized to
 * 140 scaled units and loaded with Picasso, and the row's spinner is hidden when a load succeeds.
 * A row with no image URL hides its image and spinner and centres its title instead.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalvetra.pojo.SubCategoriesInData;
import com.dalvetra.utility.Scaler;

import java.util.ArrayList;

class SubCategoryAdapter extends ArrayAdapter {
    Context context;

    private class ViewHolder {
        ImageView image;
        TextView title;
        RelativeLayout click_Rl;
        ProgressBar progressBar;
    }

    /**
     * The same list passed to the superclass. getCount and getView both read this reference.
     */
    private ArrayList<SubCategoriesInData> sublist;

    SubCategoryAdapter(Context pContext, int pLayoutResourceId, ArrayList<SubCategoriesInData> pList) {
        super(pContext, pLayoutResourceId, pList);
        this.context = pContext;
        this.sublist = pList;
    }

    @Override
    public int getCount() {
        return sublist.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row view is inflated only when there is none to recycle. Otherwise the holder
        // stored in the tag is reused, which saves repeating the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.subcategory, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.subcategory_image);
            holder.title = (TextView) convertView.findViewById(R.id.fortees_list_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 140 units are scaled per axis. For example, factors of 1.0 and 1.5 give an image of 140
        // by 210 pixels.
        double[] scaling = Scaler.getScalingFactor(context);

        double height = scaling[1] * 140;
        double width = scaling[0] * 140;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;

        String url = sublist.get(position).getImgMDPI();


        // With no image, both the image and the spinner are hidden, and centering rules are added
        // to the title so it fills the row's middle.
        if (url == null || url.equals("")) {
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.title.setLayoutParams(titleLayoutParams);
            } else {
                titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.title.setLayoutParams(titleLayoutParams);
            }
        } else {
            // Here the size is rounded rather than truncated, so 210.6 becomes 211. The callback
            // hides the spinner only on success, and a failed load leaves the spinner as it was.
            holder.image.setVisibility(View.VISIBLE);
            Picasso.get().load(sublist.get(position).getImgMDPI()).
                    resize((int) Math.round(width), (int) Math.round(height)).
                    into(holder.image, new ImageLoadedCallback(holder.progressBar));
        }
        holder.title.setText(sublist.get(position).getTitle());

        return convertView;
    }

    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    }
}
