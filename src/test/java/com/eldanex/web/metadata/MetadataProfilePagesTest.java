/*
 * Checks the metadata profile pages by signing users in to the test server and searching the
 * returned HTML for names, form fields and messages. A shared client signed in as tsuper drives
 * most requests, while other users are signed in per test to check refusals. Whether a profile
 * survived a request is read straight from AssetServices under a separate session, which is also
 * used to lock, unlock and purge assets around the web requests. The tests share server state and
 * fixture data (TEMPLATE-1 to TEMPLATE-4, FOLDER-1, FOLDER-2, ASSET-3), so a profile deleted in
 * one test is gone for the rest.
 */
package com.eldanex.web.metadata;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.TestServer;
import com.eldanex.web.metadata.action.ImportTemplateCleanup;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The metadata profile pages, as a signed-in user sees them.
 */
public class MetadataProfilePagesTest {

   /**
    * Signed in once before any test runs and reused by every test, so the server-side session it
    * holds is shared too.
    */
   private static TestServer.Client admin;

   /**
    * Session for the direct service calls below, built with no tokens; a lock taken under it
    * belongs to this session and not to the admin's web session.
    */
   private static final SecuritySession other = new SecuritySession("other", false, Collections.<String>emptySet());

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   /**
    * Wraps each string in an AssetIdentifier, keeping the order; no arguments give an empty array.
    */
   private static AssetIdentifier[] ids(String... ids) {
      AssetIdentifier[] result = new AssetIdentifier[ids.length];
      for (int i = 0; i < ids.length; i++) {
         result[i] = new AssetIdentifier(ids[i]);
      }
      return result;
   }

   /**
    * Asks the asset service for the single id and reads a null first element as not stored, so it
    * checks the store itself and not what a page shows.
    */
   private static boolean stored(String id) throws Exception {
      RetrieveAssetsCriteria criteria = new RetrieveAssetsCriteria();
      criteria.setAssetIds(ids(id));
      return AssetServices.getInstance().retrieveAssets(criteria, new AssetDataLoadRequest(), other)[0] != null;
   }

   @Test
   public void listShowsProfilesWithCheckBoxDeleteAndDuplicate() throws Exception {
      // Signs in a fresh tmanager client, so this test does not depend on the shared admin
      // session.
      String page = TestServer.signIn("tmanager").get("/do/DisplayMetadataProfiles");
      assertTrue(page.contains("Photo metadata") && page.contains("Video metadata"));
      // Each profile row carries a check box named metadataProfileId, the same field the delete
      // action reads.
      assertTrue(page.contains("name=\"metadataProfileId\" value=\"TEMPLATE-1\""));
      assertTrue(page.contains("value=\"Delete\"") && page.contains("/do/DuplicateEditMetadataProfile?uoi_id=TEMPLATE-1"));
      assertFalse(page.contains("harbour.jpg"));
   }

   @Test
   public void userWithoutProfileTokenIsRefused() throws Exception {
      TestServer.Client nobody = TestServer.signIn("tnobody");
      String list = nobody.get("/do/DisplayMetadataProfiles");
      assertTrue(list.contains("You do not have permission to perform this action.") && !list.contains("Video metadata"));
      // The refused delete must leave TEMPLATE-2 in place, which stored confirms from the service
      // and not from the page.
      assertTrue(nobody.post("/do/DeleteMetadataProfiles", "metadataProfileId", "TEMPLATE-2")
            .contains("You do not have permission to perform this action."));
      assertTrue(stored("TEMPLATE-2"));
      String duplicate = nobody.get("/do/DuplicateEditMetadataProfile?uoi_id=TEMPLATE-2");
      // "A copy" is the duplicate banner, so its absence shows the duplicate page was never
      // rendered.
      assertTrue(duplicate.contains("You do not have permission to perform this action.") && !duplicate.contains("A copy"));
   }

   @Test
   public void deleteRefusesProfileUsedByFolderAndDeletesNothing() throws Exception {
      // Two ids in one request, with the one tied to FOLDER-2 first; the answer names that profile
      // and still lists Photo metadata.
      String page = admin.post("/do/DeleteMetadataProfiles", "metadataProfileId", "TEMPLATE-2", "metadataProfileId", "TEMPLATE-1");
      assertTrue(page.contains("The property template &#034;Video metadata&#034; is associated with one or more folders and cannot be deleted:"));
      // Each linked folder is listed as name, colon, id.
      assertTrue(page.contains("Interviews : FOLDER-2") && page.contains("Photo metadata"));
      page = admin.post("/do/DeleteMetadataProfiles", "metadataProfileId", "TEMPLATE-1");
      assertTrue(page.contains("The property template &#034;Photo metadata&#034; is associated") && page.contains("Press photos : FOLDER-1"));
      // Neither profile was deleted, so a refusal for one profile stops the whole request.
      assertTrue(stored("TEMPLATE-1") && stored("TEMPLATE-2"));
   }

   @Test
   public void deleteRollsBackWhenPurgeFailsThenDeletesTwoProfiles() throws Exception {
      AssetServices assets = AssetServices.getInstance();
      // A lock held by the other session on TEMPLATE-4 makes the delete of the pair fail partway.
      assertTrue(assets.lockAssets(ids("TEMPLATE-4"), other).isSuccessful());
      String page = admin.post("/do/DeleteMetadataProfiles", "metadataProfileId", "TEMPLATE-3", "metadataProfileId", "TEMPLATE-4");
      assertTrue(page.contains("Eldanex was unable to delete the selected metadata profiles.  Please contact your System Administrator for help."));
      // TEMPLATE-3 is still listed and stored, so its deletion was rolled back along with the
      // failed one.
      assertTrue(page.contains("Press kit") && stored("TEMPLATE-3"));
      // the lock taken in the rolled back transaction is released too
      assertTrue(assets.lockAssets(ids("TEMPLATE-3"), other).isSuccessful());
      // Frees both profiles so that the same delete can be repeated and succeed.
      assertTrue(assets.unlockAssets(ids("TEMPLATE-3", "TEMPLATE-4"), other).isSuccessful());

      page = admin.post("/do/DeleteMetadataProfiles", "metadataProfileId", "TEMPLATE-3", "metadataProfileId", "TEMPLATE-4");
      assertTrue(page.contains("The selected metadata profiles were deleted."));
      assertFalse(page.contains("Press kit") || page.contains("Archive"));
      // The list shown after the delete still holds the untouched profile.
      assertTrue(page.contains("Photo metadata"));
      assertFalse(stored("TEMPLATE-3") || stored("TEMPLATE-4"));
   }

   @Test
   public void purgeFailsForAssetNotDeleted() throws Exception {
      // Purging ASSET-3 through the service fails and leaves the asset stored.
      assertFalse(AssetServices.getInstance().purgeAssets(Arrays.asList(ids("ASSET-3")), other).isSuccessful());
      assertTrue(stored("ASSET-3"));
   }

   @Test
   public void duplicateOpensProfileAsCopyOnEditPage() throws Exception {
      String page = admin.get("/do/DuplicateEditMetadataProfile?uoi_id=TEMPLATE-1");
      assertTrue(page.contains("A copy of this metadata profile is to be made."));
      assertTrue(page.contains("TEMPLATE-1") && page.contains("Photo metadata"));
      // An unknown id gives the duplicate failure message and not an empty edit page.
      assertTrue(admin.get("/do/DuplicateEditMetadataProfile?uoi_id=NOPE").contains(
            "Eldanex was unable to duplicate the selected metadata profile.  Please contact your System Administrator for help."));
      // tadmin is refused with a user-type message, which differs from the permission message
      // tnobody gets.
      String message = TestServer.signIn("tadmin").get("/do/DuplicateEditMetadataProfile?uoi_id=TEMPLATE-1");
      assertTrue(message.contains("Your user type doesn&#039;t support this feature. Please contact the Eldanex administrator."));
   }

   @Test
   public void editShowsProfileWithWayBackAndNoSave() throws Exception {
      String page = admin.get("/do/EditMetadataProfile?uoi_id=TEMPLATE-2");
      assertTrue(page.contains("TEMPLATE-2") && page.contains("Video metadata") && page.contains("/do/DisplayMetadataProfiles\""));
      // Neither the copy banner nor a submit button appears, so the edit page only shows the
      // profile.
      assertFalse(page.contains("A copy") || page.contains("type=\"submit\""));
   }

   @Test
   public void listCleanupEndsDuplicateMode() {
      Map<String, Object> attributes = new HashMap<String, Object>();
      attributes.put("metadataProfileMode", "DUPLICATE");
      // A dynamic proxy stands in for the session: removeAttribute removes from the map and every
      // other method returns null, which for a primitive return type would make the proxy throw
      // NullPointerException.
      HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HttpSession.class},
            (proxy, method, args) -> method.getName().equals("removeAttribute") ? attributes.remove(args[0]) : null);
      // The first argument is null; only the session is given.
      new ImportTemplateCleanup("ImportTemplateCleanup").cleanup(null, session);
      assertNull(attributes.get("metadataProfileMode"));
   }
}
