package com.eldanex.transformer;

import java.io.Serializable;

/**
 * The value an instance gives to the transformer argument of the argument number.
 */
public class TransformerInstanceValue implements Serializable {

   private static final long serialVersionUID = 1L;

   private int argumentNumber;

   private String value;

   public int getArgumentNumber() {
      return argumentNumber;
   }

   public void setArgumentNumber(int argumentNumber) {
      this.argumentNumber = argumentNumber;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
