package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;

import java.util.List;

/**
 * Which transformer arguments to retrieve: those of one transformer, or one argument by its id.
 */
public class TransformerArgumentCriteria {

   /** What the identifier names */
   public enum RetrivalCriteria {
      TRANSFORMER_ID, TRANSFORMER_ARGUMENT_ID
   }

   private final RetrivalCriteria criteria;

   private final TeamsIdentifier identifier;

   private final List<TransformerArgumentSortOptions> sortOptions;

   /**
    * The arguments named by the identifier, sorted by the options (none: argument number order)
    */
   public TransformerArgumentCriteria(RetrivalCriteria criteria, TeamsIdentifier identifier, List<TransformerArgumentSortOptions> sortOptions) {
      this.criteria = criteria;
      this.identifier = identifier;
      this.sortOptions = sortOptions;
   }

   public RetrivalCriteria getCriteria() {
      return criteria;
   }

   public TeamsIdentifier getIdentifier() {
      return identifier;
   }

   public List<TransformerArgumentSortOptions> getSortOptions() {
      return sortOptions;
   }
}
