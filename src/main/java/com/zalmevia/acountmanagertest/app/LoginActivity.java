/*
 * Shows a login form, posts the entered email and password to the server on a background thread,
 * and on success creates or updates the device account and hands the result back to the account
 * manager. submit reads the two text fields on the UI thread, the AsyncTask's doInBackground makes
 * the HTTP call and parses the JSON, and onPostExecute either passes the result Intent to
 * finishLogin or shows the stored errorMessage. finishLogin relies on mAccountManager, which is
 * set in onCreate, so submit is only usable after onCreate has run.
 */
package com.zalmevia.acountmanagertest.app;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmevia.acountmanagertest.app.internet.Internet;
import com.zalmevia.acountmanagertest.app.utility.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity which displays login screen to the user.
 */
public class LoginActivity extends AccountAuthenticatorActivity  {
	/** The Intent flag telling whether a new account is being added. */
	public static final String ARG_IS_ADDING_NEW_ACCOUNT = "is_adding_new_account";
	/** The Intent extra to store password. */
	public static final String PARAM_USER_PASS = "password";
	/** The Intent extra to store auth token type to use/create. */
	public static final String ARG_AUTH_TYPE = "auth_type";
	/** The Intent extra to store account type. */
	public static final String ARG_ACCOUNT_TYPE = "account_type";
	/** Default auth type to be used */
	public static final String AUTH_TOKEN_TYPE = "Login";
	/** Account manager instance. */
	private AccountManager mAccountManager;
	
	/**
	 * Account type put into the result Intent, from which finishLogin builds the Account it adds
	 * or updates.
	 */
	private static final String ACCOUNT_TYPE = "com.zalmevia.accountmanagertest.app";

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_login);
		mAccountManager = (AccountManager)this.getSystemService(ACCOUNT_SERVICE);
	}
	
	public void submit() {
		 
	    // Both fields are read here on the UI thread because views must not be touched from
	    // doInBackground; the final copies are what the task captures.
	    final String userName = ((TextView) findViewById(R.id.etEmail)).getText().toString();
	    final String userPass = ((TextView) findViewById(R.id.etPassword)).getText().toString();
	 
	    new AsyncTask<Void, Void, Intent>() {
	 
            // Written by doInBackground on each failure path and read by onPostExecute, which
            // AsyncTask runs afterwards on the UI thread.
            String errorMessage;

	    	@Override
	        protected Intent doInBackground(Void... params) {
	                // Both values pass through Utility.encodeString before being placed into the
	                // form body after cmd=login.
	                Internet.Response loginRes = Internet.getInstance().httpPost(getString(R.string.server_url), String.format(
                        "cmd=login&email=%s&password=%s"
                        , Utility.encodeString(userName), Utility.encodeString(userPass)));
	                if(loginRes.isResponseOk() ) {


                        try {
                            JSONObject jsonObject= new JSONObject(loginRes.responseData);
                            
                            // A status above zero counts as success and then requires auth_key;
                            // zero or below reads error_message instead. A missing key throws
                            // JSONException, whose message becomes the error text.
                            if(jsonObject.getInt("status") > 0)
                            {
                            	String authToken=jsonObject.getString("auth_key");

	                            final Intent res = new Intent();

                            	
	                            res.putExtra(AccountManager.KEY_ACCOUNT_NAME, userName);
	                            res.putExtra(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
	                            res.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
	                            
	                            // The password travels in the result so finishLogin can store it
	                            // with the account; a non-null Intent is the only success signal
	                            // onPostExecute sees.
	                            res.putExtra(PARAM_USER_PASS, userPass);
								
								return res;
                            }
                            else
                            {
                                errorMessage = jsonObject.getString("error_message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorMessage = e.getMessage();
                        }

                    }
                    else {
                        // On a response that is not OK, the code alone becomes the message, so a
                        // code of 503 shows the dialog text 503.
                        errorMessage = ""+loginRes.code;
                    }


                // Reached on every failure path, including after a JSON parse error.
                return  null;
	        }
	 
	        @Override
	        protected void onPostExecute(Intent intent) {
	                //test is user log in is ok or not
	                if(intent != null ) {
	                	
	                    finishLogin(intent);
	                } else {
                        // The activity stays open, so the user can correct the fields and submit
                        // again.
                        Utility.showMessageAlertDialog(LoginActivity.this,errorMessage,null,null);
		            }
	        }
	    }.execute();
	}
	
	 private void finishLogin(Intent intent) {
	        String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
	        String accountPassword = intent.getStringExtra(PARAM_USER_PASS);
	        Account account = new Account(accountName, intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));
	        // When the extra is absent it defaults to false, so only the password of an existing
	        // account is updated and the new auth token is not stored.
	        if (getIntent().getBooleanExtra(ARG_IS_ADDING_NEW_ACCOUNT, false)) {
	            String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
	            
	            // Creating the account on the device and setting the auth token we got
	            mAccountManager.addAccountExplicitly(account, accountPassword, null);
	            // The token is cached under AUTH_TOKEN_TYPE, so it can later be read back for that
	            // type, for example with peekAuthToken.
	            mAccountManager.setAuthToken(account, AUTH_TOKEN_TYPE, authtoken);
	        } else {
	            mAccountManager.setPassword(account, accountPassword);
	        }

	        // These extras go back to the AccountManager caller that launched this activity,
	        // delivered when finish runs; setResult also returns them to an activity that started
	        // this one for a result.
	        setAccountAuthenticatorResult(intent.getExtras());
	        setResult(RESULT_OK, intent);
            finish();
	    }

	/**
	 * Takes a View so it fits the signature of a layout click handler; the view itself is ignored.
	 */
	public void login(View v)
	{
		submit();
	}
}
