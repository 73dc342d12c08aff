/*
 * Shows the text passed in the "error" extra, or nothing when there are no extras, and lets the
 * user return to MainActivity.
 */
package com.briletix.tickettt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ErrorActivity extends Activity{
	private TextView txtMessage;
	
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_payment_error);
		txtMessage = (TextView)findViewById(R.id.txt_errors);
		String errorMsg = "";
		if(getIntent().getExtras() != null)
			errorMsg = getIntent().getExtras().getString("error");
		txtMessage.setText(errorMsg);
	}
	
	/**
	 * Its View parameter fits an android:onClick handler; finish drops this screen, so Back does
	 * not return to the error.
	 */
	public void onReinitiate(View v){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
