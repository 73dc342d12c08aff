/*
 * Callback through which a caller receives the body of a finished HTTP request, tagged with the
 * service code it passed when starting the request.
 */
package com.app.eticketing.commonclass.parse;

import org.json.JSONException;

public interface AsyncTaskCompleteListener {

	/**
	 * This method is overriden by the caller when the http work is done.
	 *
	 * @param response
	 *            Webservice response
	 * @param serviceCode
	 *            Service/API for which the response is received.
	 * @throws JSONException
	 */
	void onTaskCompleted(String response, int serviceCode) throws JSONException;
}
