/*
 * Checks the transformer instance pages and the user groups of delivery templates through clients
 * signed in as tmanager. Before any test, the TransformerPagesTest helpers add TI_PLAIN, with two
 * attributes, and the delivery transformer TI_DT, with one. The instance being edited is kept in
 * the server session between the edit view, tab switches, the user group page and the save, so the
 * order of requests within a test matters. Opening the transformer view ends that state, which one
 * test checks.
 */
package com.eldanex.web.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.export.templates.DeliveryTemplate;
import com.eldanex.export.templates.DeliveryTemplateException;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transformer instance pages and the user groups of delivery templates, as a user holding
 * MANAGE_TRANSFORMERS sees them. Each test signs in afresh, so the session state is its own.
 */
public class TransformerInstancePagesTest {

   private static final String EDIT = "/do/TransformerInstanceEditView";

   /**
    * The user group page changes the group list of the instance held in the session, adding the
    * group in userGroupId or, with type=delete, removing it.
    */
   private static final String GROUPS = "/do/UserGroupTransformerInstance";

   @BeforeClass
   public static void addTransformers() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      // The attributes are added in order, so on the instance form they carry argumentName 1 and
      // 2.
      TransformerPagesTest.addTransformer(user, "TI_PLAIN", "Instanced", "java.lang.Object", "IMAGE");
      TransformerPagesTest.addAttribute(user, "TI_PLAIN", "width", "4");
      TransformerPagesTest.addAttribute(user, "TI_PLAIN", "height", "4");
      // TI_DT gets the MANAGED_DIRECTORY type, and its instance form is handled as a delivery
      // template.
      TransformerPagesTest.addTransformer(user, "TI_DT", "Delivered", "java.lang.Object", "MANAGED_DIRECTORY");
      TransformerPagesTest.addAttribute(user, "TI_DT", "folder", "4");
   }

   /** Posts the instance form of the delivery transformer to the path with the fields */
   private static String post(TestServer.Client user, String path, String... fields) throws Exception {
      // Base form for the TI_DT1 instance: 18 entries, that is 9 name, value pairs, including file
      // template FT-1 and restriction allow-all.
      String[] form = {"transformer_id", "TI_DT", "is_System_Transformer", "false", "page", "new", "isDeliveryTemplate", "true", "id", "TI_DT1",
            "name", "Drop", "description", "Drop box", "fileTemplate", "FT-1", "restriction", "allow-all"};
      // The caller's fields go first and the base form after them; with "tab", "usergroups" the
      // array holds 2 + 18 = 20 entries.
      String[] all = new String[form.length + fields.length];
      System.arraycopy(fields, 0, all, 0, fields.length);
      System.arraycopy(form, 0, all, fields.length, form.length);
      return user.post(path, all);
   }

   @Test
   public void newFormHasAttributeFieldsAndTabSwitchKeepsWhatWasTyped() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      String page = user.get(EDIT + "?transformer_id=TI_DT&page=new&is_System_Transformer=false");
      // The single attribute folder is shown with hidden argumentName 1, its position.
      assertTrue(page.contains("<h1>Add new instance</h1>") && page.contains("folder<input type=\"hidden\" name=\"argumentName\" value=\"1\"/>"));
      // The post names instancevalues as the tab being left and carries the typed value /typed
      // into the switch to usergroups.
      page = post(user, EDIT + "?tabSwitch=true&tab=usergroups", "tab", "instancevalues", "argumentName", "1", "argumentValue", "/typed");
      // The other fields of the form survive the switch.
      assertTrue(page.contains("name=\"name\" value=\"Drop\"") && page.contains("name=\"restriction\" value=\"allow-all\" checked"));
      assertTrue(page.contains("class=\"cancelLink\" href=\"/do/TransformerView?transformer_id=TI_DT&amp;page=instances"));
      // Switching back brings /typed again, though this request does not post it, so the value was
      // held in the session.
      page = post(user, EDIT + "?tabSwitch=true&tab=instancevalues", "tab", "usergroups");
      assertTrue(page.contains("name=\"argumentValue\" value=\"/typed\"") && page.contains("name=\"fileTemplate\" value=\"FT-1\""));
   }

   @Test
   public void instanceIsAddedEditedListedAndDeleted() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      String save = "/do/SaveNewOrUpdateInstance";
      // A new instance of TI_PLAIN with values 640 and 480 at positions 1 and 2.
      String page = user.post(save, "transformer_id", "TI_PLAIN", "is_System_Transformer", "false", "page", "new", "id", "TI_P1", "name", "Small",
            "description", "", "argumentName", "1", "argumentValue", "640", "argumentName", "2", "argumentValue", "480");
      // The list shows each value as position=value, here 1=640 2=480.
      assertTrue(page.contains("Transformer instance with &#039;TI_P1&#039; has been successfully added") && page.contains("1=640 2=480"));
      String edit = user.get(EDIT + "?transformer_id=TI_PLAIN&transformer_instance_id=TI_P1&page=edit&is_System_Transformer=false");
      assertTrue(edit.contains("<h1>Edit transformer instance</h1>") && edit.contains("name=\"argumentValue\" value=\"480\""));
      // page=edit makes the same fields update TI_P1, to 320 and 240.
      page = user.post(save, "transformer_id", "TI_PLAIN", "is_System_Transformer", "false", "page", "edit", "id", "TI_P1", "name", "Small",
            "description", "", "argumentName", "1", "argumentValue", "320", "argumentName", "2", "argumentValue", "240");
      assertTrue(page.contains("Updated the transformer instaces for transformer :TI_PLAIN") && page.contains("1=320 2=240"));
      String detail = user.get("/do/TransformerInstanceDetailView?transformer_id=TI_PLAIN&transformer_instance_id=TI_P1&is_System_Transformer=false");
      // The detail view shows each value by attribute name, so position 2 appears as height.
      assertTrue(detail.contains("<tr><td>height</td><td>240</td></tr>") && detail.contains("page=edit&amp;tab=instancevalues")
            && detail.contains("Back to Transformer instances"));
      // A GET deletes the instance and answers with the list, which no longer holds its values.
      page = user.get("/do/TransformerInstanceDelete?transformer_id=TI_PLAIN&transformer_instance_id=TI_P1&is_System_Transformer=false");
      assertTrue(page.contains("Transformer instance with id &#039;TI_P1&#039; has been successfully removed"));
      assertFalse(page.contains("1=320"));
   }

   @Test
   public void deletedAttributeTakesItsInstanceValuesAlong() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      TransformerPagesTest.addTransformer(user, "TI_MARK", "Marked", "java.lang.Object", "");
      TransformerPagesTest.addAttribute(user, "TI_MARK", "MarkText", "4");
      // attributeId reads the id of the last attribute listed on the answer page, here Placement.
      String placement = TransformerPagesTest.attributeId(TransformerPagesTest.addAttribute(user, "TI_MARK", "Placement", "4"));
      // MarkText gets SECRET at position 1 and Placement gets br at position 2.
      user.post("/do/SaveNewOrUpdateInstance", "transformer_id", "TI_MARK", "is_System_Transformer", "false", "page", "new", "id", "TI_M1",
            "name", "Mark", "description", "", "argumentName", "1", "argumentValue", "SECRET", "argumentName", "2", "argumentValue", "br");
      user.get("/do/TransformerAttributeDelete?transformer_id=TI_MARK&is_System_Transformer=false&attribute_id=" + placement);
      // A new attribute added after the delete must not pick up the value the deleted attribute
      // had.
      TransformerPagesTest.addAttribute(user, "TI_MARK", "Angle", "4");
      String detail = user.get("/do/TransformerInstanceDetailView?transformer_id=TI_MARK&transformer_instance_id=TI_M1&is_System_Transformer=false");
      // MarkText keeps SECRET, and br is gone from the instance along with its attribute.
      assertTrue(detail.contains("<tr><td>MarkText</td><td>SECRET</td></tr>") && !detail.contains(">br<"));
   }

   @Test
   public void deliveryTemplateKeepsRestrictionFileTemplateAndGroups() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      // Opening the new form puts the TI_DT instance into the session for the steps below.
      user.get(EDIT + "?transformer_id=TI_DT&page=new&is_System_Transformer=false");
      post(user, EDIT + "?tabSwitch=true&tab=usergroups", "tab", "instancevalues", "argumentName", "1", "argumentValue", "/out");
      // Group 3 is added to the instance held in the session.
      user.get(GROUPS + "?userGroupId=3");
      // Saving from the usergroups tab still stores the value /out typed on the other tab.
      assertTrue(post(user, "/do/SaveNewOrUpdateInstance", "tab", "usergroups").contains("1=/out"));
      String detail = user.get("/do/TransformerInstanceDetailView?transformer_id=TI_DT&transformer_instance_id=TI_DT1&is_System_Transformer=false&tab=usergroups");
      assertTrue(detail.contains("<td>FT-1</td>") && detail.contains("allow-all</span>") && detail.contains("<li>Everyone&gt;Sales&gt;EMEA</li>"));
      // Reads the stored instance straight from the service to check what was saved, not only what
      // the page shows.
      DeliveryTemplate stored = (DeliveryTemplate) TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(new TransformerInstanceCriteria(
            TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID, new TeamsIdentifier("TI_DT1"), null), null).get(0);
      List<String> groups = new ArrayList<String>();
      for (DeliveryTemplateException exception : stored.getDeliveryTemplateException()) {
         groups.add(exception.getGroupId().toString());
      }
      // The group list is compared as one string, so both the groups and their order must match.
      assertEquals("[3, 1]", groups.toString());
   }

   @Test
   public void userGroupsAreAddedWithSubGroupsAndRemoved() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      // select-all-subgroups takes group 5 with its subgroups, and the page lists Marketing with a
      // remove link.
      assertTrue(user.get(GROUPS + "?userGroupId=5&select-all-subgroups=true").contains("<li>Everyone&gt;Marketing <a"));
      String page = user.get(GROUPS + "?userGroupId=2");
      // The page now lists Sales entries, but nothing named Press.
      assertTrue(page.contains("<li>Everyone&gt;Sales&gt;EMEA <a") && page.contains("<li>Everyone&gt;Sales&gt;Americas <a"));
      assertFalse(page.contains("Press"));
      page = user.get(GROUPS + "?type=delete&userGroupId=3");
      // Removing group 3 takes EMEA off while Sales stays.
      assertTrue(page.contains("Everyone&gt;Sales <a") && !page.contains("EMEA"));
   }

   @Test
   public void leavingTheInstancePagesClearsTheirSessionState() throws Exception {
      TestServer.Client user = TestServer.signIn("tmanager");
      user.get(EDIT + "?transformer_id=TI_DT&page=new&is_System_Transformer=false");
      // Group 6 shows Press while the instance pages are open.
      assertTrue(user.get(GROUPS + "?userGroupId=6").contains("Press"));
      user.get("/do/TransformerView?transformer_id=TI_DT&page=instances&is_System_Transformer=false");
      // After the transformer view, the group page without parameters no longer lists Press, so
      // leaving cleared the session state.
      assertFalse(user.get(GROUPS).contains("Press"));
   }

   @Test
   public void userWithoutManageTransformersIsRefused() throws Exception {
      TestServer.Client nobody = TestServer.signIn("tnobody");
      // The same query string goes with every path, so each action is refused before it reads its
      // own parameters.
      String q = "?transformer_id=TI_PLAIN&is_System_Transformer=false&page=new&transformer_instance_id=X";
      for (String path : new String[] {EDIT, "/do/SaveNewOrUpdateInstance", "/do/TransformerInstanceDelete", "/do/TransformerInstanceDetailView", GROUPS}) {
         assertTrue(path, nobody.get(path + q).contains("You do not have permission to perform this action."));
      }
   }
}
