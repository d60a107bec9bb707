/*
 * Shows a full-screen, translucent help overlay that closes on any tap, then clears a per-screen
 * help flag in SessionManager. The subclasses reuse all of this and only override layout() and
 * helpSeen() to supply their own overlay and flag.
 */
package com.dalvetra.fortees;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dalvetra.utility.SessionManager;

public class HelpScreen_Contacts extends DialogFragment {

    public HelpScreen_Contacts() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NO_FRAME with a translucent, title-less theme lets the inflated layout cover the screen
        // without any dialog frame around it.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout(), container, false);
        // The whole root view is the tap target, so a tap anywhere on the overlay closes it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs after every dismissal, including the tap above, so the flag is cleared however
        // the overlay closes. requireContext throws if the fragment is no longer attached.
        helpSeen(new SessionManager(requireContext()));
    }

    /** The overlay's layout; the other screens' help overlays give their own. */
    int layout() {
        return R.layout.helpscreen_contacts;
    }

    /** Clears this screen's "show help" flag. */
    void helpSeen(SessionManager manager) {
        manager.setForteesContactScreen("0");
    }
}
