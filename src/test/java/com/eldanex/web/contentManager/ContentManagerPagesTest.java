/*
 * Checks the content manager admin pages end to end by sending requests through a signed-in test
 * client and searching the returned HTML for fixed text. One client, signed in once as "tsuper",
 * serves most tests. save assembles the fields that the save action reads. idOf finds the id the
 * services layer gave a manager, looked up by its name, so a test can follow a manager it created
 * into edit or delete. Seeded data is assumed: a manager "Default storage" with id CM-DEFAULT, a
 * local-disk root and a bufferSize attribute of 65536.
 */
package com.eldanex.web.contentManager;

import static org.junit.Assert.assertTrue;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.web.TestServer;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The content manager pages, as a signed-in user sees them.
 */
public class ContentManagerPagesTest {

   /**
    * Absolute path of the JVM temp directory, used as a storage root that exists; appending
    * "/cmt-missing" gives a root the connection test expects to be unreachable.
    */
   private static final String ROOT = new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();

   /**
    * Set once before any test runs and used by all of them; only the edit steps of
    * createThenEditShowsStoredValues use a second client.
    */
   private static TestServer.Client admin;

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   /**
    * Returns the page the save action answers with. The arrays alternate parameter name and value.
    * edit "false" with an empty id creates a manager, and edit "true" with a stored id updates it.
    * Attribute rows are passed as repeated attributeName/attributeValue pairs, so two rows add 8
    * strings to the 12 fixed ones.
    */
   private static String save(TestServer.Client client, String edit, String id, String name, String root, String... attributes) throws Exception {
      String[] fields = {"edit", edit, "contentManagerId", id, "contentManagerName", name, "contentManagerClassName", "com.example.Store",
            "storageRoot", root, "storageProviderId", "NETWORK_SHARE"};
      String[] all = new String[fields.length + attributes.length];
      // Fixed fields go first and the attribute pairs follow in their given order, so the server
      // sees rows in the order the test lists them.
      System.arraycopy(fields, 0, all, 0, fields.length);
      System.arraycopy(attributes, 0, all, fields.length, attributes.length);
      return client.post("/do/SaveContentManager", all);
   }

   /**
    * Scans every stored manager and returns the id of the first one whose name matches, or null
    * when none does; tests assert null to prove a refused request stored nothing.
    */
   private static String idOf(String name) throws Exception {
      for (ContentManagerInfo info : ContentServices.getInstance().retrieveContentManagerInfoMap(null).values()) {
         if (info.getContentManagerName().equals(name)) {
            return info.getId().asString();
         }
      }
      return null;
   }

   @Test
   public void listShowsManagersWithTheirLinks() throws Exception {
      String page = admin.get("/do/DisplayContentManager");
      assertTrue(page.contains("<td>Default storage</td>") && page.contains("com.eldanex.content.manager.FileContentManager")
            && page.contains("/var/lib/eldanex/assets") && page.contains("<td>Local disk</td>") && page.contains("<td>Yes</td>"));
      // Both the edit link and the duplicate link carry the manager id in the query string.
      assertTrue(page.contains("/do/EditContentManager?contentManagerId=CM-DEFAULT")
            && page.contains("/do/AddContentManager?isDuplicate=true&contentManagerId=CM-DEFAULT"));
   }

   @Test
   public void addFormOffersProvidersAndCopiesADuplicatedManager() throws Exception {
      String page = admin.get("/do/AddContentManager");
      assertTrue(page.contains("<h1>New content manager</h1>") && page.contains("<option value=\"NETWORK_SHARE\" >Network share</option>"));
      // Duplicating copies the name, attribute names and values of CM-DEFAULT into the add form.
      page = admin.get("/do/AddContentManager?isDuplicate=true&contentManagerId=CM-DEFAULT");
      assertTrue(page.contains("value=\"Default storage\"") && page.contains("value=\"bufferSize\"") && page.contains("value=\"65536\""));
      // The copy's id stays empty, so saving it creates a new manager instead of overwriting the
      // original.
      assertTrue(page.contains("name=\"contentManagerId\" value=\"\""));
   }

   @Test
   public void connectionTestNeedsAKnownProviderAndAReachableRoot() throws Exception {
      // With validate=true the action only tests the connection and redisplays the form with the
      // posted values, attribute rows included; the last assertion confirms nothing was stored.
      String ok = admin.post("/do/AddContentManager?validate=true", "storageProviderId", "LOCAL_DISK", "storageRoot", ROOT,
            "contentManagerName", "cmt-probe", "attributeName", "a", "attributeValue", "1");
      assertTrue(ok.contains("Connection Successful.") && ok.contains("value=\"cmt-probe\"") && ok.contains("value=\"a\""));
      // A root under the temp directory that does not exist fails the connection test.
      assertTrue(admin.post("/do/AddContentManager?validate=true", "storageProviderId", "LOCAL_DISK", "storageRoot", ROOT + "/cmt-missing")
            .contains("Connection Failed."));
      // An unknown provider id fails even with a reachable root, and the edit action validates the
      // same way.
      assertTrue(admin.post("/do/EditContentManager?validate=true", "storageProviderId", "NOPE", "storageRoot", ROOT, "edit", "true")
            .contains("Connection Failed."));
      assertTrue(idOf("cmt-probe") == null);
   }

   @Test
   public void createThenEditShowsStoredValues() throws Exception {
      // Creates a manager with two attribute rows, host=nas1 and port=445.
      String page = save(admin, "false", "", "cmt-archive", "/srv/archive", "attributeName", "host", "attributeValue", "nas1",
            "attributeName", "port", "attributeValue", "445");
      assertTrue(page.contains("The content manager was created successfully.") && page.contains("<td>cmt-archive</td>")
            && page.contains("<td>/srv/archive</td>") && page.contains("<td>Network share</td>"));
      String id = idOf("cmt-archive");
      // a new browser that never opened the add page edits the manager
      TestServer.Client editor = TestServer.signIn("tsuper");
      // A fresh session opening the edit page must still show the stored root, attributes and id.
      page = editor.get("/do/EditContentManager?contentManagerId=" + id);
      assertTrue(page.contains("<h1>Edit content manager</h1>") && page.contains("value=\"/srv/archive\"")
            && page.contains("value=\"nas1\"") && page.contains("value=\"445\"") && page.contains("name=\"contentManagerId\" value=\"" + id + "\""));
      // A blank attribute value refuses the whole save and redisplays the form with the network
      // share provider still selected.
      page = save(editor, "true", id, "cmt-archive", "/srv/archive2", "attributeName", "host", "attributeValue", " ");
      assertTrue(page.contains("Invalid attribute name or value provided.") && page.contains("<option value=\"NETWORK_SHARE\" selected=\"selected\">"));
      page = save(editor, "true", id, "cmt-archive", "/srv/archive2", "attributeName", "host", "attributeValue", "nas1",
            "attributeName", "port", "attributeValue", "445", "attributeName", "share", "attributeValue", "media");
      assertTrue(page.contains("Your changes are updated successfully.") && page.contains("<td>/srv/archive2</td>"));
      // Compares the map's string form, so the three entries and their order host, port, share are
      // both checked; the save replaced the two stored rows with the three posted ones.
      assertTrue(ContentServices.getInstance().retrieveContentManagerInfoMap(null).get(new TeamsIdentifier(id))
            .getAttributeMap().toString().equals("{host=nas1, port=445, share=media}"));
   }

   @Test
   public void editWithoutAnIdShowsTheListWithAnError() throws Exception {
      // Without an id the edit action falls back to the list page and shows an error there.
      String page = admin.get("/do/EditContentManager");
      assertTrue(page.contains("An error has occurred while updating content manager.") && page.contains("<td>Default storage</td>"));
   }

   @Test
   public void attributeRowWithABlankSideSavesNothing() throws Exception {
      // One valid row plus one with an empty name: the whole save is refused, the valid row
      // included, and the add form comes back.
      String page = save(admin, "false", "", "cmt-blank", ROOT, "attributeName", "host", "attributeValue", "nas1",
            "attributeName", "", "attributeValue", "x");
      assertTrue(page.contains("Invalid attribute name or value provided.") && page.contains("<h1>New content manager</h1>"));
      assertTrue(idOf("cmt-blank") == null);
   }

   @Test
   public void deleteRemovesTheManagerAndRefusesAnUnknownId() throws Exception {
      save(admin, "false", "", "cmt-doomed", ROOT);
      // The id is looked up right after saving because the server assigns it.
      String page = admin.post("/do/DeleteContentManager", "contentManagerId", idOf("cmt-doomed"));
      assertTrue(page.contains("Content Manager deleted.") && !page.contains("cmt-doomed") && page.contains("Default storage"));
      // An id that matches no manager gets an error message, and the list is still shown.
      page = admin.post("/do/DeleteContentManager", "contentManagerId", "CM-NOPE");
      assertTrue(page.contains("Unable to delete content manager.") && page.contains("Default storage"));
   }
}
