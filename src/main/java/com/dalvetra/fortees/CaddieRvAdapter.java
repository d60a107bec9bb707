/*
 * Binds each past caddie payment to a RecyclerView row and opens PastPaymentDetailActivity when a
 * row is tapped. For each row it shows the payee name, a guest name in parentheses when present,
 * the tee time turned from 24-hour to 12-hour form, the tee date, the payment date with a UTC time
 * converted to the device time zone, and the amount or "PAID". Strings formatted during binding
 * are frozen into the click handler. Fee, processing fee and caddie type are read from the list
 * only at click time. The list passed in is kept by reference, so the caller's later changes show
 * after a notify.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvetra.pojo.caddie.PastPayment;
import com.dalvetra.utility.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CaddieRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PastPayment> list = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy.
     */
    CaddieRvAdapter(Context context, int R, List<PastPayment> dataList){
        this.context = context;
        this.list = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.caddie_past_pay_list_row, parent, false);

        return new PastPaymentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns only PastPaymentItemHolder, so this check always passes.
        if (holder instanceof PastPaymentItemHolder) {
            PastPaymentItemHolder pastPaymentItemHolder = (PastPaymentItemHolder) holder;

            // Caddie Payee Name
            pastPaymentItemHolder.caddiePayeeName.setText(list.get(position).getFullName());
            pastPaymentItemHolder.caddiePayeeName.setTypeface(ResourcesCompat.getFont(context,
                    R.font.nunito_semibold));

            String fullNameFormatted = "";

            // Caddie Tee Time
            String caddie_tee_time = list.get(position).getTeetime();

            // The tee time must contain a space with the time after it, e.g. "14:30:00" becomes
            // "02:30 PM"; with no space the index below throws, while a bad time only logs a
            // ParseException and leaves the text unset.
            String[] caddieTid = caddie_tee_time.split(" ");

            DateFormat changeTime12Hrs = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat time24Hrs = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

            Date date12hrs = null;
            try {
                date12hrs = time24Hrs.parse(caddieTid[1]);
                Log.e("Adapter", "24hr_Time:  "+changeTime12Hrs.format(date12hrs));
                pastPaymentItemHolder.caddie_TeeTime.setText("Tee time: "+changeTime12Hrs.format(date12hrs));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Patron's Name
            if (list.get(position).getPlayerName()!=null && !"member".equals(list.get(position).getPlayerName())) {
                pastPaymentItemHolder.caddieGuestName.setVisibility(View.VISIBLE);
                pastPaymentItemHolder.caddieGuestName.setText("("+list.get(position).getPlayerName()+")");

                fullNameFormatted = list.get(position).getFullName()+"-"+"("+list.get(position).getPlayerName()+")";

            }else{
                pastPaymentItemHolder.caddieGuestName.setVisibility(View.GONE);
                fullNameFormatted = list.get(position).getFullName();
            }


            //Transaction time
            String transactionTime = "";
            String dateTrans = list.get(position).getDatetime();
            Log.e("TAG", "dateTrans: DateTime" + dateTrans);
            String[] parts;
            String[] parts1;
            // The stored datetime is parsed as UTC and formatted as "hh:mm a" in the device zone,
            // so 18:00:00 UTC shows as "02:00 PM" in a zone four hours behind; if parsing fails,
            // transactionTime stays empty.
            SimpleDateFormat currentTimeZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            currentTimeZone.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datetime = null;
            try {
                datetime = currentTimeZone.parse(dateTrans);
                currentTimeZone.setTimeZone(TimeZone.getDefault());
                String converted_Date_Time = currentTimeZone.format(datetime);
                Log.e("TAG", "getView: NewDate " + converted_Date_Time);

                SimpleDateFormat time12Hrs = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                time12Hrs.setTimeZone(TimeZone.getDefault());
                String converted_Date_Time12Hrs = time12Hrs.format(datetime);
                Log.e("TAG", "getView: NewDate Time " + converted_Date_Time12Hrs);
                transactionTime = converted_Date_Time12Hrs;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The date part comes from Utility.getUniversalDate and is expected to have a comma
            // followed by month, day and year tokens.
            dateTrans = Utility.getUniversalDate(list.get(position).getDatetime());
            Log.e("TAG", "dateTrans: Date" + dateTrans);
            parts = dateTrans.split(",");


            String paidDate = "";
            // The tokens are reordered to day, month, year and a day below 10 gets a leading zero,
            // so a day token of 5 becomes "05"; a non-numeric day token makes parseInt throw.
            if (parts.length > 1) {
                parts1 = parts[1].trim().split(" ");
                if (parts1.length > 2) {
                    if (Integer.parseInt(parts1[1]) < 10) {
                        paidDate = "0" + parts1[1] + " " + parts1[0] + " " + parts1[2];
                    } else {
                        paidDate = parts1[1] + " " + parts1[0] + " " + parts1[2];
                    }
                    paidDate = paidDate + ", " + transactionTime;

                    pastPaymentItemHolder.caddie_TransactionTime.setText(paidDate);
                }
            }


            // Caddie tee time
            String tee_Time = "";
            String teeTime = list.get(position).getTeetime();

            String[] teeTidFin = teeTime.split(" ");

            // This second pass over the tee time guards the split length and also keeps the
            // 12-hour time in tee_Time for the detail screen.
            if (teeTidFin.length > 1) {

                SimpleDateFormat changeTime12Hrs2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat time24Hrs2 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                try {
                    Date date12hrs2 = null;
                    date12hrs2 = time24Hrs2.parse(teeTidFin[1]);

                    Log.e("Adapter", "24hr_Time:  " + changeTime12Hrs2.format(date12hrs2));
                    tee_Time = changeTime12Hrs2.format(date12hrs2);

                    pastPaymentItemHolder.caddie_TeeTime.setText("Tee time: " + changeTime12Hrs2.format(date12hrs2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Caddie Tee date
            String caddie_teeDate = "";
            // Same day-first reordering and zero padding as the payment date, applied to
            // Utility.getDate's output for the full tee time string.
            String teeTimeDate = Utility.getDate(teeTime);
            String[] date_teeTime = teeTimeDate.split(",");
            if (date_teeTime.length > 1) {
                String[] teetimeDate = date_teeTime[1].trim().split(" ");

                if (teetimeDate.length > 2) {

                    if (Integer.parseInt(teetimeDate[1]) < 10) {
                        caddie_teeDate = "0" + teetimeDate[1] + " " + teetimeDate[0] + " " + teetimeDate[2];
                    } else {
                        caddie_teeDate = teetimeDate[1] + " " + teetimeDate[0] + " " + teetimeDate[2];
                    }
                    // The row shows only the date; the detail screen gets date and time
                    pastPaymentItemHolder.caddieTeeTimeDate.setText(caddie_teeDate);
                    // The extended date-plus-time string is used only for the detail screen.
                    caddie_teeDate = caddie_teeDate + ", " + tee_Time;
                }
            }

            // Caddie Fee and Tip
            Double totalAmount = list.get(position).getAmount();
            // A zero amount is shown as "PAID"; otherwise two decimals are shown, e.g. 45.5
            // becomes "$ 45.50", with the decimal separator following the default locale.
            if (list.get(position).getAmount() != 0) {
                pastPaymentItemHolder.caddieAmount.setText("$ "+String.format("%.2f", list.get(position).getAmount()));
            } else {
                pastPaymentItemHolder.caddieAmount.setText("PAID");
            }

            // Final copies are needed because the click listener captures them and the originals
            // are reassigned above.
            final String fullNameFinal = fullNameFormatted;
            final String teeDateFinal = caddie_teeDate;
            final String paidDateFinal = paidDate;

            pastPaymentItemHolder.rl_caddie_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, PastPaymentDetailActivity.class);
                    intent.putExtra("caddie_full_name", fullNameFinal);
                    intent.putExtra("tee_time", teeDateFinal);
                    // These values are read from the list at click time using the position
                    // captured at bind time, while name and dates were fixed when the row was
                    // bound.
                    intent.putExtra("fee_tip", list.get(position).getFee());
                    intent.putExtra("processing_fee", list.get(position).getProcessingFee());
                    intent.putExtra("total", totalAmount);
                    intent.putExtra("payment_date", paidDateFinal);
                    intent.putExtra("caddie_type", list.get(position).getCaddieType());
                    context.startActivity(intent);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding does no view
     * searches.
     */
    private class PastPaymentItemHolder extends RecyclerView.ViewHolder{
        TextView caddiePayeeName, caddie_TransactionTime,
                caddieGuestName, caddie_TeeTime, caddieTeeTimeDate, caddieAmount;
        RelativeLayout rl_caddie_row;

        PastPaymentItemHolder(@NonNull View itemView) {
            super(itemView);

            rl_caddie_row = (RelativeLayout) itemView.findViewById(R.id.rl_caddie_row);
            caddiePayeeName = (TextView) itemView.findViewById(R.id.caddie_payeeName);
            caddie_TransactionTime = (TextView)itemView.findViewById(R.id.caddie_TransactionTime);
            caddieGuestName = (TextView)itemView.findViewById(R.id.caddie_guestName);
            caddie_TeeTime = (TextView)itemView.findViewById(R.id.caddie_TeeTime);
            caddieTeeTimeDate = (TextView)itemView.findViewById(R.id.caddieTeeTimeDate);
            caddieAmount = (TextView)itemView.findViewById(R.id.caddieAmount);
        }
    }
}
