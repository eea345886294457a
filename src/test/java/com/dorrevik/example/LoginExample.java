package com.dorrevik.example;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import com.dorrevik.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example of a caller: a game opens the library's login screen in an activity, fills it and
 * presses login. Robolectric hosts the activity here. Run it with
 * {@code mvn -B test -Dtest=LoginExample} (plain {@code mvn -B test} leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void fillTheLoginScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.dcn_login);
        EditText name = activity.findViewById(R.id.dcn_name);
        EditText password = activity.findViewById(R.id.dcn_password);
        Button login = activity.findViewById(R.id.dcn_login);

        name.setHint(R.string.dcn_login_input_name_hint);
        password.setHint(R.string.dcn_login_input_password_hint);
        login.setText(R.string.dcn_login_immediately);
        name.setText("player1");
        password.setText("secret1");
        login.setOnClickListener(view -> System.out.println(
                login.getText() + " -> " + activity.getString(R.string.dcn_login_welcom) + ", " + name.getText()));

        System.out.println(name.getHint() + ": " + name.getText());
        System.out.println(password.getHint() + ": " + "*".repeat(password.length()));
        login.performClick();
    }
}
