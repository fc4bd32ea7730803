/*
 * Click handler that opens VipAddContacts from the shopping mall screen and records a VIP-view
 * analytics event on each click.
 */
package evnefen.com.tel.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

public final class ShoppingMallVipClickListener implements View.OnClickListener {

    /**
     * Owning activity.
     */
    final ShoppingMallActivity activity;

    public ShoppingMallVipClickListener(ShoppingMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent vipIntent = new Intent();
        vipIntent.setClass(activity, VipAddContacts.class);
        activity.startActivity(vipIntent);

        StatService.onEvent(activity,"vip_view","进入VIP页面",1);
    }
}
