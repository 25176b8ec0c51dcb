package ttsg_teams.search.simple;

/**
 * An id with its name, such as a search scope.
 */
public class IdNameNode {

   private final int id;

   private final String name;

   /**
    * A node with its id and name
    */
   public IdNameNode(int id, String name) {
      this.id = id;
      this.name = name;
   }

   /**
    * Id of the node
    */
   public int getId() {
      return id;
   }

   /**
    * Name of the node
    */
   public String getName() {
      return name;
   }
}
