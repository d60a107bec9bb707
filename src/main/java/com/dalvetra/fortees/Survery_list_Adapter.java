/*
 * Shows pending surveys as RecyclerView rows, each with a title, a status label picked from the
 * item's new flag, and a description. The adapter reads straight from the list it was handed, so
 * the owning screen edits that list and then calls notifyDataSetChanged to refresh the rows. Each
 * holder tints its title and status views with the app theme colors once, when it is created.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.PendingSurveyDataDetail_Pojo;
import com.dalvetra.utility.ThemeUtils;

import java.util.ArrayList;

class Survery_list_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, not copied, so any add or remove by the caller changes what getItemCount
     * and onBindViewHolder see, but rows only redraw after a notify call.
     */
    private final ArrayList<PendingSurveyDataDetail_Pojo> sList;

    Survery_list_Adapter(Context context, ArrayList<PendingSurveyDataDetail_Pojo> sList ) {
        this.mContext = context;
        this.sList = sList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still applies the row layout's own layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.survey_list_item, parent, false);
        return new SurveyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates SurveyItemHolder, so this check passes for every
        // row.
        if (holder instanceof SurveyItemHolder) {
            SurveyItemHolder itemHolder = (SurveyItemHolder) holder;
            itemHolder.survey_title_tv.setText(sList.get(position).getSTitle());
            // A true new flag shows the New label and false shows PartiallyCompleted, so any
            // survey not marked new is labelled partially completed.
            if (sList.get(position).issNew()){
                itemHolder.survey_status_tv.setText(mContext.getString(R.string.New));
            }else {
                itemHolder.survey_status_tv.setText(mContext.getString(R.string.PartiallyCompleted));
            }
            // The description text goes into the view whose id names a time field.
            itemHolder.survey_time_tv.setText(sList.get(position).getSDesc());
        }
    }

    @Override
    public int getItemCount() {
        return sList.size();
    }

    private class SurveyItemHolder extends RecyclerView.ViewHolder {
        TextView survey_title_tv, survey_status_tv, survey_time_tv;
        RelativeLayout rowItem_SurveyListRl;

        SurveyItemHolder(@NonNull View itemView) {
            super(itemView);
            survey_title_tv = itemView.findViewById(R.id.survey_title_tv);
            survey_status_tv = itemView.findViewById(R.id.survey_status_tv);
            survey_time_tv = itemView.findViewById(R.id.survey_time_tv);
            rowItem_SurveyListRl = itemView.findViewById(R.id.rowItem_SurveyListRl);

            // Colors are set once per holder rather than on each bind, and recycled holders keep
            // them across reuse.
            survey_title_tv.setBackgroundColor(ThemeUtils.getAppThemeColor());
            survey_title_tv.setTextColor(ThemeUtils.getAppFontColor());
            survey_status_tv.setTextColor(ThemeUtils.getAppThemeColor());
        }
    }
}
