/*
 * Converts email folder lists to and from JSON with Gson so they can be kept as one string; null
 * or empty text reads back as an empty list.
 */
package accountdb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrilia.email.data.entity.EmailFolder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EmailFolderConverter {

    public static String toJson(ArrayList<EmailFolder> value) {
        return new Gson().toJson(value);
    }

    public static ArrayList<EmailFolder> fromJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        // The TypeToken subclass keeps the ArrayList<EmailFolder> type so Gson builds EmailFolder
        // objects.
        final Type type = new TypeToken<ArrayList<EmailFolder>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }
}
