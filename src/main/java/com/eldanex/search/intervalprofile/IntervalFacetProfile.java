package com.eldanex.search.intervalprofile;

import com.eldanex.entity.TeamsIdentifier;

import java.io.Serializable;

/**
 * A named set of intervals into which a search facet's values are grouped. The intervals are held
 * by the numeric and the date subclasses.
 */
public abstract class IntervalFacetProfile implements Serializable {

   private static final long serialVersionUID = 1L;

   private TeamsIdentifier id;

   private String name;

   private String description;

   /**
    * Id of the profile
    */
   public TeamsIdentifier getId() {
      return id;
   }

   /**
    * Sets the id of the profile
    */
   public void setId(TeamsIdentifier id) {
      this.id = id;
   }

   /**
    * Name of the profile
    */
   public String getName() {
      return name;
   }

   /**
    * Sets the name of the profile
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Description of the profile
    */
   public String getDescription() {
      return description;
   }

   /**
    * Sets the description of the profile
    */
   public void setDescription(String description) {
      this.description = description;
   }
}
