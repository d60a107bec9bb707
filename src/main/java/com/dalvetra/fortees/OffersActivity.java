/*
 * Shows the promotions screen: onCreate applies the theme colours, places an OffersFragment in the
 * container and, when the session enables floating buttons, setFloatingButton reads this club's
 * button rows from the database, sorts them by position and adds one menu button per row. Tapping
 * a button calls startingActivity, which sends its link to an email chooser, the dialer, a
 * document viewer or the WebDisplay screen. The isClicked flag is shared by these paths:
 * startingActivity clears it before launching, taps are ignored while it is false, and onResume
 * sets it back to true. onResume also shows the app bar only when the launching intent's
 * comingFrom extra was "more".
 */
package com.dalvetra.fortees;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.fragments.OffersFragment;
import com.dalvetra.pojo.Floating_pos_pojo;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OffersActivity extends AppCompatActivity {
    /**
     * Blocks repeated launches from floating buttons; it is false from the moment startingActivity
     * opens something until the next onResume.
     */
    private boolean isClicked = true;
    RelativeLayout appBar;
    DBAdapter db;
    FloatingActionMenu Floating_Menu;
    SessionManager manager;
    /**
     * Stays empty when the intent has no extras, but becomes null if extras exist without this
     * key, which is why onResume checks for null.
     */
    String comingFrom = "";
    ImageView Valet_car_Iv;
    /**
     * Scaling factors from Scaler; index 0 scales widths and index 1 scales heights, as used for
     * the button image size below.
     */
    double[] size;
    double height;
    double width;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.offeractivity);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ThemeUtils.getAppThemeColor());
        }
        manager=new SessionManager(this);
        db = new DBAdapter(this);
        // The adapter is opened here and read later in setFloatingButton, so this must run before
        // that call.
        db.open();

        appBar = findViewById(R.id.appBar);
        // Hidden at creation; onResume sets the final visibility from comingFrom.
        appBar.setVisibility(View.GONE);

        TextView titelTV = findViewById(R.id.action_bar_title);
        titelTV.setText(R.string.promotions);

        if (getIntent().getExtras() != null) {
            comingFrom = getIntent().getStringExtra("comingFrom");
        }


        ImageView backIv = findViewById(R.id.Iv_back);
        backIv.setOnClickListener(v -> onBackPressed());

        size = Scaler.getScalingFactor(OffersActivity.this);

        Valet_car_Iv = findViewById(R.id.Valet_car_Iv);
        Floating_Menu = findViewById(R.id.multiple_actions);
        if (Build.VERSION.SDK_INT>21) {
            Floating_Menu.setElevation(0);
        }
        Floating_Menu.setClosedOnTouchOutside(true);

        appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
        titelTV.setTextColor(ThemeUtils.getAppFontColor());
        backIv.getDrawable().setTint(ThemeUtils.getAppFontColor());
        Valet_car_Iv.getDrawable().setTint(ThemeUtils.getFoodOrderingThemeColor());
        Floating_Menu.setMenuButtonColorNormal(ThemeUtils.getAppThemeColor());
        Floating_Menu.setMenuButtonColorRipple(ThemeUtils.getAppThemeColor());
        Floating_Menu.setMenuButtonColorPressed(ThemeUtils.getAppThemeColor());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        OffersFragment offersFragment = new OffersFragment();
        // replace swaps out whatever fragment the container already holds, so each onCreate leaves
        // exactly this one offers fragment shown.
        fragmentTransaction.replace(R.id.flContainer, offersFragment).commit();
        // Button images are 80 units scaled per axis; for example, factors of 1.5 wide and 2.0
        // high give 120 by 160 pixels after the int casts in setFloatingButton.
        height = size[1] * 80;
        width = size[0] * 80;

        // The menu is shown only when the session flag is the string "true" and the member status
        // is not 1; status 1 also hides the valet image in the next block.
        if(manager.getFloatingEnable()!=null&&manager.getFloatingEnable().equals("true")&&manager.getForteesClubMemberStatus()!=1)
        {
            Utility.printLog("floating vis "+ manager.getFloatingEnable());
            Floating_Menu.setVisibility(View.VISIBLE);
        }else {
            Floating_Menu.setVisibility(View.GONE);
        }
        if (manager.getForteesClubMemberStatus() == 1) {
            Valet_car_Iv.setVisibility(View.GONE);
            Floating_Menu.setVisibility(View.GONE);
        }
        // Building the buttons depends only on the flag, and setFloatingButton sets the menu's
        // visibility again from that flag alone.
        if(manager.getFloatingEnable()!=null&&manager.getFloatingEnable().equals("true"))
            setFloatingButton();

    }

    /**
     * Runs after onCreate and on each return to this screen: hides the valet image and the menu's
     * main button, picks the app bar visibility and allows floating button taps again.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Any exception from hiding these views is printed and ignored, so the rest of onResume
        // still runs.
        try {

            Valet_car_Iv.setVisibility(View.GONE);
            Floating_Menu.hideMenuButton(false);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (comingFrom != null &&comingFrom.equals("more")){
            appBar.setVisibility(View.VISIBLE);
        }
        else {
            appBar.setVisibility(View.GONE);
        }
        // Allows floating button launches again after returning from a screen that
        // startingActivity opened.
        isClicked = true;

    }


    /**
     * Rebuilds the floating menu from this club's stored rows, sorted by position; each button
     * keeps its own link, title and type and passes them to startingActivity.
     */
    private void setFloatingButton() {
        Cursor c;
        int count;
        if(manager.getFloatingEnable()!=null&&manager.getFloatingEnable().equals("true"))
            Floating_Menu.setVisibility(View.VISIBLE);
        else
            Floating_Menu.setVisibility(View.GONE);

        // getClubId must hold an integer string; otherwise parseInt throws NumberFormatException,
        // and nothing here catches it.
        c=db.getFloatingButtonPostion(Integer.parseInt(manager.getClubId()));
        ArrayList<Floating_pos_pojo> mDataSelect = new ArrayList<>();
        count = c.getCount();
        if (count > 0) {
            if (c.moveToFirst()) {

                do {
                    Floating_pos_pojo obj = new Floating_pos_pojo();
                    obj.setFlotingId("" + c.getInt(c.getColumnIndex("float_id")));
                    // Concatenating with "" turns a null title or type into the text "null", while
                    // link and image are stored as read and may stay null.
                    obj.setFlotingTitle("" + c.getString(c.getColumnIndex("float_name")));
                    obj.setFlotingPosition("" + c.getInt(c.getColumnIndex("float_pos")));
                    obj.setFlotingLink(c.getString(c.getColumnIndex("float_link")));
                    obj.setFlotingImage(c.getString(c.getColumnIndex("float_image_on")));
                    obj.setFlotingType("" + c.getString(c.getColumnIndex("float_type")));
                    mDataSelect.add(obj);


                } while (c.moveToNext());
            }
        }
        c.close();

        if (mDataSelect.size() > 0) {
            // Sorts ascending by numeric position, so "3", "1", "2" become 1, 2, 3; a null
            // position compares equal to any other.
            Collections.sort(mDataSelect, new Comparator<Floating_pos_pojo>() {

                @Override
                public int compare(Floating_pos_pojo a, Floating_pos_pojo b) {

                    if ((a.getFlotingPosition() != null) && (b.getFlotingPosition() != null)) {
                        return Integer.compare(Integer.parseInt(a.getFlotingPosition()), Integer.parseInt(b.getFlotingPosition()));

                    } else {
                        return 0;
                    }

                }
            });

        }

        // Clears earlier buttons so that calling this again does not add duplicates.
        Floating_Menu.removeAllMenuButtons();
        for (int i = 0; i < mDataSelect.size(); i++) {
            // Each button gets a context carrying MenuButtonsStyle so that style is applied when
            // it is built.
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.MenuButtonsStyle);
            FloatingActionButton ib = new FloatingActionButton(contextThemeWrapper);
            final String imageurl = mDataSelect.get(i).getFlotingImage();
            final String floatingLink = mDataSelect.get(i).getFlotingLink();
            final String floatingType = mDataSelect.get(i).getFlotingType();
            final String floatingTitle = mDataSelect.get(i).getFlotingTitle();
            ib.setLabelText(floatingTitle);

            // An image is loaded only when the stored name is neither null nor a single space; it
            // is appended to the fixed base address, cropped to a circle and resized to the scaled
            // width and height.
            if (imageurl != null && !imageurl.equals(" ")) {

                // An exception thrown while starting the load is printed, and the button is left
                // without an image.
                try {
                    Picasso.get().load("https://images.example:9010/api_v2/" + imageurl)
                            .transform(new CircleTransform()).resize((int)width,(int) height).into(ib);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // 0 is the normal button size, 1 the mini size
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600)
                ib.setButtonSize(0);
            else
                ib.setButtonSize(1);

            // The captured link, title and type are fixed per button; a tap while isClicked is
            // false does nothing, and otherwise the menu closes before the link is opened.
            ib.setOnClickListener(v -> {
                if (!isClicked)
                    return;


                Floating_Menu.close(true);

                startingActivity(floatingLink, floatingTitle, floatingType);


            });

            Floating_Menu.addMenuButton(ib);
        }

        // Hides the menu when the query returned no rows.
        if(count==0)
            Floating_Menu.setVisibility(View.GONE);
    }

    /**
     * Opens a floating button's link; the two branches on "?" differ only in whether spaces are
     * encoded and in how member parameters are joined. A null url does nothing and leaves
     * isClicked unchanged.
     */
    void startingActivity(String url,String title,String type)
    {
        if(url!=null) {


            if (url.contains("?")) {
                if (url.isEmpty()) {

                } else {
                    // Spaces become %20 only in links that contain a query; links without "?" are
                    // passed on unchanged.
                    String weblink = url.replaceAll(" ", "%20");
                    // Cleared before launching so further taps are ignored until onResume.
                    isClicked = false;

                    if (weblink.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setType("text/plain");
                        intent.setType("message/rfc822");
                        intent.setData(Uri.parse(weblink));
                        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                    } else if (weblink.startsWith("tel:")) {
                        // tel links open the dialer with the number filled in; the call itself is
                        // not placed.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(weblink)));
                    } else {

                        Intent urlintent = new Intent(OffersActivity.this, WebDisplay.class);
                        // The suffix test covers the whole link, so "a?file=b.pdf" counts as a
                        // document; such links are first offered to one specific viewer package,
                        // then to any app that can view them.
                        if (weblink.endsWith("pdf") || weblink.endsWith("doc") || weblink.endsWith("docx")) {

                            try {
                                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink));
                                appIntent.setPackage("com.google.android.apps.docs");
                                if (appIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(appIntent);
                                } else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weblink)));
                                }
                            } catch (ActivityNotFoundException anfe) {

                                // Reached only when no activity handles the view intent; the
                                // document address is then wrapped in an embedded viewer address
                                // and shown in WebDisplay.
                                urlintent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + weblink);
                                urlintent.putExtra("Title", title);
                                startActivity(urlintent);
                            }


                        } else {
                            if (type != null) {
                                // Type "1" links get the device key, member id and club id joined
                                // with "&" because the link already has a query, so "a?x=1"
                                // becomes "a?x=1&dc=...&mid=...&cid=...".
                                if (type.equals("1"))
                                    urlintent.putExtra("Link", weblink + "&dc="+manager.getDeviceAuthKey()+"&mid="+manager.getMemberId()+"&cid="+manager.getForteesClubId());
                                else
                                    urlintent.putExtra("Link", weblink);

                            } else {

                                urlintent.putExtra("Link", weblink);
                            }
                            urlintent.putExtra("Title", title);
                            startActivity(urlintent);
                        }
                    }
                }
            } else {
                // Cleared before launching, exactly as in the query branch.
                isClicked = false;
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setType("message/rfc822");
                    intent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                } else if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else {

                    Intent urlintent = new Intent(OffersActivity.this, WebDisplay.class);
                    if (url.endsWith("pdf") || url.endsWith("doc") || url.endsWith("docx")) {

                        try {
                            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            appIntent.setPackage("com.google.android.apps.docs");
                            if (appIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(appIntent);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (ActivityNotFoundException anfe) {

                            // Same fallback as the query branch, but using the link without space
                            // encoding.
                            urlintent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + url);
                            urlintent.putExtra("Title", title);
                            startActivity(urlintent);
                        }


                    } else {
                        if (type != null) {
                            // the link has no query yet, so the parameters start it
                            if (type.equals("1"))
                                urlintent.putExtra("Link", url + "?dc="+manager.getDeviceAuthKey()+"&mid="+manager.getMemberId()+"&cid="+manager.getForteesClubId());
                            else
                                urlintent.putExtra("Link", url);

                        } else {

                            urlintent.putExtra("Link", url);
                        }

                        // Every WebDisplay launch carries the title, including the document
                        // fallback.
                        urlintent.putExtra("Title", title);
                        startActivity(urlintent);
                    }
                }

            }

        }
    }
}
