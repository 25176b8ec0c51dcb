package com.eldanex.common.exception;

import java.io.Serializable;

/**
 * Error codes the services raise, each with a number and a readable text.
 */
public class ErrorCode implements Serializable {

   private static final long serialVersionUID = 1L;

   /** Any failure that has no code of its own */
   public static final ErrorCode GENERAL_ERROR = new ErrorCode(1, "The operation failed.");

   /**
    * Content (MIME types, file extensions, content types) errors
    */
   public static class CONTENT {
      public static final ErrorCode ERROR_CREATE_FILE_EXT_DUPLICATE = new ErrorCode(1001, "File extension already exists");
      public static final ErrorCode ERROR_MIME_TYPE_DUPLICATE = new ErrorCode(1002, "Mime type already exists");
   }

   /**
    * Transformer errors
    */
   public static class TRANSFORMATIONS {
      public static final ErrorCode ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS = new ErrorCode(2001, "The transformer class can not be instantiated");
      public static final ErrorCode ERROR_DUPLICATE_TRANSFORMER_NAME = new ErrorCode(2002, "Another transformer has the same name");
      public static final ErrorCode ERROR_DUPLICATE_TRANSFORMER_ID = new ErrorCode(2003, "Another transformer has the same id");
   }

   private final int code;

   private final String message;

   private ErrorCode(int code, String message) {
      this.code = code;
      this.message = message;
   }

   /**
    * Number of the error
    */
   public int getCode() {
      return code;
   }

   /**
    * Readable text of the error
    */
   public String getMessage() {
      return message;
   }
}
