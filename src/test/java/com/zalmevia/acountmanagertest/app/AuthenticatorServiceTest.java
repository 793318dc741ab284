/*
 * Tests the authenticator by way of the binder that AuthenticatorService.onBind returns, the same
 * route the system uses. call() binds to the service and passes a response stub that stores
 * onResult in the result field, then invokes addAccount or getAuthToken. loginIntent checks that a
 * returned intent targets LoginActivity and carries the response and token type. The tests cover
 * the new-account intent, a stored token coming back directly, and a missing token leading back to
 * login.
 */
package com.zalmevia.acountmanagertest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reaches the authenticator as Android does: through AuthenticatorService's binder. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

	private final Account account = new Account("anna@example.com", "com.zalmevia.accountmanagertest.app");
	private final AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
	/**
	 * Set by onResult during call; it is ready when call returns because the binder is local and
	 * the authenticator answers synchronously.
	 */
	private Bundle result;

	private Bundle call(boolean addAccount) throws Exception {
		// The authenticator's binder checks that the caller holds ACCOUNT_MANAGER and throws
		// SecurityException without it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		// asInterface on a local binder gives back the object itself, so the calls below run
		// directly on the test thread.
		IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.buildService(
				AuthenticatorService.class).create().get().onBind(new Intent("android.accounts.AccountAuthenticator")));
		IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
			@Override public void onResult(Bundle value) { result = value; }
			@Override public void onRequestContinued() {}
			// Any error reported by the authenticator fails the test with its message.
			@Override public void onError(int code, String message) { throw new AssertionError(message); }
		};
		if (addAccount) {
			// Required features and options are null; addAccount does not use them.
			authenticator.addAccount(response, account.type, LoginActivity.AUTH_TOKEN_TYPE, null, null);
		} else {
			authenticator.getAuthToken(response, account, LoginActivity.AUTH_TOKEN_TYPE, null);
		}
		return result;
	}

	private static Intent loginIntent(Bundle result) {
		Intent login = result.getParcelable(AccountManager.KEY_INTENT, Intent.class);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNotNull(login.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
		assertEquals(LoginActivity.AUTH_TOKEN_TYPE, login.getStringExtra(LoginActivity.ARG_AUTH_TYPE));
		return login;
	}

	@Test
	public void addAccountOpensLoginForANewAccountAndGetAuthTokenGivesTheStoredToken() throws Exception {
		// No account needs to exist for addAccount to return the login intent.
		Intent login = loginIntent(call(true));
		assertTrue(login.getBooleanExtra(LoginActivity.ARG_IS_ADDING_NEW_ACCOUNT, false));
		assertEquals(account.type, login.getStringExtra(LoginActivity.ARG_ACCOUNT_TYPE));

		// Stores "token-1" for the token type, so the next call takes the branch that returns the
		// token directly instead of a login intent.
		accountManager.addAccountExplicitly(account, "secret", null);
		accountManager.setAuthToken(account, LoginActivity.AUTH_TOKEN_TYPE, "token-1");
		Bundle token = call(false);
		assertEquals(account.name, token.getString(AccountManager.KEY_ACCOUNT_NAME));
		assertEquals(account.type, token.getString(AccountManager.KEY_ACCOUNT_TYPE));
		assertEquals("token-1", token.getString(AccountManager.KEY_AUTHTOKEN));
	}

	@Test
	public void getAuthTokenWithoutATokenOpensLoginAgain() throws Exception {
		accountManager.addAccountExplicitly(account, "secret", null);
		// An account with no token leads back to login, and this time without the new-account
		// flag.
		assertFalse(loginIntent(call(false)).hasExtra(LoginActivity.ARG_IS_ADDING_NEW_ACCOUNT));
	}
}
