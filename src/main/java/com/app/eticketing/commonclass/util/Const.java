/*
 * Shared constants for the app: the name of the preference file, endpoint URLs, integer service
 * codes, request parameter keys, login-source labels and activity request codes. Each endpoint is
 * built by appending a path to BASE_URL, and each later request code is derived from the one
 * before it.
 */
package com.app.eticketing.commonclass.util;

public class Const {

    /**
     * PreferenceHelper opens its SharedPreferences file under this name, so changing the value
     * points the app at a different store, and values saved under the old name are no longer read.
     */
    public static String PREF_NAME = "Tickettt";

    /**
     * Each endpoint is BASE_URL plus a path, so UPLOAD_IMAGE is BASE_URL followed by uploadImage.
     * Moving the server only needs BASE_URL edited; HOST_URL is the separate root without that
     * path.
     */
    public class ServiceType {
        public static final String BASE_URL = "https://ticketing.example/webbsservices/";
        public static final String HOST_URL = "https://ticketing.example/";
        public static final String UPLOAD_IMAGE = BASE_URL
                + "uploadImage";
        public static final String REGISTER = BASE_URL
                + "register";
        public static final String UPDATE_PROFILE = BASE_URL
                + "edit_user_profile";
        public static final String RESELL_HARD_TICKET = BASE_URL
                + "addhardticket";

    }

    /**
     * Codes 1 through 6 are distinct. LOGIN and ALL_DEALS have no matching URL in ServiceType.
     */
    public class ServiceCode {

        public static final int UPLOAD_IMAGE = 1;
        public static final int LOGIN = 2;
        public static final int ALL_DEALS = 3;
        public static final int REGISTER = 4;
        public static final int UPDATE_PROFILE = 5;
        public static final int RESELL_HARD_TICKET = 6;
    }

    /**
     * The string values, not the constant names, are the field keys. For example, PIC is sent as
     * photo, UPDATEFIRSTNAME as firstname and IMAGE as img.
     */
    public class Params {

        public static final String SELLER_LOCATION = "seller_location";
        public static final String SELLER_EMAIL = "seller_email";
        public static final String SELLER_CONTACT = "seller_contact";
        public static final String EVENT_VENU = "event_venu";
        public static final String START_TIME = "start_time";
        public static final String START_DATE = "start_date";
        public static final String EVENT_NAME = "event_name";
        public static final String CURRENCY = "currency";
        public static final String ID = "id";
        public static final String TOKEN = "token";
        public static final String USER_ID = "user_id";
        public static final String LOGIN_BY = "login_by";
        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String NAME = "name";
        public static final String DOB = "dob";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String GENDER = "gender";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String PIC = "photo";
        public static final String OLDPASSWORD = "old_password";
        public static final String UPDATEFIRSTNAME = "firstname";
        public static final String UPDATELASTNAME = "lastname";
        public static final String TITLE = "title";
        public static final String IMGURL = "url";
        public static final String PRICE = "price";
        public static final String QTY = "qty";
        public static final String IMAGE = "img";

    }

    public static final String URL = "url1";
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String MANUAL = "manual";
    public static final String ERROR_CODE_PREFIX = "error_";
    /**
     * Each code is derived from the one before it: CHOOSE_PHOTO is 112, TAKE_PHOTO is 113 and
     * REQUEST_CODE_DOC is 114. Changing the base shifts all three and keeps them distinct.
     */
    public static final int CHOOSE_PHOTO = 112;
    public static final int TAKE_PHOTO = CHOOSE_PHOTO + 1;

    public static final int REQUEST_CODE_DOC = TAKE_PHOTO + 1;


}
