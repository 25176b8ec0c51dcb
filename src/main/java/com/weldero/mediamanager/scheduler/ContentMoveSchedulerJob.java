package com.weldero.mediamanager.scheduler;

import com.eldanex.entity.TeamsIdentifier;

/**
 * A storage job (business rule): moves the assets its saved search finds to the destination
 * content manager.
 */
public class ContentMoveSchedulerJob extends SchedulerJob {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier destinationContentManager;

   public TeamsIdentifier getDestinationContentManager() {
      return destinationContentManager;
   }

   public void setDestinationContentManager(TeamsIdentifier destinationContentManager) {
      this.destinationContentManager = destinationContentManager;
   }
}
