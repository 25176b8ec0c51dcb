package ttsg_teams.common.common;

/**
 * Failure of the legacy field and category data, such as a model that is not there.
 */
public class TeamsException extends Exception {

   private static final long serialVersionUID = 1L;

   /**
    * A failure with its readable text
    */
   public TeamsException(String message) {
      super(message);
   }
}
