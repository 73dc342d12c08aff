/*
 * Callback that receives a task's parsed reply, or null, on completion.
 */
package com.app.eticketing.commonclass;

public interface ParentActivity {
	public void onPostCompleted(Object responce);
}
