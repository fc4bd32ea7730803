package evnefen.com.tel.activity;

final class ContactsRefreshTask implements Runnable {

    final ContactsActivity activity;

    ContactsRefreshTask(final ContactsActivity activity) {

        this.activity = activity;
    }

    /**
     * Runnable wrapper that calls refreshVideoSettings on whatever thread runs it.
     */
    public final void run() {

        ContactsActivity.refreshVideoSettings(this.activity);
    }
}
