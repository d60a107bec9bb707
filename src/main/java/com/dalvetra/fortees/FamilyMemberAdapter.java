/*
 * Binds a list of family members to rows that show a name, a member number and a circular photo.
 * Each SurveyItemHolder constructor scales the photo views from Scaler factors and writes the
 * adapter's width and height fields. onBindViewHolder then reads those fields to size Picasso
 * loads. RecyclerView always creates a holder before binding it, so those fields are set before
 * any bind reads them. The list is held by reference, so whoever passed it in can refill it and
 * call notifyDataSetChanged.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalvetra.pojo.preference.FamilyMembers;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;

import java.util.ArrayList;

public class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int type = 0;
    private Context mContext;
    private ArrayList<FamilyMembers> sList;
    private SessionManager sessionManager;
    /**
     * Set by each SurveyItemHolder constructor as scaling factor × 120 and read in
     * onBindViewHolder to resize photos. Every holder writes the same values, because the factors
     * come from the same context.
     */
    double height;
    double height1;
    double width;
    double width1;


    /**
     * Keeps the caller's list instance rather than a copy, so later changes to that list show up
     * after a notify call.
     */
    FamilyMemberAdapter(Context context, ArrayList<FamilyMembers> sList, int type) {
        this.mContext = context;
        this.sList = sList;
        this.type = type;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_member, parent, false);
        return new SurveyItemHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns SurveyItemHolder, so this check passes for every
        // row.
        if (holder instanceof SurveyItemHolder) {
            final SurveyItemHolder surveyHolder = (SurveyItemHolder) holder;

            surveyHolder.survey_title_tv.setText(sList.get(position).getName());
            surveyHolder.tv_number.setText(sList.get(position).getMemberNum());

            // An empty image string shows the default profile drawable instead of starting a load.
            if (!sList.get(position).getImage ().equals ("")) {

                // The photo is cropped to the scaled 120-unit square and clipped to a circle; with
                // factors {1.5, 1.5} it becomes 180×180 px. NO_CACHE for memory and network makes
                // Picasso fetch the image again on every bind.
                Picasso.get ()
                        .load (sList.get (position).getImage ())
                        .resize ((int) width, (int) height)
                        .centerCrop ()
                        .transform (new CircleTransform ()).placeholder (R.drawable.more_profile_default_image)
                        .error (R.drawable.more_profile_default_image).memoryPolicy (MemoryPolicy.NO_CACHE).networkPolicy (NetworkPolicy.NO_CACHE).into (surveyHolder.iv_image);
            } else {
                // A recycled holder may still have a pending load from the row it showed before.
                // Cancelling stops that load from replacing the default image with another
                // member's photo.
                Picasso.get ().cancelRequest (surveyHolder.iv_image);
                surveyHolder.iv_image.setImageResource (R.drawable.more_profile_default_image);
            }
        }

    }

    public int getItemCount() {
        return sList.size();
    }

    private class SurveyItemHolder extends RecyclerView.ViewHolder {

        TextView survey_title_tv;
        TextView tv_number;
        LinearLayout ll_member;
        ImageView iv_image;

        SurveyItemHolder(View view) {
            super(view);

            survey_title_tv = view.findViewById (R.id.tv_member);
            tv_number=view.findViewById (R.id.tv_number);
            iv_image = view.findViewById (R.id.iv_image);
            ll_member = view.findViewById (R.id.ll_member);

            // Index 0 is the horizontal factor and index 1 the vertical one, matching width and
            // height below.
            double[] toastScalingFactor = Scaler.getScalingFactor (mContext);

            height = toastScalingFactor[1] * 120;
            width = toastScalingFactor[0] * 120;

            // Both casts assume the parent of iv_image and of rl_image_member in item_member is a
            // RelativeLayout. The params are changed in place while the view is not yet laid out,
            // so the new size applies on its first layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;

            RelativeLayout rl_image_member = view.findViewById(R.id.rl_image_member);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_image_member.getLayoutParams();
            layoutParams2.width = (int) width;
            layoutParams2.height = (int) height;

            height1 = toastScalingFactor[1] * 260;
            width1 = toastScalingFactor[0] * 480;

        }
    }
}
