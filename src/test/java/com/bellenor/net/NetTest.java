package com.bellenor.net;

import com.bellenor.AppTestBase;
import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.LoginModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer every job rests on: results typed from a raw callback's handler, the session cookie kept
 * across a restart, and a 401 reported as such with the server's message.
 */
public class NetTest extends AppTestBase {

    @Test
    public void rawCallbackIsTypedAndSessionCookiePersistsUntilCleared() throws Exception {
        // Slot 0 takes the login answer and slot 1 the later session answer. Each slot holds
        // either the model or the error message, so each wait ends on success or failure alike.
        final Object[] got = new Object[2];
        // Written without a type argument, as the account service writes its callbacks.
        BellenorHttpClient.postAsyn("session", "mobile=13800000001&password=123456", new BellenorCallback() {
            // Not an override. The raw onResponse below casts to LoginModel and forwards here, so
            // any other result type throws ClassCastException before got[0] is set.
            public void handleSuccess(LoginModel model) {
                got[0] = model;
            }

            @Override
            public void onError(String message) {
                got[0] = message;
            }

            @Override
            public void onResponse(Object o) {
                handleSuccess((LoginModel) o);
            }
        });
        waitFor("login answer", () -> got[0] != null);
        assertTrue(String.valueOf(got[0]), got[0] instanceof LoginModel);
        assertEquals("13800000001", ((LoginModel) got[0]).getMobile());

        // What the next process reads back from the preferences.
        URI server = new URI(System.getProperty("bellenor.server"));
        List<HttpCookie> stored = new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(server);
        assertFalse("the session cookie is stored", stored.isEmpty());

        // Cleared (sign-out): the server no longer knows the user, and the 401 is reported as such.
        PolyvClient.getInstance().getCookieStore().removeAll();
        // A new store instance reads the persisted cookies, so this checks that removeAll cleared
        // the stored copy as well as the in-memory one.
        assertTrue(new PersistentCookieStore(RuntimeEnvironment.getApplication()).get(server).isEmpty());
        final BellenorCallback<LoginModel> session = new BellenorCallback<LoginModel>() {
            @Override
            public void onError(String message) {
                got[1] = message;
            }

            @Override
            public void onResponse(LoginModel response) {
                got[1] = response;
            }
        };
        BellenorHttpClient.getAsyn("session", session);
        waitFor("session answer", () -> got[1] != null);
        // The session request has no cookie now, so onError must receive the server's own message
        // for the 401.
        assertEquals("Login Required", got[1]);
        assertNotNull(session.getUnauthorizedError());
    }
}
