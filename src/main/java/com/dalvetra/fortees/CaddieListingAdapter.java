/*
 * Binds PastPayment records to rows of the caddie_past_pay_list_row layout and makes each row open
 * PastPaymentDetailActivity. getView reuses a ViewHolder cached as the row's tag. It fills the
 * payee name and font, the optional guest name, caddie type and hole count, and the tee time and
 * tee date from the record's tee time text. It also fills the transaction date and local time from
 * the record's UTC datetime, and the amount. The formatted strings shown in the row are captured
 * and passed as extras when the row is tapped, so the detail screen shows the same values.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dalvetra.pojo.caddie.PastPayment;
import com.dalvetra.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CaddieListingAdapter extends ArrayAdapter<PastPayment> {
    /**
     * Replaced in the constructor by the caller's list, which is also held by the ArrayAdapter
     * base, so getCount and getView read the same records as the base class.
     */
    List<PastPayment> list = new ArrayList<>();
    Context context;

    CaddieListingAdapter(Context context, int textViewResourceId, List<PastPayment> list) {
        super(context, textViewResourceId, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.caddie_past_pay_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_caddie_row = convertView.findViewById(R.id.rl_caddie_row);
            viewHolder.caddiePayeeName = convertView.findViewById(R.id.caddie_payeeName);
            viewHolder.caddie_TransactionTime = convertView.findViewById(R.id.caddie_TransactionTime);
            viewHolder.caddieGuestName = convertView.findViewById(R.id.caddie_guestName);
            viewHolder.caddie_TeeTime = convertView.findViewById(R.id.caddie_TeeTime);
            viewHolder.caddieTeeTimeDate = convertView.findViewById(R.id.caddieTeeTimeDate);
            viewHolder.caddieAmount = convertView.findViewById(R.id.caddieAmount);
            viewHolder.caddieHolesCount = convertView.findViewById(R.id.caddieHolesCount);
            viewHolder.caddie_type = convertView.findViewById(R.id.caddie_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows here can be recycled across positions, so each optional label below sets its
        // visibility in both branches.
        view = convertView;
        PastPayment pastPayment = list.get(position);
        viewHolder.caddiePayeeName.setText(pastPayment.getFullName());
        viewHolder.caddiePayeeName.setTypeface(ResourcesCompat.getFont(context, R.font.nunito_semibold));

        if (pastPayment.getCaddieType() == null || pastPayment.getCaddieType().isEmpty()) {
            viewHolder.caddie_type.setVisibility(View.GONE);
        } else {
            viewHolder.caddie_type.setVisibility(View.VISIBLE);
            viewHolder.caddie_type.setText(String.format("%s %s", context.getResources().getString(R.string.caddieType), pastPayment.getCaddieType()));
        }

        // The tee time needs a space followed by an HH:mm:ss token, so "14:30:00" gives "Tee Time:
        // 02:30 PM". A missing token or a parse failure is caught, and the label keeps its earlier
        // text.
        String teeTime = pastPayment.getTeetime();
        String parts[] = teeTime.split(" ");
        Log.d("exe", "parts" + teeTime + "position" + position);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = sdf.parse(parts[1]);

            Log.e("Adapter", "24hr_Time:  " + timeFormat.format(date1));
            viewHolder.caddie_TeeTime.setText("Tee Time: " + timeFormat.format(date1));
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // A null player name or "member" hides the guest label. Any other player name is shown in
        // parentheses.
        if (pastPayment.getPlayerName() == null || "member".equals(pastPayment.getPlayerName())) {
            viewHolder.caddieGuestName.setVisibility(View.GONE);
            pastPayment.getFullName();
        } else {
            viewHolder.caddieGuestName.setVisibility(View.VISIBLE);
            viewHolder.caddieGuestName.setText("(" + pastPayment.getPlayerName() + ")");
            pastPayment.getFullName();
            pastPayment.getPlayerName();
        }


        String time = "";
        String dateTime = pastPayment.getDatetime();

        Log.e("TAG", "dateTrans: DateTime"+dateTime );
        // The stored datetime is read as UTC in yyyy-MM-dd HH:mm:ss form and formatted in the
        // device's zone. A time of 10:15:00 on a device at UTC+2 gives "12:15 PM". On a parse
        // failure, time stays empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date ad = null;
        try {
            ad = format.parse(dateTime);
            format.setTimeZone(TimeZone.getDefault());
            String displayValue = format.format(ad);
            Log.e("TAG", "getView: NewDate "+displayValue);
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            sdf1.setTimeZone(TimeZone.getDefault());
            time = sdf1.format(ad);
            Log.e("TAG", "getView: NewDate Time "+time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The output of getUniversalDate is expected to contain a comma. After it, three or more
        // words are needed; the second is padded to two digits and the local time is appended. So
        // the words A, 5, B with the time 12:15 PM give "A 05 B, 12:15 PM".
        String dateTrans = Utility.getUniversalDate(pastPayment.getDatetime());
        Log.e("TAG", "dateTrans: Date"+dateTrans );

        String arr[] = dateTrans.split(",");
        if(arr.length > 1) {
            arr = arr[1].trim().split(" ");
            String date = "";
            if(arr.length > 2) {
                // The second word must be a plain integer, or parseInt throws
                // NumberFormatException out of getView.
                int day = Integer.parseInt(arr[1]);
                if (day < 10)
                    date = arr[0] + " 0" + arr[1] + " " + arr[2];
                else
                    date = arr[0] + " " + arr[1] + " " + arr[2];
                date = date + ", " + time;

                viewHolder.caddie_TransactionTime.setText(date);
            }
        }


        // Parses the tee time again, this time under a length guard, to keep the formatted time in
        // date2 for the detail extras. The tee time label is set again with the same value.
        String teeTime2 = pastPayment.getTeetime();
        String parts2[] = teeTime2.split(" ");
        String date2 = "";
        if (parts2.length > 1) {
            SimpleDateFormat timeFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            Date date12 = null;
            try {
                date12 = sdf2.parse(parts2[1]);
                Log.e("Adapter", "24hr_Time:  " + timeFormat2.format(date12));
                date2 = timeFormat2.format(date12);
                viewHolder.caddie_TeeTime.setText("Tee Time: " + timeFormat2.format(date12));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Same comma-and-words rule as the transaction date, applied to Utility.getDate of the tee
        // time. The padded result goes to the tee date label.
        String arrayTeeDate[] = Utility.getDate(teeTime2).split(",");
        if(arrayTeeDate.length > 1) {
            arrayTeeDate = arrayTeeDate[1].trim().split(" ");
            String date = "";
            if(arrayTeeDate.length > 2) {
                int day = Integer.parseInt(arrayTeeDate[1]);
                if (day < 10)
                    date = arrayTeeDate[0] + " 0" + arrayTeeDate[1] + " " + arrayTeeDate[2];
                else
                    date = arrayTeeDate[0] + " " + arrayTeeDate[1] + " " + arrayTeeDate[2];
                viewHolder.caddieTeeTimeDate.setText(date);
            }
        }

        pastPayment.getAmount();
        // Any nonzero amount is shown with two decimals, using the default locale's separator, so
        // 12.5 gives "$ 12.50". Exactly 0 shows "PAID".
        if (pastPayment.getAmount() != 0) {
            viewHolder.caddieAmount.setText("$ " + String.format("%.2f", pastPayment.getAmount()));
        } else {
            viewHolder.caddieAmount.setText("PAID");
        }

        // A null or empty hole count hides the label. Otherwise the label is shown with the text
        // as given.
        if (pastPayment.getNumberOfHoles() == null || pastPayment.getNumberOfHoles().isEmpty()) {
            viewHolder.caddieHolesCount.setVisibility(View.GONE);
        } else {
            viewHolder.caddieHolesCount.setVisibility(View.VISIBLE);
            viewHolder.caddieHolesCount.setText(pastPayment.getNumberOfHoles());
        }
        // These values are read from the text the row shows once binding is done, and frozen for
        // the click, which runs later when the holder may be showing another position. For
        // example, tee date "A 05 B" and date2 "02:30 PM" give "A 05 B, 02:30 PM". With a guest,
        // the name becomes the full name, "-" and the parenthesized guest, such as "N-(X)".
        final String teeDateTime = viewHolder.caddieTeeTimeDate.getText() + ", " + date2;
        final String paidDateTime = viewHolder.caddie_TransactionTime.getText().toString();
        final String caddieName = viewHolder.caddieGuestName.getVisibility() == View.VISIBLE
                ? pastPayment.getFullName() + "-" + viewHolder.caddieGuestName.getText() : pastPayment.getFullName();
        viewHolder.rl_caddie_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the captured display strings together with the raw fee, processing fee,
                // amount and caddie type read from this bind's PastPayment.
                Intent intent = new Intent(context, PastPaymentDetailActivity.class);
                intent.putExtra("caddie_full_name", caddieName);
                intent.putExtra("tee_time", teeDateTime);
                intent.putExtra("fee_tip", pastPayment.getFee());
                intent.putExtra("processing_fee", pastPayment.getProcessingFee());
                intent.putExtra("total", pastPayment.getAmount());
                intent.putExtra("payment_date", paidDateTime);
                intent.putExtra("caddie_type", pastPayment.getCaddieType());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the row views found at inflation. rl_caddie_row is the whole row, which receives the
     * click listener.
     */
    private class ViewHolder {
        RelativeLayout rl_caddie_row;
        TextView caddiePayeeName;
        TextView caddie_TransactionTime;
        TextView caddie_TeeTime;
        TextView caddieGuestName, caddieTeeTimeDate, caddieAmount, caddieHolesCount, caddie_type;
    }
}
