package com.app.eticketing.eventdetail;

/**
 * Gson uses these field names as the JSON keys of the pay request, so renaming one changes what is
 * sent.
 */
class UserProfile {

    public String firstname;
    public String lastname;
    public String email;
    public String userId;
}
