/*
 * Holds one request's parameters in two insertion-ordered maps, so keys come back in the order
 * they were first put in, and each key keeps its values in a list.
 */
package app.http;

import okhttp3.MediaType;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The query (or form) values and the file values of one request, each key holding its values in
 * order.
 */
public final class RequestParams implements Serializable {
    public LinkedHashMap<String, List<String>> queryParams = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public static final class FileWrapper implements Serializable {
        public File file;
        public String fileName;
        /**
         * Transient, so a wrapper that is serialized and read back has a null contentType while
         * file and fileName survive.
         */
        public transient MediaType contentType;
    }
}
