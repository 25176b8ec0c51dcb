package ttsg_teams.fielded.data;

/**
 * A category of the legacy field data: a numbered, named group that models are mapped to.
 */
public class Category {

   private final int id;

   private final String name;

   /**
    * A category with its id and name
    */
   public Category(int id, String name) {
      this.id = id;
      this.name = name;
   }

   /**
    * Id of the category
    */
   public int getId() {
      return id;
   }

   /**
    * Name of the category
    */
   public String getName() {
      return name;
   }
}
