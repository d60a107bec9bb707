/*
 * Hosts the ordering screen: it places an OrderingFragment in the container and builds a floating
 * action menu whose buttons come from per-club rows read through DBAdapter. Session values decide
 * whether the app bar, the menu and the car image show, and onResume applies the app bar choice
 * again and hides the menu button and car image. Tapping a menu button passes its link, title and
 * type to startingActivity, which opens a mail chooser, the dialer, a document viewer or the
 * WebDisplay screen. The isClicked flag is cleared when a launch starts and set again in onResume,
 * so a second tap cannot launch anything until the user comes back.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.dalvetra.database.DBAdapter;
import com.dalvetra.floatingactionbutton.FloatingActionButton;
import com.dalvetra.floatingactionbutton.FloatingActionMenu;
import com.dalvetra.fortees.fragments.OrderingFragment;
import com.dalvetra.pojo.Floating_pos_pojo;
import com.dalvetra.utility.CircleTransform;
import com.dalvetra.utility.Scaler;
import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderingActivity extends AppCompatActivity
{
    /**
     * Gate for menu taps: true lets a button launch; startingActivity sets it false and onResume
     * sets it true again.
     */
    private boolean isClicked=true;
    ImageView Valet_car_Iv;
    FloatingActionMenu Floating_Menu;
    /**
     * Scaling factors from Scaler: index 0 scales widths and index 1 scales heights, and both are
     * used to size the menu icons.
     */
    double[] size;
    double width,height;
    SessionManager manager;
    DBAdapter db;
    /**
     * Caller tag read from the comingFrom extra. Only the value "more" makes onResume show the app
     * bar. It becomes null when extras exist but lack this key, which is why onResume checks for
     * null.
     */
    private String comingFrom = "";
    RelativeLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_activity);

        initialization();
    }

    private void initialization()
    {
        appBar = findViewById(R.id.appBar);
        // The app bar starts hidden, and onResume decides whether it shows.
        appBar.setVisibility(View.GONE);

        TextView action_bar_title = findViewById(R.id.action_bar_title);
        action_bar_title.setText(R.string.ordering);

        // getStringExtra is only reached when the intent carries extras; otherwise the empty
        // default stays.
        if (getIntent().getExtras() != null) {
            comingFrom = getIntent().getStringExtra("comingFrom");
        }

        ImageView ivBack = findViewById(R.id.Iv_back);
        ivBack.setOnClickListener(view -> {
            onBackPressed();
        });

        manager = new SessionManager(this);
        db=new DBAdapter(this);
        // The database must be open before setFloatingButton runs below, because that method reads
        // the button rows through db.
        db.open();
        size = Scaler.getScalingFactor(this);
        Valet_car_Iv=findViewById(R.id.Valet_car_Iv);
        Floating_Menu = findViewById(R.id.multiple_actions);
        // Elevation is cleared only on API levels above Lollipop.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP)
            Floating_Menu.setElevation(0);
        Floating_Menu.setClosedOnTouchOutside(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer,new OrderingFragment()).commit();
        // Each icon is 80 scaled units per axis. For example, factors 1.5 and 2.0 give an icon 120
        // wide and 160 high.
        height=80*size[1];
        width=80*size[0];
        // The menu shows only when the floating flag is exactly the string "true" and the member
        // status is not 1.
        if(manager.getFloatingEnable()!=null && manager.getFloatingEnable().equals("true") && manager.getForteesClubMemberStatus()!=1)
        {
            Utility.printLog("floating vis "+manager.getFloatingEnable());
            Floating_Menu.setVisibility(View.VISIBLE);
        }
        else
        {
            Floating_Menu.setVisibility(View.GONE);
        }

        // Member status 1 hides both the car image and the menu, whatever the flag says.
        if(manager.getForteesClubMemberStatus()==1)
        {
            Valet_car_Iv.setVisibility(View.GONE);
            Floating_Menu.setVisibility(View.GONE);
        }

        // Buttons are built only when the flag is "true". setFloatingButton then sets the menu's
        // visibility from that flag alone.
        if(manager.getFloatingEnable()!=null && manager.getFloatingEnable().equals("true"))
        {
            setFloatingButton();
        }
    }


    /**
     * Hides the menu. showViews brings it back according to the floating flag.
     */
    public void hideViews()
    {
        Floating_Menu.setVisibility(View.GONE);
    }

    /**
     * Shows the menu only for the exact flag value "true". Member status is not consulted here.
     */
    public void showViews()
    {
        if(manager.getFloatingEnable()!=null && manager.getFloatingEnable().equals("true"))
        {
            Floating_Menu.setVisibility(View.VISIBLE);
        }
        else
        {
            Floating_Menu.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // A null or any other comingFrom value keeps the app bar hidden.
        if (comingFrom != null && comingFrom.equals("more")) {
            appBar.setVisibility(View.VISIBLE);
        } else {
            appBar.setVisibility(View.GONE);
        }

        // Hides the menu button (hideMenuButton is passed false) and the car image. A
        // NullPointerException here is logged instead of propagating.
        try
        {
            Floating_Menu.hideMenuButton(false);
            Valet_car_Iv.setVisibility(View.GONE);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }


        // Re-enables menu taps after the user returns from whatever startingActivity launched.
        isClicked=true;
    }

    /**
     * Reads this club's button rows, sorts them by position, and rebuilds the menu with one themed
     * button per row. The menu is hidden when there are no rows.
     */
    private void setFloatingButton()
    {

        if(manager.getFloatingEnable()!=null && manager.getFloatingEnable().equals("true"))
        {
            Floating_Menu.setVisibility(View.VISIBLE);
        }
        else
        {
            Floating_Menu.setVisibility(View.GONE);
        }
        // The stored club id must be a decimal integer, or Integer.parseInt throws before any
        // button is built.
        Cursor cursor=db.getFloatingButtonPostion(Integer.parseInt(manager.getClubId()));
        ArrayList<Floating_pos_pojo>list=new ArrayList<>();
        // The row count is kept in i and checked again after the loop to hide an empty menu.
        int i= cursor.getCount();
        if(i>0)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    Floating_pos_pojo object=new Floating_pos_pojo();
                    // Appending "" turns ids and positions into strings. A null name or type
                    // becomes the text "null", while link and image keep a null value.
                    object.setFlotingId(cursor.getInt(cursor.getColumnIndex("float_id"))+"");
                    object.setFlotingTitle(cursor.getString(cursor.getColumnIndex("float_name"))+"");
                    object.setFlotingPosition(cursor.getInt(cursor.getColumnIndex("float_pos"))+"");
                    object.setFlotingLink(cursor.getString(cursor.getColumnIndex("float_link")));
                    object.setFlotingImage(cursor.getString(cursor.getColumnIndex("float_image_on")));
                    object.setFlotingType(cursor.getString(cursor.getColumnIndex("float_type"))+"");
                    list.add(object);
                }while (cursor.moveToNext());
            }
        }
        cursor.close();

        if(list.size()>0)
        {
            // Sorts in ascending numeric order, so positions "3", "1", "2" become 1, 2, 3. A null
            // position on either side compares as equal.
            Collections.sort(list, new Comparator<Floating_pos_pojo>()
            {
                public int compare(Floating_pos_pojo o1, Floating_pos_pojo o2)
                {
                    if (o1.getFlotingPosition() == null || o2.getFlotingPosition() == null)
                        return 0;
                    return Integer.compare(Integer.parseInt(o1.getFlotingPosition()), Integer.parseInt(o2.getFlotingPosition()));
                }
            });
        }


        // Existing buttons are cleared first, so calling this again does not duplicate them.
        Floating_Menu.removeAllMenuButtons();

        for(int j = 0;j<list.size();j++)
        {
            // Each button is created through a wrapper that applies the MenuButtonsStyle theme.
            ContextThemeWrapper contextThemeWrapper=new ContextThemeWrapper(this,R.style.MenuButtonsStyle);
            FloatingActionButton floatingButton=new FloatingActionButton(contextThemeWrapper);
            String image_name=list.get(j).getFlotingImage();
            String web_address=list.get(j).getFlotingLink();
            String login=list.get(j).getFlotingType();
            String title=list.get(j).getFlotingTitle();
            floatingButton.setLabelText(title);

            // A null image name, or one holding a single space, leaves the button without a loaded
            // icon.
            if(image_name==null || image_name.equals(" "))
            {
            }else
            {
                try
                {
                    // Loads the icon from the media host path plus the image name, crops it to a
                    // circle and resizes it to the scaled width and height. Any exception is
                    // logged and the button stays in the menu.
                    Picasso.get().load("https://media.example:9010/app_v2/"+image_name).transform(new CircleTransform()).resize((int)width,(int)height).into(floatingButton);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Screens whose smallest width is at least 600dp get button size 0. Smaller screens
            // get size 1.
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600)
            {
                floatingButton.setButtonSize(0);
            } else
            {
                floatingButton.setButtonSize(1);
            }

            // The listener captures this row's link, title and type. It does nothing while
            // isClicked is false, and otherwise closes the menu before launching.
            floatingButton.setOnClickListener(view -> {
                if (!isClicked)
                    return;
                Floating_Menu.close(true);
                startingActivity(web_address,title,login);
            });
            Floating_Menu.addMenuButton(floatingButton);
        }
        // With zero rows the menu stays hidden, even though the flag asked for it to show.
        if(i==0)
        {
            Floating_Menu.setVisibility(View.GONE);
        }
    }


    /**
     * Routes a button's link. A null URL does nothing. A mailto: or tel: link goes to the system
     * chooser or dialer. A link ending in pdf, doc or docx goes to a document viewer. Any other
     * link opens in WebDisplay. When the type is "1", member query parameters are appended, joined
     * with "&" if the URL already has "?" and with "?" otherwise; for example "page?a=1" becomes
     * "page?a=1&dc=KEY&mid=ID&cid=CID".
     */
    void startingActivity(String url,String title,String member_login)
    {
        if(url==null)
        {
        }else if(url!=null)
        {
            if(url.contains("?"))
            {
                if (!url.isEmpty())
                {
                    // Spaces are encoded only in this branch: for example "menu list?x=1" becomes
                    // "menu%20list?x=1".
                    url = url.replaceAll(" ", "%20");
                    // Taps are blocked from here until onResume.
                    isClicked=false;

                    // if its mail or call
                    if (url.startsWith("mailto:"))
                    {
                        // Intent.setData clears any type set before it, so the chooser is built
                        // from the mailto URI alone.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setType("text/plain");
                        intent.setType("message/rfc822");
                        intent.setData(Uri.parse(url));
                        startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                    }
                    else if (url.startsWith("tel:"))
                    {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    }
                    else
                    {
                        Intent intent = new Intent(this, WebDisplay.class);
                        // This is a suffix test on the whole URL, so "file.pdf" matches and
                        // "file.pdf?v=2" does not.
                        if (url.endsWith("pdf") || url.endsWith("doc") || url.endsWith("docx"))
                        {
                            try {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // First tries one specific viewer package. If that does not
                                // resolve, it uses any ACTION_VIEW handler. If no activity is
                                // found, it falls back to WebDisplay with an embedded viewer link.
                                intent1.setPackage("com.google.android.apps.docs");
                                if (intent1.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent1);
                                } else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            } catch (ActivityNotFoundException e) {
                                intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + url);
                                intent.putExtra("Title", title);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            // The URL already contains "?", so the member parameters are joined
                            // with "&".
                            String finale_url = (member_login != null && member_login.equals("1")) ? url + "&dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" + manager.getForteesClubId() : url;
                            intent.putExtra("Link", finale_url);
                            intent.putExtra("Title", title);
                            startActivity(intent);
                        }
                    }
                }
            }
            else
            {
                // This branch has no query string. Spaces are left as they are, and the parameters
                // appended below start with "?".
                isClicked=false;
                // if its mail or call
                if (url.startsWith("mailto:"))
                {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setType("message/rfc822");
                    intent.setData(Uri.parse(url));
                    startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                }
                else if (url.startsWith("tel:"))
                {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                }
                else
                {
                    Intent intent = new Intent(this, WebDisplay.class);
                    if (url.endsWith("pdf") || url.endsWith("doc") || url.endsWith("docx"))
                    {
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent1.setPackage("com.google.android.apps.docs");
                            if (intent1.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent1);
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (ActivityNotFoundException e) {
                            intent.putExtra("Link", "http://docs.google.com/gview?embedded=true&url=" + url);
                            intent.putExtra("Title", title);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        // Starts the query with "?" because the URL had none. For example "page"
                        // becomes "page?dc=KEY&mid=ID&cid=CID".
                        String finale_url = (member_login != null && member_login.equals("1")) ? url + "?dc=" + manager.getDeviceAuthKey() + "&mid=" + manager.getMemberId() + "&cid=" + manager.getForteesClubId() : url;
                        intent.putExtra("Link", finale_url);
                        intent.putExtra("Title", title);
                        startActivity(intent);
                    }
                }
            }
        }
    }

}
