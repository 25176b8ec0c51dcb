/*
 * Exercises the content type pages as tsuper, signed in once for the class, covering permission
 * refusal, listing and search, the detail, edit and add pages, transformer reordering and
 * deletion. The server starts once per run, so the reordering of IMAGE and the deletion of
 * DOCUMENT persist for every later request.
 */
package com.eldanex.web.assetcontenttype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The content type pages, as a signed-in user sees them.
 */
public class ContentTypePagesTest {

   private static TestServer.Client admin;

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   @Test
   public void userWithoutManageTransformersIsRefused() throws Exception {
      // tnobody signs in with the same-name password and is expected to lack the right, so every
      // path, including those that would change data, answers with the permission text.
      TestServer.Client nobody = TestServer.signIn("tnobody");
      for (String path : new String[] {"/do/ContentTypesList", "/do/ContentTypeView?contenttype=VIDEO", "/do/ContentTypeEdit",
            "/do/ContentTypeDelete?contenttype=VIDEO", "/do/ExportTransformerMappingSequence?contenttype=VIDEO&source=THUMBNAIL&target=MP4_EXPORT&position=BEFORE"}) {
         String page = nobody.get(path);
         assertTrue(path, page.contains("You do not have permission to perform this action."));
      }
      // The refused sequence request would have put Thumbnail before MP4 Export; VIDEO still lists
      // MP4 Export first, so the refusal changed nothing.
      assertTrue(admin.get("/do/ContentTypeView?contenttype=VIDEO").indexOf("MP4 Export") < admin.get("/do/ContentTypeView?contenttype=VIDEO").indexOf("Thumbnail"));
   }

   @Test
   public void listShowsAllTypesAndSearchOnlyMatches() throws Exception {
      String all = admin.get("/do/ContentTypesList");
      assertTrue(all.contains("VIDEO") && all.contains("Moving pictures"));
      // The query decodes to " moving ", so a value with surrounding spaces and a different case
      // from "Moving pictures" must still find VIDEO.
      String found = admin.get("/do/ContentTypesList?Searchable=true&searchValue=+moving+");
      assertTrue(found.contains("VIDEO") && found.contains("Search results"));
      assertFalse(found.contains("Still images"));
      // A lone "+" decodes to one space; such a blank search is expected to list every type again,
      // including the one described as Still images.
      assertTrue(admin.get("/do/ContentTypesList?Searchable=true&searchValue=+").contains("Still images"));
   }

   @Test
   public void detailShowsTypeWithOrderedTransformers() throws Exception {
      String page = admin.get("/do/ContentTypeView?contenttype=VIDEO");
      assertTrue(page.contains("Moving pictures with or without sound"));
      // Transformers appear in mapping order, each as its name followed by its code in
      // parentheses.
      assertTrue(page.indexOf("MP4 Export (MP4_EXPORT)") < page.indexOf("Thumbnail (THUMBNAIL)"));
      // The page source escapes the link's "&" as "&amp;".
      assertTrue(page.contains("/do/ContentTypeEdit?contenttype=VIDEO&amp;page=details"));
      // An unknown type yields an error message in the page rather than a failed request.
      assertTrue(admin.get("/do/ContentTypeView?contenttype=NOPE").contains("Unable to fetch details of the NOPE content type."));
   }

   @Test
   public void editPageIsTitledAndListsTransformersByName() throws Exception {
      String edit = admin.get("/do/ContentTypeEdit?contenttype=VIDEO&page=details");
      assertTrue(edit.contains("<h1>Edit content type</h1>"));
      assertTrue(edit.contains("/do/ContentTypeView?contenttype=VIDEO"));
      // The transformer options are ordered by name, so JPEG Export comes before PNG Export.
      assertTrue(edit.indexOf("JPEG Export</option>") < edit.indexOf("PNG Export</option>"));
      String add = admin.get("/do/ContentTypeEdit");
      // Without a contenttype the same action becomes the add form, whose cancel link leads back
      // to the list.
      assertTrue(add.contains("<h1>Add new content type</h1>") && add.contains("/do/ContentTypesList\""));
   }

   @Test
   public void sequenceMovesOneTransformerBeforeOrAfterAnother() throws Exception {
      String page = admin.get("/do/ExportTransformerMappingSequence?contenttype=IMAGE&source=THUMBNAIL&target=JPEG_EXPORT&position=BEFORE");
      assertTrue(page.indexOf("Thumbnail (THUMBNAIL)") < page.indexOf("JPEG Export (JPEG_EXPORT)"));
      // The lowercase "after" must still be accepted as a position, placing Thumbnail behind PNG
      // Export.
      page = admin.get("/do/ExportTransformerMappingSequence?contenttype=IMAGE&source=THUMBNAIL&target=PNG_EXPORT&position=after");
      assertTrue(page.indexOf("PNG Export (PNG_EXPORT)") < page.indexOf("Thumbnail (THUMBNAIL)"));
      // A fresh view shows the moves persisted: JPEG Export now precedes Thumbnail.
      assertTrue(admin.get("/do/ContentTypeView?contenttype=IMAGE").indexOf("JPEG Export (JPEG_EXPORT)")
            < admin.get("/do/ContentTypeView?contenttype=IMAGE").indexOf("Thumbnail (THUMBNAIL)"));
   }

   @Test
   public void deleteRemovesTypeAndItsMappings() throws Exception {
      String page = admin.get("/do/ContentTypeDelete?contenttype=DOCUMENT");
      assertTrue(page.contains("Successfully deleted  the content type :DOCUMENT"));
      // The answer is the list again, without DOCUMENT (Text documents) but with the other types.
      assertFalse(page.contains("Text documents"));
      assertTrue(page.contains("Still images"));
      // The type's transformer mappings go with it, so its view no longer mentions PDF Export.
      assertFalse(admin.get("/do/ContentTypeView?contenttype=DOCUMENT").contains("PDF Export"));
      // An empty contenttype is refused with an error, and the list is still shown.
      String blank = admin.get("/do/ContentTypeDelete?contenttype=");
      assertTrue(blank.contains("Unable to delete content type.") && blank.contains("Still images"));
   }
}
