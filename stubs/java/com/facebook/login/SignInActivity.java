/*
 * Stand-in for the Facebook SDK's sign-in screen (sign-in service, not rebuilt): a name field and
 * a sign-in button. The button returns the name given; back cancels.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {
    static final String EXTRA_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("Name");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_NAME, name.getText().toString()));
                finish();
            }
        });
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
