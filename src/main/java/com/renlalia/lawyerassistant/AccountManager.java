/*
 * Builds a new Account wrapper from UserSession.getUser on every call and caches nothing, so a
 * sign-out shows up at the next call. getUser returns the same result as getAccount.
 */
package com.renlalia.lawyerassistant;

import android.content.Context;

import com.renlalia.lawyerassistant.entity.User;

/**
 * The signed-in findlaw account as the older FL screens ask for it, read from the one saved user
 * (UserSession). Null when no user with a findlaw token is signed in.
 */
public class AccountManager {

	/** The findlaw account of the signed-in user: its token goes with every request. */
	public static class Account {
		private final String authtoken;

		Account(String authtoken) {
			this.authtoken = authtoken;
		}

		public String getAuthtoken() {
			return authtoken;
		}
	}

	public static Account getAccount(Context context) {
		User user = UserSession.getUser(context);
		// Each link in the chain is checked, so a user without cloud info or without a findlaw
		// token gives null instead of throwing.
		if (user == null || user.getCloudUserInfo() == null || user.getCloudUserInfo().getFindlaw() == null) {
			return null;
		}
		return new Account(user.getCloudUserInfo().getFindlaw());
	}

	public static Account getUser(Context context) {
		return getAccount(context);
	}
}
