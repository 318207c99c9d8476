// Stand-in for the Fast Android Networking library (not served by any registry): a GET sent with okhttp3 on its
// background threads, the body parsed there (org.json or Gson), the result delivered on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Request.Builder request;

    private ANRequest(Request.Builder request) {
        this.request = request;
    }

    public static class GetRequestBuilder {
        private final Request.Builder request = new Request.Builder();

        GetRequestBuilder(String url) {
            request.url(url);
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            request.addHeader(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request);
        }
    }

    private interface Parser<T> {
        T parse(String body) throws Exception;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        send(JSONObject::new, new ParsedRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    public <T> void getAsObject(final Class<T> cls, ParsedRequestListener<T> listener) {
        send(body -> GSON.fromJson(body, cls), listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void getAsObjectList(Class<T> cls, ParsedRequestListener<List<T>> listener) {
        final java.lang.reflect.Type type = TypeToken.getParameterized(List.class, cls).getType();
        send(body -> (List<T>) GSON.fromJson(body, type), listener);
    }

    private <T> void send(final Parser<T> parser, final ParsedRequestListener<T> listener) {
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError("Connection failed", new Exception(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    if (response.code() >= 400) {
                        // HTTP errors here carry only a message and no error code or body, unlike
                        // Fast Android Networking's ANError, which exposes the server's status
                        // code through getErrorCode().
                        deliverError(listener, new ANError("HTTP " + response.code()));
                        return;
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                final T result;
                try {
                    result = parser.parse(body);
                } catch (Exception e) {
                    deliverError(listener, new ANError("Unparsable response", e));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(result));
            }
        });
    }

    private static void deliverError(final ParsedRequestListener<?> listener, final ANError error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }
}
