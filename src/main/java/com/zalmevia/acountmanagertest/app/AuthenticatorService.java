/*
 * Answers each bind from the system account framework by building a new TestAccountAuthenticator
 * tied to this service and returning the binder it supplies.
 */
package com.zalmevia.acountmanagertest.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account authentication. It instantiates the authenticator
 * and returns its IBinder.
 */
public class AuthenticatorService extends Service {


	@Override
	public IBinder onBind(Intent intent) {
		TestAccountAuthenticator authenticator = new TestAccountAuthenticator(
				this);
		return authenticator.getIBinder();
	}
}
