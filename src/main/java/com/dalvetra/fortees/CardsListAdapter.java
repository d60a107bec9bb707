/*
 * Binds each saved Card to a list row that shows a brand icon and the masked last four digits, and
 * handles selecting, making default and deleting a card. Tapping the icon or the number while
 * VariableConstants_Fortees.isCaddieFromCardCalled is true stores that card as the selection, in
 * shared fields and the session, and finishes the host activity. Make-default and delete each ask
 * for confirmation and check the network, then call the card service through Retrofit, showing and
 * dismissing the progress dialog passed in by CardsListActivity. The context must be a
 * CardsListActivity, since delete paths call its getSavedCards. Make-default changes the shared
 * flag and restores it through wasCaddieFromCardCalled.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetra.pojo.caddie.Card;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.pojo.caddie.DefaultCardPojo;
import com.dalvetra.pojo.caddie.DeleteCardRequestPojo;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardsListAdapter extends ArrayAdapter<Card> {
    /**
     * The initializer is replaced by the constructor's list, which is also the list handed to
     * ArrayAdapter. remove(rowItem) therefore shrinks this same list, and getCount, getItem and
     * the delete logic all see one list. The list must be non-null because getCount reads its
     * size.
     */
    List<Card> list = new ArrayList<>();
    Context context;
    Dialog pDialog;
    SessionManager manager;
    /**
     * Holds the shared flag's value from just before the latest make-default request, so that
     * makeDefaultApi can put it back if the request fails.
     */
    boolean wasCaddieFromCardCalled;

    CardsListAdapter(Context context, List<Card> list, Dialog pDialog) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.pDialog = pDialog;
        manager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // ListView reuses rows that scroll off screen. A new row is inflated and its holder stored
        // in the tag only once, and reused rows fetch the holder back instead of calling
        // findViewById again.
        if (convertView == null) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.list_cards_row, null);

            holder = new ViewHolder();

            holder.checkBoxMakeDefault = convertView.findViewById(R.id.cb_make_default);
            holder.tv_payment_card_number = convertView.findViewById(R.id.tv_payment_card_number);
            holder.iv_payment_card = convertView.findViewById(R.id.iv_payment_card);
            holder.tv_payment_delete = convertView.findViewById(R.id.tv_payment_delete);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read on every bind, so a recycled row always shows the card at its current position,
        // including after a removal shifts positions.
        final Card rowItem = getItem(position);

        // checkCardType maps the brand text to a drawable resource id for the icon.
        holder.iv_payment_card.setImageResource(Utility.checkCardType(rowItem.getBrand()));
        holder.tv_payment_card_number.setText("xxxx xxxx xxxx "+rowItem.getLast4());

        // Listeners are set again on every bind, so a recycled row's clicks act on its current
        // rowItem, not the card it showed before.
        holder.iv_payment_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CARDS_LIST", "Last4: "+rowItem.getLast4());
                // Outside selection mode a tap only logs. In selection mode it copies the card's
                // masked number, brand and id, then closes the host screen.
                if (VariableConstants_Fortees.isCaddieFromCardCalled){
                    Log.e("CARDS_LIST", "Brand: " + rowItem.getBrand());
                    VariableConstants_Fortees.STRIPE_CARD_NUM = "xxxx xxxx xxxx " + rowItem.getLast4();
                    VariableConstants_Fortees.STRIPE_CARD_BRAND = rowItem.getBrand();
                    manager.setStripeSelCardId(rowItem.getId());
                    ((Activity) context).finish();
                }
            }
        });

        // The checkbox image is always derived from the card's default flag, so a redraw after
        // makeDefaultApi updates every row.
        if (rowItem.getDefault()) {
            Log.e("TAG", "onResponse: Checked " + position);
            holder.checkBoxMakeDefault.setImageResource(R.drawable.ic_check_box_black_24dp);
        } else {
            Log.e("TAG", "onResponse: Unchecked " + position);
            holder.checkBoxMakeDefault.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }

        holder.tv_payment_card_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("CARDS_LIST", "Last4: "+rowItem.getLast4());
                if (VariableConstants_Fortees.isCaddieFromCardCalled){
                    Log.e("CARDS_LIST", "Brand: " + rowItem.getBrand());
                    VariableConstants_Fortees.STRIPE_CARD_NUM = "xxxx xxxx xxxx " + rowItem.getLast4();
                    VariableConstants_Fortees.STRIPE_CARD_BRAND = rowItem.getBrand();
                    manager.setStripeSelCardId(rowItem.getId());
                    ((Activity) context).finish();
                }
            }
        });



        holder.checkBoxMakeDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Making a card default needs a Yes in this dialog; No only closes it.
                new AlertDialog.Builder(context)
                        .setTitle("ClubCentral")
                        .setMessage("Are you sure to make this card default?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utility.isNetworkAvailable(context)) {
                                    // The flag is set before the call; makeDefaultApi clears it
                                    // once a response body arrives and otherwise restores it.
                                    wasCaddieFromCardCalled = VariableConstants_Fortees.isCaddieFromCardCalled;
                                    VariableConstants_Fortees.isCaddieFromCardCalled=true;
                                    // The captured position identifies which entry makeDefaultApi
                                    // marks as default.
                                    makeDefaultApi(holder, rowItem.getId(), position, list.size());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        holder.tv_payment_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("ClubCentral")
                        .setMessage("Are you sure to delete this card?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utility.isNetworkAvailable(context)) {
                                    // Deleting the default card needs a new selection, so this
                                    // branch removes the row now and picks a replacement after 100
                                    // ms. A non-default card is deleted and removed with no other
                                    // changes.
                                    if (rowItem.getDefault()) {
                                        deleteCardApi(rowItem.getId());
                                        remove(rowItem);
                                        // A Handler made with no arguments uses this thread's
                                        // looper, so the delayed block runs on the UI thread after
                                        // the click handling returns.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyDataSetInvalidated();
                                                notifyDataSetChanged();
                                                Log.e("TAG", "run: makeDefault for first card");
                                                VariableConstants_Fortees.isCaddieFromCardCalled=false;
                                                // The card now at the deleted position becomes the
                                                // stored selection. For example, deleting position 1
                                                // of 3 cards selects the card that was at position
                                                // 2. Deleting position 2 of 3 selects the card now
                                                // last in the list, and an empty list stores "".
                                                if (list.size() > 0) {
                                                    ((CardsListActivity) context).getSavedCards();
                                                    // getSavedCards only enqueues a request, so these
                                                    // reads use the locally shrunk list. When the
                                                    // response arrives, the activity replaces this
                                                    // adapter with a new one.
                                                    int sel = Math.min(position, list.size() - 1);
                                                    VariableConstants_Fortees.STRIPE_DEFAULT_CARD_BRAND=list.get(sel).getBrand();
                                                    VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM="xxxx xxxx xxxx "+list.get(sel).getLast4();
                                                    manager.setStripeSelCardId(list.get(sel).getId());
                                                }else {
                                                    manager.setStripeSelCardId("");
                                                }
                                            }
                                        }, 100);

                                        // Redraws at once so the removed row disappears before the
                                        // delayed block runs.
                                        notifyDataSetChanged();
                                    } else {
                                        // The delete request and the local removal both start here
                                        // without waiting for the server, so a failed delete is
                                        // handled later by deleteCardApi's callback.
                                        deleteCardApi(rowItem.getId());
                                        remove(rowItem);
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });

        return convertView;
    }

    /**
     * Posts a DefaultCardPojo with the session's club, Fortees club and member ids and the card
     * id. On a non-null body it marks exactly one entry as default and stores it as the selection
     * in shared fields and the session.
     */
    private void makeDefaultApi(final ViewHolder holder, String cardId, final int pos, int size) {
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://api.example:9010/card_service/api/");

        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }

        UploadImgService service = retrofit.create(UploadImgService.class);
        DefaultCardPojo defaultCardPojo = new DefaultCardPojo();
        defaultCardPojo.setClubId(manager.getClubId());
        defaultCardPojo.setFtClubId(manager.getForteesClubId());
        defaultCardPojo.setMemberId(manager.getMemberId());
        defaultCardPojo.setCardId(cardId);

        Call<CardResponsePojo> cardResponsePojoCall = service.setDefaultCard(defaultCardPojo);
        Log.e("TAG", "makeDefaultCardApi: " + cardResponsePojoCall.request().url());
        cardResponsePojoCall.enqueue(new Callback<CardResponsePojo>() {
            @Override
            public void onResponse(Call<CardResponsePojo> call, Response<CardResponsePojo> response) {
                Log.e("TAG", "onResponse: " + response.code() + " Message " + response.raw().request().url());
                if (response.isSuccessful()) {
                    CardResponsePojo cardResponsePojo = response.body();
                    if (cardResponsePojo != null) {
                        Log.e("TAG", "onResponse: " + cardResponsePojo.getMessage());
                        // For example, with pos 1 of 3 cards, entries 0 and 2 become non-default
                        // and entry 1 becomes default. The redraw below then rebinds every visible
                        // row's image from these flags.
                        for (int i = 0; i < list.size(); i++) {

                            if (i == pos) {
                                Log.e("TAG", "onResponse: Same" + i);
                                list.get(pos).setDefault(true);
                                // Cleared only on success, so rows stop acting as a selection once
                                // a default is set.
                                VariableConstants_Fortees.isCaddieFromCardCalled=false;
                                    VariableConstants_Fortees.STRIPE_DEFAULT_CARD_BRAND=list.get(pos).getBrand();
                                VariableConstants_Fortees.STRIPE_DEFAULT_CARD_NUM="xxxx xxxx xxxx "+list.get(pos).getLast4();
                                manager.setStripeSelCardId(list.get(pos).getId());
                                holder.checkBoxMakeDefault.setImageResource(R.drawable.ic_check_box_black_24dp);
                            } else {
                                Log.e("TAG", "onResponse: Others" + i);
                                list.get(i).setDefault(false);
                                holder.checkBoxMakeDefault.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                            }
                        }
                        notifyDataSetInvalidated();
                        notifyDataSetChanged();
                    } else {
                        // A successful status with a null body shows this failure toast. The flag
                        // is then restored by the check below.
                        Toast.makeText(context, context.getString(R.string.fail_card_delete), Toast.LENGTH_LONG).show();
                    }
                }
                // An unsuccessful HTTP status shows no toast from this method. Only the flag
                // restore and the dismissal run.
                if (!response.isSuccessful() || response.body() == null) {
                    VariableConstants_Fortees.isCaddieFromCardCalled = wasCaddieFromCardCalled;
                }
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CardResponsePojo> call, Throwable t) {
                VariableConstants_Fortees.isCaddieFromCardCalled = wasCaddieFromCardCalled;
                Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the delete request. The caller has already removed the row locally, so the response
     * only triggers a redraw, or an error toast and a reload of the saved cards.
     */
    private void deleteCardApi(String cardId) {
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://api.example:9010/card_service/api/");

        if (pDialog != null && !pDialog.isShowing()) {
            pDialog.show();
        }

        UploadImgService service = retrofit.create(UploadImgService.class);
        // The request body uses the same three session ids as make-default, plus the card id.
        DeleteCardRequestPojo deleteCardRequestPojo = new DeleteCardRequestPojo();
        deleteCardRequestPojo.setClubId(manager.getClubId());
        deleteCardRequestPojo.setFtClubId(manager.getForteesClubId());
        deleteCardRequestPojo.setMemberId(manager.getMemberId());
        deleteCardRequestPojo.setCardId(cardId);

        Call<CardResponsePojo> cardResponsePojoCall = service.deleteCard(deleteCardRequestPojo);
        Log.e("TAG", "deleteCardApi: " + cardResponsePojoCall.request().url());
        cardResponsePojoCall.enqueue(new Callback<CardResponsePojo>() {
            @Override
            public void onResponse(Call<CardResponsePojo> call, Response<CardResponsePojo> response) {
                Log.e("TAG", "onResponse: " + response.code() + " Message " + response.raw().request().url());
                if (response.isSuccessful()) {
                    CardResponsePojo cardResponsePojo = response.body();
                    // Redraws on any successful status, whether or not a body came back.
                    notifyDataSetChanged();
                    if (cardResponsePojo != null) {
                        Log.e("TAG", "onSuccess: " + cardResponsePojo.getMessage());
                    } else {
                        Toast.makeText(context, context.getString(R.string.fail_card_delete), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The reload fetches the server's list again, so a card whose delete was
                    // refused appears again after its local removal.
                    Toast.makeText(context, context.getString(R.string.fail_card_delete), Toast.LENGTH_LONG).show();
                    ((CardsListActivity) context).getSavedCards();
                }
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CardResponsePojo> call, Throwable t) {
                // A network failure shows a toast but does not reload, so the row stays removed
                // locally until the next fetch.
                Toast.makeText(context, context.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holds one row's views so rebinding a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView tv_payment_card_number,tv_payment_delete;
        ImageView checkBoxMakeDefault, iv_payment_card;
    }
}
