package com.eldanex.web.struts;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.struts.action.ActionForward;

/**
 * A changeable copy of a configured forward, to which request parameters can be added. The
 * configured forward itself is never changed.
 */
public class ParameterActionForward extends ActionForward {

   private static final long serialVersionUID = 1L;

   /**
    * Parameters added so far, as "name=value" pairs joined by "&amp;"
    */
   private String query = "";

   /**
    * Copies the name, path, redirect flag and module of the given forward (none when null).
    */
   public ParameterActionForward(ActionForward base) {
      resetForward(base);
   }

   /**
    * Points this forward at another one, keeping the parameters already added.
    */
   public void resetForward(ActionForward other) {
      setName(other == null ? null : other.getName());
      setRedirect(other != null && other.getRedirect());
      setModule(other == null ? null : other.getModule());
      setPath(other == null || other.getPath() == null ? null : join(other.getPath(), query));
   }

   /**
    * Adds name=value, URL-encoded, to the query of the path.
    */
   public void addParameter(String name, String value) {
      String pair = encode(name) + "=" + encode(value);
      query = query.isEmpty() ? pair : query + "&" + pair;
      String path = getPath() == null ? "" : getPath();
      setPath(path + (path.indexOf('?') < 0 ? "?" : "&") + pair);
   }

   private static String join(String path, String query) {
      if (query.isEmpty()) {
         return path;
      }
      return path + (path.indexOf('?') < 0 ? "?" : "&") + query;
   }

   private static String encode(String value) {
      try {
         return value == null ? "" : URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }
}
