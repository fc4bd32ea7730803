package evnefen.com.tel.activity;

import android.widget.CompoundButton;

/**
 * 联系人选择的回调接口
 */
final class ContactsCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ContactsActivity activity;

    ContactsCheckedListener(final ContactsActivity activity) {

        this.activity = activity;
    }

    /**
     * Toggles the shared remindOverride instead of copying isChecked, so each change event flips it
     * once.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        MyApplication.getInstance().remindOverride = !MyApplication.getInstance().remindOverride;
    }
}
