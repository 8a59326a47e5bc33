/*
 * Home page header holding a dictionaries strip, a dark and light mode toggle, and either a
 * sign-in button or an account button. refresh chooses between those two buttons from the stored
 * user name. The account button opens a popup that either reopens sign-in or signs out. Signing
 * out blanks the stored name and token and then calls refresh, which brings back the sign-in
 * button.
 */
package net.prinoria.prinoria.sharedNot.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.BaseControl;
import net.prinoria.prinoria.shared.controls.DictionariesHeader;
import net.prinoria.prinoria.sharedNot.application.MainActivity;
import app.main.AppSettings;
import prefs.AppPrefs;

public class HomeHeaderView extends BaseControl {

    DictionariesHeader dictionaries;

    public HomeHeaderView() {
        super();
        setupViews();
    }

    private void setupViews() {
        LayoutInflater layoutInflater = (LayoutInflater) MainActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.header_home, this);

        dictionaries = new DictionariesHeader();
        LinearLayout parent = (LinearLayout)findViewById(R.id.hdHome_dictionaries);
        parent.addView(dictionaries);

        TextView darklight = (TextView)findViewById(R.id.hdHome_darklight);
        // The symbol is chosen only here, so it shows the mode that was active when this header
        // was built.
        darklight.setText(AppSettings.isDarkMode() ? "\u263E" : "\u263C");

        darklight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.instance.toggleDarkMode();
            }
        });

        findViewById(R.id.hdHome_buttonSignin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClick(view);
            }
        });

        findViewById(R.id.hdHome_buttonSignout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show pull-down menu when signed in
                PopupMenu popup = new PopupMenu(MainActivity.instance, view, Gravity.END);
                popup.getMenuInflater().inflate(R.menu.login_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        int id = item.getItemId();
                        // Item ids that match neither case are ignored, but the click is still
                        // reported as handled.
                        switch(id) {

                            case R.id.login_modify:
                                // Null is fine because onSignInClick does not use its view
                                // argument.
                                onSignInClick(null);
                                break;

                            case R.id.login_signout:
                                onSignOutClick(item);
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public void refresh() {
        dictionaries.refresh();

        // show either "Signin" button or account status when signed in
        View buttonSignin = findViewById(R.id.hdHome_buttonSignin);
        View buttonSignout = findViewById(R.id.hdHome_buttonSignout);

        // fetch the signed-in user name shown on the sign-out button
        String userName = AppPrefs.getUserName();
        // A name shorter than two characters counts as signed out. For example, the empty string
        // that sign-out stores shows the sign-in button. INVISIBLE keeps the hidden button's
        // layout space, so the two buttons can share the same slot.
        if (userName != null && userName.length() >= 2) {
            TextView userNameView = (TextView)findViewById(R.id.hdHome_userName);
            userNameView.setText(userName);
            buttonSignout.setVisibility(View.VISIBLE);
            buttonSignin.setVisibility(View.INVISIBLE);
        }
        else {
            buttonSignin.setVisibility(View.VISIBLE);
            buttonSignout.setVisibility(View.INVISIBLE);
        }
    }

    public void onHide() {

    }

    public void onSignInClick(View v) {
        MainActivity.instance.openSignIn();
    }

    /**
     * Empty strings overwrite the stored values instead of removing them. The following refresh
     * sees length 0 and swaps the buttons back.
     */
    public boolean onSignOutClick(MenuItem item) {
        AppPrefs.setUserName("");
        AppPrefs.setUserToken("");
        refresh();
        return true;
    }

}
