package evnefen.com.tel.activity;

import android.view.View;

import net.youmi.android.offers.PointsManager;

import evnefen.com.tel.R;
import evnefen.com.tel.database.CallVideoDatabase;

/**
 * 联系人页面清除、确认、返回按钮的回调
 */
final class ContactsClickListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsClickListener(final ContactsActivity activity) {

        this.activity = activity;
    }

    public final void onClick(View view) {

        switch (view.getId()) {
            // Saves the selected contacts. Up to free_vip_count VIPs in total are free (default
            // 5). Beyond that, in vip mode and unless already unlocked, spending 10 points
            // unlocks the limit for good (outside vip mode applySelection asks for them).
            case R.id.btn_sure: {
                this.activity.database = new CallVideoDatabase(this.activity);
                // With nothing selected the button does nothing.
                if (this.activity.selectedPhones.size() > 0) {
                    boolean unlocked = MyApplication.getUserPrefs().getBoolean("unlock_vip", false);
                    int selectedSize = this.activity.selectedPhones.size();
                    int currentVipCount = this.activity.database.countFriends();
                    int freeVipCount = MyApplication.getVideoPrefs().getInt("free_vip_count", 5);
                    // Example: 3 VIPs already saved plus 2 selected gives 5, which is within the
                    // default limit, so no points are asked.
                    if (selectedSize + currentVipCount <= freeVipCount) {

                    } else {
                        if (!unlocked && MyApplication.getInstance().vipMode) {
                            PointsManager points = PointsManager.getInstance(this.activity);
                            if (points.spendPoints(10)) {
                                // The unlock is stored, so later saves skip the points check.
                                // applySelection still gets unlocked as it was read before
                                // spending.
                                MyApplication.getUserPrefs().edit().putBoolean("unlock_vip", true).commit();
                                ContactsActivity.applySelection(this.activity, currentVipCount, freeVipCount, unlocked);
                                break;
                            } else {
                                // If spending fails, nothing is saved and the points dialog is
                                // shown instead.
                                this.activity.showPointsDialog(this.activity);
                                break;
                            }
                        }
                    }
                    ContactsActivity.applySelection(this.activity, currentVipCount, freeVipCount, unlocked);
                }
                break;
            }

            case R.id.contact_goback_layout: {
                this.activity.finish();
                break;
            }

            case R.id.clearButton: {
                // Clearing the search brings back the full list; the selected count is refreshed
                // either way.
                if (this.activity.searchInput.length() > 0) {
                    this.activity.searchInput.setText("");
                    this.activity.currentContacts = this.activity.allContacts;
                    this.activity.adapter.setContacts(this.activity.currentContacts);
                    this.activity.adapter.notifyDataSetChanged();
                }
                this.activity.updateSelectedCount();
                break;
            }
        }
    }
}
