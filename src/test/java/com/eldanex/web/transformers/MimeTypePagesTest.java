/*
 * Checks the MIME type pages and their import transformer tab by posting and getting pages with a
 * client signed in as tsuper and searching the returned HTML. The create helper fills in the save
 * form for a new type, so most tests make their own test/ type and then change it through the same
 * save, delete and sequence actions the pages use. The client and the server's data are shared by
 * all tests, which is why each test works on a type name of its own. One test also watches the
 * logger of BaseAbstractAction to check that a handled error is not logged as a failure.
 */
package com.eldanex.web.transformers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.TestServer;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MIME type pages and their import transformer tab, as a signed-in user sees them.
 */
public class MimeTypePagesTest {

   /**
    * Signed in once before the tests and shared by all of them.
    */
   private static TestServer.Client admin;

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   /**
    * Creates a MIME type with the extensions through the save action; the page it answers with
    */
   private static String create(String name, String... extensions) throws Exception {
      // Six head entries plus a name and a value per extension; with two extensions the array has
      // 10 slots, the extensions going at 6 and 7 and at 8 and 9.
      String[] fields = new String[6 + 2 * extensions.length];
      // Name, value pairs for the head fields; the description is derived from the name and the
      // content type is always DOCUMENT.
      String[] head = {"name", name, "description", name + " description", "contentType", "DOCUMENT"};
      System.arraycopy(head, 0, fields, 0, 6);
      for (int i = 0; i < extensions.length; i++) {
         // The same field name is repeated, so each extension is posted as another value of
         // fileextensionname.
         fields[6 + 2 * i] = "fileextensionname";
         fields[7 + 2 * i] = extensions[i];
      }
      return admin.post("/do/SaveNewOrUpdateMimeType", fields);
   }

   @Test
   public void userWithoutManageTransformersIsRefused() throws Exception {
      TestServer.Client nobody = TestServer.signIn("tnobody");
      // Every listed path is requested with GET, save and sequence actions included, and each must
      // answer with the permission message.
      for (String path : new String[] {"/do/MimeTypes", "/do/MimeTypeView?mimetype=image%2Fpng", "/do/NewOrEditMimeType", "/do/SaveNewOrUpdateMimeType",
            "/do/MimeTypeDelete?mimetype=image%2Fpng", "/do/ImportTransformerMimeTypeDetail?mimetype=image%2Fpng",
            "/do/ImportTransformerMimeTypeEdit?mimetype=image%2Fpng", "/do/SaveNewOrUpdateImportTransMimeType?name=image%2Fpng&transformerId=THUMBNAIL&preprocess=",
            "/do/UpdateImportTransMimeTypeConfigSequence?mimetype=image%2Fpng"}) {
         assertTrue(path, nobody.get(path).contains("You do not have permission to perform this action."));
      }
      // The same page works for the admin, so the refusal depends on the user and not on the
      // request.
      assertTrue(admin.get("/do/MimeTypeView?mimetype=image%2Fpng").contains("<li>png</li>"));
   }

   @Test
   public void listShowsAllTypesAndSearchOnlyMatches() throws Exception {
      String all = admin.get("/do/MimeTypes");
      assertTrue(all.contains("image/jpeg") && all.contains("MPEG-4 video") && all.contains("<td>AUDIO</td>"));
      // In the query string '+' decodes to a space, so the search term arrives as svg with a space
      // on each side and must still find image/svg+xml.
      String found = admin.get("/do/MimeTypes?Searchable=true&searchValue=+svg+");
      assertTrue(found.contains("Search results") && found.contains("image/svg+xml"));
      assertFalse(found.contains("audio/mpeg"));
   }

   @Test
   public void detailShowsTypeWithItsExtensions() throws Exception {
      String page = admin.get("/do/MimeTypeView?mimetype=image%2Fjpeg");
      assertTrue(page.contains("<td>JPEG image</td>") && page.contains("<li>jpeg</li><li>jpg</li>"));
      assertTrue(page.contains("href=\"/do/MimeTypes\">Back to Mime Types</a>"));
      // The failure message names the type in its decoded form, nope/nope.
      assertTrue(admin.get("/do/MimeTypeView?mimetype=nope%2Fnope").contains("Unable to fetch details of the nope/nope mime type."));
   }

   @Test
   public void newAndEditPagesOfferWhatTheActionLoads() throws Exception {
      String add = admin.get("/do/NewOrEditMimeType");
      assertTrue(add.contains("<h1>Add new mime type</h1>") && add.contains(">Video</option>"));
      // The cancel link leads back to the type list.
      assertTrue(add.contains("class=\"cancelLink\" href=\"/do/MimeTypes\""));
      // the action decodes the name once more, so a '+' in it arrives encoded twice
      String edit = admin.get("/do/NewOrEditMimeType?mimetype=image%2Fsvg%252Bxml&Tab=Detail");
      // The existing extension comes back as a deletedNames hidden field, the field the save
      // action reads to drop extensions.
      assertTrue(edit.contains("<h1>Edit mime type</h1>") && edit.contains("value=\"SVG drawing\"") && edit.contains("name=\"deletedNames\" value=\"svg\""));
      // The link back to the view carries the name encoded only once.
      assertTrue(edit.contains("href=\"/do/MimeTypeView?mimetype=image%2Fsvg%2Bxml&amp;Tab=Detail\""));
   }

   @Test
   public void createThenUpdateTypeAndItsExtensions() throws Exception {
      // a name typed with outer spaces is stored, and shown with its extensions, trimmed
      String page = create("  test/create ", "tcre1", "tcre2");
      assertTrue(page.contains("Mimetype &#039;test/create&#039; has been successfully added."));
      assertTrue(page.contains("<td>test/create</td>") && page.contains("<li>tcre1</li><li>tcre2</li>"));
      // The mimetype field names the type being updated; deletedNames drops tcre1 and
      // fileextensionname adds tcre3, leaving tcre2 then tcre3.
      page = admin.post("/do/SaveNewOrUpdateMimeType", "mimetype", "test/create", "name", "test/create", "description", "Changed",
            "contentType", "IMAGE", "deletedNames", "tcre1", "fileextensionname", "tcre3");
      assertTrue(page.contains("Mimetype &#039;test/create&#039; has been successfully updated."));
      assertTrue(page.contains("<td>Changed</td>") && page.contains("<td>IMAGE</td>") && page.contains("<li>tcre2</li><li>tcre3</li>"));
   }

   @Test
   public void duplicateNameAndExtensionAreRefused() throws Exception {
      create("test/dup", "tdup1");
      // Creating the same name again is refused and the add form is shown again.
      String page = create("test/dup", "tdup2");
      assertTrue(page.contains("mime type with name &#039;test/dup&#039; already exists.") && page.contains("<h1>Add new mime type</h1>"));
      // An update that adds tdup3 together with jpg, which image/jpeg already has, must be refused
      // as a whole.
      page = admin.post("/do/SaveNewOrUpdateMimeType", "mimetype", "test/dup", "name", "test/dup", "description", "d", "contentType", "IMAGE",
            "fileextensionname", "tdup3", "fileextensionname", "jpg");
      assertTrue(page.contains("File extension already exists") && page.contains("<h1>Edit mime type</h1>"));
      // tdup3 was not saved either, so a clash on one extension stops the entire update.
      assertFalse(admin.get("/do/MimeTypeView?mimetype=test%2Fdup").contains("tdup3"));
      assertTrue(admin.get("/do/MimeTypeView?mimetype=image%2Fjpeg").contains("<li>jpeg</li><li>jpg</li>"));
   }

   @Test
   public void deleteRemovesTypeWithItsExtensionsAndImportTransformers() throws Exception {
      create("test/delete", "tdel");
      // Attaches a THUMBNAIL import transformer so the delete has one to remove.
      admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/delete", "transformerId", "THUMBNAIL", "preprocess", "");
      String page = admin.get("/do/MimeTypeDelete?mimetype=test%2Fdelete");
      // After the delete the page shows the type list again, with the fixture types still present.
      assertTrue(page.contains("Mimetype &#039;test/delete&#039; has been successfully deleted.") && page.contains("image/jpeg"));
      assertFalse(page.contains("test/delete</a>"));
      // made again, the type starts without the old extension and import transformer
      assertTrue(create("test/delete").contains("<td>test/delete</td>"));
      assertFalse(admin.get("/do/MimeTypeView?mimetype=test%2Fdelete").contains("tdel</li>"));
      assertFalse(admin.get("/do/ImportTransformerMimeTypeDetail?mimetype=test%2Fdelete").contains("THUMBNAIL"));
   }

   @Test
   public void importTransformersAreAddedEditedRemovedAndOrdered() throws Exception {
      create("test/import");
      String page = admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/import", "transformerId", "JPEG_EXPORT", "preprocess", "",
            "transformerId", "THUMBNAIL", "preprocess", "");
      assertTrue(page.contains("Successfully applied changes for the mime type test/import ."));
      page = admin.get("/do/ImportTransformerMimeTypeDetail?mimetype=test%2Fimport");
      // indexOf above 0 proves the row is there, and the comparison proves JPEG_EXPORT comes first
      // with sequence 1, in posting order.
      assertTrue(page.indexOf("<li>JPEG_EXPORT [1]") > 0 && page.indexOf("<li>JPEG_EXPORT [1]") < page.indexOf("<li>THUMBNAIL [2]"));

      // With mode=new the page lists the attached transformer as an edittransid field and offers
      // transformers not yet attached, such as MP4_EXPORT.
      page = admin.get("/do/ImportTransformerMimeTypeEdit?mimetype=test%2Fimport&mode=new");
      assertTrue(page.contains("name=\"edittransid\" value=\"THUMBNAIL\"") && page.contains("<option value=\"MP4_EXPORT\">"));
      // Without mode=new no row for a new transformer is offered.
      assertFalse(admin.get("/do/ImportTransformerMimeTypeEdit?mimetype=test%2Fimport").contains("name=\"transformerId\""));

      // One post removes JPEG_EXPORT, edits THUMBNAIL to preprocess with com.example.Pre at
      // sequence 5, and adds PNG_EXPORT.
      page = admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/import", "deletedNames", "JPEG_EXPORT", "edittransid", "THUMBNAIL",
            "editpreprocess", "com.example.Pre", "sequenceno", "5", "transformerId", "PNG_EXPORT", "preprocess", "");
      assertTrue(page.contains("Successfully applied changes for the mime type test/import ."));
      // The new transformer gets the next number after the highest one, 5 + 1 = 6.
      assertTrue(page.indexOf("<li>THUMBNAIL [5] com.example.Pre") > 0 && page.indexOf("<li>THUMBNAIL [5]") < page.indexOf("<li>PNG_EXPORT [6]"));
      assertFalse(page.contains("<li>JPEG_EXPORT"));
      // a transformer can import a type only once
      page = admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/import", "transformerId", "PNG_EXPORT", "preprocess", "");
      // indexOf equal to lastIndexOf means PNG_EXPORT is listed only once after the refused
      // repeat.
      assertTrue(page.contains("Unable to update import transformers for a mime type.") && page.indexOf("<li>PNG_EXPORT") == page.lastIndexOf("<li>PNG_EXPORT"));

      // Moving PNG_EXPORT before THUMBNAIL renumbers the pair from 5 and 6 to 1 and 2.
      page = admin.get("/do/UpdateImportTransMimeTypeConfigSequence?mimetype=test%2Fimport&sTransId=PNG_EXPORT&tTransId=THUMBNAIL&relativePosition=BEFORE");
      assertTrue(page.indexOf("<li>PNG_EXPORT [1]") > 0 && page.indexOf("<li>PNG_EXPORT [1]") < page.indexOf("<li>THUMBNAIL [2]"));
      // Moving it after THUMBNAIL swaps them, still numbered from 1.
      page = admin.get("/do/UpdateImportTransMimeTypeConfigSequence?mimetype=test%2Fimport&sTransId=PNG_EXPORT&tTransId=THUMBNAIL&relativePosition=AFTER");
      assertTrue(page.indexOf("<li>THUMBNAIL [1]") > 0 && page.indexOf("<li>THUMBNAIL [1]") < page.indexOf("<li>PNG_EXPORT [2]"));
   }

   @Test
   public void importEditWithoutNameShowsItsMessageWithoutFailing() throws Exception {
      // a failing action is logged by BaseAbstractAction, which then shows the failure page
      List<String> failures = new ArrayList<String>();
      // The logger is looked up by the action base class name and is global to the JVM, which is
      // why the filter is removed in the finally block.
      Logger logger = Logger.getLogger(BaseAbstractAction.class.getName());
      // The filter keeps each message and returns true, so records are still logged while being
      // counted.
      logger.setFilter(record -> failures.add(record.getMessage()));
      try {
         // One request has no mimetype and the other has "+", which decodes to a single space.
         for (String path : new String[] {"/do/ImportTransformerMimeTypeEdit", "/do/ImportTransformerMimeTypeEdit?mimetype=+"}) {
            assertTrue(path, admin.get(path).contains("Unable to show the import transformer mime types."));
         }
      } finally {
         logger.setFilter(null);
      }
      // No logged failure is allowed: both requests must end in the message page without
      // BaseAbstractAction logging an error.
      assertTrue(failures.toString(), failures.isEmpty());
   }

   @Test
   public void blankOrMissingSequenceNumberIsRefusedWithItsMessage() throws Exception {
      create("test/seq");
      // Sets up two transformers, numbered 1 and 2, for the failing updates below.
      admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/seq", "transformerId", "JPEG_EXPORT", "preprocess", "",
            "transformerId", "THUMBNAIL", "preprocess", "");
      // the deletion before the bad row stays applied, and the page shows the list as it is now
      String page = admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/seq", "deletedNames", "JPEG_EXPORT", "edittransid", "THUMBNAIL",
            "editpreprocess", "", "sequenceno", "");
      // JPEG_EXPORT is gone but THUMBNAIL keeps 2, because its blank sequence number was refused.
      assertTrue(page.contains("Unable to update import transformers for a mime type.") && page.contains("<li>THUMBNAIL [2]"));
      // An edited row with no sequenceno field at all is refused in the same way.
      page = admin.post("/do/SaveNewOrUpdateImportTransMimeType", "name", "test/seq", "edittransid", "THUMBNAIL", "editpreprocess", "");
      assertTrue(page.contains("Unable to update import transformers for a mime type.") && page.contains("<li>THUMBNAIL [2]"));
   }
}
