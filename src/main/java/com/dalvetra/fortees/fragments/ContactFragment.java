/*
 * Loads the club's contact sections each time the fragment resumes and shows them in a ViewPager.
 * If there are none, it shows a "not available" layout instead. onResume shows the shared progress
 * dialog and posts the session's club, user and member ids. The callback dismisses the dialog and
 * passes the raw JSON to GetContact, which branches first on the response's errNo and then on its
 * errFlag. For errFlag 2 or 9, the static deleteUser removes the stored club or membership from
 * the local database and rewrites SessionManager from the next stored club. It then restarts at
 * home, or at activation when no club is left.
 */
package com.dalvetra.fortees.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.ActivationActivity_Fortees;
import com.dalvetra.fortees.ContactsActivity;
import com.dalvetra.fortees.ContactsViewPagerAdapter;
import com.dalvetra.fortees.HelpScreen_Contacts;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.R;
import com.dalvetra.pojo.ContactsResponse;
import com.dalvetra.pojo.Deleteuserpojo;
import com.dalvetra.pojo.SectionsInDataContacts;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {
    /**
     * Static, so each onCreateView overwrites it with the newest fragment's pager, and other code
     * can reach it without an instance.
     */
    public static ViewPager contactsViewPager;
    /**
     * Captured in onCreate, which runs before onCreateView. initializations and the request
     * callbacks depend on it being set.
     */
    private Activity activity;
    private Dialog dialogL;
    SessionManager manager;
    LinearLayout contacts_not_available_ll;

    public ContactFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container,
                false);
        initializations(rootView);
        return rootView;
    }

    /**
     * Must run before onResume, which uses manager, dialogL and contacts_not_available_ll without
     * null checks.
     */
    private void initializations(View rootView) {
        contactsViewPager = (ViewPager) rootView.findViewById(R.id.contacts_pager);
        contacts_not_available_ll = (LinearLayout) rootView.findViewById(R.id.contacts_not_available_ll);
        manager = new SessionManager(activity);
        dialogL = Progress_dialog.getInstance().getDialog(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden at every resume until the response decides whether the pager or this layout is
        // shown.
        contacts_not_available_ll.setVisibility(View.GONE);
        // The help dialog reappears on every resume for as long as the stored flag equals "1". The
        // null check guards the equals call.
        if (manager.getForteesContactScreen() != null && manager.getForteesContactScreen().equals("1")) {
            new HelpScreen_Contacts().show(getChildFragmentManager(), HelpScreen_Contacts.class.getSimpleName());
        }
        try {
            // These views belong to the host activity's layout, so they are only touched when
            // hosted by HomeForeteesActivity. A NullPointerException here is caught and logged, so
            // the network request below still runs.
            if (activity instanceof HomeForeteesActivity) {
                FloatingActionMenu fam = (FloatingActionMenu) activity.findViewById(R.id.multiple_actions);
                fam.hideMenuButton(false);
                fam.setMenuButtonColorNormal(ThemeUtils.getAppThemeColor());
                fam.setMenuButtonColorPressed(ThemeUtils.getAppThemeColor());
                fam.setMenuButtonColorRipple(ThemeUtils.getAppThemeColor());
                ImageView mImVallet_car = (ImageView) activity.findViewById(R.id.Valet_car_Iv);
                // DrawableCompat.wrap lets the tint apply on older API levels. The tinted
                // background is then set on the view even though the view is hidden next.
                Drawable mDrawable = ContextCompat.getDrawable(activity, R.drawable.circle_valet_car_bg);
                if (mDrawable != null) {
                    mDrawable = DrawableCompat.wrap(mDrawable);
                    DrawableCompat.setTint(mDrawable, ThemeUtils.getAppThemeColor());
                }
                mImVallet_car.setBackground(mDrawable);
                mImVallet_car.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // With no network, only a toast appears, and any adapter already set on the pager stays in
        // place.
        if (Utility.isNetworkAvailable(activity)) {
            // The activity is checked first so that no dialog is shown for an activity that is
            // finishing. The isShowing check avoids a second show when resumes repeat.
            if (dialogL != null && !activity.isFinishing() && !dialogL.isShowing()) {
                dialogL.show();

            }
            CallingGetContactCatApi();

        } else {
            Toast.makeText(activity, getString(R.string.networkslow),
                    Toast.LENGTH_SHORT).show();

        }
    }

    ///////////CALLING API FOR CONTACTS//////////


    void CallingGetContactCatApi() {

        // A JSONException while adding keys is only logged, so the request still goes out with
        // whatever keys were added before it.
        JSONObject obj = new JSONObject();
        try {

            obj.put("ClubId", manager.getClubId());        //  clubID
            obj.put("UserId", manager.getUserId()); // clubuserID
            obj.put("ftClubId", manager.getForteesClubId()); // Global
            obj.put("MemberId", manager.getMemberId()); // MemberID

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.postRequest("https://api.example:9010/golf_service/api/v2/GetSections", obj, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String s) {
                Utility.printLog("json response for contact " + s);
                // Both the success and error paths dismiss the dialog under the same guard. On
                // error, the pager keeps its earlier contents.
                if (dialogL != null && !activity.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                GetContact(s);
            }

            @Override
            public void onError(String e) {
                if (dialogL != null && !activity.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Null input is ignored. Example trace: errNo other than 20 with errFlag "0" fills the pager,
     * "2" or "9" calls deleteUser, and any other flag such as "5" shows the empty layout.
     */
    void GetContact(String str) {
        if (str != null) {
            Gson gson = new Gson();
            ContactsResponse contactResponse = gson.fromJson(str, ContactsResponse.class);
            String errFlag = contactResponse.getErrFlag();
            // errNo 20 is checked before errFlag, so its handling takes priority whatever the flag
            // says.
            if (contactResponse.getData().getErrNo() == 20) {
                contactsViewPager.setVisibility(View.GONE);
                contacts_not_available_ll.setVisibility(View.GONE);
                Utility.showAlert(activity, contactResponse.getData().getTitle(), contactResponse.getData().getMsg());
                // Member status 1 and the alert text are kept in SessionManager and static fields
                // for use outside this fragment. The host activity is asked to hide its views.
                manager.setForteesClubMemberStatus(1);
                VariableConstants_Fortees.inActiveTitle = contactResponse.getData().getTitle();
                VariableConstants_Fortees.inActiveMsg = contactResponse.getData().getMsg();
                if (activity instanceof HomeForeteesActivity) {

                    ((HomeForeteesActivity) activity).hideViews();
                } else if (activity instanceof ContactsActivity) {
                    ((ContactsActivity) activity).hideViews();

                }

            } else {

                if (activity instanceof HomeForeteesActivity) {
                    ((HomeForeteesActivity) activity).showViews();
                } else if (activity instanceof ContactsActivity) {
                    ((ContactsActivity) activity).showViews();
                }

                // Any response other than errNo 20 resets member status to 0 and restores the
                // host's views before the flag is examined.
                manager.setForteesClubMemberStatus(0);
                if (errFlag != null && errFlag.equals("0")) {
                    contactsViewPager.setVisibility(View.VISIBLE);

                    ArrayList<SectionsInDataContacts> sectionsList = contactResponse.getData().getSections();
                    // A fresh adapter built from the returned sections replaces any earlier one on
                    // every successful load.
                    ContactsViewPagerAdapter contactsViewPagerAdapter = new ContactsViewPagerAdapter(activity, sectionsList);
                    contactsViewPager.setAdapter(contactsViewPagerAdapter);

                    if (activity instanceof HomeForeteesActivity) {
                        ((HomeForeteesActivity) activity).showImHereOption(contactResponse.getData().getImHereDetail());
                    }

                }
                else if(errFlag!=null&&errFlag.equals("2")){

                    deleteUser(this, activity, manager, 2);

                }
                else if(errFlag!=null&&errFlag.equals("9")){

                    deleteUser(this, activity, manager, 9);
                }
                else {
                    contactsViewPager.setVisibility(View.GONE);
                    contacts_not_available_ll.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /** A removed club (2) or member (9): drops it, then shows the next club the device holds, or activation when none is left. */
    static void deleteUser(Fragment fragment, Activity activity, SessionManager manager, int UserType) {
        // The database is opened here and closed at the end. The cursors opened below are closed
        // before that.
        DBAdapter db=new DBAdapter(activity);
        db.open();

        // With more than one stored contact the code tries to switch to another club. Otherwise it
        // deletes this club and falls back to activation, whatever UserType is.
        if (db.getAllContactCount() > 1) {
            // Looks up the row for the club currently showing. Columns 0 and 1 hold its club id
            // and user id, which must match the session before anything is deleted. If the cursor
            // is empty, nothing is deleted at all.
            Cursor mdeleteContact=db.getShowingClub(manager.getClubShowing());
            if(mdeleteContact!=null&&mdeleteContact.getCount()>0){
                if (mdeleteContact.moveToFirst())
                if(mdeleteContact.getString(0)!=null&&mdeleteContact.getString(0).equals(manager.getClubId())&&mdeleteContact.getString(1).equals(manager.getUserId())){
                    // Type 2 deletes every row of the club. Any other type, such as 9, deletes
                    // only this club and user pair. Non-numeric ids make parseLong or parseInt
                    // throw NumberFormatException.
                    if(UserType==2){

                        db.deleteclubContact(Long.parseLong(manager.getClubId()));
                    }
                    else {
                        db.deleteContact(Long.parseLong(manager.getClubId()),
                                Integer.parseInt(manager.getUserId()));
                    }

                        // A null result means no contact is left after the delete. That result
                        // decides between the home screen and activation below.
                        Deleteuserpojo deleteuserpojo = db.extractFromContactTable();


                    if (deleteuserpojo != null) {


                        // Copies columns 0 to 25 of the next club's row into SessionManager by
                        // position. Any change to the query's column order would put values into
                        // the wrong settings.
                        Cursor mClub=db.getShowingClub(deleteuserpojo.getCLUBSHOWING());
                        if(mClub!=null&&mClub.getCount()>0){
                            if (mClub.moveToFirst()) {
                                manager.setClubId(mClub.getString(0));
                                manager.setUserId(mClub.getString(1));
                                manager.setClubName(mClub.getString(2));
                                manager.setClubLogo(mClub.getString(3));
                                manager.setViewType(mClub.getString(4));
                                manager.setBGColor(mClub.getString(5));
                                manager.setBGTheme(mClub.getString(6));
                                manager.setFontColor(mClub.getString(7));
                                manager.setStatus(mClub.getString(8));
                                manager.setSettingurl(mClub.getString(9));
                                manager.setNewsLetterurl(mClub.getString(10));
                                manager.setGuestPolicy(mClub.getString(11));
                                manager.setCustomerFirstname(mClub.getString(12));
                                manager.setCustomerLastname(mClub.getString(13));
                                manager.setDeviceAuthKey(mClub.getString(14));
                                manager.setMemberId(mClub.getString(15));
                                manager.setLastNotificationDateTime(mClub.getString(16));
                                manager.setClubShowing(mClub.getString(17));
                                manager.setForteesClubId(mClub.getString(18));
                                manager.setClubWebSite(mClub.getString(19));
                                manager.setNotificationOn(mClub.getString(20));
                                manager.setBeverageSupport(mClub.getString(21));
                                // The notification count comes from the database for the new club
                                // and user ids just set, and is "0" when it is null or empty.
                                String countnotify = db.getUserLastnotificationcount(Integer.parseInt(manager.getClubId()), Integer.parseInt(manager.getUserId()));
                                if (countnotify != null && !countnotify.equals("")) {
                                    manager.setNotificationCount(countnotify);
                                } else {
                                    manager.setNotificationCount("0");
                                }
                                // Column 22 is an int flag, where 1 means a test user. Column 23
                                // is compared with the string "true" for the advance-more setting.
                                manager.setTestUser(mClub.getInt(22) == 1);

                                // A missing or empty stored timestamp falls back to the current
                                // time.
                                String Time = mClub.getString(24);
                                if (Time != null && !Time.equals("")) {
                                    manager.setLastnotificationTimestamp(Time);
                                } else {
                                    manager.setLastnotificationTimestamp(Utility.getCurrentTimeStamp());
                                }
                                manager.setAdvanceMore(mClub.getString(23).equals("true"));
                                manager.setProfilePic(mClub.getString(25));

                            }
                        }
                        if (mClub != null) mClub.close();

                    }
                    // With no club left, the session is wiped and the activation flag is set
                    // before the activation screen starts.
                    if (deleteuserpojo == null) {
                        manager.clearSessionManager();
                        manager.setActivationConstant("1");
                    }
                    Intent intent = new Intent(activity, deleteuserpojo != null ? HomeForeteesActivity.class : ActivationActivity_Fortees.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
                    // return to screens of the removed club.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    fragment.startActivity(intent);
                }else {
                    // When the showing row does not match the session, the whole club is deleted
                    // regardless of UserType. The Home tab is selected only when hosted by
                    // HomeForeteesActivity.
                    db.deleteclubContact(Long.parseLong(manager.getClubId()));
                    if(activity instanceof HomeForeteesActivity)
                        ((HomeForeteesActivity)activity).switchToHomeTab();
                }

            }
            if (mdeleteContact != null) mdeleteContact.close();
        } else {
            // This is the last or only stored contact: its club rows are removed and the session
            // is reset exactly as in the no-club-left case above.
            db.deleteclubContact(Long.parseLong(manager.getClubId()));

            manager.clearSessionManager();
            manager.setActivationConstant("1");

            Intent intent = new Intent(activity, ActivationActivity_Fortees.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fragment.startActivity(intent);
        }
        db.close();


    }

}
