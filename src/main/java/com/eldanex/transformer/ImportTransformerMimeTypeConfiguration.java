package com.eldanex.transformer;

import java.io.Serializable;

/**
 * One import transformer of a MIME type: the optional class that prepares the content before the
 * transformer runs, and the place of the transformer in the MIME type's sequence.
 */
public class ImportTransformerMimeTypeConfiguration implements Serializable {

   private static final long serialVersionUID = 1L;

   private ImportTransMimeTypeConfKey importTransformerMimeTypeConfigurationKey;

   private String contentPreProcessorClassName;

   private int sequenceNumber;

   public ImportTransMimeTypeConfKey getImportTransformerMimeTypeConfigurationKey() {
      return importTransformerMimeTypeConfigurationKey;
   }

   public void setImportTransformerMimeTypeConfigurationKey(ImportTransMimeTypeConfKey importTransformerMimeTypeConfigurationKey) {
      this.importTransformerMimeTypeConfigurationKey = importTransformerMimeTypeConfigurationKey;
   }

   /**
    * Class name of the pre-processor, null when there is none
    */
   public String getContentPreProcessorClassName() {
      return contentPreProcessorClassName;
   }

   public void setContentPreProcessorClassName(String contentPreProcessorClassName) {
      this.contentPreProcessorClassName = contentPreProcessorClassName;
   }

   public int getSequenceNumber() {
      return sequenceNumber;
   }

   public void setSequenceNumber(int sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
   }
}
