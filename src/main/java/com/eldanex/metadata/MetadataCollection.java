package com.eldanex.metadata;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;
import java.util.Map;

/**
 * Metadata field values of one asset: each field id with its value (null when the field is empty).
 */
public class MetadataCollection implements Serializable {

   private static final long serialVersionUID = 1L;

   private final Map<TeamsIdentifier, String> fields;

   /**
    * A collection of the field values
    */
   public MetadataCollection(Map<TeamsIdentifier, String> fields) {
      this.fields = fields;
   }

   /**
    * The field values by field id; changes to it change this collection
    */
   public Map<TeamsIdentifier, String> getAllMetadataFields() {
      return fields;
   }
}
