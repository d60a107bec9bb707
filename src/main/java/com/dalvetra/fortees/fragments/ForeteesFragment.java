package com.dalvetra.fortees.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.Foretees_new_Adapter;
import com.dalvetra.fortees.HomeForeteesActivity;
import com.dalvetra.fortees.R;
import com.dalvetra.fortees.SubList;
import com.dalvetra.pojo.CategoriesInData;
import com.dalvetra.pojo.ForteesTabResponse;
import com.dalvetra.pojo.SubCategoriesInData;
import com.dalvetra.utility.Progress_dialog;
import com.dalvetra.utility.RecyclerItemClickListener;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForeteesFragment extends Fragment {

    /**
     * Static, so the value is shared by every instance. Only GetCategories sets it: true for
     * view_type 1.
     */
    public static boolean listview;
    /**
     * Static and set just before SubList starts, so that screen can also reach the tapped
     * category's subcategories this way.
     */
    public static ArrayList<SubCategoriesInData> subCategoryList;

    private Activity activity;
    private Dialog dialogL;
    private SessionManager manager;
    private RecyclerView categoryRecyclerView;
    /**
     * Replaced on each successful reply, so click positions index the same list the adapter shows.
     */
    ArrayList<CategoriesInData> categoriesList = new ArrayList<>();

    public ForeteesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; everything below uses this reference instead of calling getActivity
        // again.
        activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_foretees, container, false);
        initializations(root);
        return root;
    }

    private void initializations(View root) {
        manager = new SessionManager(activity);
        dialogL = Progress_dialog.getInstance().getDialog(activity);
        categoryRecyclerView = root.findViewById(R.id.foretees_recycler_view);
        // The tap position is used directly as an index into categoriesList, which must still
        // match the adapter's rows.
        categoryRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, (view1, position) -> {
            CategoriesInData category = categoriesList.get(position);
            // A null or empty subcategory list falls through to the booking link, sending its url
            // type as a string along with the noLink text.
            if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                subCategoryList = category.getSubCategories();
                Intent intent = new Intent(activity, SubList.class);
                intent.putExtra("Title", category.getTitle());
                intent.putExtra("list", category.getSubCategories());
                startActivity(intent);
            } else {
                SubList.openBookingLink(activity, manager, category.getBookingUrl(), String.valueOf(category.getUrlType()),
                        category.isClearCache(), category.getTitle(), getString(R.string.noLink));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The menu and valet views exist only in HomeForeteesActivity's layout. A failure while
        // finding or changing them is logged and does not stop the reload.
        try {
            if (activity instanceof HomeForeteesActivity) {
                FloatingActionMenu multiple_actions = (FloatingActionMenu) activity.findViewById(R.id.multiple_actions);
                ImageView Valet_car_Iv = activity.findViewById(R.id.Valet_car_Iv);
                Valet_car_Iv.setVisibility(View.GONE);
                multiple_actions.hideMenuButton(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The categories are fetched again on every resume, not only the first time. Offline, only
        // a toast is shown and the old list stays.
        if (Utility.isNetworkAvailable(activity)) {
            // The progress dialog is shown only if it exists, the activity is not finishing and it
            // is not already up, so repeated resumes do not stack it.
            if (dialogL != null && !activity.isFinishing() && !dialogL.isShowing()) {
                dialogL.show();
            }
            CallingBookingCategoriesApi();
        } else {
            Toast.makeText(activity, getString(R.string.networkslow), Toast.LENGTH_SHORT).show();
        }
    }

    void CallingBookingCategoriesApi() {
        // JSONObject.put fails only for a null key or a non-finite number. Any such error is
        // logged, and the request is still sent with whatever fields were added.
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
        Utility.printLog("json BOOKING CATEGORIES for req " + obj);

        Utility.postRequest(VariableConstants_Fortees.BOOKING_CAT_NEW, obj, new Utility.JsonRequestCallback() {
            @Override
            public void onSuccess(String json) {
                Utility.printLog("json response for BOOKING CATEGORIES " + json);
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                if (dialogL != null && !activity.isFinishing() && dialogL.isShowing()) {
                    dialogL.dismiss();
                }
                try {
                    GetCategories(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.somethingWentWrong), Toast.LENGTH_SHORT).show();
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

    void GetCategories(String str) {
        if (str != null) {
            Gson gson = new Gson();
            ForteesTabResponse forteesTabResponse = gson.fromJson(str, ForteesTabResponse.class);
            String errFlag = forteesTabResponse.getErrFlag();
            // errNo 20 marks an inactive member. It hides the list, shows the server's alert and
            // stores status 1, plus the title and message in static fields for other screens to
            // reuse.
            if (forteesTabResponse.getData().getErrNo() == 20) {
                categoryRecyclerView.setVisibility(View.GONE);
                Utility.showAlert(activity, forteesTabResponse.getData().getTitle(), forteesTabResponse.getData().getMsg());
                manager.setForteesClubMemberStatus(1);
                VariableConstants_Fortees.inActiveTitle = forteesTabResponse.getData().getTitle();
                VariableConstants_Fortees.inActiveMsg = forteesTabResponse.getData().getMsg();

            } else {

                // Status is reset to 0 for any reply that is not errNo 20, even when errFlag is
                // not "0". In that case the previous list is left unchanged.
                manager.setForteesClubMemberStatus(0);
                if (errFlag != null && errFlag.equals("0")) {
                    categoryRecyclerView.setVisibility(View.VISIBLE);

                    // view_type 1 shows full-width banners, any other value a grid of tiles
                    listview = forteesTabResponse.getData().getView_type() != null && forteesTabResponse.getData().getView_type() == 1;
                    if (listview) {
                        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    } else {
                        // Any view_type other than 1, including null, lays the tiles out two per
                        // row.
                        categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    }

                    categoriesList = forteesTabResponse.getData().getCategories();
                    Foretees_new_Adapter adapter = new Foretees_new_Adapter(activity, categoriesList);
                    categoryRecyclerView.setAdapter(adapter);

                    if (activity instanceof HomeForeteesActivity) {
                        ((HomeForeteesActivity) activity).showImHereOption(forteesTabResponse.getData().getImHereDetail());
                    }
                }
            }
        }
    }
}
