package accountdb;

import android.text.TextUtils;

import com.google.gson.e_2;
import com.welrilia.email.data.entity.EmailAttachmentFile;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts attachment lists to JSON text and back.
 */
public class AttachmentConverter {

    public static String toJson(ArrayList<EmailAttachmentFile> emailAttachmentFiles) {
        return new e_2().c().b().s(emailAttachmentFiles);
    }

    public static ArrayList<EmailAttachmentFile> fromJson(String attachmentsAsString) {
        // Null or empty text returns a new empty list, never null.
        if (TextUtils.isEmpty(attachmentsAsString)) {
            return new ArrayList<>();
        }
        Type listType = new b8.a_2<ArrayList<EmailAttachmentFile>>() {
        }.d();
        return new e_2().c().b().k(attachmentsAsString, listType);
    }

}
