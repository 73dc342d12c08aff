package com.app.eticketing.scalper;

class UserProfile {
	public String userId;
	public String firstname;
	public String lastname;
	public String email;
}
