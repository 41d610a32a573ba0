/*
 * Serves a fixed address book to the app's contact queries. install registers the provider under
 * the contacts authority and fills its table. query answers either the phone list or the e-mail
 * lookup for one contact. Each row's number, counted from 1, is both the phone row id and the
 * contact id, which is how an e-mail query finds its person. Writes are ignored.
 */
package io.eldadex.app.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/** The device's address book (Android's contacts provider, which Robolectric lacks): phones and e-mails of a few people. */
public class DeviceContacts extends ContentProvider {
    /**
     * Empty until install, so an earlier query returns a cursor with columns but no rows.
     */
    private String[][] people = {};

    /** Installs an address book of people given as {name, phone number, e-mail}; the row number is the contact id. */
    public static void install(String[]... people) {
        // Robolectric builds the provider from its class, so the table is set on the instance it
        // just created and registered.
        Robolectric.buildContentProvider(DeviceContacts.class).create(ContactsContract.AUTHORITY).get().people = people;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any URI other than the e-mail one gets the phone columns.
        boolean emails = uri.equals(Email.CONTENT_URI);
        MatrixCursor c = new MatrixCursor(emails ? new String[]{Email.ADDRESS}
                : new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID});
        for (int i = 0; i < people.length; i++) {
            String id = String.valueOf(i + 1);
            // A phone query lists everyone, so {"Ana","555","a@x"} in slot 0 becomes row
            // ("1","Ana","555","1"). An e-mail query returns only the address whose id equals the
            // first selection argument, and nothing when there are no arguments. The selection
            // text itself is never read.
            if (!emails) c.addRow(new Object[]{id, people[i][0], people[i][1], id});
            else if (args != null && args[0].equals(id)) c.addRow(new Object[]{people[i][2]});
        }
        return c;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
