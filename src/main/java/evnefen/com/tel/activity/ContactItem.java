/*
 * Holds one contact row's number, name and selected flag, starting as empty strings and
 * unselected, tied to its ContactsActivity.
 */
package evnefen.com.tel.activity;

public final class ContactItem {

    final ContactsActivity activity;

    public String number;

    public String name;

    public boolean selected;

    public ContactItem(final ContactsActivity activity) {

        this.activity = activity;
        this.number = "";
        this.name = "";
        this.selected = false;
    }
}
