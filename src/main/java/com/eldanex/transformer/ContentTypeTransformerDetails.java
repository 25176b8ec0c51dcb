package com.eldanex.transformer;

/**
 * One mapping of a content type to an export transformer, with its place in the type's list.
 */
public class ContentTypeTransformerDetails {

   private final String contentTypeCode;

   private final String transformerId;

   private final int sequence;

   /**
    * The mapping of the content type to the transformer at the given place
    */
   public ContentTypeTransformerDetails(String contentTypeCode, String transformerId, int sequence) {
      this.contentTypeCode = contentTypeCode;
      this.transformerId = transformerId;
      this.sequence = sequence;
   }

   public String getContentTypeCode() {
      return contentTypeCode;
   }

   public String getTransformerId() {
      return transformerId;
   }

   public int getSequence() {
      return sequence;
   }
}
