/*
 * Shows the contacts screen by placing a ContactFragment in the container and building a floating
 * action menu from the floating-button rows stored in the local database for the current club.
 * Settings read through SessionManager decide whether the app bar, the menu and Valet_car_Iv are
 * visible. onCreate applies those settings and then calls setFloatingButton, which reads the rows,
 * sorts them and turns each one into a labelled button. Tapping a button calls startingActivity,
 * which opens a mail chooser, the dialer, a document viewer or WebDisplay, depending on the link.
 * The isClicked flag is cleared when a link opens and set again in onResume, so extra taps are
 * dropped until the screen returns.
 */
package com.dalvetra.fortees;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.fragments.ContactFragment;
import com.dalvetra.pojo.Floating_pos_pojo;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsActivity extends AppCompatActivity {
    ImageView Valet_car_Iv;
    DBAdapter db;
    FloatingActionMenu Floating_Menu;
    RelativeLayout appBar;
    /**
     * Scaling factors from Scaler: index 0 scales widths and index 1 scales heights, as the
     * 80-unit menu icon size below shows.
     */
    double[] size;
    /**
     * Scaled pixel size of each menu button image. It is set in onCreate before setFloatingButton
     * runs, because that method reads it.
     */
    double height, width;
    SessionManager manager;
    /**
     * Caller tag taken from the "comingFrom" extra. getStringExtra returns null when the extra is
     * absent, so onResume checks for null before comparing.
     */
    String comingFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        // Setting the status bar colour needs Lollipop or later, so older devices keep their
        // default colour.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        manager = new SessionManager(ContactsActivity.this);
        db = new DBAdapter(this);
        // The adapter is opened here because setFloatingButton queries it later in this same
        // method.
        db.open();
        appBar = (RelativeLayout) findViewById(R.id.appBar);
        // Hidden at first; onResume makes the final choice based on comingFrom.
        appBar.setVisibility(View.GONE);
        TextView header = (TextView) findViewById(R.id.action_bar_title);
        header.setText(R.string.contacts);
        if (getIntent().getExtras()!= null)
        comingFrom=getIntent().getStringExtra("comingFrom");
        ImageView back_iv = (ImageView) findViewById(R.id.Iv_back);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        size = Scaler.getScalingFactor(ContactsActivity.this);
        Valet_car_Iv = (ImageView) findViewById(R.id.Valet_car_Iv);
        Floating_Menu = (FloatingActionMenu) findViewById(R.id.multiple_actions);

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        back_iv.getDrawable().setTint(ThemeUtils.getAppFontColor());
        header.setTextColor(ThemeUtils.getAppFontColor());

        Valet_car_Iv.getDrawable().setTint(ThemeUtils.getFoodOrderingThemeColor());

        Floating_Menu.setMenuButtonColorNormal(ThemeUtils.getAppThemeColor());
        Floating_Menu.setMenuButtonColorRipple(ThemeUtils.getAppThemeColor());
        Floating_Menu.setMenuButtonColorPressed(ThemeUtils.getAppThemeColor());

        if ((Build.VERSION.SDK_INT > 21))
            Floating_Menu.setElevation(0);
        Floating_Menu.setClosedOnTouchOutside(true);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // replace swaps out whatever is in flContainer, so recreating the activity does not stack
        // a second ContactFragment.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, new ContactFragment()).commit();

        // Example: with factors {1.5, 2.0}, width is 120 and height is 160 pixels.
        height = 80 * size[1];
        width = 80 * size[0];

        // The menu shows only when the floating flag is the text "true" and the member status is
        // not 1. A null flag counts as disabled.
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true") && manager.getForteesClubMemberStatus()!= 1) {
            Utility.printLog("floating vis "+manager.getFloatingEnable());
            Floating_Menu.setVisibility(View.VISIBLE);
        } else
            Floating_Menu.setVisibility(View.GONE);

        // Member status 1 also hides Valet_car_Iv along with the menu.
        if (manager.getForteesClubMemberStatus() == 1) {
            Valet_car_Iv.setVisibility(View.GONE);
            Floating_Menu.setVisibility(View.GONE);
        }
        // setFloatingButton sets the menu's visibility again from the flag alone. Because it runs
        // after the checks above, it overrides them whenever the flag is "true".
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true")) {
            setFloatingButton();
        }

    }

    //Method to hide views
    public void hideViews() {
        // Hides only the menu; Valet_car_Iv and the app bar keep their current state.
        Floating_Menu.setVisibility(View.GONE);

    }

    //Method to unHide the previously hidden views
    public void showViews() {
        // Restores the menu from the floating flag alone; unlike onCreate, member status is not
        // checked here.
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true"))
            Floating_Menu.setVisibility(View.VISIBLE);
        else
            Floating_Menu.setVisibility(View.GONE);

    }

    /**
     * Tap gate for the menu buttons: startingActivity sets it false once it opens something, and
     * onResume sets it true again.
     */
    private boolean isClicked = true;
    @Override
    protected void onResume() {
        super.onResume();
        // The app bar appears only when the screen was opened with comingFrom "more". The null
        // check covers an intent that lacks that extra.
        if (comingFrom!=null && comingFrom.equals("more"))
            appBar.setVisibility(View.VISIBLE);
        else
            appBar.setVisibility(View.GONE);
        // Runs on every resume; a NullPointerException from either view is caught and only
        // printed.
        try {
            Floating_Menu.hideMenuButton(false);
            Valet_car_Iv.setVisibility(View.GONE);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        // Re-arms the tap gate after returning from whatever startingActivity opened.
        isClicked = true;

    }

    private void setFloatingButton() {
        if (manager.getFloatingEnable() != null && manager.getFloatingEnable().equals("true"))
            Floating_Menu.setVisibility(View.VISIBLE);
        else
            Floating_Menu.setVisibility(View.GONE);
        // getClubId must hold decimal text, because Integer.parseInt throws NumberFormatException
        // otherwise.
        Cursor cursor = db.getFloatingButtonPostion(Integer.parseInt(manager.getClubId()));
        ArrayList<Floating_pos_pojo> floating_array = new ArrayList<>();
        // The row count is kept so the menu can be hidden at the end when no rows were stored.
        int count = cursor.getCount();
        if (count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Floating_pos_pojo pojo = new Floating_pos_pojo();
                    // Ints are joined to "" to become decimal text. Title and type turn a null
                    // column into "null", while link and image keep null.
                    pojo.setFlotingId("" + cursor.getInt(cursor.getColumnIndex("float_id")));
                    pojo.setFlotingTitle("" + cursor.getString(cursor.getColumnIndex("float_name")));
                    pojo.setFlotingPosition("" + cursor.getInt(cursor.getColumnIndex("float_pos")));
                    pojo.setFlotingLink(cursor.getString(cursor.getColumnIndex("float_link")));
                    pojo.setFlotingImage(cursor.getString(cursor.getColumnIndex("float_image_on")));
                    pojo.setFlotingType("" + cursor.getString(cursor.getColumnIndex("float_type")));
                    floating_array.add(pojo);
                } while (cursor.moveToNext());

            }

        }
        // Closed once every row has been copied into floating_array, since the cursor is not read
        // after this.
        cursor.close();
        if (floating_array.size() > 0) {
            // Positions are compared as numbers, so "2" sorts before "10".
            Collections.sort(floating_array, new Comparator<Floating_pos_pojo>() {
                @Override
                public int compare(Floating_pos_pojo lhs, Floating_pos_pojo rhs) {
                    // If either position is null the pair compares as equal, and because
                    // Collections.sort is stable their existing order is kept.
                    if (null != lhs.getFlotingPosition() && null != rhs.getFlotingPosition())
                        return Integer.compare(Integer.parseInt(lhs.getFlotingPosition()),
                                Integer.parseInt(rhs.getFlotingPosition()));

                    return 0;
                }
            });
        }


        // Clears buttons from any earlier build so the same rows are not added twice.
        Floating_Menu.removeAllMenuButtons();
        for (int i = 0; i < floating_array.size(); i++) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.MenuButtonsStyle);
            FloatingActionButton floatingActionButton = new FloatingActionButton(contextThemeWrapper);
            String image_url = floating_array.get(i).getFlotingImage();
            String link = floating_array.get(i).getFlotingLink();
            String type = floating_array.get(i).getFlotingType();
            String title = floating_array.get(i).getFlotingTitle();
            floatingActionButton.setLabelText(title);
            // Skipped when the image is null or a single space. Any other value is appended to a
            // fixed base URL, cropped to a circle and resized to width by height.
            if (image_url != null && !image_url.equals(" ")) {

                try {
                    Picasso.get().load("https://portal.example:9010/app_v2/" + image_url).transform(new CircleTransform())
                            .resize((int) width, (int) height).
                            into(floatingActionButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // tablets (smallest width 600dp and up) get the normal size, phones the mini size
            int screenLayout = getResources().getConfiguration().smallestScreenWidthDp;
            if (screenLayout >= 600)

                floatingActionButton.setButtonSize(0);
            else
                floatingActionButton.setButtonSize(1);

            // Each listener captures its own row's link, title and type. When the gate is open,
            // the menu closes before the link is opened.
            floatingActionButton.setOnClickListener(v -> {
                if (!isClicked) return;
                Floating_Menu.close(true);

                startingActivity(link,title,type);
            });
            Floating_Menu.addMenuButton(floatingActionButton);
        }
        // With no stored rows the menu is hidden, even when the floating flag is "true".
        if (count == 0)
            Floating_Menu.setVisibility(View.GONE);
    }

    /**
     * Opens link by its form: "mailto:" opens an email chooser, "tel:" opens the dialer, an ending
     * of pdf, doc or docx opens a document viewer, and anything else opens WebDisplay with "Link"
     * and "Title" extras. A null link returns without changing isClicked. Links that already
     * contain "?" get extra parameters joined with "&"; links without it get them joined with "?".
     */
    void startingActivity(String link,String title,String type){
        if (link == null)
            return;
        if (link.contains("?")) {
            if(link.isEmpty()){
                return;
            }
            // Only this branch replaces spaces with %20; in the branch without "?" the spaces stay
            // as they are.
            link = link.replaceAll(" ", "%20");
            String actual = link;
            isClicked = false;
            if(actual.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse(actual));
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
            else if(actual.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(actual));
                startActivity(intent);
            }
            else{
                Intent web = new Intent(this, WebDisplay.class);
                // The viewer in the fixed package is used when it resolves. Otherwise a generic
                // view intent lets any installed app handle the file.
                if (actual.endsWith("pdf") || actual.endsWith("doc") ||
                        actual.endsWith("docx")) {
                    try {
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actual));
                        pdfIntent.setPackage("com.google.android.apps.docs");
                        PackageManager packageManager = getPackageManager();
                        if (pdfIntent.resolveActivity(packageManager) != null) {
                            startActivity(pdfIntent);
                        } else {
                            pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actual));
                            startActivity(pdfIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        // Reached only when the generic view intent also finds no app. The
                        // document is then shown inside WebDisplay through an online viewer URL
                        // that wraps the link.
                        actual = "http://docs.google.com/gview?embedded=true&url=" + actual;
                        web.putExtra("Link", actual);
                        web.putExtra("Title", title);
                        startActivity(web);
                    }
                } else {
                    String finalLink = (type != null && type.equals("1")) ? (actual +
                            "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" +
                            manager.getForteesClubId()) : actual;
                    web.putExtra("Link", finalLink);
                    web.putExtra("Title", title);
                    startActivity(web);
                }
            }


        } else {
            // The gate closes here as well, so later taps wait for onResume.
            isClicked = false;
            if(link.startsWith("mailto:")) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse(link));
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }else if(link.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(link));
                startActivity(intent);
            }
            else {
                Intent web = new Intent(this, WebDisplay.class);
                if (link.endsWith("pdf") ||
                        link.endsWith("doc") || link.endsWith("docx")) {
                    try {
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        pdfIntent.setPackage("com.google.android.apps.docs");
                        PackageManager packageManager = getPackageManager();
                        if (pdfIntent.resolveActivity(packageManager) != null) {
                            startActivity(pdfIntent);
                        } else {
                            pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(pdfIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        link = "http://docs.google.com/gview?embedded=true&url=" + link;
                        web.putExtra("Link", link);
                        web.putExtra("Title", title);
                        startActivity(web);
                    }
                } else {
                    String finalLink = (type != null && type.equals("1")) ? (link +
                            "?dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" +
                            manager.getForteesClubId()) : link;
                    web.putExtra("Link", finalLink);
                    web.putExtra("Title", title);
                    startActivity(web);
                }
            }

        }
    }
}
