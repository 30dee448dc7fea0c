/*
 * Builds a POST request whose body is multipart form data when files are given and a URL-encoded
 * form otherwise. Params become plain form fields in either body; each FormFilePart adds a part
 * with its field name, file name, raw bytes and a content type guessed from the file name. When a
 * callback is passed, the body is wrapped in ProgressRequestBody and progress is reported to the
 * callback through HttpClientHolder's executor.
 */
package com.ellarex.upload;

import com.ellarex.http.HttpClientHolder;
import com.ellarex.http.builder.form.FormFilePart;
import com.ellarex.http.callback.RequestCallback;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MultipartRequest extends BaseRequest
{
    /**
     * May be null or empty, which makes createBody build the URL-encoded form instead of
     * multipart.
     */
    private List<FormFilePart> files;
    public MultipartRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<FormFilePart> files, int id)
    {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    /**
     * The file name is URL-encoded as UTF-8 before the lookup; Java always supports UTF-8, so the
     * catch is not expected to run. A name the map does not recognise gets
     * application/octet-stream.
     */
    private String guessMimeType(String path)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try
        {
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void addFormFields(FormBody.Builder formBuilder)
    {
        // A null map leaves the form empty.
        if (params == null) return;
        for (String key : params.keySet())
        {
            formBuilder.add(key, params.get(key));
        }

    }

    private void addFormFields(MultipartBody.Builder multipartBuilder)
    {
        if (params == null || params.isEmpty()) return;

        for (String key : params.keySet())
        {
            // Each param is its own part with a Content-Disposition header naming the field and a
            // string body with no content type set.
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                    RequestBody.create(null, params.get(key)));
        }
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return requestBuilder.post(requestBody).build();
    }

    @Override
    protected RequestBody createBody() {
        RequestBody requestBody = null;
        if (files != null && !files.isEmpty())
        {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            addFormFields(multipartBuilder);

            int size = files.size();
            for (int i = 0; i < size; i++)
            {
                FormFilePart file = files.get(i);

                String fieldName = file.name;
                String fileName = file.fileName;
                byte[] fileContent = file.content;
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), fileContent);
                multipartBuilder.addFormDataPart(fieldName, fileName, fileBody);
            }
            requestBody = multipartBuilder.build();
        }else
        {
            FormBody.Builder formBuilder = new FormBody.Builder();
            addFormFields(formBuilder);
            requestBody = formBuilder.build();
        }

        return requestBody;
    }

    @Override
    protected RequestBody wrapBody(RequestBody requestBody, final RequestCallback callback) {
        RequestBody wrapRequestBody = requestBody;
        if (callback != null)
        {
            wrapRequestBody = new ProgressRequestBody(requestBody, new ProgressRequestBody.ProgressListener() {
                @Override
                public void onProgress(final long total, final long current) {

                    HttpClientHolder.getInstance().getExecutor().execute(new Runnable() {
                        public void run() {
                            // The listener passes bytes written as its first argument and total
                            // length as its second, so total * 1.0f / current is the fraction done
                            // despite the names, e.g. 512 of 2048 bytes gives 0.25; id is this
                            // request's id.
                            callback.onProgress(total * 1.0f / current, current, id);
                        }
                    });
                }
            });
        }
        return wrapRequestBody;
    }

}
