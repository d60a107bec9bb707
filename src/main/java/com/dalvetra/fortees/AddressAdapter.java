/*
 * Backs the address ListView with a list of SavingAddress rows and also acts as its item click
 * listener. Each row shows the address joined into one line and the nickname in upper case.
 * Tapping a row returns its address id, full address and nickname to the hosting activity with
 * RESULT_OK and finishes it. Each row's delete button asks for confirmation; on Yes the row is
 * deleted from the database, the list is reread and the view refreshed. The clicked flag is shared
 * by all rows, so only one confirmation can be open at a time.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.SavingAddress;

import java.util.ArrayList;

class AddressAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Activity mContext;
    /**
     * The initial empty list is replaced by the constructor and again by a fresh database read
     * after each delete.
     */
    private ArrayList<SavingAddress> adrListData = new ArrayList<SavingAddress>();
    private boolean clicked = false;

    AddressAdapter(Activity context, ArrayList<SavingAddress> adtlist) {
        this.adrListData = adtlist;
        this.mContext = context;
    }

    @Override
    public SavingAddress getItem(int position) {
        return adrListData.get(position);
    }

    @Override
    public int getCount() {
        return adrListData.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; onItemClick relies on position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SavingAddress model = adrListData.get(position);
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.view_address_entry, parent, false);
            holder.deletbutton_Rl = (RelativeLayout) convertView.findViewById(R.id.deletbutton_Rl);
            holder.address_Rl = (RelativeLayout) convertView.findViewById(R.id.address_Rl);
            holder.address_nickname_tv = (TextView) convertView.findViewById(R.id.address_nickname_tv);
            holder.address_Tv = (TextView) convertView.findViewById(R.id.address_Tv);
            // One builder is made per inflated row and reused for every delete click on that row.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            holder.deletbutton_Rl.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    TextView title = new TextView(mContext);
                    title.setText("Alert!");
                    title.setPadding(10, 20, 10, 20);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.BLACK);
                    title.setTextSize(20);

                    alertDialogBuilder.setCustomTitle(title);
                    alertDialogBuilder.setMessage(mContext.getString(R.string.delete_address)).setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The tag holds the position bound most recently to this row,
                                    // so it indexes the current list.
                                    deleteaddressFevfromdb((int) v.getTag());
                                    clicked = false;
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    clicked = false;
                                }
                            });
                    AlertDialog alert = alertDialogBuilder.create();
                    // clicked is set after the first show and reset only by Yes or No; since the
                    // dialog is not cancelable, one of them closes it. Example: a fast double tap
                    // opens one dialog, because the second tap sees clicked true.
                    if (!alert.isShowing())
                    {
                        if (!clicked)
                        alert.show();
                        clicked = true;
                    }



                }
            });
        }
        // Rewritten on every bind because a recycled row may now show a different position.
        holder.deletbutton_Rl.setTag(position);
        String streetadr = "";
        // Example: suite "4B", street "Main St", city "Austin", state "TX", zip "73301" gives "4B,
        // Main St,Austin, TX, 73301"; with no suite it starts at the street.
        if(model.getSuiteNo() != null && !model.getSuiteNo().equals(""))
            streetadr = model.getSuiteNo()+", "+ model.getStreet()+","+ model.getCity()+", "+ model.getState()+", "+ model.getZipcode();
        else
            streetadr = model.getStreet()+","+ model.getCity()+", "+ model.getState()+", "+ model.getZipcode();

        holder.address_Tv.setText(streetadr);
        if(model.getNickname() != null && !model.getNickname().equals("")){
            holder.address_nickname_tv.setText(model.getNickname().toUpperCase());
        }else{
            holder.address_nickname_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout deletbutton_Rl,address_Rl;
        TextView address_Tv,address_nickname_tv;
    }

    /*delete address from database*/

    private void deleteaddressFevfromdb(int id) {
        // The position is turned into the stored address id for the delete; any exception is only
        // logged, leaving the list as it was.
        try {
            DBAdapter dbhelper = new DBAdapter(mContext);
            dbhelper.open();
            dbhelper.deleteAdrsTable(String.valueOf(adrListData.get(id).getAddressid()));

            // Clears the list the adapter was built with, then swaps in a new list read from the
            // database.
            adrListData.clear();
            adrListData = dbhelper.extractalladdress();
            dbhelper.close();
            notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String streetadr = "";
        if(adrListData.get(position).getSuiteNo() != null && !adrListData.get(position).getSuiteNo().equals(""))
            streetadr = adrListData.get(position).getSuiteNo() + ", " + adrListData.get(position).getStreet() + "," + adrListData.get(position).getCity() + ", " + adrListData.get(position).getState() + ", " + adrListData.get(position).getZipcode();
        else
            streetadr = adrListData.get(position).getStreet() + "," + adrListData.get(position).getCity() + ", " + adrListData.get(position).getState() + ", " + adrListData.get(position).getZipcode();
        Intent intent = new Intent();
        intent.putExtra("addressID", adrListData.get(position).getAddressid());
        intent.putExtra("fulladdress", streetadr);
        intent.putExtra("nickname", adrListData.get(position).getNickname());
        // mContext is the hosting Activity, so the result goes to whoever started it for a result,
        // and that activity closes.
        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
        mContext.overridePendingTransition(R.anim.mainfadein, R.anim.slide_down_acvtivity);
    }
}
