/*
 * Runs HttpManager's POST builder against a local JDK HttpServer on 127.0.0.1. The server records
 * the last request's sign header and body. It answers every path with the same JSON, with status
 * 500 for paths ending in fail.json and 200 otherwise. Each test starts a request whose callback
 * fills an AtomicReference, then waits with waitFor, which idles the Robolectric main looper so
 * callbacks posted there can run. The tests cover a form post with a header, a multipart file
 * upload read as text, and a server error routed to onError.
 */
package com.ellarex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellarex.http.callback.ModelCallback;
import com.ellarex.http.callback.TextCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /** A model as the backend's JSON fills it. */
    public static class Answer {
        /**
         * The tests expect "1" and "ok" here after parsing, so these names must match the keys of
         * the reply JSON.
         */
        String isSucceed;
        String msg;
    }

    private HttpServer server;
    /**
     * The handler writes these on the server's dispatch thread and the test reads them on its own
     * thread, hence AtomicReference. Only the most recent request is kept.
     */
    private final AtomicReference<String> seenHeader = new AtomicReference<>();
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenHeader.set(exchange.getRequestHeaders().getFirst("sign"));
            seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            byte[] out = "{\"isSucceed\":\"1\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // The same JSON body goes out even with status 500, so the error test shows that the
            // status alone decides the callback.
            exchange.sendResponseHeaders(path.endsWith("fail.json") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Ends with a slash; each test appends a path such as user/login.json.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        // Polls for at most 500 rounds of 10 ms, about 5 s. On timeout it returns quietly, and the
        // following assertNotNull or assertEquals reports the failure.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            // Callbacks are delivered on the main looper, which Robolectric does not run by
            // itself, so each round drains it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void formRequestSendsParamsAndHeadersAndParsesTheModel() throws Exception {
        final AtomicReference<Answer> answer = new AtomicReference<>();
        HttpManager.post().url(base + "user/login.json")
                .addHeader("sign", "abc")
                .addParams("account", "u1").addParams("password", "p w")
                .build().execute(new ModelCallback<Answer>() {
            // Left empty: a failed request shows up as a null answer once waitFor times out.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Answer response, int id) {
                assertTrue("callbacks come back on the main thread", Looper.myLooper() == Looper.getMainLooper());
                answer.set(response);
            }
        });
        waitFor(answer);
        assertNotNull(answer.get());
        assertEquals("1", answer.get().isSucceed);
        assertEquals("ok", answer.get().msg);
        assertEquals("abc", seenHeader.get());
        // Parameters arrive in the order they were added, and the space in "p w" is encoded as
        // %20, not +.
        assertEquals("account=u1&password=p%20w", seenBody.get());
    }

    @Test
    public void fileRequestIsSentAsMultipartAndReadAsText() throws Exception {
        File file = File.createTempFile("voice", ".amr");
        Files.write(file.toPath(), "VOICE-BYTES".getBytes(StandardCharsets.UTF_8));
        final AtomicReference<String> text = new AtomicReference<>();
        HttpManager.post().url(base + "msg/sendaudiomessage.json")
                .addHeader("sign", "s2").addParams("remoteUid", "7")
                .addFile("file", file.getName(), file)
                .build().execute(new TextCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                text.set(response);
            }
        });
        waitFor(text);
        // TextCallback hands over the raw body unchanged, escaped quotes included.
        assertEquals("{\"isSucceed\":\"1\",\"msg\":\"ok\"}", text.get());
        String body = seenBody.get();
        // Each multipart part carries its field name, and the file part also carries its filename
        // and raw content.
        assertTrue(body, body.contains("name=\"remoteUid\""));
        assertTrue(body, body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("VOICE-BYTES"));
    }

    @Test
    public void serverErrorReachesOnErrorAndNotOnResponse() throws Exception {
        final AtomicReference<Exception> error = new AtomicReference<>();
        final AtomicReference<Answer> answer = new AtomicReference<>();
        HttpManager.post().url(base + "fail.json").addParams("a", "1")
                .build().execute(new ModelCallback<Answer>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                error.set(e);
            }

            @Override
            public void onResponse(Answer response, int id) {
                answer.set(response);
            }
        });
        waitFor(error);
        assertNotNull(error.get());
        // The error's message carries the HTTP status code.
        assertTrue(error.get().getMessage(), error.get().getMessage().contains("500"));
        // Even though a parseable JSON body came back, onResponse is not called on a 500.
        assertNull(answer.get());
    }
}
