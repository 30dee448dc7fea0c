/*
 * Builds multipart POST requests. post() starts a PostFormBuilder, which collects the url, form
 * fields, headers and file contents. build turns them into an UploadCall, the type that
 * HttpClientHolder.execute enqueues.
 */
package com.ellarex.http;

import com.ellarex.http.builder.form.FormFilePart;
import com.ellarex.upload.MultipartRequest;
import com.ellarex.upload.UploadCall;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the http package: {@code HttpManager.post().url(..).addHeader(..).addParams(..).build().execute(callback)}.
 */
public class HttpManager
{
    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    /**
     * Collects a POST form (fields, headers and files) and builds the call that sends it.
     */
    public static class PostFormBuilder
    {
        private String url;
        /**
         * LinkedHashMaps keep fields and headers in the order they were added; adding a key again
         * replaces its value but keeps its place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final List<FormFilePart> files = new ArrayList<>();

        public PostFormBuilder url(String url)
        {
            this.url = url;
            return this;
        }

        public PostFormBuilder addHeader(String key, String value)
        {
            // A null value becomes an empty string, so the maps never hold null.
            headers.put(key, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder addParams(String key, String value)
        {
            // Same null handling as headers: a null value is sent as an empty field.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public PostFormBuilder addFile(String name, String fileName, File file)
        {
            DataInputStream in = null;
            try
            {
                in = new DataInputStream(new FileInputStream(file));
                // The whole file is read into memory now, at add time, not when the request is
                // sent.
                byte[] bytes = new byte[(int) file.length()];
                in.readFully(bytes);
                files.add(new FormFilePart(name, fileName, bytes));
            } catch (IOException e)
            {
                // On a read error the file is logged and left out of the form; the builder still
                // returns normally, so the request goes out without it.
                Logger.error("can not read " + file + ": " + e);
            } finally
            {
                if (in != null)
                {
                    try
                    {
                        in.close();
                    } catch (IOException ignored)
                    {
                    }
                }
            }
            return this;
        }

        public UploadCall build()
        {
            // Each call builds a new request and call from the builder's current state.
            return new MultipartRequest(url, url, params, headers, files, 0).newUploadCall();
        }
    }
}
