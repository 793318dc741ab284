/*
 * Runs LoginActivity under Robolectric with intents from a real TestAccountAuthenticator. An
 * in-process HttpServer records each request and answers with whatever status and body the test
 * has set. login() types an email and password, taps Login, then pumps the main looper until the
 * screen finishes or a new alert appears. The tests then check the posted form, the activity
 * result, and what AccountManager holds.
 */
package com.zalmevia.acountmanagertest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** LoginActivity opened by the authenticator's intent, against a login server on 127.0.0.1:8080. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Account account = new Account("anna@example.com", "com.zalmevia.accountmanagertest.app");
	private final AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
	/**
	 * Built directly rather than through the service, since only the intents it produces are
	 * needed; the response stub stores the result bundle and ignores errors.
	 */
	private final TestAccountAuthenticator authenticator = new TestAccountAuthenticator(RuntimeEnvironment.getApplication());
	private final AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
		@Override public void onResult(Bundle value) { result = value; }
		@Override public void onRequestContinued() {}
		@Override public void onError(int code, String message) {}
	});
	private Bundle result;
	private String form;
	/**
	 * Reply settings for the fake server: status defaults to 200, and each test sets body before
	 * logging in because the handler reads its length.
	 */
	private int status = 200;
	private String body;
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/TestServletApp/api", exchange -> {
			// Records the path and the raw form together, for example "/TestServletApp/api
			// cmd=login&...", so a single assertion checks both the URL and the encoding.
			form = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes());
			// body.length() counts chars, which equals the byte count only because every body here
			// is ASCII.
			exchange.sendResponseHeaders(status, body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		server.start();
	}

	private Intent newAccountIntent() {
		return authenticator.addAccount(response, account.type, LoginActivity.AUTH_TOKEN_TYPE, null, null)
				.getParcelable(AccountManager.KEY_INTENT, Intent.class);
	}

	@After
	public void stopServer() {
		// stop(0) closes the server at once, freeing port 8080 for the next test's server.
		server.stop(0);
	}

	/** Types into the screen, taps Login and waits until the screen finishes or shows an alert. */
	private LoginActivity login(Intent intent, String password) throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.etEmail)).setText(account.name);
		((TextView) activity.findViewById(R.id.etPassword)).setText(password);
		// Saving the current alert lets the loop below notice a new one by a change of identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.btnLogin).performClick();
		// Up to 200 rounds of 25 ms, about 5 s. The sleep gives the request time to finish, and
		// idling the main looper runs whatever it posted back.
		for (int i = 0; i < 200 && !activity.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private void assertRefused(Intent intent, String message) throws InterruptedException {
		// A refused login keeps the screen open and shows the reason in an alert.
		assertFalse(login(intent, "wrong").isFinishing());
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void goodLoginAddsTheAccountWithItsToken() throws Exception {
		body = "{\"status\":1,\"auth_key\":\"token-1\"}";
		// "se&cret" checks that '&' is sent as %26 and the email's '@' as %40, as the form
		// assertion below expects.
		LoginActivity activity = login(newAccountIntent(), "se&cret");

		assertEquals("/TestServletApp/api cmd=login&email=anna%40example.com&password=se%26cret", form);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("se&cret", accountManager.getPassword(account));
		assertEquals("token-1", accountManager.peekAuthToken(account, LoginActivity.AUTH_TOKEN_TYPE));
		// The token also reached the authenticator response as the result bundle.
		assertEquals("token-1", result.getString(AccountManager.KEY_AUTHTOKEN));
	}

	@Test
	public void refusalHttpErrorAndNoServerShowTheReasonAndStay() throws Exception {
		body = "{\"status\":0,\"error_message\":\"Wrong password\"}";
		Intent intent = newAccountIntent();
		assertRefused(intent, "Wrong password");
		status = 500;
		// An HTTP error shows the status code as the message.
		assertRefused(intent, "500");
		server.stop(0);
		// With the server stopped the connection fails, the response code stays 0, and "0" is
		// shown.
		assertRefused(intent, "0");
		// None of the three refused attempts left an account behind.
		assertEquals(0, accountManager.getAccounts().length);
	}

	@Test
	public void loginForAnExistingAccountSetsItsPassword() throws Exception {
		body = "{\"status\":1,\"auth_key\":\"token-2\"}";
		accountManager.addAccountExplicitly(account, "old", null);
		// With no token stored, getAuthToken returns a login intent without the new-account flag.
		Intent intent = authenticator.getAuthToken(response, account, LoginActivity.AUTH_TOKEN_TYPE, null)
				.getParcelable(AccountManager.KEY_INTENT, Intent.class);

		assertTrue(login(intent, "new").isFinishing());
		assertEquals("new", accountManager.getPassword(account));
		// Logging in for an existing account only replaces the password; no token is stored.
		assertNull(accountManager.peekAuthToken(account, LoginActivity.AUTH_TOKEN_TYPE));
	}
}
