/*
 * Sets out what RequestBuilder is expected to produce for GET and POST. The command
 * "controller.action" always goes in the URL string. A GET appends the parameters there
 * URL-encoded, while a POST keeps them as name/value pairs with unencoded values. Parameters with
 * a missing name or an empty or null value are dropped, and a null controller throws.
 */
package com.zalmevia.acountmanagertest.app.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.zalmevia.acountmanagertest.app.internet.RequestBuilder.ACTION;
import com.zalmevia.acountmanagertest.app.internet.RequestBuilder.CONTROLLER;
import com.zalmevia.acountmanagertest.app.internet.RequestBuilder.Method;
import com.zalmevia.acountmanagertest.app.internet.RequestBuilder.PARAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void buildsGetAndPostRequests() {
        RequestBuilder get = new RequestBuilder(Method.GET).setCommand(CONTROLLER.profile, ACTION.view)
                .addParam(PARAM.email, "a b@example.com").addParam("lang", "en");
        assertEquals("profile.view&email=a+b%40example.com&lang=en", get.getUrlParams());
        assertEquals(0, get.getPOSTParams().size());

        // For POST only the command stays in the URL; the parameters keep their insertion order
        // and raw values such as "p&w".
        RequestBuilder post = new RequestBuilder(Method.POST).setCommand(CONTROLLER.account, "updatelogin")
                .addParam(PARAM.password, "p&w").addParam("lang", "en");
        assertEquals("account.updatelogin", post.getUrlParams());
        assertEquals(2, post.getPOSTParams().size());
        assertEquals("password", post.getPOSTParams().get(0).getName());
        assertEquals("p&w", post.getPOSTParams().get(0).getValue());
    }

    @Test
    public void usesEnumNamesSkipsMissingPartsAndNeedsAController() {
        // Enum names are written in their wire form: app_login as "app-login", thread and
        // languages with "[]". An empty or null value, or a null or empty name, is skipped.
        assertEquals("authorize.app-login&thread[]=7&languages[]=en", new RequestBuilder(Method.GET)
                .setCommand(CONTROLLER.authorize, ACTION.app_login).addParam(PARAM.thread, "7")
                .addParam(PARAM.languages, "en").addParam(PARAM.page, "").addParam((PARAM) null, "x")
                .addParam((String) null, "x").addParam("", "x").addParam("k", null).getUrlParams());
        // mDefault is written as "default".
        assertEquals("home.default", new RequestBuilder(Method.GET).setCommand(CONTROLLER.home, ACTION.mDefault).getUrlParams());
        // An empty action leaves only the controller, with no dot.
        assertEquals("home", new RequestBuilder(Method.GET).setCommand(CONTROLLER.home, "").getUrlParams());
        // POST drops empty and null values too.
        assertEquals(0, new RequestBuilder(Method.POST).addParam("k", "").addParam(PARAM.id, null).getPOSTParams().size());
        // A null controller throws with either setCommand overload.
        assertThrows(NullPointerException.class, () -> new RequestBuilder(Method.GET).setCommand(null));
        assertThrows(NullPointerException.class, () -> new RequestBuilder(Method.GET).setCommand(null, ACTION.view));
    }
}
