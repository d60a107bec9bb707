/*
 * Binds a list of Caddy records to rows of the caddie_list_row layout. getView inflates a row once
 * and caches its TextViews in a ViewHolder stored as the row's tag. It then fills them from the
 * Caddy at that position: name, optional guest name, tee date and time, payment handle, hole count
 * and caddie type. getItemViewType returns the position and getViewTypeCount returns the list
 * size, so a recycled row is only handed back for the position it was built for.
 */
package com.dalvetra.fortees;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvetra.pojo.caddie.Caddy;
import com.dalvetra.utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CaddieListAdapter extends ArrayAdapter<Caddy>
{
    /**
     * Replaced in the constructor by the caller's list, which is the same list handed to the
     * ArrayAdapter base, so both read the same records.
     */
    List<Caddy> list = new ArrayList<>();
    Context context;


    CaddieListAdapter(Context context, int textViewResourceId, List<Caddy> list)
    {
        super(context, textViewResourceId,list);
        this.context = context;
        this.list=list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Caddy getItem(int position) {
        return list.get(position);
    }

    /**
     * Works with getItemViewType to give every position its own view type, so the recycler never
     * moves a row built for one Caddy into another position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // On a row's first use, the layout is inflated and every TextView is looked up once. Later
        // binds read them back from the tag instead.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.caddie_list_row, null);
            viewHolder=new ViewHolder();
            viewHolder.caddiePayeeName=(TextView)convertView.findViewById(R.id.caddie_payeeName);
            viewHolder.caddie_payeeTeeTime=(TextView)convertView.findViewById(R.id.caddie_payeeTeeTime);
            viewHolder.caddieGuestName = (TextView) convertView.findViewById(R.id.caddie_guestName);
            viewHolder.caddie_userId = (TextView) convertView.findViewById(R.id.caddie_userId);
            viewHolder.caddie_type = (TextView) convertView.findViewById(R.id.caddie_type);
            viewHolder.caddieHolesCount=(TextView)convertView.findViewById(R.id.caddieHolesCount);
            viewHolder.caddie_payeeDetail=(TextView)convertView.findViewById(R.id.caddie_payeeDetail);
            viewHolder.caddieTeeTimeName=(TextView)convertView.findViewById(R.id.caddieTeeTimeName);
            viewHolder.caddiePaymentVal=(TextView)convertView.findViewById(R.id.caddiePaymentVal);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder=(ViewHolder)convertView.getTag();
        Caddy caddy=getItem(position);
        if(caddy!=null)
        {
            viewHolder.caddiePayeeName.setText(caddy.getFullName());
            viewHolder.caddie_payeeTeeTime.setVisibility(View.GONE);
            // A null player name or the literal "member" means there is no guest, so the guest
            // label is hidden. Any other name is shown in parentheses, so X becomes "(X)".
            if (caddy.getPlayerName()==null || "member".equals(caddy.getPlayerName()))
            {
                viewHolder.caddieGuestName.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.caddieGuestName.setVisibility(View.VISIBLE);
                viewHolder.caddieGuestName.setText("(" + caddy.getPlayerName() + ")");
            }

            String teeTime = caddy.getTeetime();
            Log.e("TAG", "getView: "+ Utility.getDate(teeTime));
            // The output of Utility.getDate is expected to contain a comma. The text after it is
            // split on spaces, and when it has at least three words the second is padded to two
            // digits, so the words A, 5, B become "A 05 B". A shorter result leaves the tee date
            // label as it was.
            String arr[] = Utility.getDate(teeTime).split(",");
            if(arr.length > 1) {
                arr = arr[1].trim().split(" ");
                String time = "";
                if(arr.length > 2)
                {
                    // The second word must be a plain integer, or parseInt throws
                    // NumberFormatException out of getView.
                    int day = Integer.parseInt(arr[1]);
                    if(day < 10)
                        time =  arr[0] + " 0" + arr[1] + " " + arr[2];
                    else
                        time =  arr[0] + " " + arr[1] + " " + arr[2];
                    viewHolder.caddieTeeTimeName.setText(time);
                }
            }

            // The raw tee time needs a second space-separated token in HH:mm:ss form, so
            // "14:30:00" shows as "Tee Time: 02:30 PM". A missing token or unparsable text is
            // caught, and the label keeps its earlier text.
            String one[] = teeTime.split(" ");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            Date date1 = null;
            try {
                date1 = sdf.parse(one[1]);
                Log.e("Adapter", "24hr_Time:  " + timeFormat.format(date1));
                viewHolder.caddie_payeeDetail.setText("Tee Time: "+timeFormat.format(date1));
            } catch (ParseException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // A null handle or the "no_venmo_id" marker hides the id label. Otherwise one leading
            // "@" is dropped, so "@abc" shows as "abc", and a handle without it is shown
            // unchanged.
            if (caddy.getVenmo_id() == null || caddy.getVenmo_id().equals("no_venmo_id")) {
                viewHolder.caddie_userId.setVisibility(View.GONE);
            } else {
                // Get the venmo_id
                String venmo_id = caddy.getVenmo_id();
                // If we have an venmo id variable
                if (venmo_id!=null && !venmo_id.isEmpty()) {
                    String subString = venmo_id.substring(0, 1);
                    if (subString.contains("@")) {
                        viewHolder.caddie_userId.setText(venmo_id.substring(1, venmo_id.length()));
                    } else {
                        viewHolder.caddie_userId.setText(venmo_id);
                    }
                }
            }
            viewHolder.caddieHolesCount.setText(caddy.getNumberOfHoles());

            // A null or empty type hides the label. Otherwise the label reads as the caddieType
            // string resource followed by the type.
            if (caddy.getCaddieType()==null || caddy.getCaddieType().isEmpty()){
                viewHolder.caddie_type.setVisibility(View.GONE);
            } else {
                viewHolder.caddie_type.setText(String.format("%s %s", context.getResources().getString(R.string.caddieType), caddy.getCaddieType()));
            }
        }
        return convertView;
    }
    /**
     * Holds the row views found at inflation, kept as the row view's tag so findViewById runs only
     * when a row is first created.
     */
    private class ViewHolder
    {
        
        TextView caddiePaymentVal;
        TextView caddie_payeeDetail;
        TextView caddieTeeTimeName;
        TextView caddiePayeeName;
        TextView caddie_payeeTeeTime;
        TextView caddieGuestName,caddie_userId,caddieHolesCount,caddie_type;
    }


}
