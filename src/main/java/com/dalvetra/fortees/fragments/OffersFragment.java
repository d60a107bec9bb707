/*
 * Loads the member's offers from the club service each time the screen resumes and lists personal
 * offers followed by general ones, opening a detail screen on tap. CallingGetOffersApi posts the
 * request behind a progress dialog, and apiResponse parses the JSON with Gson and branches on the
 * result. Error number 20 marks the member inactive and stores the alert text that MoreFragment
 * shows. Flag "0" fills the list and starts a one-second refresh loop on refreshHandler. Flags "2"
 * and "9" hand over to deleteUser, which removes the stored club account and moves the session to
 * another stored account or to activation.
 */
package com.dalvetra.fortees.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.ActivationActivity_Fortees;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.OfferDetailActivity;
import com.dalvetra.fortees.OffersPersonalArrayAdapter;
import com.dalvetra.fortees.R;
import com.dalvetra.pojo.Deleteuserpojo;
import com.dalvetra.pojo.GeneralOffers;
import com.dalvetra.pojo.OffersResponse;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersFragment extends Fragment {

    private Activity activity;
    private ListView offerListView;
    private ArrayAdapter adapter;
    private Dialog dialogL;
    private SessionManager manager;
    /**
     * Counts of personal and general offers from the last flag "0" response. They are overwritten
     * on each such response and left unchanged otherwise.
     */
    public static int personalListSize, generalListSize;
    /**
     * Static, so they outlive this fragment and keep the lists from the last flag "0" response for
     * other code to read.
     */
    public static ArrayList<GeneralOffers> personalList, generalList;

    /**
     * Rows shown in the list, with personal offers first and general offers appended. The click
     * listener indexes into it by position, so it must stay aligned with what the adapter shows.
     */
    List<GeneralOffers> tempDataList = new ArrayList<>();
    List<GeneralOffers> tempGeneralDataList = new ArrayList<>();
    LinearLayout offers_not_available_ll;
    /**
     * Bound to the main looper so the refresh runnable can touch the adapter and views. Its
     * callbacks are cleared in onDestroy and before each new loop is posted.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offers, container, false);
        initializations(root);
        return root;
    }

    private void initializations(View root) {
        manager = new SessionManager(activity);

        // The progress dialog is fetched once here and reused on every resume.
        dialogL = Progress_dialog.getInstance().getDialog(activity);
        offerListView = root.findViewById(R.id.offer_list);
        offers_not_available_ll = root.findViewById(R.id.offers_not_available_ll);


    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (activity instanceof HomeForeteesActivity) {
                FloatingActionMenu multiple_actions = (FloatingActionMenu) activity.findViewById(R.id.multiple_actions);
                ImageView im_here_image_view_Iv = activity.findViewById(R.id.Valet_car_Iv);
                im_here_image_view_Iv.setVisibility(View.GONE);
                multiple_actions.hideMenuButton(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty-state view is hidden before each fetch, and apiResponse shows it again when no
        // offers come back.
        offers_not_available_ll.setVisibility(View.GONE);

        // Without a network only a toast is shown, and the list keeps whatever it displayed
        // before.
        if (Utility.isNetworkAvailable(activity)) {
            // Clearing first means the response for this resume builds the list from scratch
            // instead of appending to the previous rows.
            tempDataList.clear();
            if (dialogL != null) {
                // The dialog is shown only while the activity is not finishing and only if it is
                // not already showing, so repeated resumes do not stack it.
                if (!activity.isFinishing()) {
                    if (!dialogL.isShowing()) {
                        dialogL.show();
                    }
                }
            }
            CallingGetOffersApi();
        } else {
            Toast.makeText(activity, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting refresh runnable, which otherwise keeps running every second
        // until this point.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    void CallingGetOffersApi() {
        JSONObject getotp_json = new JSONObject();
        try {
            // The request body holds the session user, club, current UTC time, the fortees club id
            // and the member id. A JSONException is only printed, and the request still goes out
            // with the fields added so far.
            getotp_json.put("UserId", manager.getUserId());
            getotp_json.put("ClubId", manager.getClubId());
            getotp_json.put("dt", Utility.getUtcDateTime());
            getotp_json.put("ftClubId", manager.getForteesClubId());
            getotp_json.put("MemberId", manager.getMemberId());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("json  OFFER for req " + getotp_json);

        Utility.postRequest("https://clubservice.example:9010/club_service/api/v2/GetOffer", getotp_json, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json response for OFFER " + json);

                // The dialog is dismissed on both success and error, unless the activity is
                // finishing.
                if (dialogL != null) {
                    if (!activity.isFinishing()) {
                        if (dialogL.isShowing()) {
                            dialogL.dismiss();
                        }
                    }
                }
                // Any exception while applying the response is printed and swallowed, so a
                // malformed payload does not escape the callback.
                try {
                    apiResponse(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if (dialogL != null) {
                    if (!activity.isFinishing()) {
                        if (dialogL.isShowing()) {
                            dialogL.dismiss();
                        }
                    }
                }
                Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null response is ignored. Error number 20 in the data is checked before the flag.
     * Otherwise the member is marked active and the flag picks the branch, with an unknown flag
     * showing the empty state.
     */
    void apiResponse(String response) {
        if (response != null) {
            Gson gson = new Gson();

            try {
                OffersResponse offerResponse = gson.fromJson(response, OffersResponse.class);

                String errFlag = offerResponse.getErrFlag();
                // Error number 20 means the member is inactive. Status 1, together with the stored
                // title and message, makes MoreFragment show the same alert and an empty menu on
                // its next resume.
                if (offerResponse.getData().getErrNo() == 20) {

                    if (tempDataList != null && tempDataList.size() > 0) {
                        tempDataList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    Utility.showAlert(activity, offerResponse.getData().getTitle(), offerResponse.getData().getMsg());

                    manager.setForteesClubMemberStatus(1);

                    VariableConstants_Fortees.inActiveTitle = offerResponse.getData().getTitle();

                    VariableConstants_Fortees.inActiveMsg = offerResponse.getData().getMsg();

                } else {

                    // Any other response resets the status to 0, which lets MoreFragment rebuild
                    // its menu on its next resume.
                    manager.setForteesClubMemberStatus(0);

                    if (errFlag != null && errFlag.equals("0")) {

                        // The home activity receives the im-here details carried in the same
                        // response before the offers are listed.
                        if (activity instanceof HomeForeteesActivity) {
                            ((HomeForeteesActivity) activity).showImHereOption(offerResponse.getData().getDataDetails().getImHereDetail());
                        }
                        offerListView.setVisibility(View.VISIBLE);

                        personalList = offerResponse.getData().getDataDetails().getPersonalOffers();
                        generalList = offerResponse.getData().getDataDetails().getGenralOffers();

                        personalListSize = offerResponse.getData().getDataDetails().getPersonalOffers().size();


                        if (offerResponse.getData().getDataDetails().getPersonalOffers().size() > 0) {
                            // Non-empty personal offers replace the list object, and general
                            // offers are appended to whichever list tempDataList then holds. For
                            // example, 2 personal and 3 general offers give 5 rows, with the
                            // personal ones at positions 0 and 1.
                            tempDataList = offerResponse.getData().getDataDetails().getPersonalOffers();
                        }
                        generalListSize = offerResponse.getData().getDataDetails().getGenralOffers().size();
                        if (offerResponse.getData().getDataDetails().getGenralOffers().size() > 0) {
                            tempDataList.addAll(offerResponse.getData().getDataDetails().getGenralOffers());
                        }

                        // With no offers of either kind, the empty-state view replaces the list.
                        if (tempDataList.size() > 0) {
                            adapter = new OffersPersonalArrayAdapter(activity, R.layout.myoffer_item, tempDataList);
                            offerListView.setAdapter(adapter);
                        } else {
                            offers_not_available_ll.setVisibility(View.VISIBLE);
                            offerListView.setVisibility(View.GONE);

                        }

                        if (tempDataList.size() > 0) {
                            // Any earlier loop is cancelled before posting, so each response
                            // leaves a single loop running.
                            refreshHandler.removeCallbacksAndMessages(null);
                            refreshHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Each tick drains OffersPersonalArrayAdapter's shared
                                    // itemsToRemove one entry at a time, copying tempDataList into
                                    // tempGeneralDataList while entries remain. It then refreshes
                                    // the list view and reposts itself one second later.
                                    while (!OffersPersonalArrayAdapter.itemsToRemove.isEmpty() && tempDataList.size() > 0) {
                                        OffersPersonalArrayAdapter.itemsToRemove.get(0);
                                        OffersPersonalArrayAdapter.itemsToRemove.remove(0);
                                        tempGeneralDataList.clear();
                                        tempGeneralDataList.addAll(tempDataList);

                                    }


                                    adapter.notifyDataSetChanged();

                                    refreshHandler.postDelayed(this, 1000);
                                }
                            }, 1000);


                        }


                        // The listener reads tempDataList by position and passes the offer's
                        // title, validity, terms, image, id and countdown flag to the detail
                        // screen.
                        offerListView.setOnItemClickListener((parent, view, position, id) -> {

                            Intent detailIntent = new Intent(activity, OfferDetailActivity.class);

                            detailIntent.putExtra("title", tempDataList.get(position).getOfferTitle());
                            detailIntent.putExtra("date", tempDataList.get(position).getValidTill());
                            detailIntent.putExtra("terms", tempDataList.get(position).getTerms());
                            detailIntent.putExtra("image", tempDataList.get(position).getImgXHDPI());
                            detailIntent.putExtra("offerid", tempDataList.get(position).getOfferId());
                            detailIntent.putExtra("hideCountDown", tempDataList.get(position).getHideCountdown());


                            startActivity(detailIntent);
                            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


                        });
                    } else if (errFlag != null && errFlag.equals("2")) {
                        // Both flags call deleteUser. Flag 2 deletes by club id alone, and flag 9
                        // deletes by club id and user id.
                        deleteUser(2);
                    } else if (errFlag != null && errFlag.equals("9")) {
                        deleteUser(9);
                    } else {
                        offers_not_available_ll.setVisibility(View.VISIBLE);
                        offerListView.setVisibility(View.GONE);

                    }
                }
            } catch (Exception e) {
                // Parsing failures, including a missing data object, fall back to the empty-state
                // view.
                e.printStackTrace();
                offers_not_available_ll.setVisibility(View.VISIBLE);
                offerListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the stored account the service rejected and moves the session on. With more than one
     * stored account, it compares the club currently showing with the session's club and user.
     * With one or none, it deletes the club, clears the session and restarts at activation.
     */
    void deleteUser(int errNo) {
        DBAdapter db = new DBAdapter(activity);
        db.open();

        if (db.getAllContactCount() > 1) {

            Cursor cursor = db.getShowingClub(manager.getClubShowing());

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Column 0 is the club id and column 1 the user id, the same order used
                        // when the session fields are restored below.
                        String club_id = cursor.getString(0);

                        String user_id = cursor.getString(1);

                        // The session is rebuilt only when the showing club is the session's own
                        // account. Otherwise the session's club is deleted and the home tab is
                        // shown.
                        if (club_id.equals(manager.getClubId()) && user_id.equals(manager.getUserId())) {

                            // Error number 2 deletes by club id alone, and any other value deletes
                            // by club id and user id.
                            if (errNo == 2) {
                                db.deleteclubContact(Long.parseLong(manager.getClubId()));
                            } else {
                                db.deleteContact(Long.parseLong(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                            }

                            // Picks a remaining stored account, and null means none is left.
                            Deleteuserpojo pojo = db.extractFromContactTable();

                            if (pojo != null) {

                                Cursor cursor1 = db.getShowingClub(pojo.getCLUBSHOWING());

                                if (cursor1 != null) {
                                    if (cursor1.getCount() > 0) {
                                        if (cursor1.moveToFirst()) {
                                            // Columns 0 to 25 of the showing-club row are copied
                                            // into the session in a fixed order, so any change to
                                            // that query's column order must be mirrored here.
                                            manager.setClubId(cursor1.getString(0));

                                            manager.setUserId(cursor1.getString(1));

                                            manager.setClubName(cursor1.getString(2));

                                            manager.setClubLogo(cursor1.getString(3));

                                            manager.setViewType(cursor1.getString(4));

                                            manager.setBGColor(cursor1.getString(5));

                                            manager.setBGTheme(cursor1.getString(6));

                                            manager.setFontColor(cursor1.getString(7));

                                            manager.setStatus(cursor1.getString(8));

                                            manager.setSettingurl(cursor1.getString(9));

                                            manager.setNewsLetterurl(cursor1.getString(10));

                                            manager.setGuestPolicy(cursor1.getString(11));

                                            manager.setCustomerFirstname(cursor1.getString(12));

                                            manager.setCustomerLastname(cursor1.getString(13));

                                            manager.setDeviceAuthKey(cursor1.getString(14));

                                            manager.setMemberId(cursor1.getString(15));

                                            manager.setLastNotificationDateTime(cursor1.getString(16));

                                            manager.setClubShowing(cursor1.getString(17));

                                            manager.setForteesClubId(cursor1.getString(18));

                                            manager.setClubWebSite(cursor1.getString(19));

                                            manager.setNotificationOn(cursor1.getString(20));
                                            ///////////// Beverage ////////////////////
                                            manager.setBeverageSupport(cursor1.getString(21));

                                            // A missing or empty stored count becomes "0".
                                            String notificationCount = db.getUserLastnotificationcount(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                                            if (notificationCount != null && !notificationCount.equals("")) {
                                                manager.setNotificationCount(notificationCount);
                                            } else {
                                                manager.setNotificationCount("0");
                                            }

                                            // Column 22 holds the test-user flag as an integer,
                                            // where 1 means true.
                                            if (cursor1.getInt(22) == 1) {
                                                manager.setTestUser(true);
                                            } else {
                                                manager.setTestUser(false);
                                            }

                                            // Column 24 is the last notification timestamp, and
                                            // the current time is used when it is empty.
                                            String time = cursor1.getString(24);

                                            if (time != null && !time.equals("")) {
                                                manager.setLastnotificationTimestamp(time);
                                            } else {
                                                manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());

                                            }


                                            // Column 23 is stored as text, and only the exact
                                            // string "true" enables advance-more.
                                            String advanceMore = cursor1.getString(23);
                                            if (advanceMore.equals("true")) {
                                                manager.setAdvanceMore(true);
                                            } else {
                                                manager.setAdvanceMore(false);

                                            }


                                            manager.setProfilePic(cursor1.getString(25));
                                        }
                                    }
                                    // cursor1 is closed here and the outer cursor after this
                                    // branch, both before the database is closed at the end.
                                    cursor1.close();
                                }


                            }
                            // With no account left, the session is wiped and the activation
                            // constant is set to "1" before restarting at activation.
                            if (pojo == null) {
                                manager.clearSessionManager();
                                manager.setActivationConstant("1");
                            }
                            // NEW_TASK with CLEAR_TASK restarts on the chosen screen with the back
                            // stack cleared, so no earlier screen stays reachable with back.
                            Intent getUserData = new Intent(activity, pojo != null ? HomeForeteesActivity.class : ActivationActivity_Fortees.class);
                            getUserData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(getUserData);
                        } else {
                            // delete the one which was showing
                            db.deleteclubContact(Long.parseLong(manager.getClubId()));
                            if (activity instanceof HomeForeteesActivity) {
                                ((HomeForeteesActivity) activity).switchToHomeTab();
                            }
                        }

                    }
                }
                cursor.close();
            }
        } else {
            // only one data exist

            db.deleteclubContact(Long.parseLong(manager.getClubId()));


            // In the single-account case, the whole session is cleared after the club row is
            // deleted, and activation restarts in a fresh task.
            manager.clearSessionManager();

            manager.setActivationConstant("1");

            Intent in = new Intent(activity, ActivationActivity_Fortees.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);

        }

        // The database opened at the top is closed on every path that does not throw.
        db.close();
    }
}
