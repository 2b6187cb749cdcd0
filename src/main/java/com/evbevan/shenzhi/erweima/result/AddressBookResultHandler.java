/*
 * Turns a scanned address-book result into a variable set of buttons and acts on the one chosen.
 * The constructor works out which of four actions apply from the parsed addresses, phones and
 * emails, and stores them in fields with their total in buttonCount. mapIndexToAction converts a
 * visible button position into one of the fixed action indices, and both getButtonText and
 * handleButtonPress go through it. The contact action passes the parsed fields to the inherited
 * addContact. The phone action flattens the record into one semicolon-separated string and stores
 * it, with the given times, through the DAO obtained from ObjectFactory.
 */
package com.evbevan.shenzhi.erweima.result;

import android.app.Activity;
import android.text.TextUtils;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.ObjectFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles address book entries.
 */
public final class AddressBookResultHandler extends ResultHandler {
    private Activity ac;
    /**
     * Candidate formats that parseDate tries in order: date only and date-time, each in compact
     * and dashed form. The fixed English locale means parsing does not follow the device default.
     */
    private static final DateFormat[] DATE_FORMATS = {
    new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH),
    new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH),
    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH),
    };
    static {
        for (DateFormat format : DATE_FORMATS) {
            // Strict parsing makes a string that does not fit a pattern fail instead of being
            // rolled over into a date, so parseDate moves on to the next format.
            format.setLenient(false);
        }
    }

    private static final int CONTACT_IDX = 0;
    private static final int ADDRESS_IDX = 1;
    private static final int PHONE_IDX = 2;
    private static final int EMAIL_IDX = 3;
    /**
     * Indexed by the action constants above, so the order here must match CONTACT_IDX through
     * EMAIL_IDX.
     */
    private static final int[] BUTTON_TEXTS = {R.string.button_add_contact, R.string.button_show_map,
            R.string.button_save_contact, R.string.button_email};

    /**
     * One flag per action index. The contact action is always available; the others only when the
     * result carries the matching data.
     */
    private final boolean[] fields;
    private int buttonCount;

    public AddressBookResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
        ac = activity;
        AddressBookParsedResult addressResult = (AddressBookParsedResult) result;

        String[] addresses = addressResult.getAddresses();
        // The address counts only when the first entry is non-empty; later entries are not
        // checked.
        boolean hasAddress = addresses != null && addresses.length > 0 && addresses[0] != null &&
                !TextUtils.isEmpty(addresses[0]);

        String[] phoneNumbers = addressResult.getPhoneNumbers();
        // Unlike the address, phones and emails count as present whenever the array has any entry,
        // even an empty string.
        boolean hasPhoneNumber = phoneNumbers != null && phoneNumbers.length > 0;

        String[] emails = addressResult.getEmails();
        boolean hasEmailAddress = emails != null && emails.length > 0;

        fields = new boolean[4];
        fields[CONTACT_IDX] = true;
        fields[ADDRESS_IDX] = hasAddress;
        fields[PHONE_IDX] = hasPhoneNumber;
        fields[EMAIL_IDX] = hasEmailAddress;
        // buttonCount is the number of true flags, from 1 (contact only) to 4.
        buttonCount = 0;
        for (boolean field : fields) {
            if (field) {
                buttonCount++;
            }
        }
    }

    @Override
    public int getButtonCount() {
        return buttonCount;
    }

    @Override
    public int getButtonText(int index) {
       return BUTTON_TEXTS[mapIndexToAction(index)];
    }
    @Override
    public void handleButtonPress(int index, String text, String time, String sname, String groupTime) {
        AddressBookParsedResult addressResult = (AddressBookParsedResult) getResult();
        String[] addresses = addressResult.getAddresses();
        // Both actions use only the first address.
        String address = addresses == null || addresses.length < 1 ? null : addresses[0];

        switch (mapIndexToAction(index)) {
            case CONTACT_IDX:
                addContact(addressResult.getNames(),
                           null,
                           addressResult.getPronunciation(),
                           addressResult.getPhoneNumbers(),
                           null,
                           addressResult.getEmails(),
                           null,
                           addressResult.getNote(),
                           null,
                           address,
                           null,
                           addressResult.getOrg(),
                           addressResult.getTitle(), null,
                           addressResult.getBirthday(), null);
                break;
            // This case is reachable only when the phone flag is set, so getPhoneNumbers() has at
            // least one element and index 0 exists.
            case PHONE_IDX:
                // Saves the contact as a semicolon separated record
                String[] emails = addressResult.getEmails();
                String email = emails == null || emails.length < 1 ? null : emails[0];
                String[] names = addressResult.getNames();
                String name = names == null || names.length < 1 ? null : names[0];
            	 // Sixteen fields in the same order as the addContact arguments above. String
            	 // concatenation turns each null value into the literal text null.
            	 String contenttext = name+";"+null+";"+addressResult.getPronunciation()+";"+addressResult.getPhoneNumbers()[0]+";"+null
                         +";"+email+";"+ null +";"+addressResult.getNote()+";"+null+";"+address
                         +";"+null+";"+addressResult.getOrg()+";"+addressResult.getTitle()+";"+null+";"+addressResult.getBirthday()+";"+null;
                // Stores the record under a fixed category label, together with the caller's time
                // and groupTime.
                ObjectFactory.getInstance()
       			.getTorchDAO(ac)
       			.inserterweima("联系人", contenttext, time, groupTime);
            break;
            default:
            break;
        }
    }
    /**
     * Walks the flags, counting only the set ones, until the count equals index, and returns that
     * flag's position. An index at or beyond buttonCount returns -1. Example: flags
     * {true,false,true,true} give buttonCount 3, and index 1 skips the unset address flag to
     * return 2, the phone action.
     */
    private int mapIndexToAction(int index) {
        if (index < buttonCount) {
            for (int i = 0, actualIndex = -1; i < fields.length; i++) {
                if (fields[i]) {
                    actualIndex++;
                }
                if (actualIndex == index) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first successful parse across DATE_FORMATS, or null when every format rejects
     * the string.
     */
    private static Date parseDate(String s) {
        for (DateFormat df : DATE_FORMATS) {
            try {
                return df.parse(s);
            } catch (ParseException pe) {
                // continue
            }
        }
        return null;
    }
}
