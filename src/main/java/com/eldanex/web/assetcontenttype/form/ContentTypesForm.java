/*
 * Holds page state for the content type screens as plain getter and setter pairs with no
 * validation or defaults. Each setter stores the given reference, so each getter hands back the
 * same list or collection the caller set, and any field not set stays null.
 */
package com.eldanex.web.assetcontenttype.form;

import com.eldanex.common.AssetContentType;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collection;
import java.util.List;

/**
 * Form of the content type pages: the list of types, or one type with its export transformers.
 */
public class ContentTypesForm extends BaseActionForm {

   /**
    * Declared explicitly so the serialized form does not rely on a computed identifier; change it
    * only when a field change breaks serialization compatibility.
    */
   private static final long serialVersionUID = 1L;

   private String code;

   private String name;

   private String description;

   private List<TransformerInfo> transformerMappings;

   private Collection<AssetContentType> contentTypes;

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public List<TransformerInfo> getTransformerMappings() {
      return transformerMappings;
   }

   public void setTransformerMappings(List<TransformerInfo> transformerMappings) {
      this.transformerMappings = transformerMappings;
   }

   public Collection<AssetContentType> getContentTypes() {
      return contentTypes;
   }

   public void setContentTypes(Collection<AssetContentType> contentTypes) {
      this.contentTypes = contentTypes;
   }
}
