/*
 * Interprets JSON responses from the web service, treating a response as successful only when its
 * integer "success" field equals 1. isSuccess checks that flag alone, while isSuccessWithStoreId
 * also needs a "userinfo" object when the flag is 1. Both methods return false rather than throw
 * for a null or empty response, malformed JSON, a missing or non-numeric flag, or any flag other
 * than 1. The key constants name fields of the service's responses.
 */
package com.app.eticketing.commonclass.parse;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.app.eticketing.commonclass.util.PreferenceHelper;

import org.json.JSONObject;

public class ParseContent {

  /**
   * Public and static so other classes can read the success flag; it is the same key as
   * KEY_SUCCESS.
   */
  public static final String KEY_ERR = "success";

  private final String KEY_SUCCESS = "success";

  private final String KEY_ERROR_MESSAGES = "error_messages";

  private final String SESSION_TOKEN = "session_token";

  private final String KEY_ERROR = "message";

  private final String KEY_USER_INFO = "userinfo";

  private final String LIST = "list";

  private final String JOB_ID = "job_id";

  private final String USER_ID = "user_id";

  private final String YOUR_EMAIL = "your_email";

  private final String JOB_POSITION = "job_position";

  private final String COMP_NAME = "company_name";

  private final String APP_EMAIL = "applicationEmail";

  private final String CONTENT = "content";

  private final String DESCRIPTION = "description";

  private final String JOBTYPE = "job_type";

  private final String LOCATION = "lacation";

  private final String CLOSING_DATE = "closing_date";

  private final String WEBSITE = "website";

  private final String EDUCATION = "education";

  private final String SKILLS = "skills";

  private final String EXP_MIN = "exprince_min";

  private final String EXP_MAX = "exprince_mux";

  private final String EMPLOYMENT_TYPE = "emploment_type";

  private final String PER_HOUR_SALRY = "per_hour_salary";

  private final String MIN_PER_HUR_SALRY = "mini_per_hour_salary";

  private final String MAX_PER_HUR_SALRY = "mux_per_hour_salary";

  private final String INDUSTRY = "industry";

  private final String CHECKDATA = "checkdata";

  private final String APPLY_STATUS_MATCH = "apply_status";

  private final String JOB_ID_MATCH = "job_id";

  private final String DATA_INFO = "datainfo";

  private final String ASSIGN_ID = "id";

  private final String START_DATE = "start_date";

  private final String END_DATE_ASSIGN = "end_date";

  private final String PRICE_ASSIGN = "price";

  private final String SKILLS_ASSIGN = "skill";

  private final String ADDRESS_ASSIGN = "address";

  private final String ASSIGN_SATAUS = "status";

  private final String ACCEPT_STATUS_ASSIGN = "accept_status";
  private final String ASSIGNMENT_NAME = "assignment_name";
  private final String LOCATIONASSIGN = "location";

  private Activity activity;

  private PreferenceHelper preferenceHelper;

  /**
   * The PreferenceHelper is built from the same activity given here.
   */
  public ParseContent(Activity activity) {
    this.activity = activity;
    preferenceHelper = new PreferenceHelper(activity);
  }

  /**
   * Traces: {"success":1,"userinfo":{}} returns true, {"success":1} returns false because userinfo
   * is missing, {"success":0} returns false, and "" returns false without parsing.
   */
  public boolean isSuccessWithStoreId(String response) {

    if (!TextUtils.isEmpty(response)) {
      try {
        Log.d(getClass().getName(), response);
        JSONObject jsonObject = new JSONObject(response);

        System.out.println("AlexSample" + jsonObject);

        // getInt throws JSONException when the flag is missing or not a number; the catch below
        // turns that into false.
        int Sucess = jsonObject.getInt("success");
        if (Sucess == 1) {
          // The object is not used; the call only requires that "userinfo" exists and is a JSON
          // object, otherwise it throws and the result is false.
          JSONObject userInfoJson = jsonObject.getJSONObject(KEY_USER_INFO);

        } else {
          String errMsg = jsonObject.getString(KEY_SUCCESS);

          return false;
        }
      } catch (Exception e) {
        e.printStackTrace();
        Log.d(getClass().getName(), "Exception===" + e.getMessage());
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * Traces: "" gives false, {"success":1} gives true, {"success":2} gives false, and text that is
   * not JSON throws and gives false.
   */
  public boolean isSuccess(String response) {
    if (TextUtils.isEmpty(response))
      return false;
    else {
      try {
        JSONObject jObject = new JSONObject(response);
        int result = jObject.getInt(KEY_ERR);
        if (result != 1)
          return false;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }

    }
    return true;
  }

}
