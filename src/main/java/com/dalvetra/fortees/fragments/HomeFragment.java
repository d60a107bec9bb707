/*
 * Displays the events list on the Home tab and styles the home menu button and valet icon in the
 * app theme colour. Events are fetched only when there is no adapter yet or
 * VariableConstants_Fortees.isRefreshHomePage is set. Otherwise the list scrolls back to the
 * position saved in SessionManager. GetEvents parses the reply with Gson and, depending on errNo
 * and errFlag, marks the member inactive, fills the list, hands the user to
 * ContactFragment.deleteUser, or shows the empty-state view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.HelpScreen_Home;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.NewEventsAdapter;
import com.dalvetra.fortees.R;
import com.dalvetra.pojo.EventsInData_ViewPager;
import com.dalvetra.pojo.GetEventsResponse_ViewPager;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private Activity activity;
    private Dialog dialogL;
    private SessionManager manager;
    private RecyclerView eventsRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until the first successful reply. onResume uses this to decide whether to fetch
     * again.
     */
    private NewEventsAdapter adapter;
    LinearLayout events_not_available_ll;
    ArrayList<EventsInData_ViewPager> eventsList = new ArrayList<>();

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here for use by all the methods below.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        initializations(root);

        // A stored "1" opens HelpScreen_Home as a separate activity each time the view is created.
        // Any other value, or null, skips it.
        if (manager.getForteesHomeScreen() != null && manager.getForteesHomeScreen().equals("1")) {
            startActivity(new Intent(activity, HelpScreen_Home.class));
        }
        return root;
    }

    private void initializations(View root) {
        manager = new SessionManager(activity);
        dialogL = Progress_dialog.getInstance().getDialog(activity);
        events_not_available_ll = root.findViewById(R.id.events_not_available_ll);
        eventsRecyclerView = root.findViewById(R.id.events_recycler_view);
        // Kept in a field so onResume can restore the scroll position without fetching again.
        layoutManager = new LinearLayoutManager(activity);
        eventsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only NullPointerException is caught here, for example when the host lacks these views.
        // Any other exception propagates.
        try {
            if (activity instanceof HomeForeteesActivity) {
                FloatingActionMenu multiple_actions = (FloatingActionMenu) activity.findViewById(R.id.multiple_actions);
                multiple_actions.showMenuButton(false);
                multiple_actions.setMenuButtonColorNormal(ThemeUtils.getAppThemeColor());
                multiple_actions.setMenuButtonColorPressed(ThemeUtils.getAppThemeColor());
                multiple_actions.setMenuButtonColorRipple(ThemeUtils.getAppThemeColor());
                ImageView Valet_car_Iv = activity.findViewById(R.id.Valet_car_Iv);
                // The drawable is wrapped before tinting so the theme colour is applied to a
                // tint-capable copy. If the drawable is missing, the background is set to null.
                Drawable mDrawable = ContextCompat.getDrawable(activity, R.drawable.circle_valet_car_bg);
                if (mDrawable != null) {
                    mDrawable = DrawableCompat.wrap(mDrawable);
                    DrawableCompat.setTint(mDrawable, ThemeUtils.getAppThemeColor());
                }
                Valet_car_Iv.setBackground(mDrawable);
                // The valet icon appears only when valet parking is on and the member is not
                // flagged inactive (status 1).
                if (HomeForeteesActivity.valetpark && manager.getForteesClubMemberStatus() != 1) {
                    Valet_car_Iv.setVisibility(View.VISIBLE);
                } else {
                    Valet_car_Iv.setVisibility(View.GONE);
                }
                // On a resume after the first load, the existing adapter's footer is refreshed
                // without a new request.
                if (adapter != null) {
                    adapter.setFooter();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The refresh flag forces a reload even when an adapter exists. The empty-state view is
        // hidden first so it does not show while loading.
        if (adapter == null || VariableConstants_Fortees.isRefreshHomePage) {
            events_not_available_ll.setVisibility(View.GONE);
            if (Utility.isNetworkAvailable(activity)) {
                if (dialogL != null && !activity.isFinishing() && !dialogL.isShowing()) {
                    dialogL.show();
                }
                CallingGetEventsApi();
            } else {
                Toast.makeText(activity, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The saved position is used unchecked; RecyclerView ignores a target beyond the list.
            layoutManager.scrollToPosition(manager.getHomePagePosition());
        }
    }

    void CallingGetEventsApi() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserId", manager.getUserId());
            obj.put("ClubId", manager.getClubId());
            obj.put("dt", Utility.getUtcDateTime());
            obj.put("ftClubId", manager.getForteesClubId());
            obj.put("MemberId", manager.getMemberId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utility.printLog("json EVENTS for req " + obj);

        Utility.postRequest(VariableConstants_Fortees.GET_EVENT_NEW, obj, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json response for EVENTS " + json);
                // The dialog is closed before parsing, so it closes even when GetEvents throws.
                if (dialogL != null && !activity.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                try {
                    GetEvents(json);
                } catch (Exception e) {
                    // A reply that cannot be parsed, such as one without a data object, shows the
                    // "events not available" view instead of the list.
                    e.printStackTrace();
                    eventsRecyclerView.setVisibility(View.GONE);
                    events_not_available_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                if (dialogL != null && !activity.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void GetEvents(String str) {
        if (str != null) {
            Gson gson = new Gson();
            GetEventsResponse_ViewPager eventsResponse = gson.fromJson(str, GetEventsResponse_ViewPager.class);
            String errFlag = eventsResponse.getErrFlag();
            // errNo 20 means an inactive member. Both the list and the empty view are hidden,
            // status 1 and the alert text are stored, and the host hides its views.
            if (eventsResponse.getData().getErrNo() == 20) {
                eventsRecyclerView.setVisibility(View.GONE);
                events_not_available_ll.setVisibility(View.GONE);
                Utility.showAlert(activity, eventsResponse.getData().getTitle(), eventsResponse.getData().getMsg());
                manager.setForteesClubMemberStatus(1);
                VariableConstants_Fortees.inActiveTitle = eventsResponse.getData().getTitle();
                VariableConstants_Fortees.inActiveMsg = eventsResponse.getData().getMsg();
                if (activity instanceof HomeForeteesActivity) {
                    ((HomeForeteesActivity) activity).hideViews();
                }

            } else {

                // Status is reset to 0 for every reply that is not errNo 20, before errFlag is
                // checked.
                manager.setForteesClubMemberStatus(0);
                if (errFlag != null && errFlag.equals("0")) {
                    eventsRecyclerView.setVisibility(View.VISIBLE);

                    // Once an adapter is set, later resumes only restore the scroll position
                    // unless the refresh flag is set.
                    eventsList = eventsResponse.getData().getEvents();
                    adapter = new NewEventsAdapter(activity, eventsList);
                    eventsRecyclerView.setAdapter(adapter);

                    if (activity instanceof HomeForeteesActivity) {
                        ((HomeForeteesActivity) activity).showImHereOption(eventsResponse.getData().getImHereDetail());
                    }

                } else if (errFlag != null && errFlag.equals("2")) {

                    // errFlag "2" and "9" are both handed to ContactFragment.deleteUser, each
                    // passing its own code.
                    ContactFragment.deleteUser(this, activity, manager, 2);

                } else if (errFlag != null && errFlag.equals("9")) {

                    ContactFragment.deleteUser(this, activity, manager, 9);
                } else {
                    // Any other errFlag, including null, shows the "events not available" view.
                    eventsRecyclerView.setVisibility(View.GONE);
                    events_not_available_ll.setVisibility(View.VISIBLE);
                }

                // Runs for every reply that is not errNo 20, including the deleteUser branches,
                // undoing the hideViews call of the inactive case.
                if (activity instanceof HomeForeteesActivity) {
                    ((HomeForeteesActivity) activity).showViews();
                }
            }
        }
    }
}
