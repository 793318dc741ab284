/*
 * Answers the Android account manager's requests for this app's accounts, either with a token it
 * already holds or with an intent that opens LoginActivity. addAccount and getAuthToken both build
 * the same login intent in loginIntent and wrap it under KEY_INTENT with intentBundle. Only
 * addAccount adds the new-account flag, which is what separates a fresh sign-up from a login for
 * an account that already exists. Every other operation throws.
 */
package com.zalmevia.acountmanagertest.app;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The authenticator that AuthenticatorService hands to Android.
 */
public class TestAccountAuthenticator extends AbstractAccountAuthenticator {

	/**
	 * Same context that was given to super; it is used both to aim the login intent and to reach
	 * this app's AccountManager.
	 */
	private final Context mContext;

	public TestAccountAuthenticator(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
			String[] requiredFeatures, Bundle options) {
		final Intent intent = loginIntent(response, accountType, authTokenType);
		// Only this path sets the flag; the login intent from getAuthToken leaves it out, and
		// AuthenticatorServiceTest checks for that.
		intent.putExtra(LoginActivity.ARG_IS_ADDING_NEW_ACCOUNT, true);
		return intentBundle(intent);
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		// peekAuthToken only reads the token cached for this account and type, and gives null when
		// none was set, so this never calls back into the authenticator.
		final String authToken = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
		if (authToken == null) {
			// no token stored: the user logs in again
			return intentBundle(loginIntent(response, account.type, authTokenType));
		}
		// Name, type and token in one bundle make a finished result that the account manager
		// passes straight to the caller.
		final Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
		result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
		return result;
	}

	private Intent loginIntent(AccountAuthenticatorResponse response, String accountType, String authTokenType) {
		final Intent intent = new Intent(mContext, LoginActivity.class);
		// The response rides in the intent so LoginActivity can send its result back to whoever
		// called the account manager; LoginActivityTest receives its bundle through this response.
		intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		intent.putExtra(LoginActivity.ARG_ACCOUNT_TYPE, accountType);
		intent.putExtra(LoginActivity.ARG_AUTH_TYPE, authTokenType);
		return intent;
	}

	private static Bundle intentBundle(Intent intent) {
		final Bundle bundle = new Bundle();
		// Under KEY_INTENT the bundle is not a result: the account manager starts this activity
		// instead.
		bundle.putParcelable(AccountManager.KEY_INTENT, intent);
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		// Only addAccount and getAuthToken are served; this and the overrides below throw for any
		// caller.
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
			String authTokenType, Bundle options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		throw new UnsupportedOperationException();
	}
}
