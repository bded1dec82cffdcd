/*
 * Small I/O helpers: closing without throwing, deleting a file tree, and turning an object into
 * Java-serialized bytes and back. Every failure is logged through AppLogger and turned into a
 * quiet no-op or a null result, never an exception.
 */
package app.api;

import logging.AppLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class IoUtils {

    /**
     * A null closeable is ignored, and any exception from close is logged and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * Something that exists but is neither a file nor a directory is left alone. Results of delete
     * are ignored, so a partial failure goes unreported.
     */
    public static void deleteRecursively(File file) {
        File[] listFiles;
        if (file != null && file.exists()) {
            if (!file.isFile()) {
                if (!file.isDirectory()) {
                    return;
                }
                // listFiles gives null when the directory cannot be read. Then only the delete of
                // the directory itself is attempted.
                listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns null on any IOException, including NotSerializableException when obj or an object it
     * holds is not Serializable. Both streams are closed in finally on every path.
     */
    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            AppLogger.logError(e);
            return null;
        } finally {
            closeQuietly(objectOutputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Reads back an object written by serialize. A null blob (what serialize gives on failure)
     * or an unreadable one gives null.
     */
    public static Object deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            return objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            AppLogger.logError(e);
            return null;
        } finally {
            closeQuietly(objectInputStream);
        }
    }
}
