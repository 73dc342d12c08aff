/*
 * Serializable holder of a user's id, first and last name and email.
 */
package com.app.eticketing.scalper;

import java.io.Serializable;

class UserProfile implements Serializable {
	public String userId;
	public String firstname;
	public String lastname;
	public String email;
}
