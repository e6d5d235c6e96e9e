package com.android.volley.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the app's network helper, which is not published: it queues GET and POST requests
 * on one Volley queue and calls the listener back on the main thread with the body and headers.
 */
public class RequestManager {

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int requestCode);

        void onError(String error, String url, int requestCode);
    }

    private static RequestManager instance;
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    private RequestManager() {
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void get(String url, RequestListener listener, int requestCode) {
        send(Request.Method.GET, url, null, listener, requestCode);
    }

    public void post(String url, String body, RequestListener listener, int requestCode) {
        send(Request.Method.POST, url, body, listener, requestCode);
    }

    private void send(int method, final String url, final String body, final RequestListener listener, final int requestCode) {
        queue.add(new Request<NetworkResponse>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString(), url, requestCode);
            }
        }) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                listener.onSuccess(new String(response.data, Charset.forName(charset)), response.headers, url, requestCode);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        });
        listener.onRequest();
    }
}
