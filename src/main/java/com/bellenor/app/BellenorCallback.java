package com.bellenor.app;

import com.bellenor.net.PolyvClient;
import com.bellenor.utils.OkHttpClientManager;

/**
 * Callback of the service layer's API calls (over OkHttpClientManager): the user message of a failed
 * request (onError(String)) and whether the server answered 401 (getUnauthorizedError()).
 */
public abstract class BellenorCallback<T> extends OkHttpClientManager.ResultCallback<T> {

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
        // The message is parsed the same way as in the net package's callback.
        onError(com.bellenor.app.net.BellenorCallback.extractMessage(msg, e));
    }

    public Exception getUnauthorizedError() {
        return unauthorizedError;
    }
}
