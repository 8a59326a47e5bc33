package signin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import prefs.AppPrefs;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.shared.controls.DialogPanel;

/**
 * Asks for the user name and password of the online dictionaries and keeps them in AppPrefs,
 * then returns to the page that opened it.
 */
public class SignInPage extends DialogPanel {
    public SignInPage(Context context) {
        super(context.getString(R.string.Sign_in));
        LayoutInflater.from(context).inflate(R.layout.signin_dialogpage, this);
        attachTo(R.id.signin_header);
        final EditText userName = (EditText) findViewById(R.id.signin_userName);
        final EditText password = (EditText) findViewById(R.id.signin_password);
        userName.setText(AppPrefs.getUserName());
        findViewById(R.id.signin_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppPrefs.setUserName(userName.getText().toString().trim());
                AppPrefs.setUserToken(password.getText().toString());
                close();
            }
        });
    }
}
