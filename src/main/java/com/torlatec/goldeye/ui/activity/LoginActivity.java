/*
 * The login form: the button hands both fields to LoginManager.login, and only a successful answer
 * opens MainActivity and closes this screen. A failure reaches the user as RequestManager's toast,
 * and the form stays open for another try.
 */
package com.torlatec.goldeye.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.torlatec.goldeye.R;
import com.torlatec.goldeye.bizz.LoginManager;
import com.torlatec.goldeye.ui.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.edt_username)
    EditText mUserNameEdt;

    @ViewInject(R.id.edt_password)
    EditText mPasswordEdt;

    @ViewInject(R.id.btn_login)
    Button mLoginBtn;

    @Override
    public int onCreateResource() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LoginManager.getInstance().login(mContext, mUserNameEdt.getText().toString(),
                mPasswordEdt.getText().toString(), user -> {
                    // Runs on the main thread after LoginManager has stored the user.
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                });
    }
}
