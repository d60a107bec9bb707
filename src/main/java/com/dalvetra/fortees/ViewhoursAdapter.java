/*
 * Shows a list of opening hours with one row per TimingPojoData, turning a three-letter lowercase
 * day code into the full upper-case day name. A holiday row shows only the holiday label; any
 * other row shows the first time slot and, if there is one, the second, each formatted through
 * Utility.getTimeFormattedAM. Only one view type is used, and every row comes from
 * view_hours_layout.
 */
package com.dalvetra.fortees;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.TimingPojoData;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ViewhoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<TimingPojoData> sList;
    private final Context mContext;
    private int type = 0;
    private SessionManager sessionManager;
    double width1, height1, width, height;

    ViewhoursAdapter(Context mContext, ArrayList<TimingPojoData> sList) {
        this.mContext = mContext;
        this.sList = sList;
        type = 0;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_hours_layout, parent, false);
        return new SurveyItemHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SurveyItemHolder) {
            SurveyItemHolder item = (SurveyItemHolder) holder;

            // Only the seven lowercase codes "mon" to "sun" are handled; any other code leaves the
            // day text as it was, and a null day makes the switch throw.
            switch (sList.get(position).getDay()) {
                case "mon":
                    item.day.setText("MONDAY");

                    break;
                case "tue":
                    item.day.setText("TUESDAY");

                    break;
                case "wed":
                    item.day.setText("WEDNESDAY");

                    break;
                case "thu":
                    item.day.setText("THURSDAY");

                    break;
                case "fri":
                    item.day.setText("FRIDAY");
                    break;
                case "sat":
                    item.day.setText("SATURDAY");
                    break;
                case "sun":
                    item.day.setText("SUNDAY");
                    break;
            }

            // A holiday hides the first slot and clears the text of the second.
            if (sList.get(position).isHoliday()) {
                item.holiday.setVisibility(View.VISIBLE);
                item.slot1.setVisibility(View.GONE);
                item.slot2.setText("");
            } else {
                item.holiday.setVisibility(View.GONE);
                item.slot1.setVisibility(View.VISIBLE);
                // A non-holiday entry must have at least one slot, or get(0) throws
                // IndexOutOfBoundsException.
                item.slot1.setText(Utility.getTimeFormattedAM(sList.get(position).getSlots().get(0).getTimeFrom()) + " - " + Utility.getTimeFormattedAM(sList.get(position).getSlots().get(0).getTimeTo()));

                // Only the first two slots are shown; any further slots are ignored.
                if (sList.get(position).getSlots().size() > 1) {
                    item.slot2.setVisibility(View.VISIBLE);
                    item.slot2.setText(Utility.getTimeFormattedAM(sList.get(position).getSlots().get(1).getTimeFrom()) + " - " + Utility.getTimeFormattedAM(sList.get(position).getSlots().get(1).getTimeTo()));

                } else {
                    // With a single slot, the second slot view stays visible but its text is set
                    // to empty.
                    item.slot2.setVisibility(View.VISIBLE);
                    item.slot2.setText("");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return sList.size();
    }


    private class SurveyItemHolder extends RecyclerView.ViewHolder {

        TextView day, slot1, slot2, holiday;
        LinearLayout ll_member;

        SurveyItemHolder(View view) {
            super(view);
            day = view.findViewById(R.id.day);
            slot1 = view.findViewById(R.id.slot1);
            slot2 = view.findViewById(R.id.slot2);
            holiday = view.findViewById(R.id.holiday);
            ll_member = view.findViewById(R.id.ll_member);


            // Fonts are set once, when the holder is created, not on each bind.
            Typeface fontRegular = ThemeUtils.getFontRegular();
            day.setTypeface(fontRegular);
            slot1.setTypeface(fontRegular);
            slot2.setTypeface(fontRegular);
            holiday.setTypeface(fontRegular);

            // Each holder created overwrites the adapter's shared width and height with 120 times
            // the horizontal and vertical scaling factors.
            double[] scale = Scaler.getScalingFactor(mContext);
            width = 120 * scale[0];
            height = 120 * scale[1];

        }
    }
}
