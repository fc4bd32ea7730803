/*
 * Click handler that opens SettingActivity from the shopping mall screen and records a
 * setting-view analytics event on each click.
 */
package evnefen.com.tel.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

public final class ShoppingMallSettingClickListener implements View.OnClickListener {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

    public ShoppingMallSettingClickListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent settingIntent = new Intent();
        settingIntent.setClass(activity, SettingActivity.class);
        activity.startActivity(settingIntent);

        StatService.onEvent(activity,"setting_view","进入设置页面",1);
    }
}
