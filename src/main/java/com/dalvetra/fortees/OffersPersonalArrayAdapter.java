/*
 * Builds each row of the offers list from a GeneralOffers item: a scaled image loaded behind a
 * progress bar, the title, and a countdown to the offer's end time. Section headings depend on
 * static counts in OffersFragment, with personal offers expected first, so row 0 gets the personal
 * heading and the row at personalListSize gets the general heading. Rows whose end time has passed
 * are recorded by position in the static itemsToRemove list, which this adapter only adds to.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.net.ParseException;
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
import com.dalvetra.fortees.fragments.OffersFragment;
import com.dalvetra.pojo.GeneralOffers;
import com.dalvetra.utility.Scaler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An array adapter class to populate the promotions list with personal
 * and general offers.
 *
 */
public class OffersPersonalArrayAdapter extends ArrayAdapter<GeneralOffers> {
    private List<GeneralOffers> glist;
    /**
     * Shared by every adapter instance and never cleared here; the contains check adds each
     * position only once.
     */
    public static ArrayList<Integer> itemsToRemove = new ArrayList<>();

    Context context;



    public OffersPersonalArrayAdapter(Context context, int resourceId,
                                      List<GeneralOffers> glist) {
        super(context, resourceId, glist);

        this.context = context;
        this.glist = glist;
    }

    private class ViewHolder {
        ImageView image;
        TextView title;
        TextView time;
        TextView heading;
        ProgressBar progressBar;

    }

    @Override
    public int getCount() {
        // Counts the same list passed to the constructor, so changes made to that list show up on
        // the next count.
        return glist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only new rows are inflated and get a holder caching their views; recycled rows take the
        // holder back from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.myoffer_item, parent, false);
            // Find the views in the layout
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.offer_image);
            holder.title = (TextView) convertView.findViewById(R.id.offer_name);
            holder.time = (TextView) convertView.findViewById(R.id.offer_time);
            holder.heading = (TextView) convertView.findViewById(R.id.title_textview);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBar);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageView photoImageView = holder.image;
        // With personalListSize 2 and generalListSize 3, row 0 shows the personal heading, row 2
        // the general heading, and rows 1, 3 and 4 hide it.
        if (OffersFragment.personalListSize > 0) {
            if (position == 0) {
                holder.heading.setVisibility(View.VISIBLE);
                holder.heading.setText(context.getString(R.string.personal_offer));
            } else {
                holder.heading.setVisibility(View.GONE);

            }
        }

        if (OffersFragment.generalListSize > 0) {
            if (position == OffersFragment.personalListSize) {
                holder.heading.setVisibility(View.VISIBLE);
                holder.heading.setText(context.getString(R.string.general_offer));

            } else {
                // Row 0 is skipped so the personal heading set above is not hidden again.
                if (position != 0 ) {
                    holder.heading.setVisibility(View.GONE);

                }
            }
        }

        // The image box is 120 units scaled per axis, so factors 1.5 and 2.0 give 180 by 240
        // pixels, placed with small fixed margins and centred vertically.
        double[] size = Scaler.getScalingFactor(context);
        double h = size[1] * 120;
        double w = size[0] * 120;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
        layoutParams.setMargins(5, 10, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.image.setLayoutParams(layoutParams);

        String url = null;
        // A null image address makes replace throw; the exception is caught and url stays null, so
        // the placeholder branch runs.
        try {
            url = glist.get(position).getImgMDPI();
            url=url.replace(" ","%20");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (url != null && !url.equals("")) {

            // The callback hides the progress bar once the image has loaded.
            Picasso.get()
                    .load(url)
                    .resize((int) Math.round(w), (int) Math.round(h))
                    .placeholder(R.drawable.offer_noimage)
                    .into(photoImageView, new ImageLoadedCallback(holder.progressBar));

        } else {
            // With no image address, the bar is hidden at once and only the placeholder drawable
            // is loaded.
            holder.progressBar.setVisibility(View.GONE);
            Picasso.get()
                    .load(R.drawable.offer_noimage)
                    .resize((int) Math.round(w), (int) Math.round(h))
                    .placeholder(R.drawable.offer_noimage)
                    .into(photoImageView);

        }

        holder.title.setText(glist.get(position).getOfferTitle());

        if (glist.get(position).getHideCountdown())
            holder.time.setVisibility(View.GONE);
        else
            holder.time.setVisibility(View.VISIBLE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String input = glist.get(position).getValidTill();
        Date enddate;
        // Cleared first so a recycled row shows no old countdown when parsing fails or the offer
        // has expired.
        holder.time.setText("");
        try {

            // The end time must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
            // zone; text that does not match is printed as an error and leaves the time blank.
            enddate = format.parse(input);
            long difference = enddate.getTime() - System.currentTimeMillis();
            if (difference > 0) {
                // Remaining milliseconds are split into whole days, hours mod 24 and minutes mod
                // 60; for example, 90,000,000 ms gives 1 day, 1 hour and 0 minutes, shown as "1
                // days  1h:0m".
                long min = (difference / (60 * 1000)) % 60;
                long hour = (difference / (60 * 60 * 1000)) % 24;
                long day = (difference / (24 * 60 * 60 * 1000));

                if (day >= 1) {
                    holder.time.setText(String.format("%d days  %sh:%sm", day, String.valueOf(hour), String.valueOf(min)));
                } else {
                    holder.time.setText(String.format("%sh:%sm", String.valueOf(hour), String.valueOf(min)));
                }
            } else {
                // An expired offer keeps an empty time, and its position is recorded once.
                if (!itemsToRemove.contains(position))
                    itemsToRemove.add(position);
            }
        } catch (ParseException | java.text.ParseException e) {
            e.printStackTrace();
        }


        return convertView;

    }

    /**
     * Hides the row's progress bar when Picasso reports a successful load.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess()
        {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    }
}
