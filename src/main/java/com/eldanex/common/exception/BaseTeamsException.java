package com.eldanex.common.exception;

/**
 * Failure raised by the services and the pages. getMessage() is the readable text;
 * getErrorCode() is never null.
 */
public class BaseTeamsException extends Exception {

   private static final long serialVersionUID = 1L;

   private final String messageKey;

   private final ErrorCode errorCode;

   /**
    * A failure with a message key and its readable text
    */
   public BaseTeamsException(String messageKey, String message) {
      super(message);
      this.messageKey = messageKey;
      this.errorCode = ErrorCode.GENERAL_ERROR;
   }

   /**
    * A failure with a message key, its readable text and its cause
    */
   public BaseTeamsException(String messageKey, String message, Throwable cause) {
      super(message, cause);
      this.messageKey = messageKey;
      this.errorCode = ErrorCode.GENERAL_ERROR;
   }

   /**
    * A failure with an error code; the code's text is the message
    */
   public BaseTeamsException(ErrorCode errorCode) {
      super(errorCode.getMessage());
      this.messageKey = null;
      this.errorCode = errorCode;
   }

   /**
    * The error code, GENERAL_ERROR when none was given
    */
   public ErrorCode getErrorCode() {
      return errorCode;
   }
}
