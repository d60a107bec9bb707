/*
 * Lists the sub-categories of one category and opens the link of the one the member taps. The
 * title and list come from the launching intent's extras, and the app bar is tinted with the theme
 * colours. A tap first appends an event object to the shared Foreground.jsonObjectList and then
 * hands the item's link, URL type, cache flag and title to openBookingLink. openBookingLink routes
 * each link by its scheme or file suffix, then by its URL type, to an email chooser, the dialer,
 * WebDisplay or an external viewer.
 */
package com.dalvetra.fortees;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvetra.fortees.fragments.ForeteesFragment;
import com.dalvetra.pojo.SubCategoriesInData;
import com.dalvetra.utility.Foreground;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubList extends AppCompatActivity {
    ArrayList<SubCategoriesInData> sublist = new ArrayList<>();
    View view;
    ArrayAdapter adapter;
    TextView person_name;
    ListView subcategorylist;
    String subcatid;
    private SessionManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sublist);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
        manager = new SessionManager(SubList.this);
        person_name = findViewById(R.id.name);
        String title = "";
        // The list starts as an empty ArrayList, and it is replaced only when the intent carries a
        // non-null "list" extra.
        if ((getIntent().getExtras()) != null) {
            title = getIntent().getStringExtra("Title");
            if (getIntent().getSerializableExtra("list") != null)
                sublist = (ArrayList<SubCategoriesInData>) getIntent().getSerializableExtra("list");
        }

        if (sublist == null)
            sublist = ForeteesFragment.subCategoryList;
        RelativeLayout layout = findViewById(R.id.appBar);
        ImageView backButton = findViewById(R.id.Iv_back);
        backButton.setOnClickListener(view -> onBackPressed());
        TextView titleTv = findViewById(R.id.action_bar_title);
        titleTv.setText(title);
        layout.setBackgroundColor(ThemeUtils
                .getAppThemeColor());
        titleTv.setTextColor(ThemeUtils.getAppFontColor());
        backButton.getDrawable().setTint(ThemeUtils.getAppFontColor());
        person_name.setText(String.format("%s %s", manager.getCustomerFirstname(), manager.getCustomerLastname()));
        subcategorylist = findViewById(R.id.subcategory_list_view);

        // Uses the opening transition, and onBackPressed plays the reverse pair when leaving.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        adapter = new SubCategoryAdapter(SubList.this, R.layout.subcategory, sublist);
        subcategorylist.setAdapter(adapter);
        // The event object is added to Foreground.jsonObjectList only when every put succeeds. A
        // JSONException skips the add, but the link is still opened.
        subcategorylist.setOnItemClickListener((adapterView, view1, i, l) -> {
            subcatid = sublist.get(i).getSubCatId();
            JSONObject postDataParams = new JSONObject();
            try {
                postDataParams.put("ClubId", manager.getClubId());
                postDataParams.put("UserId", manager.getUserId());
                postDataParams.put("Type", "6");
                postDataParams.put("Id", subcatid);
                postDataParams.put("dt", Utility.getUtcDateTime());
                postDataParams.put("FTClubId", manager.getForteesClubId());
                postDataParams.put("MemberId", manager.getMemberId());

                Foreground.jsonObjectList.add(postDataParams);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            openBookingLink(SubList.this, manager, sublist.get(i).getBookingUrl(), sublist.get(i).getUrlType(),
                    sublist.get(i).isClearCache(), sublist.get(i).getTitle(), "No link assigned to this subcategory.");
        });


    }

    /** Opens a booking link as a tapped sub-category does; ForeteesFragment opens a category's link with it too. */
    public static void openBookingLink(Activity a, SessionManager manager, String url, String mUrlType,
                                       boolean clearCache, String title, String emptyLinkMessage) {
        // A null URL does nothing, and an empty URL shows emptyLinkMessage. Spaces are encoded as
        // %20 before any prefix or suffix test, so "a b.pdf" becomes "a%20b.pdf". mailto: and tel:
        // links go to an email chooser and the dialer. The other links are routed by suffix, and
        // only then by mUrlType.
        Log.d("exe", "url" + url + "urlType" + mUrlType);
        if (url != null) {
            if (url.isEmpty()) {
                Toast.makeText(a, emptyLinkMessage, Toast.LENGTH_SHORT).show();
            } else {
                final String link = url.replaceAll(" ", "%20");
                if (link.startsWith("mailto:")) {
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                    emailIntent.setType("text/plain");
                    emailIntent.setType("message/rfc822");
                    emailIntent.setData(Uri.parse(link));
                    a.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                } else if (link.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                    a.startActivity(intent);
                } else {
                    Intent intent = new Intent(a, WebDisplay.class);
                    intent.putExtra("clearCache", clearCache);
                    // For PDFs, a viewer in one fixed package is tried first if it resolves, and
                    // otherwise any ACTION_VIEW handler is used. If none exists, the resulting
                    // ActivityNotFoundException falls back to WebDisplay with an embedded
                    // document-viewer URL.
                    if (link.endsWith("pdf")) {
                        try {
                            Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            intentUrl.setPackage("com.google.android.apps.docs");
                            if (intentUrl.resolveActivity(a.getPackageManager()) != null) {
                                a.startActivity(intentUrl);
                            } else {
                                intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                a.startActivity(intentUrl);
                            }
                        } catch (ActivityNotFoundException ex) {
                            String name = "http://docs.google.com/gview?embedded=true&url=" + link;
                            intent.putExtra("Link", name);
                            intent.putExtra("Title", title);
                            a.startActivity(intent);
                        }
                    } else if (link.endsWith("doc") || link.endsWith("docx")) {
                        String name = "http://docs.google.com/gview?embedded=true&url=" + link;
                        intent.putExtra("Link", name);
                        intent.putExtra("Title", title);
                        a.startActivity(intent);
                    } else {

                        Log.d("exe", "urlSecond" + link + "urlType" + mUrlType);
                        // Types "0" and "3" append the device auth key, member id and second club
                        // id with "&", which assumes the link already has a query. For example,
                        // "...?id=5" becomes "...?id=5&dc=<key>&mid=<member>&cid=<club>". Any type
                        // other than "0" to "3" opens nothing.
                        if (mUrlType.equals("0") || mUrlType.equals("3")) {
                            intent.putExtra("Link", link + "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId()+ "&cid=" +  manager.getForteesClubId());
                            intent.putExtra("Title", title);
                            a.startActivity(intent);
                        } else if (mUrlType.equals("1")) {
                            intent.putExtra("Link", link);
                            intent.putExtra("Title", title);
                            a.startActivity(intent);
                        } else if (mUrlType.equals("2")) {
                            if (!link.contains("https://") && !link.contains("http://")) {
                                String url1 = "https://" + link;
                                Intent dIntent = new Intent(Intent.ACTION_VIEW);
                                dIntent.setData(Uri.parse(url1));
                                a.startActivity(dIntent);
                            } else {
                                Intent dIntent = new Intent(Intent.ACTION_VIEW);
                                dIntent.setData(Uri.parse(link));
                                a.startActivity(dIntent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finishes with the reverse of the transition used in onCreate.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }
}
