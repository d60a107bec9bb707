/*
 * Builds the "More" menu for the current club session and sends each tapped entry to its screen.
 * On every resume it checks the member status held in SessionManager. An inactive member (status
 * 1) gets an empty list and an alert whose title and text OffersFragment stored in
 * VariableConstants_Fortees. Any other member gets the menu rebuilt by mSetitems from fixed
 * entries, session flags and the club's extra tab rows in the local database. Entries that point
 * at club documents or the settings page go through openNewsLatter or openMySetting, which choose
 * between an external viewer and the in-app WebDisplay.
 */
package com.dalvetra.fortees.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.CaddieListingActivity;
import com.dalvetra.fortees.ContactsActivity;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.MoreAdapter;
import com.dalvetra.fortees.NotificationsClass;
import com.dalvetra.fortees.OffersActivity;
import com.dalvetra.fortees.OnAndOff;
import com.dalvetra.fortees.OrderingActivity;
import com.dalvetra.fortees.R;
import com.dalvetra.fortees.SurveyListActivity;
import com.dalvetra.fortees.WebDisplay;
import com.dalvetra.pojo.Tab_Pos_pojo;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.Collections;

public class MoreFragment extends Fragment{

    /**
     * Cached in onCreate so that later callbacks, including the click listener, can use the host
     * activity directly.
     */
    private Activity activity;
    ListView morelistview;
    MoreAdapter adapter;
    SessionManager manager;
    /**
     * Backing list of menu labels, shared by reference with the adapter. It is cleared and
     * refilled in place and then notifyDataSetChanged is called, so the adapter must keep this
     * same list object. The click listener switches on these exact strings.
     */
    ArrayList<String> sendlist=new ArrayList<>();
    private DBAdapter db;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_more,container,false);
        // Views and the adapter are created here, before onResume fills the list, so the adapter
        // already exists when onResume calls notifyDataSetChanged.
        initializations(root);
        return root;
    }

    private void initializations(View root) {
        db=new DBAdapter(activity);
        manager=new SessionManager(activity);
        morelistview=root.findViewById(R.id.morelistview);

        Log.d("exe","manager"+manager.getForteesClubMemberStatus());
        TextView Tv_app_version=root.findViewById(R.id.Tv_app_version);
        Tv_app_version.setTypeface(ThemeUtils.getFontRegular());
        // The label shows the fixed version text, with " ( Test user )" appended when the session
        // flags a test user.
        String verName="version 3.3.5";
        String test_user="";
        if (manager.getTestUser()) {
            test_user = " ( Test user )";
        } else {
            test_user = "";
        }

        Tv_app_version.setText(verName + test_user);

        // The adapter starts over an empty sendlist, and entries appear only after onResume runs
        // mSetitems.
        adapter=new MoreAdapter(activity,R.layout.more_item,sendlist);

        morelistview.setAdapter(adapter);

        morelistview.setOnItemClickListener((parent, view1, position, id) -> {

            Utility.printLog(" clicked ");
            // Dispatch is by label text, not position. The strings mSetitems takes from resources
            // (caddie pay, surveys, promotions, contacts, ordering) must read exactly as these
            // case labels, or a tap matches nothing and is ignored.
            String data=sendlist.get(position);
            switch (data){
                case "Add/Change User":
                    Intent intent=new Intent(activity,OnAndOff.class);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    break;
                case "Notifications":
                    Intent intent1=new Intent(activity, NotificationsClass.class);
                    startActivity(intent1);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                    break;
                case "Caddie Pay":
                    Intent intent7 = new Intent(activity, CaddieListingActivity.class);

                    startActivity(intent7);

                    break;
                case "Ordering":
                    Intent intent2=new Intent(activity,OrderingActivity.class);
                    // The Ordering, Contacts and Promotions screens are each started with
                    // comingFrom set to "more"; the other entries pass no extras.
                    intent2.putExtra("comingFrom","more");
                    startActivity(intent2);
                    break;
                case "Contacts":
                    Intent intent3=new Intent(activity,ContactsActivity.class);
                    intent3.putExtra("comingFrom","more");
                    startActivity(intent3);
                    break;
                case "Promotions":
                    Intent intent4=new Intent(activity, OffersActivity.class);
                    intent4.putExtra("comingFrom","more");
                    startActivity(intent4);
                    break;
                case "Settings":
                    openMySetting();
                    break;

                // Both document entries go through openNewsLatter, and the name passed selects
                // which stored URL it opens.
                case "Club Newsletter":


                    String newsLettername = "Club Newsletter";

                    openNewsLatter(newsLettername);

                    break;

                case "Guest Policy":



                    String guestPolicy = "Guest Policy";

                    openNewsLatter(guestPolicy);

                    break;
                case "Surveys":
                    Intent intent8=new Intent(activity,SurveyListActivity.class);
                    startActivity(intent8);
                    break;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the floating action menu and the valet icon on the home activity. Any failure
            // here, such as a missing view, is only printed, so the menu still loads.
            if (activity instanceof HomeForeteesActivity) {
                FloatingActionMenu multiple_actions = (FloatingActionMenu) activity.findViewById(R.id.multiple_actions);
                multiple_actions.hideMenuButton(false);
                ImageView im_here_image_view_Iv=activity.findViewById(R.id.Valet_car_Iv);
                im_here_image_view_Iv.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Status 1 is the inactive state that OffersFragment sets when the offers service answers
        // with error number 20. Any other value counts as active.
        if (manager.getForteesClubMemberStatus() != 1) {

            if (activity instanceof HomeForeteesActivity) {
                ((HomeForeteesActivity) (activity)).showViews();
            }
            mSetitems();
        }
        else {
            if (activity instanceof HomeForeteesActivity) {
                ((HomeForeteesActivity) (activity)).hideViews();
            }
            // Clearing the shared list and notifying the adapter empties the menu, so no entry can
            // be tapped while the member is inactive.
            sendlist.clear();
            adapter.notifyDataSetChanged();

            Utility.showAlert(activity, VariableConstants_Fortees.inActiveTitle, VariableConstants_Fortees.inActiveMsg);
        }
    }

    /**
     * Rebuilds sendlist in a fixed order. First come the three fixed entries, then optional caddie
     * pay and surveys, then one entry per recognised extra tab in tab-position order, and last the
     * newsletter and guest policy when their URLs are set.
     */
    void mSetitems(){
        db.open();

        Cursor cursorMore = null;
        try {
            // Integer.parseInt throws on a non-numeric club id. The exception is caught, the
            // cursor stays null and no extra tabs are listed.
            cursorMore = db.getExtraTabbarPostion(Integer.parseInt(manager.getClubId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Tab_Pos_pojo> list = new ArrayList<>();

        if (cursorMore != null) {
            if (cursorMore.getCount() > 0) {
                if (cursorMore.moveToFirst()) {
                    do {

                        Tab_Pos_pojo pojo = new Tab_Pos_pojo();

                        // tab_pos is read with getInt and stored as text, so the comparator below
                        // can always parse it back.
                        pojo.setTab_pos("" + cursorMore.getInt(cursorMore.getColumnIndex("tab_pos")));

                        pojo.setTab_title(cursorMore.getString(cursorMore.getColumnIndex("tab_name")));
                        pojo.setTab_id("" + cursorMore.getString(cursorMore.getColumnIndex("tab_id")));
                        list.add(pojo);

                    } while (cursorMore.moveToNext());
                }

            }
        }

        if (cursorMore != null) {
            cursorMore.close();
        }
        db.close();
        if (list.size() > 0) {
            // Sorts ascending by numeric position; for example, positions "3", "1", "2" come out
            // as 1, 2, 3. A null position compares equal to anything, and because Collections.sort
            // is stable, such rows keep their relative order.
            Collections.sort(list, (lhs, rhs) -> {

                if (lhs.getTab_pos() != null && rhs.getTab_pos() != null) {

                    return Integer.compare(Integer.parseInt(lhs.getTab_pos()), Integer.parseInt(rhs.getTab_pos()));
                } else {
                    return 0;
                }
            });
        }
        sendlist.clear();
        sendlist.add("Add/Change User");
        sendlist.add("Notifications");
        sendlist.add("Settings");
        if(manager.isCaddiePay()) {
            sendlist.add(getString(R.string.caddie_pay));
        }
        if(manager.getServeyEnable()) {
            sendlist.add(getString(R.string.Surveys));
        }
        // Tab Check
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {


                // Only tab ids 2, 4 and 6 add an entry (promotions, contacts, ordering). Other ids
                // are skipped, and a repeated id adds its label twice.
                switch (list.get(i).getTab_id()) {


                    case "2":

                        sendlist.add(getString(R.string.promotions));

                        break;

                    case "4":

                        sendlist.add(getString(R.string.contacts));


                        break;

                    case "6":

                        sendlist.add(getString(R.string.ordering));


                        break;

                }

            }
        }

        // Each document entry is listed only when its stored URL is non-null and non-empty at the
        // time the menu is built.
        if (manager.getNewsLetterurl() != null) {
            if (!manager.getNewsLetterurl().isEmpty()) {
                sendlist.add("Club Newsletter");
            }
        }

        if (manager.getGuestPolicy() != null) {
            if (!manager.getGuestPolicy().isEmpty()) {
                sendlist.add("Guest Policy");
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the club newsletter when given "Club Newsletter" and the guest policy for any other
     * name. Document links ending in pdf, doc or docx go to an external viewer. Every other link
     * opens in WebDisplay with the name as its title. A null stored link does nothing.
     */
    void openNewsLatter(String newsLettername) {
        String link = "";

        Intent intent = null;
        intent = new Intent(activity, WebDisplay.class);

        if (newsLettername != null && newsLettername.equals("Club Newsletter")) {
            link = manager.getNewsLetterurl();
        } else {
            link = manager.getGuestPolicy();
        }
        Utility.printLog(" url in more " + link);
        if (link != null) {
            // Spaces are escaped so the string parses as a URI; for example, "club news.pdf"
            // becomes "club%20news.pdf". The suffix test has no dot, so any link ending in those
            // letters counts as a document.
            link = link.replace(" ", "%20");

            if (link.endsWith("pdf") || link.endsWith("doc") || link.endsWith("docx")) {
                try {

                    Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // Targets one specific document app first. If it is not installed,
                    // resolveActivity returns null, and a generic view intent lets any handler
                    // open the link.
                    intents.setPackage("com.google.android.apps.docs");
                    if (intents.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intents);
                    } else {
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                        startActivity(i1);
                    }

                } catch (ActivityNotFoundException e) {

                    // Reached when no app handles the view intent. The document is then shown in
                    // WebDisplay through an embedded online viewer URL that wraps the link.
                    intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + link);
                    intent.putExtra("Title", newsLettername);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);


                }
            } else {

                intent.putExtra("Link", link);
                intent.putExtra("Title", newsLettername);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

            }
        }
    }
    /**
     * Opens the club settings page stored in the session. Nothing happens when no settings URL is
     * stored.
     */
    void openMySetting() {

        String link = null;


        link = manager.getSettingurl();

        if(link != null)
        {link = link.replace(" ", "%20");

            Intent intent = new Intent(activity, WebDisplay.class);

            if (link.endsWith("pdf") || link.endsWith("doc") || link.endsWith("docx")) {

                try {

                    Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intents.setPackage("com.google.android.apps.docs");
                    if (intents.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intents);
                    } else {
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

                        startActivity(i1);
                    }

                } catch (ActivityNotFoundException e) {

                    // Unlike openNewsLatter, this fallback hands the raw document link to
                    // WebDisplay without wrapping it in a viewer URL.
                    intent.putExtra("Link", link);
                    intent.putExtra("Title", "Settings");
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            } else {
                // Web pages get the device auth key, member id and club id appended with '&', so
                // they extend a query string the stored URL is expected to carry already. Document
                // links are opened without these values.
                link += "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" + manager.getForteesClubId();

                intent.putExtra("Link", link);
                intent.putExtra("Title", "Settings");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        }
    }

}
