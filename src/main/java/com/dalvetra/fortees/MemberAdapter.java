/*
 * Shows a list of family members as rows with a name, a member number and a circular avatar, and
 * opens the member detail screen when a row is tapped. The holder constructor works out the avatar
 * size from the screen scaling factor and stores it in the adapter's width and height fields.
 * onBindViewHolder reads those fields to size each Picasso load, so the holder must be built
 * before its first bind, which RecyclerView guarantees. Every tap passes that row's name, id,
 * number and image to FamilyMemberFinalActivity.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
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

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<FamilyMembers> sList;
    private int type = 0;
    /**
     * width and height are shared by all holders. Each holder constructor overwrites them with the
     * same screen-based values, and every bind reads them for the Picasso resize.
     */
    double width, height, width1, height1;
    private SessionManager sessionManager;
    MemberAdapter(Context context, ArrayList<FamilyMembers> surveyList, int type) {
        this.mContext = context;
        this.sList = surveyList;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(mContext).inflate(R.layout.item_member, parent, false);
        return new MemberAdapter.SurveyItemHolder(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberAdapter.SurveyItemHolder) {
            final MemberAdapter.SurveyItemHolder surveyViewHolder = (MemberAdapter.SurveyItemHolder) holder;
            surveyViewHolder.survey_title_tv.setText(sList.get(position).getName());
            surveyViewHolder.tv_number.setText(sList.get(position).getMemberNum());
            // A non-empty image URL is loaded as a circular, centre-cropped avatar of width by
            // height pixels. The memory and network caches are both bypassed, so a changed photo
            // at the same URL is fetched again. Placeholder and error both fall back to the
            // default profile drawable.
            if (!sList.get(position).getImage().equals(""))
                Picasso.get().load(sList.get(position).getImage()).resize((int)width,(int)height).centerCrop()
                        .transform(new CircleTransform()).
                        placeholder(R.drawable.more_profile_default_image).error(R.drawable.more_profile_default_image)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(surveyViewHolder.iv_image);
            else {
                // A recycled view may still have a load pending from an earlier row. Cancelling it
                // stops that load from finishing later and replacing the default image set next.
                Picasso.get().cancelRequest(surveyViewHolder.iv_image);
                surveyViewHolder.iv_image.setImageResource(R.drawable.more_profile_default_image);
            }
            // The listener is replaced on every bind and reads the list at the captured position.
            // Row 3 therefore always opens sList.get(3), even after its view is reused.
            surveyViewHolder.ll_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent stride = new Intent(mContext,FamilyMemberFinalActivity.class);
                    stride.putExtra("name",sList.get(position).getName());
                    stride.putExtra("member",sList.get(position).getMemberId());
                    stride.putExtra("memberNum",sList.get(position).getMemberNum());
                    stride.putExtra("image",sList.get(position).getImage());

                    mContext.startActivity(stride);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sList.size();
    }

    private class SurveyItemHolder extends RecyclerView.ViewHolder {
        TextView survey_title_tv,tv_number;
        ImageView iv_image;
        LinearLayout ll_member;
        SurveyItemHolder(View itemView) {
            super(itemView);
            survey_title_tv = (TextView) itemView.findViewById(R.id.tv_member);
            tv_number=(TextView) itemView.findViewById(R.id.tv_number);
            iv_image=(ImageView) itemView.findViewById(R.id.iv_image);
            ll_member=(LinearLayout) itemView.findViewById(R.id.ll_member);
            // Size the avatar and its container relative to the screen
            double scalingFactor[] = Scaler.getScalingFactor(mContext);
             // Both dimensions start from 120 and are scaled per axis. With a scaling factor of
             // {0.5, 0.75}, the width is 60 px and the height is 90 px.
             height = (120 * scalingFactor[1]);
             width = (120 * scalingFactor[0]);
            // The cast needs iv_image and rl_image_member to sit inside RelativeLayouts in
            // item_member. The params are changed in place before the view is laid out, so the new
            // size takes effect on first layout.
            RelativeLayout.LayoutParams lparams= (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
            lparams.width=(int) width;
            lparams.height=(int) height;
            RelativeLayout rl= itemView.findViewById(R.id.rl_image_member);
            RelativeLayout.LayoutParams lparams1= (RelativeLayout.LayoutParams) rl.getLayoutParams();
            lparams1.width=(int) width;
            lparams1.height=(int) height;

             height1 = (260 * scalingFactor[1]);
             width1 = (480 * scalingFactor[0]);

        }
    }
}
