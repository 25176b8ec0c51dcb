package com.eldanex.export.templates;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.transformer.TransformerInstance;

import java.util.List;

/**
 * An instance of a MANAGED_DIRECTORY transformer: its restriction, the user groups excepted from
 * it and the file template it delivers with by default.
 */
public class DeliveryTemplate extends TransformerInstance {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier defaultFileHandlingTemplate;

   private List<DeliveryTemplateException> deliveryTemplateException;

   public TeamsIdentifier getDefaultFileHandlingTemplate() {
      return defaultFileHandlingTemplate;
   }

   public void setDefaultFileHandlingTemplate(TeamsIdentifier defaultFileHandlingTemplate) {
      this.defaultFileHandlingTemplate = defaultFileHandlingTemplate;
   }

   public List<DeliveryTemplateException> getDeliveryTemplateException() {
      return deliveryTemplateException;
   }

   public void setDeliveryTemplateException(List<DeliveryTemplateException> deliveryTemplateException) {
      this.deliveryTemplateException = deliveryTemplateException;
   }
}
