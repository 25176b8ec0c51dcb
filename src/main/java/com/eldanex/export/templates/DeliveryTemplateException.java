package com.eldanex.export.templates;

import com.eldanex.entity.TeamsNumberIdentifier;

import java.io.Serializable;

/**
 * A user group excepted from the restriction of a delivery template.
 */
public class DeliveryTemplateException implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsNumberIdentifier groupId;

   public TeamsNumberIdentifier getGroupId() {
      return groupId;
   }

   public void setGroupId(TeamsNumberIdentifier groupId) {
      this.groupId = groupId;
   }
}
