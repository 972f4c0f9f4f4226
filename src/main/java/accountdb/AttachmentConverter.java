/*
 * Converts attachment lists to and from JSON text with Gson, so a whole list can be kept as one
 * string value. Both directions honour only fields marked with Gson's Expose annotation, so
 * unmarked fields are neither written nor restored.
 */
package accountdb;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AttachmentConverter {

    public static String toJson(ArrayList<EmailAttachmentFile> emailAttachmentFiles) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(emailAttachmentFiles);
    }

    public static ArrayList<EmailAttachmentFile> fromJson(String attachmentsAsString) {
        // A null or empty string yields a new empty list instead of being parsed.
        if (TextUtils.isEmpty(attachmentsAsString)) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<ArrayList<EmailAttachmentFile>>() {
        }.getType();
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(attachmentsAsString, listType);
    }

}
