/*
 * Converts contact lists to and from JSON text with Gson, so a whole list can be kept as one
 * string; null or empty text reads back as an empty list.
 */
package accountdb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrilia.email.data.entity.Contact;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContactJsonConverter {
    public static String toJson(ArrayList<Contact> value) {
        return new Gson().toJson(value);
    }

    public static ArrayList<Contact> fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Contact
        // objects instead of untyped maps.
        final Type type = new TypeToken<ArrayList<Contact>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }
}
