/*
 * Lists every club membership stored in the local database and lets the user switch the active
 * club, turn notifications for a club on or off, or remove a club. onCreate reads all contact rows
 * once into parallel lists that share one index per row, and the adapter builds each list row from
 * those lists by position. Row handlers call the network methods, and their success callbacks
 * update the database, the session manager and the lists. Selecting a row copies that row's stored
 * columns into the session, then either opens the home screen or, when the stored version status
 * is "false", runs a login request that refreshes the database first. Removing a club switches to
 * another club, reloads this screen, or returns to activation, depending on how many clubs remain
 * and which one was active.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.pojo.ActivationResponse;
import com.dalvetra.pojo.DeleteClubResponse;
import com.dalvetra.pojo.OnAndOffResponse;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state is the parallel row lists, one database adapter that is opened and closed
 * around each use, and one progress dialog shared by every network request.
 */
public class OnAndOff extends AppCompatActivity {

    /**
     * The list view; its adapter is set once at the end of onCreate.
     */
    ListView listONOFF;

    /**
     * Each index refers to the same database row in all eight lists, because onCreate adds one
     * entry to every list per cursor row; the adapter, the switch and click handlers, and
     * setNotificationValue all look entries up by that shared index.
     */
    ArrayList<String> onoff_clubid_list = new ArrayList<>();
    ArrayList<String> onoff_clubname_list = new ArrayList<>();
    ArrayList<String> onoff_clublogo_list = new ArrayList<>();
    ArrayList<String> onoff_firstname_list = new ArrayList<>();
    /**
     * Per-row notification flag as read from the database; the value "1" shows the switch as on
     * and anything else, including null, shows it as off.
     */
    ArrayList<String> onoff_values_list = new ArrayList<>();
    ArrayList<String> onoff_lastname_list = new ArrayList<>();
    ArrayList<String> onoff_userid_list = new ArrayList<>();
    /**
     * Per-row club_showing value; deleteClubUser uses it to find a row by that value and, after
     * sorting, to pick the club to switch to.
     */
    ArrayList<String> onoff_club_showing_list = new ArrayList<>();

    /**
     * Created in onCreate and reused by the row click handler and every network callback, each of
     * which calls open before its queries and close afterwards.
     */
    DBAdapter db;
    private SessionManager manager;
    /**
     * The one progress dialog from Progress_dialog; it is shown before each request and dismissed
     * in both callbacks, and the isShowing and isFinishing checks keep it from being shown twice
     * or touched once the activity is closing.
     */
    private Dialog dialogL;
    /**
     * Holds the last parsed remove-club response.
     */
    private DeleteClubResponse deleteClubResponse;
    /**
     * Holds the last parsed notification toggle response; the on and off requests both write it.
     */
    private OnAndOffResponse getOnAndOffResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onandoff);

        // setStatusBarColor exists only from Lollipop onwards, so older devices keep their default
        // status bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Set theme color to status bar.
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        }

        RelativeLayout appBar = findViewById(R.id.appBar);
        ImageView backButton = findViewById(R.id.Iv_back);
        // Routing the back arrow through onBackPressed gives it the same exit animation as the
        // system back key.
        backButton.setOnClickListener(v -> onBackPressed());
        TextView toolbarTitle = findViewById(R.id.action_bar_title);
        toolbarTitle.setText(getString(R.string.change_user));
        TextView tvAdd = findViewById(R.id.Tv_add);

        // Set theme color to toolbar
        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        toolbarTitle.setTextColor(ThemeUtils.getAppFontColor());
        backButton.getDrawable().setTint(ThemeUtils.getAppFontColor());
        tvAdd.setTextColor(ThemeUtils.getAppFontColor());

        tvAdd.setVisibility(View.VISIBLE);
        // Sets the activation constant to "0" before opening the activation screen; deleteClubUser
        // sets "1" instead on the path where the last club is removed.
        tvAdd.setOnClickListener(v -> {
            manager.setActivationConstant("0");
            startActivity(new Intent(this, ActivationActivity_Fortees.class));
            overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        });
        // Applies the entry animation for this screen, matching the one used when it starts the
        // activation screen.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
        listONOFF = (ListView) findViewById(R.id.onandoff);
        // manager is assigned only here, after the add listener above was registered; that
        // listener reads manager only when tapped, by which time it is set.
        manager = new SessionManager(this);
        dialogL = Progress_dialog.getInstance().getDialog(this);

        //Remove all old data from ArrayList when new data coming
        onoff_clubid_list.clear();
        onoff_clubname_list.clear();
        onoff_clublogo_list.clear();
        onoff_firstname_list.clear();
        onoff_lastname_list.clear();
        onoff_values_list.clear();
        onoff_club_showing_list.clear();
        onoff_userid_list.clear();

        db = new DBAdapter(OnAndOff.this);
        db.open();
        // Columns are read by name here, unlike the row click handler, which reads getContact
        // results by fixed index; a null or empty cursor leaves all lists empty and the screen
        // shows no rows.
        Cursor cursor = db.getAllContacts();
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    onoff_clubid_list.add(cursor.getString(cursor.getColumnIndex("club_id")));
                    onoff_userid_list.add(cursor.getString(cursor.getColumnIndex("userid")));
                    onoff_clubname_list.add(cursor.getString(cursor.getColumnIndex("clubname")));
                    onoff_clublogo_list.add(cursor.getString(cursor.getColumnIndex("clublogo")));
                    onoff_firstname_list.add(cursor.getString
                            (cursor.getColumnIndex("firstname")));
                    onoff_lastname_list.add(cursor.getString(cursor.getColumnIndex("lastname")));
                    onoff_club_showing_list.add(cursor.getString(cursor.getColumnIndex("clubshowing")));
                    onoff_values_list.add(cursor.getString(cursor.getColumnIndex("notifiaction_on")));
                } while (cursor.moveToNext());
            }
        }

        // The cursor and database are closed before the adapter is created, since the adapter
        // reads only the in-memory lists.
        if (cursor != null) cursor.close();
        db.close();
        // The adapter is backed by the club name list, so its row count is that list's size, and
        // each position also indexes the other seven lists.
        ONOFFAdapter onOffAdapter = new ONOFFAdapter(OnAndOff.this, R.layout.onandoff_items, onoff_clubname_list);
        listONOFF.setAdapter(onOffAdapter);
    }

    /**
     * finish comes first so the following transition applies to this screen's exit.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    /**
     * Builds each row from the parallel lists at its position and wires the row's switch, remove
     * icon and click handler to the outer activity's methods.
     */
    class ONOFFAdapter extends ArrayAdapter<String> {
        Context context;

        /**
         * Keeps the context for dialogs, toasts and the scaler, since handlers run later outside
         * the getView call.
         */
        ONOFFAdapter(Context context, int layout, ArrayList<String> arrayList) {
            super(context, layout, arrayList);
            this.context = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a fresh row is inflated on every call and listeners and
            // switch state never carry over from another position.
            return getCustomView(position, parent);
        }

        View getCustomView(final int position, ViewGroup parent) {
            // Inflating with the parent and false gives the root layout params from the parent
            // without adding the view twice.
            View onAndOffItemView = getLayoutInflater().inflate(R.layout.onandoff_items, parent, false);
            TextView txtVClubName = onAndOffItemView.findViewById(R.id.onandoff_club_name);
            TextView txtVUserName = onAndOffItemView.findViewById(R.id.onandoff_user_name);
            RelativeLayout rlItem = onAndOffItemView.findViewById(R.id.item_Rl);

            // Index 1 scales the height and index 0 the width; for factors {1.5, 2.0} the width is
            // 75 x 1.5 = 112.5, cast to 112 for the layout, and the height is 80 x 2.0 = 160.
            double[] adjustedVal = Scaler.getScalingFactor(context);

            double logoSize = 80 * adjustedVal[1];
            double imageWidth = 75 * adjustedVal[0];

            ImageView imageViewClubIcon = onAndOffItemView.findViewById(R.id.onandoff_image);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewClubIcon.getLayoutParams();
            layoutParams.height = (int) logoSize;
            layoutParams.width = (int) imageWidth;
            imageViewClubIcon.setLayoutParams(layoutParams);

            SwitchMaterial switchONofF =  onAndOffItemView.findViewById(R.id.switchOnOff);

            // Set theme color to Switch
            int[][] states = new int[][] {
                    new int[] {android.R.attr.state_checked}, // checked
                    new int[] {}  // unchecked
            };

            // Colors pair with the states array above by index; ColorStateList uses the first
            // matching state set, and the empty set matches everything, so the checked state must
            // be listed first for the theme color to appear.
            int[] colors = new int[] {
                    ThemeUtils.getAppThemeColor(),
                    ContextCompat.getColor(OnAndOff.this, R.color.switch_unchecked_color)
            };

            switchONofF.setTrackTintList(new ColorStateList(states, colors));
            ImageView removeClick =  onAndOffItemView.findViewById(R.id.list_remove);
            // The initial state is set before the change listener is attached further down, so
            // this setChecked does not start a network request.
            if (onoff_values_list.get(position) != null && onoff_values_list.get(position).equals("1")) {
                switchONofF.setChecked(true);
            } else {
                switchONofF.setChecked(false);
            }

            // Removing a club needs a confirmation; on Yes it proceeds only when the network is
            // available, and the dialog is dismissed in every case.
            removeClick.setOnClickListener(v -> new AlertDialog.Builder(context)
                    .setTitle("ClubCentral")
                    .setMessage("Are you sure to delete this club?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utility.isNetworkAvailable(context)) {
                                // position was captured when the row was built, so it refers to
                                // the row that was shown at that time.
                                deleteClubUser(position);
                            } else {
                                Toast.makeText(context, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show());

            txtVClubName.setText(onoff_clubname_list.get(position));
            txtVUserName.setText(String.format("%s %s", onoff_firstname_list.get(position), onoff_lastname_list.get(position)));

            // The logo is requested only for a non-null, non-empty URL; Picasso shows the border
            // drawable until loading finishes and resizes using rounded values, so with a width of
            // 112.5 it asks for 113 while the layout was set to 112.
            if (onoff_clublogo_list.get(position) != null && !onoff_clublogo_list.get(position).equals("")) {
                Picasso.get()
                        .load(onoff_clublogo_list.get(position))
                        .resize((int) Math.round(imageWidth), (int) Math.round(logoSize))
                        .placeholder(R.drawable.boarder)
                        .into(imageViewClubIcon);
            }

            // Both branches first save the row's club id and name in the session; the success
            // alerts in notificationOffApi and notificationONApi read the name back through
            // getOnAndOff_Clubname.
            switchONofF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked means the user turned notifications off, so the disable request is
                    // sent.
                    if (!isChecked) {
                        manager.setOnAndOff(onoff_clubid_list.get(position));
                        manager.setOnAndOff_Clubname(onoff_clubname_list.get(position));
                        if (Utility.isNetworkAvailable(context)) {
                            notificationOffApi(onoff_userid_list.get(position),
                                    onoff_clubid_list.get(position), onoff_firstname_list.get(position));
                        } else {
                            Toast.makeText(context, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                            // When offline the switch is returned to its previous state; the
                            // listener is removed during that setChecked so the revert does not
                            // re-enter this method and send a request, then it is attached again.
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(this);
                        }
                    } else {
                        manager.setOnAndOff(onoff_clubid_list.get(position));
                        manager.setOnAndOff_Clubname(onoff_clubname_list.get(position));
                        if (Utility.isNetworkAvailable(context)) {
                            notificationONApi(onoff_userid_list.get(position),
                                    onoff_clubid_list.get(position), onoff_firstname_list.get(position));
                        } else {
                            Toast.makeText(context, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(this);
                        }
                    }
                }
            });

            // Makes the tapped row the active club by reading its full contact record by club id
            // and user id and copying the columns into the session in fixed positions 0 to 25, so
            // getContact must return its columns in this order.
            rlItem.setOnClickListener(v -> {
                db.open();
                Cursor cursor = db.getContact(Long.parseLong(onoff_clubid_list.get(position)),
                        Integer.parseInt(onoff_userid_list.get(position)));
                // Only a found record updates the session; with no record the handler just closes
                // the cursor and database.
                if (cursor.getCount() > 0) {
                    manager.setClubId(cursor.getString(0));
                    manager.setUserId(cursor.getString(1));
                    manager.setClubName(cursor.getString(2));
                    manager.setClubLogo(cursor.getString(3));
                    manager.setViewType(cursor.getString(4));
                    manager.setBGColor(cursor.getString(5));
                    manager.setBGTheme(cursor.getString(6));
                    manager.setFontColor(cursor.getString(7));
                    manager.setStatus(cursor.getString(8));
                    manager.setSettingurl(cursor.getString(9));
                    manager.setNewsLetterurl(cursor.getString(10));
                    manager.setGuestPolicy(cursor.getString(11));
                    manager.setCustomerFirstname(cursor.getString(12));
                    manager.setCustomerLastname(cursor.getString(13));
                    manager.setDeviceAuthKey(cursor.getString(14));
                    manager.setMemberId(cursor.getString(15));
                    manager.setLastNotificationDateTime(cursor.getString(16));
                    manager.setClubShowing(cursor.getString(17));
                    manager.setForteesClubId(cursor.getString(18));
                    manager.setClubWebSite(cursor.getString(19));
                    manager.setNotificationOn(cursor.getString(20));
                    manager.setBeverageSupport(cursor.getString(21));

                    // A null or empty stored count becomes "0", so the session always receives a
                    // numeric string on this path.
                    String notificationCount = db.getUserLastnotificationcount(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                    if (notificationCount != null && !notificationCount.equals("")) {
                        manager.setNotificationCount(notificationCount);
                    } else {
                        manager.setNotificationCount("0");
                    }

                    // Column 22 holds an integer flag; only 1 marks the session as a test user.
                    int id = cursor.getInt(22);
                    if (id == 1) {
                        manager.setTestUser(true);
                    } else {
                        manager.setTestUser(false);
                    }

                    // Column 24 holds the last notification timestamp; when it is null or empty
                    // the current time is stored instead.
                    String timeStamp = cursor.getString(24);
                    Utility.printLog("timestamp is " + timeStamp);
                    if (timeStamp != null && !timeStamp.equals("")) {
                        manager.setLastnotificationTimestamp(timeStamp);
                    } else {
                        manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
                    }

                    // The last modified value is set to a fixed literal on every switch, not read
                    // from the record.
                    manager.setLastModifiedDate("2015-11-13 06:47:34");
                    // Column 23 is compared with the text "true"; any other text turns the
                    // advance-more option off.
                    String more = cursor.getString(23);
                    if (more.equals("true")) {
                        manager.setAdvanceMore(true);
                    } else {
                        manager.setAdvanceMore(false);
                    }

                    String profilePicUrl = cursor.getString(25);
                    manager.setProfilePic(profilePicUrl);

                    // The floating setting comes from the club detail table; if no detail row
                    // exists, or the query throws SQLException, the session keeps its previous
                    // floating value and the switch goes on.
                    try {
                        Cursor clubdetails = db.getClubDetail(Integer.parseInt(manager.getClubId()));
                        if (clubdetails != null && clubdetails.moveToFirst() && clubdetails.getCount() > 0) {
                            manager.setFloatingEnable(clubdetails.getString(clubdetails.getColumnIndex("floating_enable")));
                        }
                        if (clubdetails != null) clubdetails.close();

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // If the version lookup throws, getUserVersion stays null, which takes the
                    // else branch below and opens the home screen directly.
                    String getUserVersion = null;
                    try {
                        getUserVersion = db.getVersionStatus(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    db.close();
                    // Only the exact value "false" triggers the login refresh in callLoginAPi;
                    // offline, a toast is shown and the screen stays where it is.
                    if (getUserVersion != null && getUserVersion.equals("false")) {
                        if (Utility.isNetworkAvailable(OnAndOff.this)) {
                            callLoginAPi();
                        } else {
                            Toast.makeText(OnAndOff.this, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Before opening home, the foreground flag is raised and Foreground.count
                        // reset to 0; the result is set with the home intent, and CLEAR_TOP brings
                        // an existing home screen forward instead of stacking a new one on top.
                        VariableConstants_Fortees.isApplicationBecomeForground = true;
                        Foreground.count = 0;
                        Intent home = new Intent(OnAndOff.this, HomeForeteesActivity.class);
                        setResult(Activity.RESULT_OK, home);
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(home);
                    }
                }
                cursor.close();
                db.close();
            });

            return onAndOffItemView;
        }
    }

    /**
     * Sends a remove-club request for the row at position, then, depending on the response, either
     * records an inactive-member message or deletes the row locally and moves to the right screen.
     */
    void deleteClubUser(final int position) {
        if (dialogL != null && !OnAndOff.this.isFinishing() && !dialogL.isShowing()) {
            dialogL.show();
        }

        // UserId comes from the row being removed, while DeviceToken, ftClubId and MemberId come
        // from the session, which holds the active club's values.
        JSONObject inputData = new JSONObject();
        try {
            inputData.put("UserId", onoff_userid_list.get(position));
            inputData.put("DeviceToken", manager.getRegistrationId());
            inputData.put("DeviceId", Utility.getDeviceId(this));
            inputData.put("ftClubId",manager.getForteesClubId());
            inputData.put("MemberId",manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog(" delete req " + inputData);
        // Responses other than error number 20 or an errFlag of "0" change nothing beyond
        // dismissing the progress dialog.
        Utility.postRequest("https://clubservice.example:9010/club_service/api/v2/RemoveClub", inputData, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String output) {
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Utility.printLog(" delete responce " + output);
                if (output != null) {
                    try {
                        Gson gson = new Gson();
                        deleteClubResponse = gson.fromJson(output, DeleteClubResponse.class);
                        // The error number is checked first, so an error number of 20 takes this
                        // branch whatever errFlag holds; the title and message are also kept in
                        // static fields for other screens to read.
                        if (deleteClubResponse.getData().getErrNo() == 20){
                            Utility.showAlert(OnAndOff.this,deleteClubResponse.getData().getTitle(),deleteClubResponse.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            manager.setFloatingEnable("false");
                            VariableConstants_Fortees.inActiveTitle = deleteClubResponse.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg   = deleteClubResponse.getData().getMsg();
                        }else if (deleteClubResponse.getErrFlag() != null && deleteClubResponse.getErrFlag().equals("0")) {
                            manager.setForteesClubMemberStatus(0);
                            manager.setFloatingEnable("true");
                            db.open();
                            // The number of stored contacts decides the path: with more than one
                            // there is another club to stay on; with one or none the session is
                            // cleared and activation is shown.
                            int contactcount = db.getAllContactCount();

                            if (contactcount > 1) {
                                /*if the current club same as the to be deleted one, we need to switch to different club */
                                    Cursor catchClub = db.getShowingClub(onoff_club_showing_list.get(position));

                                    // The record found through the deleted row's club_showing
                                    // value is compared with the session's club and user ids to
                                    // tell whether the active club is the one being removed.
                                    if (catchClub != null && catchClub.getCount() > 0) {
                                        if (catchClub.moveToFirst()) {
                                            String clubId = catchClub.getString(0);
                                            String userId = catchClub.getString(1);
                                            if (clubId.equals(manager.getClubId()) && userId.equals(manager.getUserId())){
                                                if (catchClub.moveToFirst()) {
                                                    db.deleteContact(Long.parseLong(onoff_clubid_list.get(position)),
                                                            Integer.parseInt(onoff_userid_list.get(position)));
                                                    // After deleting, the row's showing value is dropped
                                                    // and the rest are sorted as strings and reversed,
                                                    // so index 0 holds the greatest; for "3", "10" and
                                                    // "7" the sort gives "10", "3", "7", the reverse
                                                    // gives "7", "3", "10", and "7" is chosen.
                                                    onoff_club_showing_list.remove(position);
                                                    Collections.sort(onoff_club_showing_list);
                                                    Collections.reverse(onoff_club_showing_list);
                                                    // The chosen record's columns are copied into the
                                                    // session with the same positions as the row click
                                                    // handler, without its floating, version or last
                                                    // modified steps.
                                                    Cursor cursorLast = db.getShowingClub(onoff_club_showing_list.get(0));
                                                    if (cursorLast != null && cursorLast.getCount() > 0) {
                                                        if (cursorLast.moveToFirst()) {
                                                            manager.setClubId(cursorLast.getString(0));
                                                            manager.setUserId(cursorLast.getString(1));
                                                            manager.setClubName(cursorLast.getString(2));
                                                            manager.setClubLogo(cursorLast.getString(3));
                                                            manager.setViewType(cursorLast.getString(4));
                                                            manager.setBGColor(cursorLast.getString(5));
                                                            manager.setBGTheme(cursorLast.getString(6));
                                                            manager.setFontColor(cursorLast.getString(7));
                                                            manager.setStatus(cursorLast.getString(8));
                                                            manager.setSettingurl(cursorLast.getString(9));
                                                            manager.setNewsLetterurl(cursorLast.getString(10));
                                                            manager.setGuestPolicy(cursorLast.getString(11));
                                                            manager.setCustomerFirstname(cursorLast.getString(12));
                                                            manager.setCustomerLastname(cursorLast.getString(13));
                                                            manager.setDeviceAuthKey(cursorLast.getString(14));
                                                            manager.setMemberId(cursorLast.getString(15));
                                                            manager.setLastNotificationDateTime(cursorLast.getString(16));
                                                            manager.setClubShowing(cursorLast.getString(17));
                                                            manager.setForteesClubId(cursorLast.getString(18));
                                                            manager.setClubWebSite(cursorLast.getString(19));
                                                            manager.setNotificationOn(cursorLast.getString(20));
                                                            manager.setBeverageSupport(cursorLast.getString(21));

                                                            String notificationCount = db.getUserLastnotificationcount(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                                                            if (notificationCount != null && !notificationCount.equals("")) {
                                                                manager.setNotificationCount(notificationCount);
                                                            } else {
                                                                manager.setNotificationCount("0");
                                                            }

                                                            String timeStamp = cursorLast.getString(24);
                                                            if (timeStamp != null && !timeStamp.equals("")) {
                                                                manager.setLastnotificationTimestamp(timeStamp);
                                                            } else {
                                                                manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
                                                            }

                                                            int id = cursorLast.getInt(22);
                                                            if (id == 1) {
                                                                manager.setTestUser(true);
                                                            } else {
                                                                manager.setTestUser(false);
                                                            }


                                                            String moreClick = cursorLast.getString(23);
                                                            if (moreClick.equals("true")) {
                                                                manager.setAdvanceMore(true);
                                                            } else {
                                                                manager.setAdvanceMore(false);
                                                            }

                                                            String profilePicUrl = cursorLast.getString(25);
                                                            manager.setProfilePic(profilePicUrl);
                                                        }
                                                    }
                                                    if (cursorLast != null) cursorLast.close();
                                                }

                                                // NEW_TASK with CLEAR_TASK replaces the whole back
                                                // stack with the home screen, so returning cannot
                                                // reach a screen that still shows the removed club.
                                                Intent home = new Intent(OnAndOff.this, HomeForeteesActivity.class);
                                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(home);
                                                finish();
                                            }else {
                                                // When a club other than the active one is removed,
                                                // the session is kept and this screen is restarted
                                                // so its lists are reloaded from the database.
                                                db.deleteContact(Long.parseLong(onoff_clubid_list.get(position)),
                                                        Integer.parseInt(onoff_userid_list.get(position)));
                                                Intent home = new Intent(OnAndOff.this, OnAndOff.class);
                                                startActivity(home);
                                                finish();
                                            }
                                        }
                                    }
                                    if (catchClub != null) catchClub.close();
                            } else {
                                // Removing the last club clears the whole session and sets the
                                // activation constant to "1" before opening activation in a fresh
                                // task.
                                db.deleteContact(Long.parseLong(onoff_clubid_list.get(position)),
                                        Integer.parseInt(onoff_userid_list.get(position)));
                                manager.clearSessionManager();
                                manager.setActivationConstant("1");
                                Intent activation = new Intent(OnAndOff.this, ActivationActivity_Fortees.class);
                                activation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(activation);
                                finish();

                            }
                            db.close();
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or updating the database ends here with a
                        // generic toast, skipping the rest of the branch.
                        Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a disable toggle for one club and user; on an errFlag of "0" it stores "0" both in the
     * database and in the row list, then shows a confirmation.
     */
    void notificationOffApi(final String userid, final String clubid, final String fname) {
        if (dialogL != null && !OnAndOff.this.isFinishing() && !dialogL.isShowing()) {
            dialogL.show();
        }

        JSONObject inputData = new JSONObject();
        try {
            inputData.put("UserId", userid);
            inputData.put("ClubId", clubid);
            inputData.put("Toggle", "disable");
            // The request carries the current UTC date and time, while ftClubId and MemberId come
            // from the session.
            inputData.put("dt", Utility.getUtcDateTime());
            inputData.put("ftClubId", manager.getForteesClubId());
            inputData.put("MemberId", manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://clubservice.example:9010/club_service/api/v2/ToggleNotification", inputData, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String output) {
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Utility.printLog(" notification is off " + output);
                if (output != null) {
                    Gson gson = new Gson();
                    try {
                        getOnAndOffResponse = gson.fromJson(output, OnAndOffResponse.class);
                        // Only an errFlag of "0" updates local state; other flags and parse
                        // failures leave the database and the lists as they were.
                        if (getOnAndOffResponse.getErrFlag() != null && getOnAndOffResponse.getErrFlag().equals("0")) {
                            db.open();
                            db.UpdateNotifiactionONOFf(Integer.parseInt(clubid), "0", Integer.parseInt(userid));
                            setNotificationValue(clubid, userid, "0");
                            db.close();
                            // The message joins fname and the stored club name; for fname "Ann" it
                            // reads "Ann,Your Notifications are Off for " followed by the club
                            // name.
                            Utility.showAlert(OnAndOff.this,getOnAndOffResponse.getDataInToggleNotification().getTitle(),fname+",Your Notifications are Off for "+manager.getOnAndOff_Clubname());
                        }
                    } catch (Exception e) {
                        Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors notificationOffApi with the toggle value "enable" and the stored flag "1".
     */
    void notificationONApi(final String userid, final String clubid, final String fname) {
        if (!dialogL.isShowing()) {
            dialogL.show();
        }
        JSONObject inputData = new JSONObject();
        try {
            inputData.put("UserId", userid);
            inputData.put("ClubId", clubid);
            inputData.put("Toggle", "enable");
            inputData.put("dt", Utility.getUtcDateTime());
            inputData.put("ftClubId",manager.getForteesClubId());
            inputData.put("MemberId",manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://clubservice.example:9010/club_service/api/v2/ToggleNotification", inputData, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String output) {
                if (dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Utility.printLog(" notification is on " + output);
                if (output != null) {
                    try {
                        Gson gson = new Gson();
                        getOnAndOffResponse = gson.fromJson(output, OnAndOffResponse.class);

                        // On success the database and the row list both get "1", so a row rebuilt
                        // later shows the switch as on.
                        if (getOnAndOffResponse.getErrFlag() != null && getOnAndOffResponse.getErrFlag().equals("0")) {
                            db.open();
                            db.UpdateNotifiactionONOFf(Integer.parseInt(clubid), "1", Integer.parseInt(userid));
                            setNotificationValue(clubid, userid, "1");
                            db.close();
                            Utility.showAlert(OnAndOff.this,getOnAndOffResponse.getDataInToggleNotification().getTitle(),fname+",Your Notifications are ON for "+manager.getOnAndOff_Clubname());
                        }
                    } catch (Exception e) {
                        Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans every row and updates each index whose club id and user id both match; with no match
     * the list is left unchanged, and the adapter is not refreshed here.
     */
    private void setNotificationValue(String clubid, String userid, String value) {
        for (int i = 0; i < onoff_clubid_list.size(); i++) {
            // Both ids must match, because the same club id can appear for more than one user.
            if (clubid.equals(onoff_clubid_list.get(i)) && userid.equals(onoff_userid_list.get(i))) {
                onoff_values_list.set(i, value);
            }
        }
    }

    /**
     * Re-authorizes the device for the active club with values the row click just copied into the
     * session, then updates the stored contact, club details, tabs and floating buttons from the
     * response before opening home.
     */
    void callLoginAPi() {
        if (dialogL != null && !OnAndOff.this.isFinishing() && !dialogL.isShowing()) {
            dialogL.show();
        }
        JSONObject loginInputData = new JSONObject();
        try {
            // The activation code field carries a fixed keyword, and device fields come from the
            // platform build info and Utility.
            loginInputData.put("ActivationCode", "authorizeDevice");
            loginInputData.put("PushToken", manager.getRegistrationId());
            loginInputData.put("ClubId", manager.getForteesClubId());
            loginInputData.put("MemberId", manager.getMemberId());
            loginInputData.put("FirstName", manager.getCustomerFirstname());
            loginInputData.put("LastName", manager.getCustomerLastname());
            loginInputData.put("DeviceId", Utility.getDeviceId(OnAndOff.this));
            loginInputData.put("DateTime",Utility.getUtcDateTime());
            loginInputData.put("DeviceBrand", "Android");
            loginInputData.put("DeviceOs", android.os.Build.VERSION.RELEASE);
            loginInputData.put("DeviceModel", Build.MANUFACTURER);
            loginInputData.put("AppVersion", "3.3.5");
            loginInputData.put("FTClubId",manager.getForteesClubId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("status login req " + loginInputData);
        // The progress dialog is dismissed before parsing, so it closes even when the response
        // fails to parse.
        Utility.postRequest("https://clubservice.example:9010/club_service/api/v2/Login", loginInputData, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String output) {
                Utility.printLog("status login respon " + output);
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Gson gson = new Gson();
                try {
                final ActivationResponse loginResponse = gson.fromJson(output, ActivationResponse.class);



                // With an errFlag of "0" the home screen opens even when the response has no club
                // details; only the database and session updates depend on those details being
                // present.
                if (loginResponse.getErrFlag() != null && loginResponse.getErrFlag().equals("0")) {
                    if (loginResponse.getData().getDataDetails() != null && loginResponse.getData().getDataDetails().getClubDetails() != null) {
                        db.open();
                        // This update runs before the session is overwritten below, so the old
                        // session club, user and club ids still locate the contact row being
                        // rewritten.
                        db.UpdateContactVersionChangeDetail(
                                Integer.parseInt(manager.getClubId()),
                                Integer.parseInt(manager.getUserId()),
                                Integer.parseInt(manager.getForteesClubId()), "true",
                                loginResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                loginResponse.getData().getDataDetails().getUserId(),
                                loginResponse.getData().getDataDetails().getClubDetails().getClub_name(),
                                loginResponse.getData().getDataDetails().getClubDetails().getClub_logo(),
                                loginResponse.getData().getDataDetails().getClubDetails().getView_type() + "", "",
                                loginResponse.getData().getDataDetails().isAdvanceMore() + "",
                                loginResponse.getData().getDataDetails().getTestUser());


                        // From here the session takes the club, user, theme, floating and
                        // test-user values from the response instead of the stored record.
                        manager.setUserId(loginResponse.getData().getDataDetails().getUserId() + "");
                        manager.setClubId(loginResponse.getData().getDataDetails().getClubDetails().getClub_id() + "");
                        manager.setClubLogo(loginResponse.getData().getDataDetails().getClubDetails().getClub_logo());
                        manager.setForteesClubId("" + loginResponse.getData().getDataDetails().getClubDetails().getFt_club_id());
                        manager.setFloatingEnable(loginResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());
                        manager.setAdvanceMore(loginResponse.getData().getDataDetails().isAdvanceMore());
                        manager.setTestUser(loginResponse.getData().getDataDetails().getTestUser());
                        manager.setBGColor(loginResponse.getData().getDataDetails().getAppTheme().getBgColor());
                        manager.setBGSecondaryColor(loginResponse.getData().getDataDetails().getAppTheme().getBgColorSecondary());
                        manager.setFontColor(loginResponse.getData().getDataDetails().getAppTheme().getFontColor());
                        manager.setFontSecondaryColor(loginResponse.getData().getDataDetails().getAppTheme().getFontColorSecondary());
                        manager.setFontStyle(loginResponse.getData().getDataDetails().getAppTheme().getFontStyle());
                        // The club id from the response decides the path: when no club detail row
                        // exists, one is inserted along with tabs and floating buttons; when a row
                        // exists, only its last modified value is updated.
                        Cursor cursor1 =  db.getClubDetail(loginResponse.getData().getDataDetails().getClubDetails().getClub_id());
                        int clubDetailscount = 0;
                        if (cursor1 != null){
                            clubDetailscount = cursor1.getCount();
                        }
                        if (clubDetailscount == 0){

                            db.insertClubDetail(loginResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                    "2012-12-12 10:22:33",
                                    loginResponse.getData().getDataDetails().getClubDetails().getClub_name(),
                                    loginResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled());

                            // Old tab rows for the club are deleted only when the response has at
                            // least one tab, so an empty tab bar leaves the stored tabs in place.
                            int tabBarSize = loginResponse.getData().getDataDetails().getTabBar().size();
                            if (tabBarSize > 0) {
                                db.DeleteTabBar(loginResponse.getData().getDataDetails().getClubDetails().getClub_id());
                                for (int i = 0; i < tabBarSize; i++) {

                                    db.insertClubTabDetail(
                                            loginResponse.getData().getDataDetails().getTabBar().get(i).getFeatureId(),
                                            loginResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                            loginResponse.getData().getDataDetails().getTabBar().get(i).getPosition(),
                                            loginResponse.getData().getDataDetails().getTabBar().get(i).getFeatureTitle(),
                                            "", "0");
                                }
                            }

                            // Floating buttons are inserted only when the flag is exactly "true";
                            // their feature id and position are parsed as integers, and a failure
                            // jumps to the outer catch, which shows a toast and does not open
                            // home.
                            if (loginResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled() != null &&
                                    loginResponse.getData().getDataDetails().getFloatingBar().getFloatingBarEnabled().equals("true")) {
                                Utility.printLog(" floating buttons are true");
                                int buttonSize = loginResponse.getData().getDataDetails().getFloatingBar().getMenu().size();
                                for (int i = 0; i < buttonSize; i++) {
                                    db.insertClubFloatingBtnDetail(
                                            Integer.parseInt(loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getFeatureId()),
                                            loginResponse.getData().getDataDetails().getClubDetails().getClub_id(),
                                            Integer.parseInt(loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getPosition()),
                                            loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getFeatureTitle(),
                                            loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getType(),
                                            loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getLink(),
                                            loginResponse.getData().getDataDetails().getFloatingBar().getMenu().get(i).getImage());
                                }
                            }
                        }else {
                            db.UpdateLastmodified(Integer.parseInt(manager.getClubId()),
                                    "2012-12-12 10:22:33" );
                        }
                        db.close();
                    }

                    // Opens home the same way as the row click handler does when no login refresh
                    // is needed.
                    VariableConstants_Fortees.isApplicationBecomeForground = true;
                    Foreground.count = 0;
                    Intent home = new Intent(OnAndOff.this, HomeForeteesActivity.class);
                    setResult(Activity.RESULT_OK, home);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home);
                } else {
                    Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
                } catch (Exception e) {
                    // Covers parse failures and any database or parsing exception in the branch
                    // above with one generic toast.
                    Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request only closes the progress dialog and shows a toast; the session and
            // database are not touched.
            @Override
            public void onError(String error) {
                if (dialogL != null && !OnAndOff.this.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(OnAndOff.this, getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
