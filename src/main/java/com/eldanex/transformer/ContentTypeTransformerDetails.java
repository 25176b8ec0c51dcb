package com.eldanex.transformer;

/**
 * One mapping of a content type to an export transformer. The mapping is known by the two codes;
 * the place given on creation is not needed to find it.
 */
public class ContentTypeTransformerDetails {

   private final String contentTypeCode;

   private final String transformerId;

   /**
    * The mapping of the content type to the transformer at the given place
    */
   public ContentTypeTransformerDetails(String contentTypeCode, String transformerId, int sequence) {
      this.contentTypeCode = contentTypeCode;
      this.transformerId = transformerId;
   }

   public String getContentTypeCode() {
      return contentTypeCode;
   }

   public String getTransformerId() {
      return transformerId;
   }
}
