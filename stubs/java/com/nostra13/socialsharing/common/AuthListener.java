// Stand-in for the social-sharing library's AuthListener, used by EventDetail (Facebook share).
package com.nostra13.socialsharing.common;

public interface AuthListener {
	void onAuthSucceed();

	void onAuthFail(String error);
}
