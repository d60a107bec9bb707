/*
 * Builds one ViewPager page per contact section. Each page shows the section's title, details and
 * an optional banner image, then one row per contact with name, title, email, phone, an optional
 * description and a round photo. instantiateItem inflates each page, adds it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same view. Tapping an email or phone opens a mail chooser or the
 * dialer, and a small Picasso callback hides a progress bar once an image load succeeds.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.dalvetra.fortees.fragments.ContactFragment;
import com.dalvetra.pojo.SectionsInDataContacts;
import com.dalvetra.utility.CirclePageIndicator;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

public class ContactsViewPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The constructor replaces this with the caller's own list, so getCount follows that list.
     */
    private ArrayList<SectionsInDataContacts> sectionList = new ArrayList<>();

    public ContactsViewPagerAdapter(Context context, ArrayList<SectionsInDataContacts> section) {
        this.context = context;
        this.sectionList = section;
    }

    @Override
    public int getCount() {
        return sectionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires each page's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {

        LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.contactsviewpager, parent, false);

        TextView sectionTitle =(TextView) itemView.findViewById(R.id.sectitle_viewpager);
        TextView sectionDetails =(TextView) itemView.findViewById(R.id.sec_desc_viewpager);
        ImageView sectionImg =(ImageView) itemView.findViewById(R.id.sec_image_viewpager);
        LinearLayout linearLayout =(LinearLayout) itemView.findViewById(R.id.linear_contacts);
        ProgressBar progressBar=itemView.findViewById(R.id.ProgressBar);
        CirclePageIndicator indicator= (CirclePageIndicator) itemView.findViewById(R.id.contacts_indicator);

        sectionTitle.setText(sectionList.get(position).getSecTitle());
        sectionDetails.setText(sectionList.get(position).getSecDetails());
        // Indicator setup

        indicator.setViewPager(ContactFragment.contactsViewPager);

        Typeface regFont = ThemeUtils.getFontRegular();
        sectionTitle.setTypeface(regFont);
        sectionDetails.setTypeface(regFont);

        // The banner is 480 by 338 scaled units; with factors {1.5, 2.0} that comes to 720 by 676
        // pixels.
        double size[]=Scaler.getScalingFactor(context);
        double sectionimageHeight = ((338 * size[1]));
        double sectionimageWidth = ((480 * size[0]));

        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) sectionImg.getLayoutParams();
        layoutParams.height=(int) sectionimageHeight;
        layoutParams.width=(int) sectionimageWidth;

        String secImageUrl = sectionList.get(position).getImgHDPI();
        // A null or empty URL hides both the banner and its progress bar. Otherwise spaces are
        // encoded as %20 before the image loads.
        if (secImageUrl != null && !secImageUrl.equals("")) {
            if (secImageUrl.contains(" ")) {
                secImageUrl=secImageUrl.replaceAll(" ","%20");
            }
            Picasso.get().load(secImageUrl).resize((int) Math.round(sectionimageWidth), (int) Math.round(sectionimageHeight)).
                    placeholder(R.drawable.home_default_image).
                    into(sectionImg,new ContactsViewPagerAdapter.ImageLoadedCallback_In(progressBar));
        }
        else {
            sectionImg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // Each contact gets its own inflated row, wrapped in a horizontal LinearLayout and
        // appended to the page's list.
        for (int i=0;i<sectionList.get(position).getContacts().size();i++){
            final View addView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contactslistadapter, null);
            LinearLayout rowLayout=new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView contact_name =(TextView) addView.findViewById(R.id.contact_name);
            TextView contact_designation =(TextView) addView.findViewById(R.id.contact_designation);
            final TextView contact_mail =(TextView) addView.findViewById(R.id.contact_mail);
            final TextView contact_no =(TextView) addView.findViewById(R.id.contact_phone);
            final ProgressBar prog_bar_In =(ProgressBar) addView.findViewById(R.id.ProgressBar_in);
            ImageView contact_img =(ImageView) addView.findViewById(R.id.contact_image);
            TextView contact_desc =(TextView) addView.findViewById(R.id.contact_description);

            contact_name.setTypeface(regFont);
            contact_desc.setTypeface(regFont);
            contact_mail.setTypeface(regFont);
            contact_no.setTypeface(regFont);
            contact_desc.setTypeface(regFont);

            rowLayout.addView(addView);
            linearLayout.addView(rowLayout);

            final String email=sectionList.get(position).getContacts().get(i).getEmail();
            final String phone=sectionList.get(position).getContacts().get(i).getPhone();
            // getDescription must not return null here. An empty description hides its view
            // instead of showing blank space.
            if (sectionList.get(position).getContacts().get(i).getDescription().isEmpty())
                contact_desc.setVisibility(View.GONE);
            else
                contact_desc.setText(sectionList.get(position).getContacts().get(i).getDescription());
            // Joins the first and last name with one space; a null part shows as the text "null".
            contact_name.setText(String.format("%s %s", sectionList.get(position).getContacts().get(i).getFirstName(), sectionList.get(position).getContacts().get(i).getLastName()));
            contact_designation.setText(sectionList.get(position).getContacts().get(i).getTitle());
            contact_mail.setText(email);
            contact_no.setText(phone);

            // email and phone are final, so each listener keeps its own row's values.
            contact_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.fromParts puts the address in the scheme-specific part of a mailto: URI.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",email,null));
                    context.startActivity(Intent.createChooser(intent, "Send email..."));
                }
            });

            contact_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",phone,null));
                    context.startActivity(intent);
                }
            });

            // The photo box is 100 scaled units per side. The layout uses truncated ints, while
            // the Picasso resize uses rounded values.
            double b = (100* size[1]);
            double c = (100 * size[0]);

            String image = sectionList.get(position).getContacts().get(i).getImage();

            RelativeLayout.LayoutParams imagelayout = new RelativeLayout.LayoutParams((int)c,(int)b);
            contact_img.setLayoutParams(imagelayout);
            imagelayout.setMargins(5,10,0,0);

            prog_bar_In.setVisibility(View.GONE);

            // The default picture stays when the photo URL is null or empty; otherwise it serves
            // as the placeholder while the photo loads.
            contact_img.setImageResource(R.drawable.more_profile_default_image);
            if (image !=null && !image.equals("")) {
                if (image.contains(" ")) {
                    image = image.replace(" ", "%20");
                }
                Picasso.get().load(image).resize((int) Math.round(c), (int) Math.round(b)).centerCrop()
                        .transform(new CircleTransform()).
                        placeholder(R.drawable.more_profile_default_image).into(contact_img, new ImageLoadedCallback_In(prog_bar_In));
            }

        }
        parent.addView(itemView);
        return itemView;

    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
        // keeping the old ones.
        return POSITION_NONE;
    }

    /**
     * Hides the given progress bar when Picasso reports success. onError does nothing, so on
     * failure the bar keeps its current visibility.
     */
    private class ImageLoadedCallback_In implements Callback {
        ProgressBar progressBar;

        ImageLoadedCallback_In(ProgressBar progBar) {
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
