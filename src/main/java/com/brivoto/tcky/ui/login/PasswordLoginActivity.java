/*
 * Screen that inflates the phone-login layout when created and adds no behavior of its own.
 */
package com.brivoto.tcky.ui.login;

import android.os.Bundle;

import com.brivoto.tcky.R;
import com.brivoto.tcky.base.BaseActivity;

public class PasswordLoginActivity extends BaseActivity {

    int ck = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

    }

}
