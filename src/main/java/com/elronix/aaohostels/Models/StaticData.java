/*
 * Process-wide static values: intent-extra keys and values, a request code, and a UID string that
 * starts empty. None of the fields is final, so all of them can be changed.
 */
package com.elronix.aaohostels.Models;

public  class StaticData {

	public static String UID = "";
	public static int REQUEST_CODE_REGISTER = 2000;

	/**
	 * Extras
	 * */
	public static String STR_EXTRA_ACTION = "action";
	public static String STR_EXTRA_ACTION_LOGIN = "login";
	public static String STR_DEFAULT_BASE64 = "default";

	public static String STR_EXTRA_USERNAME = "username";
	

	public static String STR_EXTRA_ACTION_RESET = "resetpass";
	
	public static String STR_EXTRA_EMAIL = "email";
	
	public static String STR_EXTRA_PASSWORD = "password";
}
