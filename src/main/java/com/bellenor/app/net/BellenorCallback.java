package com.bellenor.app.net;

import android.text.TextUtils;

import com.bellenor.net.PolyvClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback of the app's API calls: turns a failed request into a message for the user
 * (onError(String)) and remembers whether the server answered 401 (getUnauthorizedError()).
 */
public abstract class BellenorCallback<T> extends PolyvClient.PolyvCallback<T> {

    private Exception unauthorizedError;

    public abstract void onError(String message);

    @Override
    public void onError(String msg, Exception e) {
        // Cleared first so that a 401 from an earlier call on this callback is not reported for
        // this one.
        unauthorizedError = null;
        if (e instanceof PolyvClient.HttpStatusException && ((PolyvClient.HttpStatusException) e).getCode() == 401) {
            unauthorizedError = e;
        }
        onError(extractMessage(msg, e));
    }

    /**
     * Non-null when the last failure was an HTTP 401 (the session is no longer valid).
     */
    public Exception getUnauthorizedError() {
        return unauthorizedError;
    }

    /**
     * The server's error body is {"message": ...} or [{"field": ..., "message": ...}]; anything else is
     * passed on as it is.
     */
    public static String extractMessage(String msg, Exception e) {
        if (!TextUtils.isEmpty(msg)) {
            String body = msg.trim();
            try {
                if (body.startsWith("{")) {
                    JSONObject object = new JSONObject(body);
                    // A {...} body without "message" falls through and is shown as raw text.
                    if (object.has("message")) return object.optString("message");
                } else if (body.startsWith("[")) {
                    JSONArray array = new JSONArray(body);
                    // Only the first entry counts; for example,
                    // [{"field":"phone","message":"taken"}] gives "taken".
                    if (array.length() > 0 && array.optJSONObject(0) != null
                            && array.optJSONObject(0).has("message")) {
                        return array.optJSONObject(0).optString("message");
                    }
                }
            } catch (Exception ignored) {
            }
            return msg;
        }
        // With no body the exception's message is used; the result is null when there is neither.
        return e != null ? e.getMessage() : null;
    }
}
