package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/**
 * One entry of a select-list argument: the name shown to the user and the value handed to the
 * transformer. Within its argument an entry is known by its value.
 */
public class TransformerArgumentValue implements Serializable {

   private static final long serialVersionUID = 1L;

   private final TeamsIdentifier transformerId;

   private final TeamsNumberIdentifier argumentId;

   private String name;

   private final String value;

   private TeamsNumberIdentifier legacyTransformerId;

   /**
    * The entry of the transformer's argument
    */
   public TransformerArgumentValue(TeamsIdentifier transformerId, TeamsNumberIdentifier argumentId, String name, String value) {
      this.transformerId = transformerId;
      this.argumentId = argumentId;
      this.name = name;
      this.value = value;
   }

   /**
    * The entry of the transformer's argument, from the plain ids
    */
   public TransformerArgumentValue(String transformerId, long argumentId, String name, String value) {
      this(new TeamsIdentifier(transformerId), new TeamsNumberIdentifier(argumentId), name, value);
   }

   public TeamsNumberIdentifier getArgumentId() {
      return argumentId;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getValue() {
      return value;
   }

   public void setLegacyTransformerId(TeamsNumberIdentifier legacyTransformerId) {
      this.legacyTransformerId = legacyTransformerId;
   }
}
