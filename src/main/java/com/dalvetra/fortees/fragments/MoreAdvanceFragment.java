/*
 * Shows the "More" tab: a header with a club cover image and a round profile picture, and a list
 * of menu entries built from session settings and the club's extra-tab rows, where each tap opens
 * a screen or web page. onResume either rebuilds the header and list through Setitems or, when the
 * member status is 1, hides the header, empties the list and shows the stored inactive alert.
 * Tapping the profile picture starts a chain across several callbacks: permissions, then camera or
 * gallery, a copy into a crop folder, CropImage, a confirm dialog, compression and multipart
 * upload, and finally updateProfile with the path the server returns. The fields newFile,
 * newProfileImageUri, takenNewImage and state carry the image from one step to the next, so each
 * step depends on the one before it having set them.
 */
package com.dalvetra.fortees.fragments;

import static android.app.Activity.RESULT_OK;
import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.CaddieListingActivity;
import com.dalvetra.fortees.ContactsActivity;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.NewMore_adapter;
import com.dalvetra.fortees.NotificationsClass;
import com.dalvetra.fortees.OffersActivity;
import com.dalvetra.fortees.OnAndOff;
import com.dalvetra.fortees.OrderingActivity;
import com.dalvetra.fortees.Preference_Activity;
import com.dalvetra.fortees.R;
import com.dalvetra.fortees.SurveyListActivity;
import com.dalvetra.fortees.WebDisplay;
import com.dalvetra.pojo.ImageDataPojo;
import com.dalvetra.pojo.ImageUploadPojo;
import com.dalvetra.pojo.Profile_pojo;
import com.dalvetra.pojo.Tab_Pos_pojo;
import com.dalvetra.utility.AppPermissionsRunTime;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RecyclerItemClickListener;
import com.dalvetra.utility.RetrofitNetworkManager;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.UploadImgService;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hosts the list and profile-image flow; the activity field is taken in onCreate and is used by
 * every later step, including the network callbacks.
 */
public class MoreAdvanceFragment extends Fragment {
    RecyclerView moreGirdview_List;
    NewMore_adapter more_new_adapter;
    TextView tv_preference,profile_approve_Tv;
    DBAdapter db;
    private Activity activity;
    SessionManager manager;
    double width,height;
    /**
     * Titles shown in the list; the click handler switches on these strings, so an entry reacts
     * only if its resource text equals one of the case labels.
     */
    ArrayList<String>sendlist=new ArrayList<>();
    /**
     * Icon resource ids kept parallel to sendlist: index i of both describes the same row, so
     * entries are always added to both lists in pairs.
     */
    ArrayList<Integer>imageist=new ArrayList<>();
    //image refrance here
    public static final int GALLERY_PIC = 2;
    public static final int CROP_IMAGE = 3;
    public static final int CAMERA_PIC = 11;
    String strEncodeImg,encodedImage;
    private RelativeLayout profile_Rl;
    ImageView profile_Iv, club_cover_Iv;
    ProgressBar profile_ProgressBar, cover_ProgressBar;
    int density;
    //image upload
    private long FILE_SIZE = 0;
    /**
     * The image file being worked on; it is reassigned by the camera, gallery, crop and
     * compression steps in turn.
     */
    private File newFile;
    private String takenNewImage;
    private Uri newProfileImageUri;
    /**
     * External storage state; it is refreshed before each choice between the external files dir
     * and the internal files dir.
     */
    private String state = Environment
            .getExternalStorageState();
    private String fileName;
    FloatingActionButton fabAdd;
    /**
     * Set to 2 once a stored profile picture is loaded in Setitems, and back to 1 when the picture
     * is reset to the default.
     */
    int imageClick=1;
    /**
     * Shared progress dialog, shown before an upload and dismissed by the upload failure path or
     * by the updateProfile callbacks.
     */
    Dialog pDialog;

    AppPermissionsRunTime permissionsRunTime;
    ArrayList<AppPermissionsRunTime.Permission> permissionArrayList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onCreateView, so initializations and all later
        // callbacks can rely on a non-null activity.
        activity=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_more_advance, container, false);
        initializations(v);
        return v;
    }

    private void  initializations(View view) {
        Typeface fontName_Regular= ThemeUtils.getFontRegular();

        // Camera plus storage read and write are requested together, because the chooser offers
        // both capture and gallery and both write into app folders.
        permissionsRunTime = AppPermissionsRunTime.getInstance();

        permissionArrayList = new ArrayList<>();
        permissionArrayList.add(AppPermissionsRunTime.Permission.CAMERA);
        permissionArrayList.add(AppPermissionsRunTime.Permission.READ_EXTERNAL_STORAGE);
        permissionArrayList.add(AppPermissionsRunTime.Permission.WRITE_EXTERNAL_STORAGE);

        manager=new SessionManager(activity);
        moreGirdview_List=view.findViewById(R.id.moreGirdview_List);
        TextView tvAppVersion = view.findViewById(R.id.Tv_app_version);

        db=new DBAdapter(activity);
        // The label gains a test-user suffix when the session marks the user as a test user.
        String versionName=(manager.getTestUser()) ? "version 3.3.5 ( Test user )" : "version 3.3.5";
        tvAppVersion.setTypeface(fontName_Regular);
        tvAppVersion.setText(versionName);
        profile_ProgressBar = view.findViewById(R.id.profile_ProgressBar);
        cover_ProgressBar = view.findViewById(R.id.cover_ProgressBar);
        tv_preference=view.findViewById(R.id.tv_preference);
        profile_Iv=view.findViewById(R.id.profile_Iv);
        club_cover_Iv=view.findViewById(R.id.club_cover_Iv);
        profile_approve_Tv=view.findViewById(R.id.profile_approve_Tv);
        fabAdd = view.findViewById(R.id.fabAdd);
        profile_Rl = view.findViewById(R.id.profile_Rl);
        density = getResources().getDisplayMetrics().densityDpi;
        tv_preference.setTypeface(fontName_Regular);
        profile_approve_Tv.setTypeface(fontName_Regular);
        fabAdd.setBackgroundTintList(ColorStateList.valueOf(ThemeUtils.getAppThemeColor()));
        fabAdd.setImageTintList(ColorStateList.valueOf(ThemeUtils.getAppFontColor()));
        Log.d(TAG, "onCreate: PREFENCE"+manager.isPreference());
        // Visibility follows the static flag in VariableConstants_Fortees, not the session value
        // logged on the line above.
        if (VariableConstants_Fortees.isPrefernce){
            tv_preference.setVisibility(View.VISIBLE);
        }else {
            tv_preference.setVisibility(View.GONE);
        }
        tv_preference.setOnClickListener(v -> {
            Intent intent=new Intent(activity,Preference_Activity.class);
            startActivity(intent);
        });
        // Only the exact densityDpi values 213 and 640 get the 10 px right and bottom margin;
        // every other density keeps the margins from the layout.
        if (density == 213) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fabAdd
                    .getLayoutParams();
           params.setMargins(0, 0, 10, 10);
        }
        if (density == 640) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fabAdd
                    .getLayoutParams();
            params.setMargins(0, 0, 10, 10);
        }
        pDialog = Progress_dialog.getInstance().getDialog(activity);
        // This local LinearLayoutManager named manager hides the SessionManager field, which is
        // why the click lambda below reads session data through this.manager.
        LinearLayoutManager manager=new LinearLayoutManager(activity);
        moreGirdview_List.setLayoutManager(manager);
        more_new_adapter=new NewMore_adapter(activity,sendlist,imageist);
        moreGirdview_List.setAdapter(more_new_adapter);
        // Chooses the action by the title text at the tapped position rather than by index,
        // because the set and order of entries change with club settings.
        moreGirdview_List.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view1, position) -> {
            switch ((sendlist.get(position)))
            {
                case "Promotions":
                    // Before opening offers, appends a record of club, user, Fortees club and
                    // member ids, UTC time and type "2" to the shared Foreground.jsonObjectList;
                    // Contacts uses type "3" and Ordering type "8". A JSON error only skips the
                    // record, and the screen still opens.
                    JSONObject object=new JSONObject();
                    try {
                        object.put("ClubId",this.manager.getClubId());
                        object.put("UserId",this.manager.getUserId());
                        object.put("Type","2");
                        object.put("dt",Utility.getUtcDateTime());
                        object.put("FTClubId",this.manager.getForteesClubId());
                        object.put("MemberId",this.manager.getMemberId());
                        Foreground.jsonObjectList.add(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent mainIntent=new Intent(activity,OffersActivity.class);
                    mainIntent.putExtra("comingFrom","more");
                    startActivity(mainIntent);
                    break;
                case "Settings":
                    openMysetting();
                    break;
                case "Contacts":
                    JSONObject object1=new JSONObject();
                    try {
                        object1.put("ClubId",this.manager.getClubId());
                        object1.put("UserId",this.manager.getUserId());
                        object1.put("Type","3");
                        object1.put("dt",Utility.getUtcDateTime());
                        object1.put("FTClubId",this.manager.getForteesClubId());
                        object1.put("MemberId",this.manager.getMemberId());
                        Foreground.jsonObjectList.add(object1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent=new Intent(activity,ContactsActivity.class);
                    intent.putExtra("comingFrom","more");
                    startActivity(intent);
                    break;
                case "Guest Policy":
                    openNewseltr("Guest Policy");
                    break;
                case "Surveys":

                    startActivity(new Intent(activity,SurveyListActivity.class));
                    break;
                case "Notifications":
                    startActivity(new Intent(activity,NotificationsClass.class));
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    break;
                case "Add/Change User":
                    startActivity(new Intent(activity,OnAndOff.class));
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    break;
                case "Ordering":
                    JSONObject object2=new JSONObject();
                    try {
                        object2.put("ClubId",this.manager.getClubId());
                        object2.put("UserId",this.manager.getUserId());
                        object2.put("Type","8");
                        object2.put("dt",Utility.getUtcDateTime());
                        object2.put("FTClubId",this.manager.getForteesClubId());
                        object2.put("MemberId",this.manager.getMemberId());
                        Foreground.jsonObjectList.add(object2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent Orintent=new Intent(activity,OrderingActivity.class);
                    Orintent.putExtra("comingFrom","more");
                    startActivity(Orintent);
                    break;

                case "Club News":
                    openNewseltr("Club News");
                    break;
                case "Caddie Pay":
                    // The static due-payments flag is cleared each time before the caddie list is
                    // opened.
                    VariableConstants_Fortees.isDuePaymentsApiCalled =false;
                    Intent caddieIntent=new Intent(activity, CaddieListingActivity.class);
                    startActivity(caddieIntent);
                    break;
                default:
                    break;

            }
        }));
        // The 120-unit base is scaled per axis: with factors {1.5, 2.0} the picture box becomes
        // 180 px wide and 240 px high. Setitems reuses width and height for the Picasso resize, so
        // this must run before onResume.
        double[]scalingfactor=Scaler.getScalingFactor(activity);

        height=120*scalingfactor[1];
        width=120*scalingfactor[0];

        // The profile image and its surrounding container get the same scaled size, so the round
        // picture fills its frame.
        RelativeLayout.LayoutParams IvParams = (RelativeLayout.LayoutParams) profile_Iv.getLayoutParams();
        IvParams.width =(int)width;
        IvParams.height =(int)height;

        RelativeLayout relativeLayout=view.findViewById(R.id.center_profile_Rl);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        relativeParams.width =(int)width;
        relativeParams.height =(int)height;
        double pixels=scalingfactor[1];
        double den=scalingfactor[0];
        // Screens whose smallest width is 600 dp or more also get the scaled params set again on
        // the image view.
        if ((getResources().getConfiguration().smallestScreenWidthDp >= 600)) {
            profile_Iv.setLayoutParams(IvParams);
        }
        // The cover loads only for a non-empty URL; ImageLoadedCallback hides its spinner on
        // success, and with no URL the spinner is hidden at once.
        if (this.manager.getClubCoverPic() != null && !this.manager.getClubCoverPic().equals("")) {
            Picasso.get().load(this.manager.getClubCoverPic()).into(club_cover_Iv, new ImageLoadedCallback(cover_ProgressBar));
        }
        else
        {
            cover_ProgressBar.setVisibility(View.GONE);
        }
        Utility.printLog(" profile pic "+this.manager.getProfilePic()+" height"+height);
        Utility.printLog(" cover pic "+this.manager.getClubCoverPic()+" height");
        profile_Iv.setOnClickListener(view12 -> {
            // On API 23 and above the chooser opens here only when getPermission returns true;
            // otherwise it is opened from onRequestPermissionsResult once every result is granted.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (permissionsRunTime.getPermission(permissionArrayList, activity,
                        true)) {

                    selectImage();
                }
            } else {
                selectImage();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Utility.printLog("per result photo member"+grantResults.length);
        // Only results for VariableConstants_Fortees.REQUEST_CODE are handled here; any other
        // request code goes to the superclass.
        if (requestCode == VariableConstants_Fortees.REQUEST_CODE
                ) {
            // granted stays true only if every entry is PERMISSION_GRANTED; an empty grantResults
            // array leaves it true, so the chooser opens.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!granted) {
                // Any denial asks for the whole permission list again instead of opening the
                // chooser.
                permissionsRunTime.getPermission(permissionArrayList, activity, true);


            } else {

                selectImage();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Status 1 is what updateProfile stores when the server answers with error number 20; any
        // other value shows the normal header and list.
        if (manager.getForteesClubMemberStatus() != 1) {
            if(activity instanceof HomeForeteesActivity){
                ((HomeForeteesActivity)activity).showViews();
            }
            profile_Rl.setVisibility(View.VISIBLE);
            Setitems();
            try
            {
                if(activity instanceof HomeForeteesActivity) {
                    // Hides the host's floating menu and valet icon while this tab is shown; any
                    // exception from these lookups is logged so the list still builds.
                    FloatingActionMenu menu = activity.findViewById(R.id.multiple_actions);
                    menu.hideMenuButton(false);
                    activity.findViewById(R.id.Valet_car_Iv).setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            profile_Rl.setVisibility(View.GONE);
            if(activity instanceof HomeForeteesActivity) {
                ((HomeForeteesActivity) activity).hideViews();
            }
            // Clearing the titles and notifying the adapter leaves no menu entries for an inactive
            // member.
            sendlist.clear();
            more_new_adapter.notifyDataSetChanged();
            // Title and message are the values updateProfile stored from the server's error-20
            // reply.
            Utility.showAlert(activity, VariableConstants_Fortees.inActiveTitle, VariableConstants_Fortees.inActiveMsg);
        }
    }
    /**
     * Rebuilds the profile header and both parallel lists. The fixed order is Change User and
     * Notifications, then Settings, Caddie Pay and Surveys when enabled, then the club's extra
     * tabs sorted by position, and last Club News and Guest Policy when their URLs exist.
     */
    void Setitems()
    {
        Cursor cur_tabber = null;
        db.open();
        try
        {
            // If the club id does not parse as an int, the exception is logged, cur_tabber stays
            // null and no extra-tab entries are added.
            cur_tabber = db.getExtraTabbarPostion(Integer
                    .parseInt(manager.getClubId()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        ArrayList<Tab_Pos_pojo> pos = new ArrayList<Tab_Pos_pojo>();
        if (cur_tabber != null && cur_tabber.getCount() > 0)
        {
            if (cur_tabber.moveToFirst())
            {
                do
                {
                    Tab_Pos_pojo pos_pojo = new Tab_Pos_pojo();
                    // The position is stored as the decimal string of the integer column, for
                    // example 3 becomes "3", so the comparator can parse it back.
                    pos_pojo.setTab_pos(""
                            + cur_tabber.getInt(cur_tabber
                            .getColumnIndex("tab_pos")));
                    pos_pojo.setTab_title(cur_tabber.getString(cur_tabber
                            .getColumnIndex("tab_name")));
                    pos_pojo.setTab_id(""
                            + cur_tabber.getString(cur_tabber
                            .getColumnIndex("tab_id")));
                    pos.add(pos_pojo);
                } while (cur_tabber.moveToNext());
            }
        }
        // The cursor is closed before the database, and only when the query returned one.
        if (cur_tabber != null) {
            cur_tabber.close();
        }
        db.close();

        if (pos.size() > 0)
        {
            // Sorts ascending by numeric position, so positions "10", "2", "1" become 1, 2, 10
            // rather than string order; if either position is null the pair compares as equal.
            Collections.sort(pos, new Comparator<Tab_Pos_pojo>()
            {
                @Override
                public int compare(Tab_Pos_pojo s1, Tab_Pos_pojo s2)
                {
                    if (s1.getTab_pos() == null
                            || s2.getTab_pos() == null) {
                        return 0;
                    }
                    return Integer.compare(Integer.parseInt(s1.getTab_pos()),
                            Integer.parseInt(s2.getTab_pos()));
                }
            });
        }
        Log.e(TAG, "Setitems: Updated ProfilePic: "+manager.getProfilePic() );
        // Both cache policies are set to NO_CACHE so a newly uploaded picture is fetched again on
        // every resume instead of an old copy being shown.
        if (manager.getProfilePic() != null && !manager.getProfilePic().equals("")) {
            profile_ProgressBar.setVisibility(View.VISIBLE);
            imageClick=2;
            Picasso.get()
                    .load(manager.getProfilePic())
                    .resize((int)width, (int)height)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.more_profile_default_image)
                    .error(R.drawable.more_profile_default_image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(profile_Iv, new ImageLoadedCallback(profile_ProgressBar));

        } else {
            profile_ProgressBar.setVisibility(View.GONE);
        }
        Log.e(TAG, "Setitems: isProfilePicApproved: "+manager.isProfilePicApproved() );
        // The "awaiting approval" label is shown whenever the session says the current picture is
        // not approved.
        if (!manager.isProfilePicApproved()) {
            profile_approve_Tv.setVisibility(View.VISIBLE);
        }
        else
        {
            profile_approve_Tv.setVisibility(View.GONE);
        }
        // Both lists are cleared together so titles and icons stay aligned index for index.
        sendlist.clear();
        imageist.clear();
        sendlist.add(getString(R.string.ChangeUser));
        imageist.add(R.drawable.new_more_change_user_icon);
        sendlist.add(getString(R.string.Notifications));
        imageist.add(R.drawable.new_more_notification_icon);
        if(manager.getSettingurl() != null && !manager.getSettingurl().isEmpty()){
            sendlist.add(getString(R.string.Settings));
            imageist.add(R.drawable.new_more_setting_icon);
        }
        if (manager.isCaddiePay()) {
            sendlist.add(getString(R.string.caddie_pay));
            imageist.add(R.drawable.ic_caddie);
        }
        if (manager.getServeyEnable()) {
            sendlist.add(getString(R.string.Surveys));
            imageist.add(R.drawable.new_more_survey_icon);
        }
        if (pos.size() > 0) {
            for (int i = 0; i < pos.size(); i++) {
                // Only tab ids "2", "4" and "6" add entries (promotions, contacts, ordering);
                // other ids are skipped. Rows (id "6", pos 1) and (id "2", pos 2) give Ordering
                // before Promotions.
                switch (pos.get(i).getTab_id()) {
                    case "2":
                        sendlist.add(getString(R.string.promotions));
                        imageist.add(R.drawable.new_offer_icon);
                        break;
                    case "4":
                        sendlist.add(getString(R.string.contacts));
                        imageist.add(R.drawable.new_contact_icon);
                        break;
                    case "6":
                        sendlist.add(getString(R.string.ordering));
                        imageist.add(R.drawable.new_order_icon);
                        break;
                    default:
                        break;
                }
            }
        }


        if(manager.getNewsLetterurl() != null && !manager.getNewsLetterurl().isEmpty()){
            sendlist.add(getString(R.string.ClubNews));
            imageist.add(R.drawable.new_more_club_news_icon);
        }
        if(manager.getGuestPolicy() != null && !manager.getGuestPolicy().isEmpty()){
            sendlist.add(getString(R.string.GuestPolicy));
            imageist.add(R.drawable.new_more_guest_policy_icon);
        }
        // One notify after all additions redraws the list with the rebuilt order.
        more_new_adapter.notifyDataSetChanged();

    }


    /**
     * Opens the newsletter URL when title is "Club News" and the guest policy URL for any other
     * title; a null URL does nothing.
     */
    void openNewseltr(String title) {
        Intent intent = new Intent(activity, WebDisplay.class);
        String url = null;
        if (title != null && title.equals("Club News"))
            url = manager.getNewsLetterurl();
        else
            url = manager.getGuestPolicy();

        Utility.printLog(" url in more "+url);
        if(url !=null){

            // Spaces are encoded as %20 before the URL goes into the intent; other characters are
            // left as they are.
            url=url.replace(" ","%20");
            // The extension test is case-sensitive and matches the end of the whole string, so
            // "a.pdf" goes through the document viewer while "a.PDF" is loaded directly.
            if ((url.endsWith("pdf")) || (url.endsWith("doc")) || (url.endsWith("docx"))) {
                try {
                    // PDF and Word files are wrapped in Google's embedded document viewer so
                    // WebDisplay can render them as a page.
                    url="http://docs.google.com/gview?embedded=true&url=" + url;
                    intent.putExtra("Link", url);
                    intent.putExtra("Title", title);
                    startActivity(intent);

                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                } catch (ActivityNotFoundException e) {

                    intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + url);
                    intent.putExtra("Title", title);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }else {
                intent.putExtra("Link", url);
                intent.putExtra("Title", title);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }

        }
    }

    /**
     * Opens the settings URL. Documents go to an external viewer, and plain pages go to WebDisplay
     * with member parameters; a null URL does nothing.
     */
    void openMysetting(){
        String url = manager.getSettingurl();
        if(url !=null) {

            url = url.replace(" ", "%20");
            Intent intent = new Intent(activity, WebDisplay.class);
            if ((url.endsWith("pdf")) || (url.endsWith("doc")) || (url.endsWith("docx"))) {
                try {
                    // Prefers the Google Drive app when it resolves, otherwise any app that
                    // handles ACTION_VIEW; only when no activity at all handles the intent does
                    // the WebDisplay viewer fallback run.
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent1.setPackage("com.google.android.apps.docs");
                    if (intent1.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent1);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (ActivityNotFoundException e) {

                    intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + url);
                    intent.putExtra("Title", "Settings");
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            } else {
                // Parameters are joined with "&", so the stored URL is expected to carry a query
                // already: "…/s?x=1" becomes "…/s?x=1&dc=<key>&mid=<member>&cid=<club>".
                String l = url + "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" + manager.getForteesClubId();
                intent.putExtra("Link", l);
                intent.putExtra("Title", "Settings");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

            }

        }
    }

    /**
     * Hides the profile spinner and empties the crop and profile folders before the chooser opens,
     * so each selection starts from empty folders.
     */
    private void selectImage() {
        profile_ProgressBar.setVisibility(View.GONE);
        clearOrCreateDir();

        final CharSequence[] items;
        if (imageClick==2){
             items = new CharSequence[]{getString(R.string.TakePhoto),getString(R.string.ChoosefromGallery),
                    getString(R.string.action_cancel)};
        }else {
           items = new CharSequence[]{getString(R.string.TakePhoto),getString(R.string.ChoosefromGallery),
                    getString(R.string.action_cancel)};

        }
        selImage(items);
    }
    /**
     * Chooses the action by comparing the tapped label with the same string resources used to
     * build the items.
     */
    private void selImage(CharSequence[] items) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.AddPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.TakePhoto))) {
                    takePicFromCamera();
                } else if (items[item].equals(getString(R.string.ChoosefromGallery))) {
                    try {

                        Intent intent = new Intent(
                                Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // The picked content returns under GALLERY_PIC and is copied to a local
                        // file there before cropping.
                        startActivityForResult(intent, GALLERY_PIC);
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (items[item].equals(getString(R.string.action_cancel))) {
                    dialog.dismiss();
                } else if (items[item].equals(getString(R.string.Remove))) {
                    // Resets the view to the default image and sends the literal string "null" as
                    // profile_pic; updateProfile treats that value as a removal and hides the
                    // approval label.
                    if (Utility.isNetworkAvailable(activity)) {
                        profile_Iv.setImageResource(R.drawable.more_profile_default_image);
                        updateProfile("profile_pic","null");
                        imageClick=1;
                    } else {
                        Toast.makeText(activity, getString(R.string.networkslow), Toast.LENGTH_LONG).show();
                    }


                }
            }

        });
        builder.show();

    }
    /**
     * Uses the external files dir when storage is "mounted", else the internal files dir, creates
     * the two folders if missing, and deletes the files inside them; any exception is logged and
     * the chooser still opens.
     */
    private void clearOrCreateDir(){
        try {
            File dir = null;
            File Profile_dir = null;
            if ("mounted".equals(state = Environment.getExternalStorageState())) {
                dir = new File(activity
                        .getExternalFilesDir(null)
                        + "/Clubcentral/Media/Images/CropImages");
                Profile_dir = new File(activity
                        .getExternalFilesDir(null)
                        + "/Clubcentral/Media/Images/Profile_Pictures");

            } else {
                dir = new File(activity
                        .getFilesDir()
                        + "/Clubcentral/Media/Images/CropImages");
                Profile_dir = new File(activity
                        .getFilesDir()
                        + "/Clubcentral/Media/Images/Profile_Pictures");
            }

            if(!dir.isDirectory()){
                dir.mkdirs();
            }else {
                File[] files = dir.listFiles();
                int i = files.length;
                if (i > 0) {
                    for (File aFile : files) {
                        // File.delete removes plain files and empty folders only, so a non-empty
                        // subfolder stays in place.
                        aFile.delete();}
                }
            }
            if(!Profile_dir.isDirectory()){
                Profile_dir.mkdirs();
            }else {
                File[] dir_files = Profile_dir.listFiles();
                int i = dir_files.length;
                if (i > 0) {
                    for (File aFile : dir_files) {
                        aFile.delete();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds a unique name from System.nanoTime, points newFile at it in the crop folder and asks
     * the camera to write there through a FileProvider URI; CAMERA_PIC then crops newFile, so the
     * field must not change in between.
     */
    private void takePicFromCamera() {
        try {
            takenNewImage = "";
            state = Environment.getExternalStorageState();
            takenNewImage = "takenNewImage" + System.nanoTime() + ".png";

            if ("mounted".equals(state)) {

                newFile = new File(activity
                        .getExternalFilesDir(null)
                        + "/Clubcentral/Media/Images/CropImages/",
                        takenNewImage);
            } else {
                newFile = new File(activity
                        .getFilesDir()
                        + "/Clubcentral/Media/Images/CropImages/",
                        takenNewImage);
            }
            // FileProvider needs a provider declared with the authority "<package>.provider"; if
            // none matches, the exception is logged and the camera does not start.
            newProfileImageUri = FileProvider.getUriForFile(
                    activity,
                    activity.getPackageName().concat(".provider"), newFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newProfileImageUri);
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_PIC);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Any result other than RESULT_OK returns at once, which also skips the call to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG_HOME", "onActivityResult: "+requestCode );
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case GALLERY_PIC:
                if (data != null) {
                    try {
                        InputStream inputStream = null;
                        takenNewImage = "";
                        state = Environment.getExternalStorageState();
                        // Each pick gets a new nanoTime-based name, so earlier copies are never
                        // overwritten.
                        takenNewImage = "takenNewImage" + System.nanoTime() + ".png";

                        if ("mounted".equals(state)) {

                            newFile = new File(activity
                                    .getExternalFilesDir(null)
                                    + "/Clubcentral/Media/Images/CropImages/",
                                    takenNewImage);
                        } else {
                            newFile = new File(activity
                                    .getFilesDir()
                                    + "/Clubcentral/Media/Images/CropImages/",
                                    takenNewImage);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            // On API 27 and above the copy goes into a temp file in the app's
                            // Pictures dir instead; createTempFile puts random digits between
                            // prefix and suffix, giving names like "takenNewImage123.png4567.jpg".
                            newFile = File.createTempFile(takenNewImage,".jpg",activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        }
                        // Copies the picked content into newFile so CropImage receives a plain
                        // file path rather than a content URI.
                        inputStream = this.activity.getContentResolver()
                                .openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(
                                newFile);
                        Utility.copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        newProfileImageUri = Uri.fromFile(newFile);
                        startCropImage();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;

            // The camera has already written to newFile through EXTRA_OUTPUT, so cropping starts
            // straight from that file.
            case CAMERA_PIC:
                startCropImage();

                break;

            case CROP_IMAGE:

                fileName = "";
                // CropImage returns the cropped file's path in "image-path"; without it the method
                // returns without calling super.
                final String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                newFile = new File(path);
                fileName = newFile.getName();
                try{

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

                    TextView title= new TextView(this.activity);
                    title.setText(getString(R.string.app_name));
                    title.setPadding(10, 20, 10, 20);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.BLACK);
                    title.setTextSize(20);
                    builder.setCustomTitle(title);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.photo_alert));
                    // Only SUBMIT starts compression and upload; CANCEL keeps the cropped file but
                    // sends nothing.
                    builder.setPositiveButton("SUBMIT",(dialog, which) -> {
                        encodedImage();
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("CANCEL",(dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog dlg=builder.show();
                    //for Message
                    TextView messageText = dlg.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Passes newFile's path to CropImage; equal aspectX and aspectY (4 and 4) give a square crop,
     * with scaling enabled.
     */
    private void startCropImage() {

        Utility.printLog(" fileName "+fileName+
                "path name  " + newFile);
        try {

            Intent intent = new Intent(activity, CropImage.class);
            intent.putExtra("image-path", newFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            startActivityForResult(intent, CROP_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces newFile with the compressed copy returned by Utility.compressImage, reads its bytes
     * with a single read, and builds a Base64 data URI. The file itself, not the string, is then
     * uploaded when the network is available.
     */
    private void encodedImage() {
        int bytes_read = 0;
        newFile = new File(Utility.compressImage(newFile.getPath()));
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(newFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        if (newFile.isFile()) {
            if (newFile.length() > 0) {
                FILE_SIZE = newFile.length();
            }

        }
        // Buffers are sized from FILE_SIZE cast to int, so the whole compressed file is expected
        // to fit in one array.
        byte[] fileBytearray = new byte[(int) FILE_SIZE];
        byte[] bytearray = new byte[(int) FILE_SIZE];
        try {
            bytes_read = bytes_read
                    + fis.read(bytearray, 0, bytearray.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        System.arraycopy(bytearray, 0, fileBytearray, 0,
                (int) FILE_SIZE);
        // Base64 turns every 3 bytes into 4 characters, so a 3000-byte file gives 4000 characters;
        // DEFAULT also inserts line breaks, which the next line removes.
        byte[] encoded_Bytes = Base64.encode(fileBytearray,
                Base64.DEFAULT);
        encodedImage = new String(encoded_Bytes);
        encodedImage = encodedImage.replaceAll("\n", "");
        // The stored string is prefixed as a JPEG data URI.
        strEncodeImg="data:image/jpeg;base64,"+encodedImage;


        if (Utility.isNetworkAvailable(activity)) {
            // The dialog is shown only if it exists, is not already showing and the activity is
            // not finishing; the upload or update callbacks dismiss it.
            if (pDialog != null && !activity.isFinishing() && !pDialog.isShowing()) {
               pDialog.show();
            }
            File file = newFile;
            new UploadPicServer().execute(file);
        }else {
            Toast.makeText(activity, getString(R.string.networkslow), Toast.LENGTH_LONG).show();

        }


    }


    /**
     * doInBackground only enqueues the Retrofit call and returns at once; the response arrives
     * later in the Callback, so onPostExecute runs before the upload has finished.
     */
    private class UploadPicServer extends AsyncTask<File, Void, Void>
    {
        @Override
        protected Void doInBackground(File... params) {

            // A null file makes the task return without any request, and the progress dialog stays
            // as it is.
            if (params[0] == null){
                return null;
            }
            String baseUrl = "https://members.example:9010/member_service/api/";

            File _file = params[0];
            UploadImgService service = RetrofitNetworkManager.getRetrofit(baseUrl).create(UploadImgService.class);

            RequestBody requestFile = RequestBody.create(_file, MediaType.parse("image/*"));

            MultipartBody.Part body = MultipartBody.Part.createFormData("file_upload", _file.getName(), requestFile);

            Call<ImageUploadPojo> call = service.uploadImage(body, requestFile);

            call.enqueue(new retrofit2.Callback<ImageUploadPojo>() {
                @Override
                public void onResponse(Call<ImageUploadPojo> call, Response<ImageUploadPojo> response) {
                    if (response.isSuccessful()) {

                        ImageUploadPojo uploadResponse = response.body();
                        if (uploadResponse != null) {
                            // The upload counts as successful only with an HTTP success, a
                            // non-null body and errFlag "0". In that case the returned path goes
                            // to updateProfile, and its callbacks close the dialog.
                            if (uploadResponse.getErrFlag() != null && "0".equals(uploadResponse.getErrFlag())){
                                ImageDataPojo data = uploadResponse.getData();
                                updateProfile("profile_pic",data.getPath());
                                return;
                            }
                        }
                    }

                    // Every other outcome, including a non-success HTTP status or a null body,
                    // closes the dialog and shows the failure toast.
                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    Toast.makeText(activity, "Upload Failed!!!",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<ImageUploadPojo> call, Throwable t) {

                    if (pDialog != null) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    Toast.makeText(activity, "Upload Failed!!!",Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

    }


    /**
     * Posts club, Fortees club and member ids, the new value, its type and the UTC time to the
     * profile update endpoint. The reply sets member status and the approval label; error number
     * 20 marks the member inactive for the next onResume.
     */
    public void updateProfile(final String type, final String data){


        JSONObject request1=new JSONObject();
        try {
            request1.put("ClubId",manager.getClubId());
            request1.put("FTClubId",manager.getForteesClubId());
            request1.put("MemberId",manager.getMemberId());
            request1.put("Data",data);
            request1.put("Type",type);
            request1.put("DateTime",Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("update req "+request1);
        Utility.postRequest("https://members.example:9010/member_service/api/v2/UpdateUserProfile", request1, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String response) {

                    // The dialog is dismissed before the reply is parsed, and only while the
                    // activity is not finishing.
                    if (pDialog != null && !activity.isFinishing()) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                    Utility.printLog("update profile data" + response);
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            Profile_pojo pojo = gson.fromJson(response, Profile_pojo.class);
                                // Error number 20 stores status 1 and keeps the server's title and
                                // message in static fields, which onResume shows while it hides
                                // the header and list.
                                if (pojo.getData().getErrNo() == 20) {
                                    Utility.showAlert(activity,pojo.getData().getTitle(),pojo.getData().getMsg());
                                    manager.setForteesClubMemberStatus(1);
                                    VariableConstants_Fortees.inActiveTitle=pojo.getData().getTitle();
                                    VariableConstants_Fortees.inActiveMsg=pojo.getData().getMsg();
                                }else {
                                    manager.setForteesClubMemberStatus(0);
                                    if (pojo.getErrFlag() != null && pojo.getErrFlag().equals("0")) {
                                        // A real path means a new picture that awaits approval, so
                                        // the label is shown and approval is cleared; the "null"
                                        // value from a removal hides the label instead.
                                        if (!data.equals("null")) {
                                            Toast.makeText(activity, activity.getString(R.string.photo_verify), Toast.LENGTH_LONG).show();
                                            profile_approve_Tv.setVisibility(View.VISIBLE);
                                            manager.setProfilePicApproved(false);
                                        } else {
                                            profile_approve_Tv.setVisibility(View.GONE);
                                        }

                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.fail_updated), Toast.LENGTH_LONG).show();
                                    }
                                }

                        } catch (Exception ex) {
                            Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        }
                    }

            }
            @Override
            public void onError(String error) {
                if (pDialog != null && !activity.isFinishing()) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                // On a request error the profile spinner is also hidden, as well as the dialog.
                profile_ProgressBar.setVisibility(View.GONE);
                Toast.makeText(activity,activity.getString(R.string.somethingWentWrong),Toast.LENGTH_LONG).show();

            }

        });
    }

    /**
     * Picasso callback holding the spinner for one image: onSuccess hides that spinner, while
     * onError does nothing, so the spinner stays as it was.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;
        ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
        }
    }

}
