/*
 * Fills a RecyclerView with one card per event, then a single footer row, so the list has
 * dataList.size() + 1 positions. onBindViewHolder builds each card from its EventsInData_ViewPager
 * entry: title, place, an expandable description, a reformatted date, and a Picasso image sized by
 * screen class. It also wires click handlers that queue a tracking record in
 * Foreground.jsonObjectList and open the event link or attached file. The footer's two spacer
 * views follow HomeForeteesActivity.valetpark and the session's floating setting. The last bound
 * footer is kept so setFooter can apply that choice again later.
 */
package com.dalvetra.fortees;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalvetra.pojo.EventsInData_ViewPager;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Replaced by the constructor argument. It may end up null, which getItemCount treats as an
     * empty list with no footer.
     */
    private ArrayList<EventsInData_ViewPager> dataList = new ArrayList<>();
    private Context context;
    private SessionManager manager;
    /**
     * Shared by all bindings and overwritten on each bind. They hold the image box of the most
     * recently bound card, which the Picasso resize reads right after it is computed.
     */
    private double height = 0, width = 0;
    /**
     * Set only when a card's image area is clicked. It carries that event's id into the tracking
     * record.
     */
    private Integer eventId;
    /**
     * Holds the most recently bound footer holder. setFooter uses it, and it stays null until the
     * footer row has been bound once.
     */
    private EventsFooterHolder footer;

    /**
     * Stores the caller's list object itself, not a copy, so later changes to that list show once
     * the adapter is notified.
     */
    public NewEventsAdapter(Context context, ArrayList<EventsInData_ViewPager> dataList) {
        this.context = context;
        this.dataList = dataList;
        manager = new SessionManager(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view;
            view = LayoutInflater.from(context)
                    .inflate(R.layout.event_card_row, viewGroup, false);
            return new EventsItemHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view;
            view = LayoutInflater.from(context)
                    .inflate(R.layout.home_footer, viewGroup, false);
            return new EventsFooterHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra last position holds the footer
        if (position == (dataList.size()))
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof EventsItemHolder) {
            final EventsItemHolder itemView = (EventsItemHolder) holder;
            // The position is read from the holder and captured by the click listeners below, so
            // each listener acts on the entry this holder was bound to.
            final int position = itemView.getAdapterPosition();
            // Both tags hold the bound position, and the show-more click compares the tag against
            // the captured position.
            itemView.show_more.setTag(position);
            itemView.page_description.setTag(position);
            itemView.page_title.setText(dataList.get(position).getEventTitle());

            // The date row is hidden only when there is no location name and hide_date_time is "1"
            if (TextUtils.isEmpty(dataList.get(position).getEventLocation())) {
                if ("1".equals(dataList.get(position).getHide_date_time())) {
                    itemView.date_row.setVisibility(View.GONE);
                } else {
                    itemView.date_row.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.date_row.setVisibility(View.VISIBLE);
            }

            // Printing log of location for particular position
            Utility.printLog("DATE_TIME location for " + position + ", " + dataList.get(position).getEventTitle() + " location_name  " + dataList.get(position).getEventLocation());

            if (!TextUtils.isEmpty(dataList.get(position).getEventLocation())) {
                itemView.page_place.setText(dataList.get(position).getEventLocation().trim());
            } else {
                itemView.page_place.setText("");
            }

            // Spacing row is not used for event cards
            itemView.spacingRow.setVisibility(View.GONE);

            // Setting the description with a dynamic show more / show less toggle
            if (!TextUtils.isEmpty(dataList.get(position).getEventDescription())) {

                // Set the description
                if (context.getResources().getString(R.string.show_less).equals(itemView.show_more.getText().toString())) {
                    itemView.page_description.setMaxLines(2);
                    itemView.page_description.setLines(2);
                    itemView.show_more.setText(context.getResources().getString(R.string.show_more));
                }
                itemView.page_description.setVisibility(View.VISIBLE);
                itemView.page_description.setText(dataList.get(position).getEventDescription().trim());

                // A one-element array so the anonymous Runnable and click listener can write the
                // line count, which a plain local int captured by them could not allow.
                final int[] line_count = {0};

                // After layout, show the toggle only when the description exceeds two lines
                itemView.page_description.post(new Runnable() {
                    public void run() {
                        line_count[0] = itemView.page_description.getLineCount();
                        if (line_count[0] > 2) {
                            itemView.show_more.setVisibility(View.VISIBLE);
                        } else {
                            itemView.show_more.setVisibility(View.GONE);
                            itemView.page_description.setText(dataList.get(position).getEventDescription().trim());
                        }
                    }
                });

                //Setting the see more function after the above check
                itemView.show_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the tag still equals the captured position, the text toggles. Show
                        // More expands to the measured line count, and anything else collapses
                        // back to two lines. A mismatched tag always collapses.
                        int getNumValue = (int) view.getTag();
                        line_count[0] = itemView.page_description.getLineCount();

                        if (getNumValue == position) {
                            if ("Show More".equals(((TextView) view).getText().toString())) {
                                itemView.show_more.setText(context.getResources().getString(R.string.show_less));
                                // A zero count, as before layout, leaves the line limit unchanged
                                // rather than shrinking the text to nothing.
                                if (line_count[0] > 0) {
                                    itemView.page_description.setMaxLines(line_count[0]);
                                    itemView.page_description.setLines(line_count[0]);
                                }
                            } else {
                                itemView.page_description.setMaxLines(2);
                                itemView.page_description.setLines(2);
                                itemView.show_more.setText(context.getResources().getString(R.string.show_more));
                            }
                        } else {
                            itemView.page_description.setMaxLines(2);
                            itemView.page_description.setLines(2);
                            itemView.show_more.setText(context.getResources().getString(R.string.show_more));
                        }

                    }
                });

            } else {
                itemView.show_more.setVisibility(View.GONE);
                itemView.page_description.setVisibility(View.GONE);

            }

            // Converts the stored "yyyy-MM-dd HH:mm:ss" value to an abbreviated month, day and
            // year with a 12-hour clock, so an hour of 14:30 shows as 02:30 PM.
            SimpleDateFormat sdfEvent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfEventNew = new SimpleDateFormat("MMM-dd-yyyy hh:mm a");
            // Cleared first so a recycled card keeps no old date. The date is shown only when
            // hide_date_time is exactly "0", and a parse failure also leaves it blank.
            itemView.page_date.setText("");

            try {
                String eventDateTime = sdfEventNew.format(sdfEvent.parse(dataList.get(position).getEventDateTime()));
                if (dataList.get(position).getHide_date_time() != null &&
                        dataList.get(position).getHide_date_time().equals("0")) {

                    // Printing log for date & time shown according to position.

                    Utility.printLog("DATE_TIME for " + position + ", " + dataList.get(position).getEventTitle() + " is: " + eventDateTime);
                    itemView.page_date.setText(eventDateTime);
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // The image box is the scale factors times a base size chosen by screen class: 480 by
            // 360 for tablets, 640 by 480 for large tablets, and 480 by 260 otherwise. With
            // factors 1.5 and 2.0, a phone box is 720 wide and 520 high. The same params go to
            // both the image and its container.
            double[] scalingFactor = Scaler.getScalingFactor(context);
            if (Utility.isTablet(context)) {
                height = scalingFactor[1] * 360;
                width = scalingFactor[0] * 480;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                layoutParams.setMargins(0, 0, 0, 0);
                itemView.image_page.setLayoutParams(layoutParams);
                itemView.rl_back_image.setLayoutParams(layoutParams);
            } else if (Utility.isLargeTablet(context)) {
                height = scalingFactor[1] * 480;
                width = scalingFactor[0] * 640;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                layoutParams.setMargins(0, 0, 0, 0);
                itemView.image_page.setLayoutParams(layoutParams);
                itemView.rl_back_image.setLayoutParams(layoutParams);
            } else {
                height = scalingFactor[1] * 260;
                width = scalingFactor[0] * 480;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, (int) height);
                layoutParams.setMargins(0, 0, 0, 0);
                itemView.image_page.setLayoutParams(layoutParams);
                itemView.rl_back_image.setLayoutParams(layoutParams);
            }
            // Any exception raised while picking the image URL, loading it or wiring the links is
            // caught at the end of this block. The card steps after the failing one are then
            // skipped.
            try {
                String imageURL = null;
                // Recomputes the box for the Picasso resize. Tablets take the XHDPI image at 640
                // by 480, large tablets the HDPI image at 640 by 480, and other devices the HDPI
                // image at 480 by 260. Spaces in the HDPI URLs become %20.
                if (Utility.isTablet(context)) {
                    imageURL = dataList.get(position).getImgXHDPI();
                    height = scalingFactor[1] * 480;
                    width = scalingFactor[0] * 640;
                } else if (Utility.isLargeTablet(context)) {
                    height = scalingFactor[1] * 480;
                    width = scalingFactor[0] * 640;
                    imageURL = dataList.get(position).getImgHDPI().replace(" ", "%20");
                } else {
                    height = scalingFactor[1] * 260;
                    width = scalingFactor[0] * 480;
                    imageURL = dataList.get(position).getImgHDPI().replace(" ", "%20");
                }
                Log.d("sdf", "onBindViewHolder: " + height + "yy " + width + imageURL);
                // An empty URL shows the default drawable and skips loading. Otherwise Picasso
                // loads the image with a placeholder and hides the card's progress bar once
                // loading succeeds.
                if (imageURL != null && imageURL.equals(""))
                    itemView.image_page.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_default_image));

                else {
                    final String url1 = imageURL.replaceAll(" ", "%20");
                    itemView.image_page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    itemView.image_page.setFitsSystemWindows(true);
                    Picasso.get()
                            .load(url1)
                            .resize((int) Math.round(width), (int) Math.round(height))
                            .placeholder(R.drawable.clubdetails__default_image_frame_list)
                            .into(itemView.image_page, new ImageLoadedCallback(itemView.progressBar));
                }


                    final String webUrl = dataList.get(position).getEventUrl();
                    final String webTitle = dataList.get(position).getEventTitle();
                    final String urlType = dataList.get(position).getUrlType();

                    Utility.printLog(" url event " + webUrl + " " + urlType + " urlType " + urlType);

                    // URL Click Behaviour

                    // Links of type "0" carry the device key and member / club ids
                    String link = webUrl;
                    if (urlType != null && !webUrl.startsWith("tel:")) {
                        if (urlType.equals("0")) {
                            link = link + "&dc=" + manager.getDeviceAuthKey() + "&mid="
                                    + manager.getMemberId() + "&cid=" + manager.getForteesClubId();
                        }
                    }

                    // The tap badge shows only when the event has a URL to open.
                    if (!webUrl.isEmpty()) {
                        itemView.tap_round.setVisibility(View.VISIBLE);
                    } else {
                        itemView.tap_round.setVisibility(View.GONE);

                    }
                    // The file button and its divider appear only when the event has a non-empty
                    // file path.
                    if (dataList.get(position).getEventFile() == null || dataList.get(position).getEventFile().equals("")) {
                        itemView.pdf_Iv.setVisibility(View.GONE);
                        itemView.ll_divider_row.setVisibility(View.GONE);
                    } else {
                        itemView.pdf_Iv.setVisibility(View.VISIBLE);
                        itemView.ll_divider_row.setVisibility(View.VISIBLE);

                        // Opens the file with spaces encoded. It first tries an ACTION_VIEW intent
                        // limited to the package given by setPackage, and otherwise any app that
                        // can view the URI. If no activity is found, it falls back to WebDisplay
                        // with an embedded document viewer link and the event title.
                        itemView.pdf_Iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                manager.setHomePagePosition(position);
                                String eventFile = dataList.get(position).getEventFile();
                                eventFile = eventFile.replaceAll(" ", "%20");
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventFile));
                                    intent.setPackage("com.google.android.apps.docs");
                                    VariableConstants_Fortees.isRefreshHomePage = false;
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    } else {
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventFile));
                                        VariableConstants_Fortees.isRefreshHomePage = false;
                                        context.startActivity(intent);
                                    }
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(context, WebDisplay.class);
                                    intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + eventFile);
                                    intent.putExtra("Title", webTitle);
                                    VariableConstants_Fortees.isRefreshHomePage = false;
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }

                    // A final copy of the possibly extended link, so the click listener below can
                    // capture it.
                    final String weblink = link;
                    // Each tap first queues a tracking record of Type "7" with the event id, user
                    // and club ids, and a UTC timestamp into the shared Foreground.jsonObjectList.
                    // It then opens the link; a JSON error only skips the record.
                    itemView.rl_back_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            eventId = dataList.get(position).getEventId();
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("ClubId", manager.getClubId());
                                obj.put("UserId", manager.getUserId());
                                obj.put("Type", "7");
                                obj.put("Id", eventId);
                                obj.put("dt", Utility.getUtcDateTime());
                                obj.put("FTClubId", manager.getForteesClubId());
                                obj.put("MemberId", manager.getMemberId());
                                Foreground.jsonObjectList.add(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An empty URL shows the noLink toast. Type "2" opens the raw URL,
                            // without appended ids, in an external viewer. Every other type opens
                            // the extended link inside the app, routed by prefix or suffix.
                            if (!webUrl.isEmpty()) {
                                if ("2".equals(urlType)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(webUrl));
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, WebDisplay.class);
                                    VariableConstants_Fortees.isRefreshHomePage = false;
                                    manager.setHomePagePosition(position);
                                    // mailto: links go to an email app chooser, and tel: links go
                                    // to the dialer with the number filled in.
                                    if (weblink.startsWith("mailto:")) {
                                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                                        emailIntent.setType("text/plain");
                                        emailIntent.setType("message/rfc822");
                                        emailIntent.setData(Uri.parse(weblink));
                                        VariableConstants_Fortees.isRefreshHomePage = false;
                                        context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                                    } else if (weblink.startsWith("tel:")) {
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(weblink));
                                        VariableConstants_Fortees.isRefreshHomePage = false;
                                        context.startActivity(callIntent);
                                    } else if (weblink.endsWith("pdf") || weblink.endsWith("doc") || weblink.endsWith("docx")) {
                                        try {
                                            Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                            VariableConstants_Fortees.isRefreshHomePage = false;
                                            localIntent.setPackage("com.google.android.apps.docs");
                                            if (localIntent.resolveActivity(context.getPackageManager()) != null) {

                                                context.startActivity(localIntent);
                                            } else {
                                                localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                                VariableConstants_Fortees.isRefreshHomePage = false;
                                                context.startActivity(localIntent);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + weblink);
                                            intent.putExtra("Title", webTitle);
                                            VariableConstants_Fortees.isRefreshHomePage = false;
                                            context.startActivity(intent);
                                        }

                                    } else {
                                        intent.putExtra("Link", weblink);
                                        intent.putExtra("Title", webTitle);
                                        VariableConstants_Fortees.isRefreshHomePage = false;
                                        context.startActivity(intent);
                                    }
                                }

                            } else {
                                VariableConstants_Fortees.isRefreshHomePage = false;
                                Toast.makeText(context, context.getResources().getString(R.string.noLink), Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Spacer choice: without valet, floating "true" shows spacingRowNoValet, and anything else
        // hides both. With valet, floating "true" shows spacingRow, and anything else shows
        // spacingRowNoValet.
        if (holder instanceof EventsFooterHolder) {
            footer = (EventsFooterHolder) holder;
            if (!HomeForeteesActivity.valetpark) {
                if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.VISIBLE);
                } else {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.GONE);
                }
            } else {
                if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
                    footer.spacingRow.setVisibility(View.VISIBLE);
                    footer.spacingRowNoValet.setVisibility(View.GONE);
                } else {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra position is the footer row, which getItemViewType assigns to the index equal
        // to dataList.size().
        return dataList == null ? 0 : dataList.size() + 1;
    }

    /**
     * Holds the event card's views. It also applies theme colours and the regular font once at
     * creation, so binding only sets content.
     */
    private class EventsItemHolder extends RecyclerView.ViewHolder {
        ImageView image_page;
        TextView page_title, page_place, page_date, page_description, tap_round, pdf_Iv, show_more;
        RelativeLayout rl_back_image;
        LinearLayout date_row, ll_divider_row;
        View spacingRow, spacingRowNoValet;
        ProgressBar progressBar;

        EventsItemHolder(View v) {
            super(v);
            image_page = v.findViewById(R.id.image_page);
            page_title = v.findViewById(R.id.title_page);
            page_place = v.findViewById(R.id.place_page);
            page_date = v.findViewById(R.id.date_page);
            page_description = v.findViewById(R.id.description_page);
            tap_round = v.findViewById(R.id.tap_round);
            rl_back_image = v.findViewById(R.id.back_image);
            date_row = v.findViewById(R.id.date_row);
            ll_divider_row = v.findViewById(R.id.divider_row);
            spacingRow = v.findViewById(R.id.spacingRow);
            spacingRowNoValet = v.findViewById(R.id.spacingRowNoValet);
            show_more = v.findViewById(R.id.description_show_more);
            progressBar = v.findViewById(R.id.ProgressBar);
            pdf_Iv = v.findViewById(R.id.view_pdf_btn);

            //theme
            Drawable mDrawable1 = ContextCompat.getDrawable(context, R.drawable.left_rounded_tap_here);

            if (mDrawable1 != null) {
                mDrawable1 = DrawableCompat.wrap(mDrawable1);
                DrawableCompat.setTint(mDrawable1, ThemeUtils.getAppThemeColor());
            }
            tap_round.setBackground(mDrawable1);
            tap_round.setTextColor(ThemeUtils.getAppFontColor());
            show_more.setTextColor(ThemeUtils.getAppThemeColor());

            //font
            tap_round.setTypeface(ThemeUtils.getFontRegular());
            page_title.setTypeface(ThemeUtils.getFontRegular());
            page_place.setTypeface(ThemeUtils.getFontRegular());
            page_date.setTypeface(ThemeUtils.getFontRegular());
            page_description.setTypeface(ThemeUtils.getFontRegular());
            pdf_Iv.setTypeface(ThemeUtils.getFontRegular());
            show_more.setTypeface(ThemeUtils.getFontRegular());
        }
    }

    /**
     * Holds only the footer's two spacer views, whose visibility onBindViewHolder and setFooter
     * control.
     */
    private class EventsFooterHolder extends RecyclerView.ViewHolder {
        View spacingRow, spacingRowNoValet;

        EventsFooterHolder(View v) {
            super(v);
            spacingRow = v.findViewById(R.id.spacingRow);
            spacingRowNoValet = v.findViewById(R.id.spacingRowNoValet);
        }
    }

    /**
     * Reapplies the footer spacer rules from onBindViewHolder to the stored footer, so a change to
     * valetpark or the floating setting shows without a rebind. It does nothing until a footer has
     * been bound.
     */
    public void setFooter(){
        if(footer!=null) {
            if (!HomeForeteesActivity.valetpark) {
                if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.VISIBLE);
                } else {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.GONE);
                }
            } else {
                if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
                    footer.spacingRow.setVisibility(View.VISIBLE);
                    footer.spacingRowNoValet.setVisibility(View.GONE);
                } else {
                    footer.spacingRow.setVisibility(View.GONE);
                    footer.spacingRowNoValet.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Clears the card's progress bar once Picasso reports the image loaded. A failed load makes no
     * change to the bar.
     */
    private  class ImageLoadedCallback implements Callback {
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
