/*
 * Stand-in for the ad service's listener interface (not the real SDK): the ad view tells it the
 * result of each ad request.
 */
package com.nbpcorp.mobilead.sdk;

public interface MobileAdListener {
	void onReceive(int error_code);
}
