/*
 * Holds the message key used when login parameters are invalid.
 */
package com.eldanex.web.login;

public class MessageKeyCatalog {
	public static final String MESSAGE_LOGIN_INVALID_PARAMETERS_ERROR = "message.error.login.invalidparameters";
}
