package com.bellenor.net.callback;

import com.bellenor.net.PolyvClient;

/**
 * Callback of the repositories: the raw error (message or body, exception) and the parsed result.
 */
public abstract class HttpCallback<T> extends PolyvClient.PolyvCallback<T> {
}
