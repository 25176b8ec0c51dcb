package com.eldanex.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Turns objects into bytes with Java serialization, for sending them in messages.
 */
public class ObjectSerializationUtils {

   private ObjectSerializationUtils() {
   }

   /**
    * The serialized form of the object, as a byte array
    */
   public static Object serializeObject(Object object) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeObject(object);
      }
      return bytes.toByteArray();
   }
}
