package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/**
 * Which transformer instances to retrieve: those of one transformer, or one instance by its id.
 * Instances come in the order they were added; no sort options exist.
 */
public class TransformerInstanceCriteria {

   /** What the identifier names */
   public enum RetrivalCriteria {
      TRANSFORMER_ID, TRANSFORMER_INSTANCE_ID
   }

   private final RetrivalCriteria criteria;

   private final TeamsIdentifier identifier;

   /**
    * The instances named by the identifier; the sort options are not used (always null)
    */
   public TransformerInstanceCriteria(RetrivalCriteria criteria, TeamsIdentifier identifier, List<?> sortOptions) {
      this.criteria = criteria;
      this.identifier = identifier;
   }

   public RetrivalCriteria getCriteria() {
      return criteria;
   }

   public TeamsIdentifier getIdentifier() {
      return identifier;
   }
}
