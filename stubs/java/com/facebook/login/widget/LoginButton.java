/*
 * Stand-in for the Facebook SDK's sign-in button (sign-in service, not rebuilt): a tap opens the
 * stand-in sign-in screen for a result of the activity that shows the button.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button implements View.OnClickListener {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        LoginManager.getInstance().logIn((Activity) context);
    }
}
