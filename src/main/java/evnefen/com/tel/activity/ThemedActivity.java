/*
 * Base activity that applies the user's chosen theme, keeps it across recreation, and restarts
 * itself without animation when the theme setting has changed. It also registers itself with the
 * application for its lifetime and reports resume and pause to Baidu Mobile Stats.
 */
package evnefen.com.tel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;

import evnefen.com.tel.R;
import evnefen.com.tel.util.PhoneUtil;
import evnefen.com.tel.util.ThemeUtil;

/**
 * 父类Activity
 */

public class ThemedActivity extends Activity {

    /**
     * Default only until onCreate sets the real theme.
     */
    public int theme = R.style.AppTheme_Default;

    /**
     * 重启当前Activity
     */
    protected final void restartActivity() {

        // Relaunches with the same intent, suppressing transitions both before and after finish.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh start reads the current setting; a recreation keeps the saved theme so onResume
        // can still spot a change.
        if (savedInstanceState == null) {
            theme = ThemeUtil.currentTheme(this);
        } else {
            theme = savedInstanceState.getInt("theme");
        }
        // Set before super.onCreate so the theme applies to the window and its views.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        StatService.setSessionTimeOut(100);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        StatService.onPause(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A theme changed elsewhere while this screen was paused triggers a restart here.
        if (theme != ThemeUtil.currentTheme(this)) {
            restartActivity();
        }
        PhoneUtil.resetFontScale(this);
        StatService.onResume(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("theme", theme);
    }

}
