/*
 * Plain data holder for one attachment's file name, path, MIME type, size and numeric type, with
 * public fields and no logic.
 */
package email.model;

public class Attachment {

    public String fileName;
    public String filePath;
    public String mimeType;
    public long size;
    public int type;
}
