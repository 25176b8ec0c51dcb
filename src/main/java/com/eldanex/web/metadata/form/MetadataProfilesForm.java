/*
 * Carries the profile list to the list page. The list is kept as given and is null until set, and
 * the getter hands back that same instance.
 */
package com.eldanex.web.metadata.form;

import com.eldanex.asset.Asset;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * Form of the metadata profiles list: the property templates.
 */
public class MetadataProfilesForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;

   private List<Asset> metadataProfiles;

   public List<Asset> getMetadataProfiles() {
      return metadataProfiles;
   }

   public void setMetadataProfiles(List<Asset> metadataProfiles) {
      this.metadataProfiles = metadataProfiles;
   }
}
