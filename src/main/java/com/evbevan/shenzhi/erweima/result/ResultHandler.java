/*
 * Subclasses describe their buttons by count and index: getButtonCount bounds the indexes,
 * getButtonText gives each caption and handleButtonPress acts on the chosen one. The activity
 * passed in starts the screens those actions open. addContact is the shared action that builds the
 * contacts insert intent.
 */
package com.evbevan.shenzhi.erweima.result;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;

/**
 * Base of the handlers that act on a decoded code: the buttons a result offers and what they do.
 */
public abstract class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;

    protected ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResult getResult() {
        return result;
    }

    public abstract int getButtonCount();

    /** The string resource of a button's caption. */
    public abstract int getButtonText(int index);

    /**
     * Called with indexes from 0 to getButtonCount() - 1; what the four strings mean is up to the
     * subclass.
     */
    public abstract void handleButtonPress(int index, String text, String time, String sname, String groupTime);

    /**
     * Opens the contacts app's insert screen filled with the card's fields; the type arrays,
     * instant messenger, urls and geo are not passed on.
     */
    final void addContact(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
                          String[] phoneTypes, String[] emails, String[] emailTypes, String note,
                          String instantMessenger, String address, String addressType, String org,
                          String title, String[] urls, String birthday, String[] geo) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // Only the first name is used.
        putExtra(intent, ContactsContract.Intents.Insert.NAME, names == null ? null : names[0]);
        putExtra(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        String[] phoneKeys = {ContactsContract.Intents.Insert.PHONE, ContactsContract.Intents.Insert.SECONDARY_PHONE,
                ContactsContract.Intents.Insert.TERTIARY_PHONE};
        // At most three numbers fit the primary, secondary and tertiary keys; a fourth and later
        // are dropped, and a null array adds none.
        for (int i = 0; phoneNumbers != null && i < Math.min(phoneNumbers.length, phoneKeys.length); i++) {
            putExtra(intent, phoneKeys[i], phoneNumbers[i]);
        }
        String[] emailKeys = {ContactsContract.Intents.Insert.EMAIL, ContactsContract.Intents.Insert.SECONDARY_EMAIL,
                ContactsContract.Intents.Insert.TERTIARY_EMAIL};
        for (int i = 0; emails != null && i < Math.min(emails.length, emailKeys.length); i++) {
            putExtra(intent, emailKeys[i], emails[i]);
        }
        // A birthday has no plain Insert extra, so it goes as an Event row of type birthday in the
        // DATA list, which is attached only when non-empty.
        ArrayList<ContentValues> data = new ArrayList<ContentValues>();
        if (birthday != null) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
            row.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
            data.add(row);
        }
        if (!data.isEmpty()) {
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        putExtra(intent, ContactsContract.Intents.Insert.NOTES, note);
        putExtra(intent, ContactsContract.Intents.Insert.POSTAL, address);
        putExtra(intent, ContactsContract.Intents.Insert.COMPANY, org);
        putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
        // The contacts screen is cleared from this task when the task is next reset from the
        // launcher.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, String value) {
        // Null and empty values add no extra at all.
        if (value != null && value.length() > 0) {
            intent.putExtra(key, value);
        }
    }
}
