/*
 * Buyer identity fields sent in the payment request; Serializable so it can be carried in a
 * Bundle.
 */
package com.app.eticketing.eventdetail;

import java.io.Serializable;

class UserProfile implements Serializable {

    public String firstname;
    public String lastname;
    public String email;
    public String userId;
}
