/*
 * Leaves the welcome screen for ShoppingMallActivity with a slide-in from the right, then finishes
 * the welcome activity so Back does not return to it.
 */
package evnefen.com.tel.activity;

import android.content.Intent;

import evnefen.com.tel.R;

final class WelcomeNavigator implements Runnable {

    final WelcomActivity activity;

    WelcomeNavigator(final WelcomActivity activity) {

        this.activity = activity;
    }

    public final void run() {

        Intent intent = new Intent();
        intent.setClass(activity, ShoppingMallActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        this.activity.finish();
    }
}
