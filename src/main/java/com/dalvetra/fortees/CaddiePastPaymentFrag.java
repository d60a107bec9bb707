/*
 * Loads the signed-in member's past caddie payments from a remote API one page at a time and shows
 * them in a ListView, or an empty-state panel when there are none. Each time the fragment becomes
 * visible, paging restarts at page 1. Reaching the bottom of the list requests the next page.
 * pastList is the single list the adapter reads; responses clear it for page 1 and append to it
 * for later pages. flag_loading and the static pageIndex together decide whether and which page
 * the scroll listener requests. One progress dialog is shown before each request and dismissed on
 * every reply path.
 */
package com.dalvetra.fortees;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvetra.pojo.caddie.PastPayment;
import com.dalvetra.pojo.caddie.PastPaymentData;
import com.dalvetra.pojo.caddie.PastPaymentPojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaddiePastPaymentFrag extends Fragment {

    CaddieListingActivity caddieListActivity;
    View view;
    LinearLayout ll_no_past_payments;
    RelativeLayout rl_past_payments_list;
    ListView lv_past_payment;
    Dialog pDialog;
    SessionManager manager;
    CaddieListingAdapter caddieListingAdapter;
    /**
     * Mirrors the latest visibility hint so onViewCreated can tell whether the first page should
     * be loaded as soon as the view exists.
     */
    boolean isVisibleToUser;
    /**
     * Set once a load has been started, so onViewCreated does not fetch again after
     * setUserVisibleHint already has.
     */
    boolean _isLoaded = false;

    /**
     * Holds only the most recent page from the server.
     */
    List<PastPayment> pastPaymentList = new ArrayList<>();
    /**
     * Accumulates every loaded page and is the adapter's backing list, so it is changed in place
     * with clear and addAll rather than reassigned.
     */
    List<PastPayment> pastList = new ArrayList<>();
    /**
     * Blocks scroll-triggered requests while true; it starts true, is set true when a scroll
     * request starts, and becomes false on a non-empty page, an HTTP error, or a new visibility
     * hint.
     */
    private boolean flag_loading = true;
    int page_size;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance.
     */
    private static int pageIndex = 1;
    private static final String TAG = "CaddiePastPayments";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CaddieListingActivity, otherwise this cast throws.
        caddieListActivity = (CaddieListingActivity) getActivity();
        manager = new SessionManager(caddieListActivity);
        pDialog = Progress_dialog.getInstance().getDialog(caddieListActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // The inflated view is kept and reused when the view is recreated, but the child
            // lookups and the adapter below are redone each time over the same pastList.
            view = inflater.inflate(R.layout.past_payments_list_layout, container, false);
        }

        rl_past_payments_list = (RelativeLayout) view.findViewById(R.id.rl_past_payment_row);
        ll_no_past_payments = (LinearLayout) view.findViewById(R.id.no_past_payments);
        lv_past_payment = (ListView) view.findViewById(R.id.lv_past_payment);

        // Initialize the list view
        caddieListingAdapter = new CaddieListingAdapter(caddieListActivity, R.layout.caddie_list_row, pastList);
        lv_past_payment.setAdapter(caddieListingAdapter);

        // Load the next page when the end of the list is reached
        lv_past_payment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen, e.g. first 5 plus 5 visible equals 10
                // total; the zero check stops an empty list from triggering a request.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0
                        && !flag_loading) {
                    flag_loading = true;
                    pageIndex++;
                    getPastPaymentsApi();
                }
            }
        });

        return view;
    }

    /**
     * Only the argument's size is checked; the adapter already holds pastList, so a notify is
     * enough to show new rows, and an empty list changes nothing.
     */
    public void setPastPayments(List<PastPayment> pastPayments){
        if (pastPayments.size()>0){
            lv_past_payment.setVisibility(View.VISIBLE);
            ll_no_past_payments.setVisibility(View.GONE);
            caddieListingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Covers a visibility hint that arrived before the view existed, loading page 1 once.
        if (isVisibleToUser) {
            if (!_isLoaded) {
                Log.e(TAG,"onViewCreated: Called getPastPaymentApi API");
                pageIndex = 1;
                getPastPaymentsApi();
                _isLoaded = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // isAdded keeps a hint delivered before attachment from starting a request; paging is
        // reset and the list emptied before page 1 is fetched, and the adapter may still be null
        // here.
        if (isVisibleToUser && isAdded()) {
            Log.e(TAG,"setUserVisibleHint: Called getPastPaymentApi API");
            pageIndex = 1;
            flag_loading = false;
            pastList.clear();
            if (caddieListingAdapter != null){
                caddieListingAdapter.notifyDataSetChanged();
            }
            getPastPaymentsApi();
            _isLoaded = true;
        }
    }

    public void getPastPaymentsApi() {
        // The dialog is shown only if it is not already up and the activity is not finishing.
        if (pDialog!=null && !caddieListActivity.isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }

        String url = "https://service.example:9010/club_service/api/";

        final UploadImgService service = RetrofitNetworkManager.getRetrofit(url).create(UploadImgService.class);
        // pageIndex is read when the call is built, so it must already hold the page wanted.
        Call<PastPaymentPojo> call = service.getPastPayment(manager.getClubId(),
                manager.getMemberId(),
                pageIndex);

        call.enqueue(new Callback<PastPaymentPojo>() {
            @Override
            public void onResponse(Call<PastPaymentPojo> call, Response<PastPaymentPojo> response) {
                // A reply that arrives after the fragment is detached is dropped, since getString
                // and getResources need an attached fragment.
                if (!isAdded()) {
                    if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    return;
                }
                if (response.isSuccessful()){
                    if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    PastPaymentPojo pastPayment = response.body();
                    if (pastPayment!=null) {
                        PastPaymentData pastPaymentData = pastPayment.getData();
                        if (pastPaymentData!=null) {
                            pastPaymentList = pastPaymentData.getPastPayments();

                            // An empty page leaves flag_loading unchanged, so after a scroll
                            // request it stays true and no further pages are requested until the
                            // next visibility reset.
                            if (pastPaymentList.size() > 0) {

                                flag_loading = false;

                                // Clearing on page 1 keeps repeated first-page loads through
                                // onViewCreated from duplicating rows.
                                if (pageIndex == 1){
                                    pastList.clear();
                                }

                                pastList.addAll(pastPaymentList);

                                Utility.printLog("pastList "+pastList);

                                setPastPayments(pastList);

                                page_size = pastPaymentData.getPageSize();
                            }

                            Utility.printLog("data size "+pastPaymentList.size()+" total "+pastList.size());

                            // The empty-state panel appears only when no page has produced any
                            // rows.
                            if (pastList.size()==0) {
                                rl_past_payments_list.setBackgroundColor(getResources()
                                        .getColor(R.color.white));
                                ll_no_past_payments.setVisibility(View.VISIBLE);
                                lv_past_payment.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // A successful HTTP reply without a body shows the update-failure message.
                        if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(caddieListActivity, getString(R.string.fail_updated),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // On an HTTP error paging is unlocked and the page number is stepped back, so
                    // the next scroll asks for the same page again: a failed page 3 leaves
                    // pageIndex at 2, and the next scroll raises it back to 3.
                    flag_loading = false;
                    if (pageIndex > 1)
                        pageIndex--;
                    if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Toast.makeText(caddieListActivity, getString(R.string.somethingWentWrong),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PastPaymentPojo> call, Throwable t) {
                // Same detachment guard as onResponse before any message is shown.
                if (!isAdded()) {
                    if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    return;
                }
                Toast.makeText(caddieListActivity, getString(R.string.somethingWentWrong),
                        Toast.LENGTH_LONG).show();
                if (pDialog!=null && !caddieListActivity.isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        });
    }
}
