package com.ixvebex.net.core.me.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.utils.FirebaseEventUtils;

@SuppressLint("NonConstantResourceId")
public class NoLoginActivity extends BaseActivity {
    /**
     * Set on every initView and cleared when that instance is destroyed, so it points at the latest
     * live instance.
     */
    public static NoLoginActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_login;
    }

    @Override
    public void initView() {
        instance = this;
        // Logged each time the screen is set up, not on a tap.
        FirebaseEventUtils.getInstance().logEvent(this, "CLICK_SIGN_IN", "");
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.img_back, R.id.txt_login_youtube})
    public void clickNoLogin(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_login_youtube:
                startActivity(new Intent(context, LoginYoutubeActivity.class));
                // Finishing here removes this screen, so pressing back from the login page skips
                // it.
                finish();
                break;
        }
    }
}
