/*
 * Shows the member's unpaid caddie fees and lets them pay a caddie through an external payment
 * link or mark the caddie as already paid. onCreate starts a background task that fetches
 * suggested fees, which stores the last payment timestamp in the session and fills the
 * suggested-fee dialog list. onResume then loads due payments from that stored timestamp, or from
 * a fixed fallback when none is stored. The loaded list is put in caddyList and shown by
 * setDuePaymentItems: the first caddie goes in the header card and the rest go in the list.
 * Confirming "already paid" posts a payment record for caddyList's first entry and then reloads
 * the due payments.
 */
package com.dalvetra.fortees;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalvetra.pojo.caddie.CaddieType;
import com.dalvetra.pojo.caddie.Caddy;
import com.dalvetra.pojo.caddie.CardResponsePojo;
import com.dalvetra.pojo.caddie.Commissions;
import com.dalvetra.pojo.caddie.DataInLastPayment;
import com.dalvetra.pojo.caddie.DataSuggested;
import com.dalvetra.pojo.caddie.LastPaymentPojo;
import com.dalvetra.pojo.caddie.SuggestedFeePojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Hosted by CaddieListingActivity, which onCreate casts getActivity() to, so attaching it to any
 * other activity throws ClassCastException.
 */
public class CaddieDuePaymentFrag extends Fragment {
    LinearLayout btn_ll,btn_caddie;
    private TextView caddie_payeeName, caddie_payeeTeeTime, caddie_guestName, caddie_payeeDetail, caddieTeeTimeName;
    private TextView caddie_userId, caddie_type, caddieHolesCount, tv_not_supported_payment;
    private TextView payCaddieBtn,notSupportedPayment, iAlreadyPaidBtn, tv_suggested_fees;
    /**
     * Holds the first caddie's tee time as formatted by setDuePaymentItems, in "hh:mm a" form.
     */
    private String teaTime = "";
    LinearLayout ll_payee_row, ll_no_due_payments;
    RelativeLayout rl_due_payment;
    CaddieListAdapter caddieListAdapter;
    SuggestedListAdapter suggestedListAdapter;
    ListView lv_due_payment, lv_suggested;
    /**
     * Set once onViewCreated has run its guarded load, so a second onViewCreated call does not
     * trigger that load again.
     */
    boolean _isLoaded = false;
    boolean isVisibleToUser;
    /**
     * Kept across onCreateView calls so the layout is inflated only once for this fragment
     * instance.
     */
    View view;
    SessionManager manager;
    CaddieListingActivity caddieListActivity;
    /**
     * Due caddies from the last successful due-payments response, minus "no_caddie" entries; index
     * 0 is the caddie shown in the header and the one sendPaymentApi reports as paid.
     */
    List<Caddy> caddyList = new ArrayList<>();
    List<CaddieType> caddieTypesList = new ArrayList<>();
    /**
     * Filled from the suggested-fee response's commissions block; both keep their previous values
     * when that block is missing.
     */
    private int club_commission_val;
    private double ft_commission_val;
    /**
     * Sent as the "Paid" field of the payment request; the confirm buttons set it to true right
     * before calling sendPaymentApi, and cancel resets it to false.
     */
    private boolean isAlreadyPaid = false;
    private CardView headerCardView;
    /**
     * Shared progress dialog shown while either network request runs; each path checks that the
     * activity is not finishing before showing or dismissing it.
     */
    Dialog pDialog;

    /**
     * The session manager and progress dialog are built here because every later method reads
     * them. The settings task then requests suggested fees so the last payment timestamp can be in
     * the session by the time due payments are loaded.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caddieListActivity = (CaddieListingActivity) getActivity();
        manager = new SessionManager(caddieListActivity);
        pDialog = Progress_dialog.getInstance().getDialog(caddieListActivity);
        GetSettingTask task = new GetSettingTask();
        task.execute();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call; later calls reuse it and look the child
        // views up again.
        if (view == null)
            view = inflater.inflate(R.layout.due_payments_list_layout, container, false);

        headerCardView = view.findViewById(R.id.header_card_view);
        rl_due_payment = view.findViewById(R.id.rl_due_payments_list);
        ll_no_due_payments = view.findViewById(R.id.no_due_payments);
        ll_payee_row = view.findViewById(R.id.ll_payee_row);
        btn_ll = view.findViewById(R.id.btn_ll);
        btn_caddie = view.findViewById(R.id.btn_caddie);
        tv_not_supported_payment = view.findViewById(R.id.tv_not_supported_payment);
        caddie_payeeName = view.findViewById(R.id.caddie_payeeName);
        caddie_payeeTeeTime = view.findViewById(R.id.caddie_payeeTeeTime);
        caddie_guestName = view.findViewById(R.id.caddie_guestName);

        caddie_payeeDetail = view.findViewById(R.id.caddie_payeeDetail);
        caddieTeeTimeName = view.findViewById(R.id.caddieTeeTimeName);

        payCaddieBtn = view.findViewById(R.id.Tv_pay_caddie_btn);
        caddie_userId = view.findViewById(R.id.caddie_userId);
        caddie_type = view.findViewById(R.id.caddie_type);
        tv_suggested_fees = view.findViewById(R.id.tv_suggested_fees);
        caddieHolesCount = view.findViewById(R.id.caddieHolesCount);
        iAlreadyPaidBtn = view.findViewById(R.id.Tv_i_already_paid_btn);
        notSupportedPayment = view.findViewById(R.id.Tv_not_supported_payment);
        lv_due_payment = view.findViewById(R.id.lv_due_payment);

        AppCompatTextView tv_okay = view.findViewById(R.id.tv_okay);
        tv_suggested_fees.setTextColor(ThemeUtils.getAppThemeColor());
        // These backgrounds are cast to GradientDrawable so their outline can be recoloured with
        // the theme colour at a one-dp width; a layout whose background is not a GradientDrawable
        // would throw ClassCastException here.
        GradientDrawable gradientDrawable = (GradientDrawable) tv_suggested_fees.getBackground();
        gradientDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.one_dp), ThemeUtils.getAppThemeColor());
        tv_suggested_fees.setBackground(gradientDrawable);

        iAlreadyPaidBtn.setTextColor(ThemeUtils.getAppThemeColor());
        GradientDrawable iAlreadyPaidBtnDrawable = (GradientDrawable) iAlreadyPaidBtn.getBackground();
        iAlreadyPaidBtnDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.one_dp), ThemeUtils.getAppThemeColor());
        iAlreadyPaidBtn.setBackground(iAlreadyPaidBtnDrawable);

        tv_okay.setTextColor(ThemeUtils.getAppThemeColor());
        GradientDrawable tv_okayDrawable = (GradientDrawable) tv_okay.getBackground();
        tv_okayDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.one_dp), ThemeUtils.getAppThemeColor());
        tv_okay.setBackground(tv_okayDrawable);
        // Must run after tv_suggested_fees has been looked up, because it attaches the
        // dialog-opening click listener to that view.
        initializeSuggestedFees();

        return view;
    }


    /**
     * Builds the suggested-fees dialog once and keeps it hidden, colouring its title bar and close
     * icon with the theme. Tapping the suggested-fees label shows it, and the close icon dismisses
     * it. The isShowing checks stop a second tap from showing it twice or dismissing a dialog that
     * is already closed.
     */
    private void initializeSuggestedFees() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View view1 = inflater.inflate(R.layout.suggested_fees_dialog, null);
        RelativeLayout title_bar = view1.findViewById(R.id.title_bar);
        AppCompatTextView suggested_title = view1.findViewById(R.id.suggested_title);
        ImageView close_popup_btn = view1.findViewById(R.id.close_popup_btn);
        GradientDrawable gradientDrawable = (GradientDrawable) title_bar.getBackground();
        gradientDrawable.setColor(ThemeUtils.getAppThemeColor());
        title_bar.setBackground(gradientDrawable);
        suggested_title.setTextColor(ThemeUtils.getAppFontColor());
        close_popup_btn.getDrawable().setTint(ThemeUtils.getAppFontColor());
        deleteDialog.setView(view1);
        deleteDialog.setCancelable(true);
        // lv_suggested lives inside the dialog's layout, not the fragment's; setSuggestedItems
        // later fills it with the caddie types.
        lv_suggested = view1.findViewById(R.id.lv_suggested);
        final AlertDialog dialog4 = deleteDialog.create();
        close_popup_btn.setOnClickListener(v -> {
            if (dialog4.isShowing()) {
                dialog4.dismiss();
            }
        });
        tv_suggested_fees.setOnClickListener(v -> {
            if (!dialog4.isShowing()) {
                dialog4.show();
            }
        });
    }


    /**
     * Loads due payments only when isVisibleToUser is set, no guarded load has run yet, and the
     * shared static flag says no due-payments response has been handled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (isVisibleToUser && !_isLoaded) {

            if (!VariableConstants_Fortees.isDuePaymentsApiCalled) {
                if (!TextUtils.isEmpty(manager.getSendPaymentTimestamp()))
                    getDuePaymentsApi(manager.getSendPaymentTimestamp());
                else getDuePaymentsApi("2017-04-01 01:00:00");
            }
            // Set even when the request is skipped because of the static flag, so this branch runs
            // at most once per fragment instance.
            _isLoaded = true;
        }

    }

    /**
     * Reloads due payments each time the fragment resumes, so a payment made elsewhere is
     * reflected when the user returns. It uses whichever last-payment timestamp is stored in the
     * session at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(manager.getSendPaymentTimestamp()))
            getDuePaymentsApi(manager.getSendPaymentTimestamp());
        else getDuePaymentsApi("2017-04-01 01:00:00");
    }

    /**
     * Fills the header card from the first caddie and the list from the rest. An empty list
     * changes nothing here; getDuePaymentsApi handles the empty case before calling. Both the pay
     * and "already paid" buttons act on caddyList, not on the caddieList argument, so callers pass
     * caddyList.
     */
    public void setDuePaymentItems(List<Caddy> caddieList) {
        if (caddieList.size() > 0) {
            lv_due_payment.setVisibility(View.VISIBLE);
            headerCardView.setVisibility(View.VISIBLE);
            ll_no_due_payments.setVisibility(View.GONE);
            // Only this first caddie drives the header fields, the pay link and the "already paid"
            // flow.
            Caddy caddy = caddieList.get(0);

            caddie_payeeName.setText(caddy.getFullName());
            Utility.printLog("execaddie_userId" + caddy.getVenmo_id());

            caddie_payeeTeeTime.setVisibility(View.GONE);
            // A payment link is offered only when the id is non-null, non-empty and not the
            // literal "no_venmo_id"; otherwise the unsupported-payment label replaces the user id
            // and pay button.
            if (caddy.getVenmo_id() != null && !caddy.getVenmo_id().equals("no_venmo_id") && !caddy.getVenmo_id().isEmpty()) {

                String vanmoId = caddy.getVenmo_id();
                if (vanmoId != null && !vanmoId.isEmpty()) {
                    // Show the Venmo handle without a leading '@'
                    String firstChar = vanmoId.substring(0, 1);
                    if (firstChar.contains("@"))
                        caddie_userId.setText(vanmoId.substring(1, vanmoId.length()));
                    else
                        caddie_userId.setText(vanmoId);
                }
                caddie_userId.setVisibility(View.VISIBLE);
                payCaddieBtn.setVisibility(View.VISIBLE);
                tv_not_supported_payment.setVisibility(View.GONE);
                notSupportedPayment.setVisibility(View.VISIBLE);
                btn_ll.setVisibility(View.VISIBLE);
                btn_caddie.setVisibility(View.GONE);
                iAlreadyPaidBtn.setText(getResources().getString(R.string.i_already_paid));
                // Padding is read before setBackgroundResource and restored after it, because
                // setting a background resource can replace the view's padding with the drawable's
                // own.
                int paddingLeft = payCaddieBtn.getPaddingLeft();
                int paddingTop = payCaddieBtn.getPaddingTop();
                int paddingRight = payCaddieBtn.getPaddingRight();
                int paddingBottom = payCaddieBtn.getPaddingBottom();
                payCaddieBtn.setBackgroundResource(R.drawable.theme_blue_rounded_boarder);
                payCaddieBtn.setTextColor(getResources().getColor(R.color.pay_caddie_btn_bg));
                payCaddieBtn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                // The link is built from the text shown in caddie_userId, so it carries the id
                // with any leading '@' already removed.
                payCaddieBtn.setOnClickListener(view -> {

                    String vanmoUrl = "https://venmo.com/code?user_id=" + caddie_userId.getText().toString();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vanmoUrl));
                    startActivity(browserIntent);
                });


            } else {
                // The pay button is hidden and no new click listener is attached in this branch.
                tv_not_supported_payment.setVisibility(View.VISIBLE);
                caddie_userId.setVisibility(View.GONE);
                payCaddieBtn.setVisibility(View.GONE);
            }
            // Caddy types that start with '@' lose that first character before being appended to
            // the caddie type label; for example "@A" is shown as the label followed by "A". A
            // null or empty type hides the view.
            caddieHolesCount.setText(caddy.getNumberOfHoles());
            String caddieType = caddy.getCaddieType();
            if (caddieType != null && !caddieType.isEmpty()) {
                String firstChar = caddieType.substring(0, 1);
                if (firstChar.contains("@"))
                    caddie_type.setText(String.format("%s %s", getResources().getString(R.string.caddieType), caddieType.substring(1, caddieType.length())));
                else
                    caddie_type.setText(String.format("%s %s", getResources().getString(R.string.caddieType), caddieType));

            } else caddie_type.setVisibility(View.GONE);
            // The player name is shown in parentheses only for guests; a null name or exactly
            // "member" hides it.
            if (caddy.getPlayerName() != null && !"member".equals(caddy.getPlayerName())) {
                caddie_guestName.setVisibility(View.VISIBLE);
                caddie_guestName.setText("(" + caddy.getPlayerName() + ")");
            } else
                caddie_guestName.setVisibility(View.GONE);

            // When payment is enabled, the pay button's style and click listener are set again,
            // whichever id branch ran above. This branch does not change the button's visibility.
            if (!caddy.isPaymentDisabled()) {
                notSupportedPayment.setVisibility(View.VISIBLE);
                btn_ll.setVisibility(View.VISIBLE);
                btn_caddie.setVisibility(View.GONE);
                iAlreadyPaidBtn.setText(getResources().getString(R.string.i_already_paid));
                int paddingLeft = payCaddieBtn.getPaddingLeft();
                int paddingTop = payCaddieBtn.getPaddingTop();
                int paddingRight = payCaddieBtn.getPaddingRight();
                int paddingBottom = payCaddieBtn.getPaddingBottom();
                payCaddieBtn.setBackgroundResource(R.drawable.theme_blue_rounded_boarder);
                payCaddieBtn.setTextColor(getResources().getColor(R.color.pay_caddie_btn_bg));
                payCaddieBtn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                payCaddieBtn.setOnClickListener(view -> {

                    String vanmoUrl = "https://venmo.com/code?user_id=" + caddie_userId.getText().toString();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vanmoUrl));
                    startActivity(browserIntent);
                });


            } else {
                // With payment disabled, btn_caddie gets the same confirm dialog as the "already
                // paid" button, but this branch leaves btn_caddie hidden.
                btn_ll.setVisibility(View.VISIBLE);
                btn_caddie.setVisibility(View.GONE);
                btn_caddie.setOnClickListener(v -> new AlertDialog.Builder(caddieListActivity)
                        .setTitle("Thank you")
                        .setMessage("This will mark the caddie as paid. Use this if the caddie was paid directly.")
                        .setPositiveButton("Confirm", (dialog, which) -> {

                            // The flag is set and the request sent only when the network is
                            // available; offline, the user sees a toast and the flag keeps its
                            // previous value.
                            if (Utility.isNetworkAvailable(caddieListActivity)) {
                                isAlreadyPaid = true;
                                // sendPaymentApi reads caddyList.get(0) without a check of its
                                // own, so this size test is its precondition.
                                if (caddyList.size() > 0) {
                                    if (isAlreadyPaid) {
                                        sendPaymentApi();
                                    }
                                }
                            } else
                                Toast.makeText(caddieListActivity, getResources().getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {
                            isAlreadyPaid = false;
                            dialog.dismiss();

                        })
                        .show());

            }
            // Bound on every call, so the confirm dialog always reports the caddie currently at
            // index 0 of caddyList.
            iAlreadyPaidBtn.setOnClickListener(v -> new AlertDialog.Builder(caddieListActivity)
                    .setTitle("Thank you")
                    .setMessage("This will mark the caddie as paid. Use this if the caddie was paid directly.")
                    .setPositiveButton("Confirm", (dialog, which) -> {

                        if (Utility.isNetworkAvailable(caddieListActivity)) {
                            isAlreadyPaid = true;
                            if (caddyList.size() > 0) {
                                if (isAlreadyPaid) {
                                    sendPaymentApi();
                                }
                            }
                        } else
                            Toast.makeText(caddieListActivity, getResources().getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                        isAlreadyPaid = false;
                        dialog.dismiss();

                    })
                    .show());


            // The tee time string drives two labels: the date label built from Utility.getDate's
            // text, and the time label parsed directly from the raw value.
            String teeTime = caddy.getTeetime();

            String getDateTime = Utility.getDate(teeTime);

            // Only the text after the first comma is used and split on spaces. For example, tokens
            // "A", "7", "B" become "A 07 B". With fewer than two comma parts or three tokens, the
            // date label is left unchanged.
            String[] caddieTeeTime = getDateTime.split(",");
            if (caddieTeeTime.length > 1) {
                String[] caddieDate = caddieTeeTime[1].trim().split(" ");

                if (caddieDate.length > 2) {
                    String caddiedateString;

                    // The second token must be an integer; any other text throws
                    // NumberFormatException, which is not caught here.
                    int day = Integer.parseInt(caddieDate[1]);

                    // Pad single-digit days with a leading zero
                    if (day < 10) {
                        caddiedateString = caddieDate[0] + " " + "0" + caddieDate[1] + " " + caddieDate[2];

                    } else {
                        caddiedateString = caddieDate[0] + " " + caddieDate[1] + " " + caddieDate[2];

                    }

                    caddieTeeTimeName.setText(caddiedateString);
                }
            }

            // The raw tee time is expected as "<date> HH:mm:ss"; the token after the first space
            // is reformatted, so "14:30:00" becomes "02:30 PM".
            String[] stringDate = teeTime.split(" ");

            DateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

            // A value with no space, or a time that does not parse, is caught below; the time
            // label and teaTime then keep their previous values.
            try {
                Date date = formatter.parse(stringDate[1]);
                Utility.printLog("exetee time" + sdf.format(date));
                caddie_payeeDetail.setText("Tee Time: " + sdf.format(date));
                teaTime = sdf.format(date);
            } catch (ParseException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }


            // Every caddie after the first goes to the list adapter; with three due caddies, the
            // header shows index 0 and the adapter gets indexes 1 and 2.
            if (caddieList.size() > 1) {

                List<Caddy> caddieList1 = new ArrayList<Caddy>();
                for (int i = 1; i < caddieList.size(); i++) {
                    caddieList1.add(caddieList.get(i));

                }

                if (caddieList1.size() > 0) {
                    // A new adapter is created on each call, so the list always matches the latest
                    // response rather than appending to older rows.
                    caddieListAdapter = new CaddieListAdapter(caddieListActivity, R.layout.caddie_list_row, caddieList1);
                    lv_due_payment.setAdapter(caddieListAdapter);
                    // Whether the new adapter also gets invalidate and change notifications is
                    // controlled by the shared refresh flag.
                    if (VariableConstants_Fortees.isDuePaymentListRefresh) {
                        caddieListAdapter.notifyDataSetInvalidated();
                        caddieListAdapter.notifyDataSetChanged();
                    }
                }

            }
            // The list is shown only when there is more than one due caddie, because the single
            // remaining one is already in the header.
            if (caddieList.size() == 1)
                lv_due_payment.setVisibility(View.GONE);
            else
                lv_due_payment.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Posts a payment record for the first caddie in caddyList and shows the progress dialog until
     * a reply arrives. Callers must ensure caddyList is not empty, since every caddie field is
     * read from index 0.
     */
    public void sendPaymentApi() {
        if (pDialog != null && !caddieListActivity.isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }

        // A JSONException while building the body is only logged, and the request is still sent
        // with whatever fields were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectCaddie = new JSONObject();
            jsonObjectCaddie.put("Name", caddyList.get(0).getFullName());
            jsonObjectCaddie.put("StripeId", caddyList.get(0).getStripeId());
            jsonObjectCaddie.put("Type", caddyList.get(0).getCaddieType());
            jsonObjectCaddie.put("venmo_id", caddyList.get(0).getVenmo_id());
            jsonObjectCaddie.put("numberOfHoles", caddyList.get(0).getNumberOfHoles());
            jsonObject.put("ClubId", manager.getClubId());
            jsonObject.put("FtClubId", manager.getForteesClubId());
            jsonObject.put("MemberId", manager.getMemberId());
            // Paid carries isAlreadyPaid, while CardId is empty and Fee and Total are "0", so the
            // request records the payment without any amount or card.
            jsonObject.put("Paid", isAlreadyPaid);
            jsonObject.put("Caddie", jsonObjectCaddie);
            jsonObject.put("Player", caddyList.get(0).getPlayerName());
            jsonObject.put("CardId", "");
            jsonObject.put("TeeTimeId", caddyList.get(0).getTeetimeId());
            jsonObject.put("TeeTime", caddyList.get(0).getTeetime());
            jsonObject.put("Fee", "0");
            jsonObject.put("Total", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is a JSON string parsed with Gson; errFlag marks a request-level error, and
        // errNo inside data marks a member-status result.
        Utility.postRequest("https://clubapi.example:9010/club_service/api/caddie/stripe/payment", jsonObject, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String success) {
                // A null reply string skips all handling below, including dismissing the progress
                // dialog.
                if (success != null) {
                    Gson gson = new Gson();
                    CardResponsePojo cardResponse = gson.fromJson(success, CardResponsePojo.class);
                    if (cardResponse != null) {

                        int errFlag = cardResponse.getErrFlag();
                        int errNo = 0;
                        // errNo stays 0 when the reply has no data block, so such a reply is
                        // treated as the active-member case.
                        if (cardResponse.getData() != null) {
                            errNo = cardResponse.getData().getErrNo();
                            Utility.printLog("submite order request  errNo " + errNo);
                        }

                        if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // A non-zero errFlag shows the server's message and leaves the list and
                        // member status unchanged.
                        if (errFlag != 0) {

                            Utility.showAlert(getActivity(), "", cardResponse.getMessage());

                        } else {
                            // errNo 20 shows the server's title and message, sets member status to
                            // 1, and copies both texts into shared static fields for other screens
                            // to read.
                            if (errNo == 20) {
                                Utility.showAlert(getActivity(), cardResponse.getData().getTitle(), cardResponse.getData().getMsg());
                                manager.setForteesClubMemberStatus(1);
                                VariableConstants_Fortees.inActiveTitle = cardResponse.getData().getTitle();
                                VariableConstants_Fortees.inActiveMsg = cardResponse.getData().getMsg();
                            } else {
                                // Any other errNo sets member status to 0 and reloads the due
                                // payments.
                                manager.setForteesClubMemberStatus(0);
                                if (cardResponse.getErrFlag() == 0) {
                                    Date date = new Date();
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                    df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                                    String strDate = df.format(date);
                                    // With more than one due caddie, the reload starts from the
                                    // next caddie's tee time; otherwise it uses the stored
                                    // last-payment timestamp.
                                    if (caddyList.size() > 1) {
                                        getDuePaymentsApi(caddyList.get(1).getTeetime());
                                    } else
                                        getDuePaymentsApi(manager.getSendPaymentTimestamp());

                                    // Redraws from the current caddyList right away;
                                    // getDuePaymentsApi replaces caddyList and redraws again when
                                    // its response arrives.
                                    if (caddyList.size() >= 1)
                                        setDuePaymentItems(caddyList);
                                } else {
                                    Toast.makeText(caddieListActivity, "" + cardResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                }
            }

            // Transport or parse failures only dismiss the progress dialog and show a generic
            // toast; isAlreadyPaid stays true.
            @Override
            public void onError(String error) {
                if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                Toast.makeText(caddieListActivity, caddieListActivity.getResources().getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches unpaid caddies for the session's club and member from the given timestamp and
     * rebuilds caddyList from the reply. The progress dialog is dismissed on every success and
     * failure path. An empty list switches the screen to the "no due payments" view, and a
     * non-empty one goes to setDuePaymentItems.
     */
    public void getDuePaymentsApi(String getTimeStamp) {
        if (pDialog != null && !caddieListActivity.isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://clubapi.example:9010/club_service/api/");

        UploadImgService service = retrofit.create(UploadImgService.class);
        Call<LastPaymentPojo> lastPaymentApi = service.getDuePayment(manager.getClubId(), manager.getMemberId(), getTimeStamp);
        lastPaymentApi.enqueue(new Callback<LastPaymentPojo>() {
            @Override
            public void onResponse(@NonNull Call<LastPaymentPojo> call, @NonNull Response<LastPaymentPojo> response) {
                if (response.isSuccessful()) {
                    if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    LastPaymentPojo lastPaymentPojo = response.body();
                    if (lastPaymentPojo != null) {
                        DataInLastPayment dataInLastPayment;
                        btn_ll.setVisibility(View.VISIBLE);
                        headerCardView.setVisibility(View.VISIBLE);
                        dataInLastPayment = lastPaymentPojo.getData();

                        if (dataInLastPayment != null) {
                            // caddyList is replaced, not cleared, so lists handed out earlier keep
                            // their old contents.
                            caddyList = new ArrayList<>();
                            for (Caddy caddy : dataInLastPayment.getCaddies()) {

                                // Entries whose full name contains "no_caddie" are placeholders
                                // and are dropped before counting or display.
                                if (!caddy.getFullName().contains("no_caddie")) {
                                    caddyList.add(caddy);
                                }

                            }


                            // Set once any reply with data is handled, so onViewCreated skips its
                            // own load later, including in other instances of this fragment.
                            VariableConstants_Fortees.isDuePaymentsApiCalled = true;
                            // With no real caddies left, the header and list are hidden and the
                            // empty-state view is shown on a white background.
                            if (caddyList.size() == 0) {
                                rl_due_payment.setBackgroundColor(caddieListActivity.getResources().getColor(R.color.white));
                                ll_no_due_payments.setVisibility(View.VISIBLE);
                                lv_due_payment.setVisibility(View.GONE);
                                headerCardView.setVisibility(View.GONE);
                            }

                            if (caddyList.size() > 0)
                                setDuePaymentItems(caddyList);
                        }

                    } else {
                        // A successful reply with no body shows the update-failed message rather
                        // than the generic error.
                        if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(caddieListActivity, caddieListActivity.getString(R.string.fail_updated), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An HTTP error status shows the generic error toast and leaves the current
                    // screen as it is.
                    if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(caddieListActivity, caddieListActivity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                }
            }

            // Network failures show the generic error toast and leave caddyList and the views
            // unchanged.
            @Override
            public void onFailure(@NonNull Call<LastPaymentPojo> call, @NonNull Throwable t) {
                Toast.makeText(caddieListActivity, caddieListActivity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                if (pDialog != null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

        });
    }

    /**
     * Fetches suggested caddie fees for the session's club and member. It stores the reply's last
     * payment timestamp in the session, and later due-payment loads start from that value. A
     * non-successful HTTP status is ignored without a message.
     */
    public void getSuggestedFeeAPi() {
        Retrofit retrofit = RetrofitNetworkManager.getRetrofit("https://clubapi.example:9010/club_service/api/");

        UploadImgService service = retrofit.create(UploadImgService.class);
        Call<SuggestedFeePojo> suggestedFeeApi = service.getSuggestedFee(manager.getClubId(), manager.getMemberId());
        suggestedFeeApi.enqueue(new Callback<SuggestedFeePojo>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedFeePojo> call, @NonNull Response<SuggestedFeePojo> response) {
                if (response.isSuccessful()) {
                    SuggestedFeePojo suggestedFeePojo = response.body();
                    if (suggestedFeePojo != null) {
                        DataSuggested dataInLastPayment = suggestedFeePojo.getData();

                        if (dataInLastPayment != null) {
                            // Written before the commissions and types are read, so the next
                            // due-payments load uses it even if the rest of the data is missing.
                            manager.setSendPaymentTimestamp(dataInLastPayment.getLast_payment());
                            Commissions commissions = dataInLastPayment.getCommissions();
                            // Commission values are replaced only when the reply includes a
                            // commissions block.
                            if (commissions != null) {
                                club_commission_val = commissions.getClub();
                                ft_commission_val = commissions.getForetees();

                            }
                            // The dialog list is filled only for a non-empty type list; an empty
                            // or missing list leaves the previous adapter in place.
                            if (dataInLastPayment.getCaddieTypes() != null && dataInLastPayment.getCaddieTypes().size() > 0) {
                                caddieTypesList = dataInLastPayment.getCaddieTypes();
                                setSuggestedItems(caddieTypesList);
                            }
                            // caddieTypesList is overwritten from the reply even when the list is
                            // null or empty, so it can become null here.
                            caddieTypesList = dataInLastPayment.getCaddieTypes();
                        }
                    } else {
                        Toast.makeText(caddieListActivity, caddieListActivity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedFeePojo> call, @NonNull Throwable t) {
                Toast.makeText(caddieListActivity, caddieListActivity.getString(R.string.somethingWentWrong), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Binds the caddie types to the list inside the suggested-fees dialog; lv_suggested must
     * already have been assigned by initializeSuggestedFees. An empty list leaves the current
     * adapter untouched.
     */
    public void setSuggestedItems(List<CaddieType> caddieTypes) {
        if (caddieTypes.size() > 0) {
            suggestedListAdapter = new SuggestedListAdapter(getActivity(), caddieTypes);
            lv_suggested.setAdapter(suggestedListAdapter);

        }
    }

    /**
     * Runs getSuggestedFeeAPi off the main thread. That call only enqueues the request, so the
     * real result arrives in the Retrofit callback, not in onPostExecute.
     */
    private class GetSettingTask extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                // Exceptions thrown while creating or enqueuing the request are only logged; the
                // task always returns null.
                getSuggestedFeeAPi();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * No work is done with the null result; the suggested-fee reply is handled entirely in
         * getSuggestedFeeAPi's callback.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

}
