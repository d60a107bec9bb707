/*
 * Fetches the member's ordering courses and locations, shows the courses in a spinner and the
 * chosen course's locations in a list, and opens the course menu when a location is tapped. Each
 * resume styles the host's floating menu, then posts club, member and UTC time and parses the
 * reply into OrderingResponsePojo. manageResponse fills the course list and, with a single course,
 * selects it directly. Both that path and the spinner listener call onDropDownClubSelected to
 * filter locations by course id. The two lists, the stored response and successResponse are shared
 * by these callbacks, and the static courseId and coursePos keep the last selection.
 */
package com.dalvetra.fortees.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.CourseMenu;
import com.dalvetra.fortees.HelpScreen_Ordering;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.OrderingActivity;
import com.dalvetra.fortees.OrderingClubAdapter;
import com.dalvetra.fortees.OrderingItemsAdapter;
import com.dalvetra.fortees.R;
import com.dalvetra.pojo.OrderingCourses;
import com.dalvetra.pojo.OrderingLocations;
import com.dalvetra.pojo.OrderingResponsePojo;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RecyclerItemClickListener;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderingFragment extends Fragment {

    private Activity activity;
    SessionManager manager;
    RecyclerView itemsListView;
    OrderingClubAdapter orderingCourseAdapter;
    TextView beveragesCartOption;
    Spinner clubSpinner;
    private RelativeLayout spinnerBackground;
    /**
     * Backs the items adapter; it is cleared and refilled in place and then the adapter is
     * notified, so the adapter never needs to be rebuilt.
     */
    ArrayList<OrderingLocations> locationList = new ArrayList<>();
/**
 * Backs the spinner adapter in the same way: it is mutated in place rather than replaced.
 */
ArrayList<OrderingCourses>coursesList=new ArrayList<>();
    OrderingItemsAdapter orderingLocationItemsAdapter;
    /**
     * Kept after parsing because onDropDownClubSelected re-reads its locations every time the
     * spinner selection changes.
     */
    OrderingResponsePojo orderingResponsePojo;
    /**
     * Dialog to display loading state.
     */
    private Dialog pDialog;
    /**
     * Gates manageResponse and onDropDownClubSelected. It is set true only when the reply has
     * errFlag "0", and reset to false in onError.
     */
    boolean successResponse = false;
    /**
     * Index of the selected course, stored as text, for example "0" for the first entry.
     */
    public static String coursePos = "";


    /**
     * Starts as the four-letter string "null" rather than a null reference, and is overwritten
     * with the chosen course's id on each selection.
     */
    public static String courseId="null";

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Captured here because initializations, called from onCreateView after onCreate, uses it
        // to build the session manager, dialog and adapters.
        activity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordering, container, false);
        initializations(view);
        return view;
    }

    private void initializations(final View view) {
        manager=new SessionManager(activity);
        pDialog = Progress_dialog.getInstance().getDialog(activity);
        // Both adapters wrap the field lists themselves, so later clear/addAll plus
        // notifyDataSetChanged is enough to refresh the views.
        orderingCourseAdapter = new OrderingClubAdapter(activity, R.layout.club_spinner_row, coursesList);
         orderingLocationItemsAdapter = new OrderingItemsAdapter(activity, locationList);
        RelativeLayout spinnerLayout = view.findViewById(R.id.spinnerLayout);
        spinnerBackground=view.findViewById(R.id.spinnerBackground);
        clubSpinner = view.findViewById(R.id.spinner_club);
        itemsListView = view.findViewById(R.id.lv_ordering);
        beveragesCartOption = view.findViewById(R.id.beverages_options);
        itemsListView.setAdapter(orderingLocationItemsAdapter);
        clubSpinner.setAdapter(orderingCourseAdapter);
        int themeColor = ThemeUtils.getAppThemeColor();
        Drawable shape = spinnerLayout.getBackground();
        // The outer layout is set 10% lighter than the theme colour on a dark theme and 10% darker
        // otherwise, so it stands apart from the spinner tinted with the plain theme colour.
        shape.setTint(ThemeUtils.isAppThemeDark() ? ThemeUtils.lightenColor(themeColor, 0.1f) : ThemeUtils.darkenColor(themeColor, 0.1f));
        Drawable spinnerShape =spinnerBackground.getBackground();
        spinnerShape.setTint(themeColor);

        Drawable spinnerBack =clubSpinner.getBackground();
        spinnerBack.setTint(themeColor);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        itemsListView.setLayoutManager(mLayoutManager);
        itemsListView.setItemAnimator(new DefaultItemAnimator());
        // Clearing locationList before filtering is required, because onDropDownClubSelected only
        // appends and would otherwise mix locations from the previous course.
        clubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 locationList.clear();
                 orderingLocationItemsAdapter.notifyDataSetChanged();
                  courseId=coursesList.get(position).getCourseId();

                coursePos=position+"";

                onDropDownClubSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        beveragesCartOption.setOnClickListener(v -> Toast.makeText(activity, "Beverage Cart", Toast.LENGTH_SHORT).show());
        // Before starting CourseMenu, the tapped location's name, id and open flag, plus a Gson
        // JSON copy of the whole location, are stored in the session manager.
        itemsListView.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view1, position) -> {
            Intent intent = new Intent(activity, CourseMenu.class);
            manager.setLocationName(locationList.get(position).getLocationName());
            manager.setLocationId(locationList.get(position).getLocationId());
            manager.setIsLocationOpen(locationList.get(position).isOpen());
            manager.setCurrentLocation(new Gson().toJson(locationList.get(position)));
            startActivity(intent);
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The floating-menu styling is wrapped so that any failure, such as a view not found in
        // the host layout, is only printed and the data request below still runs.
        try {
            if(activity instanceof HomeForeteesActivity){
                FloatingActionMenu floatingActionMenu =activity.findViewById(R.id.multiple_actions);
                floatingActionMenu.hideMenuButton(false);

                floatingActionMenu.setMenuButtonColorNormal(ThemeUtils.getAppThemeColor());
                floatingActionMenu.setMenuButtonColorPressed(ThemeUtils.getAppThemeColor());
                floatingActionMenu.setMenuButtonColorRipple(ThemeUtils.getAppThemeColor());
                ImageView imageView=activity.findViewById(R.id.Valet_car_Iv);
                Drawable unwrappedDrawable = ContextCompat.getDrawable(activity, R.drawable.circle_valet_car_bg);
                // ContextCompat.getDrawable can return null. In that case the untinted null is
                // passed on and the image view's background is cleared.
                if(unwrappedDrawable!=null) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
                    DrawableCompat.setTint(wrappedDrawable, ThemeUtils.getAppThemeColor());

                    unwrappedDrawable = wrappedDrawable;
                }
                imageView.setBackground(unwrappedDrawable);
                imageView.setVisibility(View.GONE);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The request is sent on every resume, so the courses and locations are refreshed each
        // time the fragment comes back into view.
        if (Utility.isNetworkAvailable(activity)) {
            getOrderingMenu();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }

        // The ordering help screen is shown only when both the order-screen and contact-screen
        // flags equal "1"; a null flag skips it.
        if (manager.getForteesOrderScreen() != null && manager.getForteesOrderScreen().equals("1")) {
            if (manager.getForteesContactScreen() != null && manager.getForteesContactScreen().equals("1")) {
                HelpScreen_Ordering hd = new HelpScreen_Ordering();
                hd.show(getChildFragmentManager(), HelpScreen_Ordering.class.getSimpleName());
            }
        }
    }

    /**
     * This Will call the API with all the data Required
     */
    private void getOrderingMenu() {
        // The dialog is shown only if it exists, is not already showing, and the activity is not
        // finishing, since showing a dialog on a finishing activity can fail.
        if (null != pDialog && !activity.isFinishing() && !pDialog.isShowing()) {
            pDialog.show();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("ClubId", manager.getClubId());
            object.put("ftClubId", manager.getForteesClubId());
            object.put("MemberId", manager.getMemberId());
            object.put("DateTime", Utility.getUtcDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries ClubId, ftClubId, MemberId and the current UTC time. If building it
        // throws, the request is still sent with whatever keys were added.
        Utility.postRequest("https://api.example:9010/ordering_service/api/v2/GetCoursesAndLocations", object, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String jsonResponse) {
                Gson gson = new Gson();
                // A null or empty reply skips parsing entirely, but still falls through to
                // dismissing the dialog below.
                if (jsonResponse != null && !jsonResponse.equals("")) {
                    Utility.printLog("Foretees Ordering Response" + jsonResponse);
                    try {
                        orderingResponsePojo = gson.fromJson(jsonResponse, OrderingResponsePojo.class);

                        // ErrNo 20 is checked before errFlag and treated as an inactive member.
                        // Locations are cleared, an alert is shown, the status is set to 1, the
                        // title and message are saved statically, host views are hidden, and the
                        // spinner is hidden. The course list is only notified here, not cleared.
                        if (orderingResponsePojo.getData().getErrNo() == 20) {
                            locationList.clear();
                            orderingLocationItemsAdapter.notifyDataSetChanged();
                            orderingCourseAdapter.notifyDataSetChanged();
                            Utility.showAlert(activity, orderingResponsePojo.getData().getTitle(), orderingResponsePojo.getData().getMsg());
                            manager.setForteesClubMemberStatus(1);
                            VariableConstants_Fortees.inActiveTitle = orderingResponsePojo.getData().getTitle();
                            VariableConstants_Fortees.inActiveMsg = orderingResponsePojo.getData().getMsg();

                            if (activity instanceof HomeForeteesActivity) {
                                ((HomeForeteesActivity) activity).hideViews();
                            } else if (activity instanceof OrderingActivity) {
                                ((OrderingActivity) activity).hideViews();
                            }
                            if(spinnerBackground.getVisibility() ==View.VISIBLE){
                                spinnerBackground.setVisibility(View.GONE);
                            }
                        } else if (orderingResponsePojo.getErrFlag() != null && orderingResponsePojo.getErrFlag().equals("0")) {

                            if (activity instanceof HomeForeteesActivity) {
                                ((HomeForeteesActivity) activity).showViews();
                            } else if (activity instanceof OrderingActivity) {
                                ((OrderingActivity) activity).showViews();
                            }

                            manager.setForteesClubMemberStatus(0);
                            if (activity instanceof HomeForeteesActivity) {
                                ((HomeForeteesActivity) activity).showImHereOption(orderingResponsePojo.getData().getImHereDetail());
                            }
                            // Must be set before manageResponse, which does nothing while this
                            // flag is false.
                            successResponse = true;
                            spinnerBackground.setVisibility(View.VISIBLE);
                            spinnerBackground.setPadding(3,3,3,3);
                            manageResponse();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                }
                if (null != pDialog && !activity.isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onError(String resp) {
                // Resetting the flag stops later spinner selections from filtering against the
                // previous, now stale response.
                successResponse = false;
                spinnerBackground.setVisibility(View.GONE);
                spinnerBackground.setPadding(0,0,0,0);
                if (null != pDialog && !activity.isFinishing() && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if(beveragesCartOption.isShown())
                beveragesCartOption.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void manageResponse() {
if(successResponse){
    Utility.printLog("successResponse: true");
    // With at least one course, locations are shown per course. Otherwise the else branch shows
    // every location unfiltered.
    if(orderingResponsePojo.getData().getCourses().size()>0){
        Utility.printLog(" location addeding ");


            coursesList.clear();
            // Sorting happens before filtering, so each course's filtered list keeps the position
            // order.
            sortByPosition();
            coursesList.addAll(orderingResponsePojo.getData().getCourses());

             orderingLocationItemsAdapter.notifyDataSetChanged();
            // Setting the adapter again rebinds the spinner to the refreshed course list.
            clubSpinner.setAdapter(orderingCourseAdapter);
            // With exactly one course the spinner is hidden and the course is selected directly.
            // For example, a single course with id "A" sets courseId to "A" and coursePos to "0",
            // then lists the locations whose course id is "A" or "".
            if(coursesList.size()==1){
                spinnerBackground.setVisibility(View.GONE);
                spinnerBackground.setPadding(0,0,0,0);
                locationList.clear();
                orderingLocationItemsAdapter.notifyDataSetChanged();
                courseId=coursesList.get(0).getCourseId();
                coursePos="0";
                onDropDownClubSelected(0);
            }



    }
    else{
        // With no courses, both lists are reset and all locations are listed as received.
        // sortByPosition is not called in this branch, so the server order is kept.
        coursesList.clear();
        orderingCourseAdapter.notifyDataSetChanged();
  locationList.clear();
        orderingLocationItemsAdapter.notifyDataSetChanged();
        spinnerBackground.setVisibility(View.GONE);
        spinnerBackground.setPadding(0,0,0,0);
        // The null and size guard lets a reply with no locations end with an empty list instead of
        // failing.
        if (orderingResponsePojo.getData().getLocations() != null && orderingResponsePojo.getData().getLocations().size() > 0)
        locationList.addAll(orderingResponsePojo.getData().getLocations());
        orderingLocationItemsAdapter.notifyDataSetChanged();
    }

}

    }

    /**
     * Appends to locationList every stored location whose course id is the empty string or equals
     * the course at pos. A location with a null course id matches neither test and is skipped. The
     * caller must clear locationList first.
     */
    private void onDropDownClubSelected(int pos) {

        Utility.printLog(" location addeding resp"+successResponse);
        // Nothing is added unless the last request succeeded, even if an old response is still
        // stored.
        if (successResponse) {
            if(orderingResponsePojo.getData().getLocations()!=null && orderingResponsePojo.getData().getLocations().size()>0)
            for(int i=0;i<orderingResponsePojo.getData().getLocations().size();i++){
                // locations with an empty course id belong to every course
                if(orderingResponsePojo.getData().getLocations().get(i).getCourseId()!=null&&orderingResponsePojo.getData().getLocations().get(i).getCourseId().equals("") ||
  coursesList.get(pos).getCourseId().equals(orderingResponsePojo.getData().getLocations().get(i).getCourseId())){
                    Utility.printLog(" location added  "+orderingResponsePojo.getData().getLocations().get(i)+" course id "+orderingResponsePojo.getData().getLocations().get(i).getCourseId());

                    locationList.add(orderingResponsePojo.getData().getLocations().get(i));
       // The adapter is notified after each added location rather than once after the loop.
       orderingLocationItemsAdapter.notifyDataSetChanged();
                }


            }

        }

    }
    /**
     * Sorts the stored response's locations in place by their pos value. If either value is null
     * the pair counts as equal, and Collections.sort is stable, so such items keep their relative
     * order.
     */
    void sortByPosition() {
        Utility.printLog(" calling sorting order");
        try {
            Collections.sort(orderingResponsePojo.getData().getLocations(), (lhs, rhs) -> {
                if (lhs.getPos() != null && rhs.getPos() != null) {
                    return lhs.getPos().compareTo(rhs.getPos());
                } else {
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
