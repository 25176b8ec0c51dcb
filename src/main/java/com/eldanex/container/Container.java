package com.eldanex.container;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;
import java.util.List;

/**
 * A folder, with its default property template and the other property templates it uses.
 */
public class Container implements Serializable {

   private static final long serialVersionUID = 1L;

   private final AssetIdentifier assetId;

   private final String name;

   private final AssetIdentifier defaultPropertyTemplateId;

   private final List<AssetIdentifier> otherPropertyTemplateIds;

   /**
    * A folder with its id, name, default property template (may be null) and other property templates
    */
   public Container(AssetIdentifier assetId, String name, AssetIdentifier defaultPropertyTemplateId,
         List<AssetIdentifier> otherPropertyTemplateIds) {
      this.assetId = assetId;
      this.name = name;
      this.defaultPropertyTemplateId = defaultPropertyTemplateId;
      this.otherPropertyTemplateIds = otherPropertyTemplateIds;
   }

   public AssetIdentifier getAssetId() {
      return assetId;
   }

   public String getName() {
      return name;
   }

   public AssetIdentifier getDefaultPropertyTemplateId() {
      return defaultPropertyTemplateId;
   }

   public List<AssetIdentifier> getOtherPropertyTemplateIds() {
      return otherPropertyTemplateIds;
   }
}
