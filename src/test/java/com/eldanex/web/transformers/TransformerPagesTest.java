/*
 * Checks the transformer pages, with their attributes and configuration attributes, through a
 * client signed in as tmanager, reading the returned HTML. The package-visible helpers add a
 * transformer or an attribute through the save actions and read an attribute id back from the
 * answer page; TransformerInstancePagesTest uses them as well. Each test makes transformers with
 * ids of its own starting with TP_, because the server data is shared by all tests. The order of
 * requests matters within a test, since attribute ids are read from one answer and used in the
 * next request.
 */
package com.eldanex.web.transformers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transformer pages (transformers, attributes, configuration attributes), as a user holding
 * MANAGE_TRANSFORMERS sees them.
 */
public class TransformerPagesTest {

   /**
    * Signed in once before the tests and shared by all of them.
    */
   private static TestServer.Client user;

   @BeforeClass
   public static void signIn() throws Exception {
      user = TestServer.signIn("tmanager");
   }

   /** Adds a transformer through the save page; the answer page */
   static String addTransformer(TestServer.Client client, String id, String name, String implementationClass, String type) throws Exception {
      // Posts the fields of a new export transformer with an empty executable and /tmp as working
      // directory; type may be empty.
      return client.post("/do/SaveNewOrUpdateTransformer", "transformerId", id, "name", name, "description", "About " + id,
            "implementationClass", implementationClass, "executable", "", "workingDir", "/tmp", "transformerType", type, "isExport", "true");
   }

   /** Adds an attribute of the option type with select-list name, value pairs; the answer page */
   static String addAttribute(TestServer.Client client, String transformerId, String name, String optionType, String... values) throws Exception {
      // Fixed fields for a new required attribute; its argument option is the name prefixed with a
      // hyphen.
      String[] fields = {"transformer_id", transformerId, "is_System_Transformer", "false", "mode", "new", "name", name, "description",
            "The " + name, "defaultValue", "", "argumentOption", "-" + name, "argumentDataType", "2", "argumentOptionType", optionType,
            "argumentDisplay", "2", "required", "true"};
      // The select-list values must come in pairs of name and value, each pair taking four
      // entries.
      String[] all = new String[fields.length + values.length * 2];
      System.arraycopy(fields, 0, all, 0, fields.length);
      // i steps over pairs, so pair i/2 starts at fields.length + i * 2; with High, hi, Medium,
      // med the rows start at offsets 0 and 4 after the fields.
      for (int i = 0; i < values.length; i += 2) {
         String[] row = {"dropDownName", values[i], "dropDownValue", values[i + 1]};
         System.arraycopy(row, 0, all, fields.length + i * 2, 4);
      }
      return client.post("/do/SaveNewOrUpdateAttribute", all);
   }

   private static String view(String id, String tab) throws Exception {
      // Builds the view URL for a tab: details, attributes, configattr or instances.
      return user.get("/do/TransformerView?transformer_id=" + id + "&page=" + tab + "&is_System_Transformer=false");
   }

   @Test
   public void listShowsAllByNameAndSearchOnlyMatches() throws Exception {
      String all = user.get("/do/TransformerList");
      // The list is sorted by name: JPEG Export, MP4 Export, PNG Export.
      assertTrue(all.indexOf("JPEG Export") < all.indexOf("MP4 Export") && all.indexOf("MP4 Export") < all.indexOf("PNG Export"));
      // '+' decodes to a space, so the term is VIDEO with spaces around it and must still match
      // MP4_EXPORT.
      String found = user.get("/do/TransformerList?Searchable=true&searchValue=+VIDEO+");
      assertTrue(found.contains("Search results") && found.contains("MP4_EXPORT"));
      assertFalse(found.contains("JPEG_EXPORT"));
   }

   @Test
   public void formIsNewOrFilledAndRefusesSystemTransformer() throws Exception {
      assertTrue(user.get("/do/NewOrEditTransformer?mode=new").contains("<h1>New transformer</h1>"));
      String edit = user.get("/do/NewOrEditTransformer?mode=edit&transformer_id=PDF_EXPORT");
      assertTrue(edit.contains("<h1>Edit transformer details</h1>") && edit.contains("value=\"Exports documents as PDF\""));
      // Editing ORIGINAL is refused with its own message.
      assertTrue(user.get("/do/NewOrEditTransformer?mode=edit&transformer_id=ORIGINAL").contains("Default transformer can not be edited."));
   }

   @Test
   public void saveAddsThenUpdatesAndShowsSavedValues() throws Exception {
      String added = addTransformer(user, "TP_SAVE", "Saved one", "java.lang.Object", "IMAGE");
      assertTrue(added.contains("Transformer with name &#039;Saved one&#039; has been successfully added."));
      assertTrue(added.contains("<td>java.lang.Object</td>") && added.contains("<td>About TP_SAVE</td>"));
      // The transformer_id field makes the save update TP_SAVE; fields left out, such as the type,
      // are not posted.
      String updated = user.post("/do/SaveNewOrUpdateTransformer", "transformer_id", "TP_SAVE", "transformerId", "TP_SAVE", "name", "Saved one",
            "description", "Changed", "implementationClass", "java.lang.Object", "workingDir", "/tmp");
      assertTrue(updated.contains("has been successfully updated.") && updated.contains("<td>Changed</td>"));
   }

   @Test
   public void saveRefusesTakenIdTakenNameAndUnloadableClass() throws Exception {
      assertTrue(addTransformer(user, "JPEG_EXPORT", "Another", "java.lang.Object", "")
            .contains("Transformer Id : &#039;JPEG_EXPORT&#039; already exists. Please provide another id."));
      // "jpeg export" clashes with the listed "JPEG Export", so the name check ignores case.
      assertTrue(addTransformer(user, "TP_DUP", "jpeg export", "java.lang.Object", "")
            .contains("Transformer Name : &#039;jpeg export&#039; already exists. Please provide another name."));
      // An implementation class that cannot be loaded is refused by name.
      assertTrue(addTransformer(user, "TP_DUP", "Dup", "no.such.Transformer", "")
            .contains("Unable to register class : &#039;no.such.Transformer&#039;. Please register a valid implementation class."));
   }

   @Test
   public void deleteRemovesFromList() throws Exception {
      addTransformer(user, "TP_DEL", "Doomed", "java.lang.Object", "");
      // A GET deletes the transformer and answers with the list.
      String page = user.get("/do/TransformerDelete?transformer_id=TP_DEL");
      assertTrue(page.contains("Transformer &#039;Doomed&#039; has been successfully removed."));
      assertFalse(page.contains("TP_DEL") || user.get("/do/TransformerList").contains("Doomed"));
   }

   @Test
   public void viewShowsEachTab() throws Exception {
      addTransformer(user, "TP_VIEW", "Viewed", "java.lang.Object", "VIDEO");
      addAttribute(user, "TP_VIEW", "bitrate", "4");
      // A configuration attribute, so the configattr tab has a row to show.
      user.post("/do/SaveNewOrUpdateConfigAttribute", "transformer_id", "TP_VIEW", "is_System_Transformer", "false", "propertyname", "codec",
            "propertyvalue", "h264");
      assertTrue(view("TP_VIEW", "details").contains("<td>Viewed</td>"));
      assertTrue(view("TP_VIEW", "attributes").contains(">bitrate</a>"));
      assertTrue(view("TP_VIEW", "configattr").contains("<td>codec</td><td>h264</td>"));
      assertTrue(view("TP_VIEW", "instances").contains("<table class=\"instances\">"));
   }

   @Test
   public void attributeFormOffersChoicesAndEditIsFilled() throws Exception {
      String form = user.get("/do/TransformerAttributeEditView?transformer_id=THUMBNAIL&page=new&is_System_Transformer=false");
      // The new form lists option types such as CHARACTER, SELECT_LIST and DROP_DOWN.
      assertTrue(form.contains("<h1>Add new attribute</h1>") && form.contains(">CHARACTER<") && form.contains(">SELECT_LIST<")
            && form.contains(">DROP_DOWN<"));
      addTransformer(user, "TP_FORM", "Formed", "java.lang.Object", "");
      // Option type "2" with one pair, Fast and f; the edit page shows it as SELECT_LIST.
      String id = attributeId(addAttribute(user, "TP_FORM", "mode", "2", "Fast", "f"));
      String edit = user.get("/do/TransformerAttributeEditView?transformer_id=TP_FORM&page=edit&is_System_Transformer=false&attribute_id=" + id);
      assertTrue(edit.contains("<h1>Edit transformer attribute</h1>") && edit.contains("value=\"Fast\"")
            && edit.contains("selected=\"selected\">SELECT_LIST<"));
   }

   /** The id of the last attribute listed on the attributes page */
   static String attributeId(String page) {
      // 44 is the length of the searched text, so at points at the first character of the id; the
      // page must contain that link, and the id must be followed by '&'.
      int at = page.lastIndexOf("TransformerAttributeDetailView?attribute_id=") + 44;
      // The id runs up to the next '&' in the link.
      return page.substring(at, page.indexOf('&', at));
   }

   @Test
   public void selectListAttributeIsAddedEditedAndShown() throws Exception {
      addTransformer(user, "TP_ATTR", "Attributed", "java.lang.Object", "");
      addAttribute(user, "TP_ATTR", "size", "4");
      // Three select-list pairs, added after size so that the new attribute comes second.
      String added = addAttribute(user, "TP_ATTR", "quality", "2", "High", "hi", "Medium", "med", "Low", "lo");
      assertTrue(added.contains("Transformer attributes &#039;quality&#039; has been successfully added"));
      String id = attributeId(added);
      // Whitespace is collapsed so the match does not depend on line breaks between the cells.
      assertTrue(added.replaceAll("\\s+", " ").contains("<td>2</td> <td><a href=\"/do/TransformerAttributeDetailView?attribute_id=" + id));
      String detail = "/do/TransformerAttributeDetailView?transformer_id=TP_ATTR&is_System_Transformer=false&attribute_id=" + id;
      assertTrue(user.get(detail).contains("<tr><td>Medium</td><td>med</td></tr>"));
      // " med " with outer spaces still removes Medium, and the update pairs rename the value hi
      // to Top while keeping Low with lo.
      String edited = user.post("/do/SaveNewOrUpdateAttribute", "transformer_id", "TP_ATTR", "attribute_id", id, "is_System_Transformer", "false",
            "mode", "edit", "deletedValues", " med ", "name", "quality", "description", "", "defaultValue", "", "argumentOption", "",
            "argumentDataType", "2", "argumentOptionType", "2", "argumentDisplay", "2", "dropDownUpdateName", "Top", "dropDownUpdateValues", "hi",
            "dropDownUpdateName", "Low", "dropDownUpdateValues", "lo");
      assertTrue(edited.contains("Updated the transformer attributes for : &#039;quality&#039; ."));
      String page = user.get(detail);
      assertTrue(page.contains("<tr><td>Top</td><td>hi</td></tr>") && page.contains("<tr><td>Low</td><td>lo</td></tr>"));
      // High is gone because its value hi now carries the name Top.
      assertFalse(page.contains("Medium") || page.contains("High"));
      assertTrue(page.contains("/do/TransformerAttributeEditView?attribute_id=" + id) && page.contains("Back to Transformer details"));
   }

   @Test
   public void sequenceMovesAttributeAndDeleteNamesIt() throws Exception {
      addTransformer(user, "TP_SEQ", "Sequenced", "java.lang.Object", "");
      String first = attributeId(addAttribute(user, "TP_SEQ", "first", "4"));
      String second = attributeId(addAttribute(user, "TP_SEQ", "second", "4"));
      // position=before moves second in front of first, whose id is given as the target.
      String page = user.get("/do/TransformerAttributeSequence?transformer_id=TP_SEQ&is_System_Transformer=false&attribute_id=" + second
            + "&target_id=" + first + "&position=before");
      assertTrue(page.indexOf(">second</a>") < page.indexOf(">first</a>"));
      // Deleting by id answers with the attribute's name.
      page = user.get("/do/TransformerAttributeDelete?transformer_id=TP_SEQ&is_System_Transformer=false&attribute_id=" + second);
      assertTrue(page.contains("Transformer attribute with name &#039;second&#039; has been successfully removed"));
      assertFalse(view("TP_SEQ", "attributes").contains(">second</a>"));
   }

   @Test
   public void configAttributesAreAddedChangedDeletedAndNamesMustDiffer() throws Exception {
      addTransformer(user, "TP_CFG", "Configured", "java.lang.Object", "");
      String save = "/do/SaveNewOrUpdateConfigAttribute";
      // Two properties are posted in one request.
      user.post(save, "transformer_id", "TP_CFG", "is_System_Transformer", "false", "propertyname", "dpi", "propertyvalue", "300",
            "propertyname", "colour", "propertyvalue", "rgb");
      // Posting dpi alone changes it to 600 and leaves colour in place, listed before dpi.
      String page = user.post(save, "transformer_id", "TP_CFG", "is_System_Transformer", "false", "propertyname", "dpi", "propertyvalue", "600");
      assertTrue(page.indexOf("<td>colour</td><td>rgb</td>") < page.indexOf("<td>dpi</td><td>600</td>"));
      // The same property name twice in one post is refused, and the form comes back with the
      // posted names.
      page = user.post(save, "transformer_id", "TP_CFG", "is_System_Transformer", "false", "propertyname", "dpi", "propertyvalue", "1",
            "propertyname", "dpi", "propertyvalue", "2");
      assertTrue(page.contains("Another config attribute exists with the same property name.") && page.contains("name=\"propertyname\" value=\"dpi\""));
      page = user.get("/do/TransformerConfigAttributeDelete?transformer_id=TP_CFG&is_System_Transformer=false&propertyname=dpi");
      assertTrue(page.contains("Transformer configuration attribute &#039;dpi&#039; has been deleted successfully."));
      assertFalse(view("TP_CFG", "configattr").contains("<td>dpi</td>"));
      // This delete omits is_System_Transformer and still succeeds.
      page = user.get("/do/TransformerConfigAttributeDelete?transformer_id=TP_CFG&propertyname=colour");
      assertTrue(page.contains("Transformer configuration attribute &#039;colour&#039; has been deleted successfully."));
   }

   @Test
   public void userWithoutManageTransformersIsRefused() throws Exception {
      TestServer.Client nobody = TestServer.signIn("tnobody");
      String q = "?transformer_id=THUMBNAIL&is_System_Transformer=false&page=new";
      // Every action is requested with GET and the same query, and each must answer with the
      // permission message.
      for (String path : new String[] {"TransformerList", "NewOrEditTransformer", "SaveNewOrUpdateTransformer", "TransformerDelete", "TransformerView",
            "TransformerAttributeEditView", "SaveNewOrUpdateAttribute", "TransformerAttributeDetailView", "TransformerAttributeSequence",
            "TransformerAttributeDelete", "SaveNewOrUpdateConfigAttribute", "TransformerConfigAttributeDelete"}) {
         assertTrue(path, nobody.get("/do/" + path + q).contains("You do not have permission to perform this action."));
      }
   }
}
