// Stand-in for SocialAuth's DialogListener, used by EventDetail.ResponseListener (Twitter login).
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
	void onComplete(Bundle values);

	void onError(SocialAuthError error);

	void onCancel();

	void onBack();
}
