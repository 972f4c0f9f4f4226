// Stand-in for paperdb (io.paperdb, not served): a key-value store kept in files, synchronous and thread-safe.
package io.paperdb;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Each key is one file holding a format byte and the value: Java serialization for Serializable
 * values (keeps generic maps such as HashMap<String,Long> exact), else the class name and Gson JSON.
 */
public class Book {

    private static final Object LOCK = new Object();
    private static final byte SERIALIZED = 1;
    private static final byte JSON = 2;

    private final File dir;
    private final Gson gson = new Gson();

    public Book(File dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        synchronized (LOCK) {
            File file = fileFor(key);
            if (!file.exists()) {
                return defaultValue;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte format = in.readByte();
                if (format == SERIALIZED) {
                    return (T) new ObjectInputStream(in).readObject();
                }
                Class<?> type = Class.forName(in.readUTF());
                byte[] json = in.readAllBytes();
                return (T) gson.fromJson(new String(json, StandardCharsets.UTF_8), type);
            } catch (IOException | ClassNotFoundException e) {
                throw new RuntimeException("Paper: can't read " + key, e);
            }
        }
    }

    public <T> Book write(String key, T value) {
        synchronized (LOCK) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // A null value falls through to value.getClass() and throws NullPointerException,
                // where paperdb rejects null with IllegalArgumentException.
                if (value instanceof Serializable) {
                    out.writeByte(SERIALIZED);
                    ObjectOutputStream objects = new ObjectOutputStream(out);
                    objects.writeObject(value);
                    objects.flush();
                } else {
                    out.writeByte(JSON);
                    out.writeUTF(value.getClass().getName());
                    out.write(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
                }
                out.flush();
                dir.mkdirs();
                // Written beside the target, then moved over it, so a reader never sees half a value.
                File tmp = new File(dir, fileFor(key).getName() + ".tmp");
                try (FileOutputStream fos = new FileOutputStream(tmp)) {
                    fos.write(bytes.toByteArray());
                    fos.getFD().sync();
                }
                Files.move(tmp.toPath(), fileFor(key).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new RuntimeException("Paper: can't write " + key, e);
            }
        }
        return this;
    }

    public void delete(String key) {
        synchronized (LOCK) {
            fileFor(key).delete();
        }
    }

    private File fileFor(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8") + ".pt");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
