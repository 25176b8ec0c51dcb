package com.eldanex.container.services;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.SeedData;
import com.eldanex.container.Container;
import com.eldanex.security.SecuritySession;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Folders, held in memory for the life of the server and started from the seed data.
 */
public class ContainerServices {

   private static final ContainerServices instance = new ContainerServices();

   /**
    * Folders in seed order
    */
   private final List<Container> containers = new ArrayList<Container>();

   private ContainerServices() {
      for (Object item : SeedData.getArray("folders")) {
         JSONObject json = (JSONObject) item;
         String defaultId = (String) json.get("defaultPropertyTemplate");
         List<AssetIdentifier> otherIds = new ArrayList<AssetIdentifier>();
         for (Object id : (JSONArray) json.get("otherPropertyTemplates")) {
            otherIds.add(new AssetIdentifier((String) id));
         }
         containers.add(new Container(new AssetIdentifier((String) json.get("id")), (String) json.get("name"),
               defaultId == null ? null : new AssetIdentifier(defaultId), otherIds));
      }
   }

   /**
    * The single instance
    */
   public static ContainerServices getInstance() {
      return instance;
   }

   /**
    * The folders whose default property template is the template
    */
   public List<Container> retrieveContainersByDefaultPropertyTemplateId(AssetIdentifier templateId,
         AssetDataLoadRequest dataLoadRequest, SecuritySession securitySession) {
      List<Container> result = new ArrayList<Container>();
      for (Container container : containers) {
         if (templateId.equals(container.getDefaultPropertyTemplateId())) {
            result.add(container);
         }
      }
      return result;
   }

   /**
    * The folders that use the template among their property templates other than the default one
    */
   public List<Container> retrieveContainersByPropertyTemplateExceptId(AssetIdentifier templateId,
         AssetDataLoadRequest dataLoadRequest, SecuritySession securitySession) {
      List<Container> result = new ArrayList<Container>();
      for (Container container : containers) {
         if (container.getOtherPropertyTemplateIds().contains(templateId)) {
            result.add(container);
         }
      }
      return result;
   }
}
