/*
 * Checks, through sessions created for named local users, which personal-settings sections each
 * user may reach and how sections are found by name, then what fields, categories, sortable fields
 * and scopes a section returns for a model number and a user's security session, and which
 * sections need field or category personalization. Each test builds the sessions it needs, so
 * tests share no state.
 */
package com.privoza.servlet.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.privoza.servlet.common.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.search.simple.IdNameNode;

/**
 * The personal-settings sections a user may use, and their fields, categories and scopes from the
 * legacy data of the seed data file.
 */
public class SectionTest {

   /**
    * Only a login name is given, so the user's tokens come from that login alone; the local
    * session is wrapped in the servlet Session that Section's lookups take.
    */
   private static Session session(String loginName) throws Exception {
      return new Session(LocalAuthenticationServices.getInstance().createLocalSession(loginName));
   }

   /**
    * Keeps the array order, so comparing the result with a list also checks the order in which
    * sections come back.
    */
   private static List<String> prompts(Section[] sections) {
      List<String> prompts = new ArrayList<String>();
      for (Section section : sections) {
         prompts.add(section.getPrompt());
      }
      return prompts;
   }

   @Test
   public void accessibleSectionsFollowTheUsersTokensSortedByPrompt() throws Exception {
      // tmanager's tokens allow three sections, in alphabetical order of their prompts.
      assertEquals(Arrays.asList("General", "Search", "View: Gallery"),
            prompts(Section.getAccessibleSections(session("tmanager"))));
      // every token, NONE included: all sections but "none" and the never editable "history"
      assertEquals(Arrays.asList("Advanced Export", "Basket", "Export", "General", "Import", "Play Decision List",
            "Projects", "Property Edit", "Search", "Storyboard", "User Logs", "Video", "View: Detail",
            "View: Gallery", "View: Spreadsheet"), prompts(Section.getAccessibleSections(session("tsuper"))));
      // A user with no tokens gets an empty array rather than null, since its length is read
      // directly.
      assertEquals(0, Section.getAccessibleSections(session("tnobody")).length);
   }

   @Test
   public void sectionsAreFoundAndCheckedByName() throws Exception {
      Session manager = session("tmanager");
      assertTrue(Section.isAccessibleSection(Section.SEARCH, manager));
      // A section that exists but is not among the user's sections is refused rather than raising
      // an error.
      assertFalse(Section.isAccessibleSection(Section.IMPRT, manager));
      // History is refused even to a user holding every token.
      assertFalse(Section.isAccessibleSection(Section.HISTORY, session("tsuper")));
      // Unknown and null names both give false rather than an exception; getSection and
      // isValidSection below treat them the same way.
      assertFalse(Section.isAccessibleSection("unknown", manager));
      assertFalse(Section.isAccessibleSection(null, manager));
      assertEquals("Play Decision List", Section.getSection(Section.PDL).getPrompt());
      assertNull(Section.getSection("unknown"));
      assertNull(Section.getSection(null));
      // NONE is a valid name even though it never appears among accessible sections.
      assertTrue(Section.isValidSection(Section.NONE));
      assertFalse(Section.isValidSection("unknown"));
      assertFalse(Section.isValidSection(null));
   }

   @Test
   public void fieldsCategoriesScopesAndSortableFieldsComeFromTheLegacyData() throws Exception {
      SecuritySession user = session("tmanager").getSecuritySession();
      // The first argument of getFields is the model number; the same section can give different
      // field ids for another model.
      assertArrayEquals(new int[] {1, 2, 3, 4, 8}, Section.getSection(Section.SEARCH).getFields(1, user).getFieldIds(false));
      assertArrayEquals(new int[] {1, 2, 4, 5, 6, 7}, Section.getSection(Section.GALLERY_VIEW).getFields(2, user).getFieldIds(false));
      assertArrayEquals(new int[] {1, 2, 3}, Section.getSection(Section.PROPERTY_EDIT).getFields(3, user).getFieldIds(false));
      // A section without fields gives null, not an empty field list.
      assertNull(Section.getSection(Section.CORE).getFields(1, user));

      Category[] categories = Section.getSection(Section.DETAIL_VIEW).getCategories(2, user);
      assertEquals(3, categories.length);
      // The categories keep the data's order, not alphabetical order.
      assertEquals(Arrays.asList("Video", "General", "Rights"),
            Arrays.asList(categories[0].getName(), categories[1].getName(), categories[2].getName()));

      Section search = Section.getSection(Section.SEARCH);
      assertArrayEquals(new int[] {1, 4, 5, 7}, search.getSortableFields(2, user).getFieldIds(false));
      IdNameNode[] scopes = search.getScopes(user);
      assertEquals(3, scopes.length);
      assertEquals("All assets", scopes[0].getName());
      // A section without scopes or sortable fields gives null for both.
      assertNull(Section.getSection(Section.IMPRT).getScopes(user));
      assertNull(Section.getSection(Section.IMPRT).getSortableFields(2, user));
   }

   @Test(expected = TeamsException.class)
   public void unknownModelIsRefused() throws Exception {
      // A model number missing from the data raises TeamsException instead of returning null.
      Section.getSection(Section.SEARCH).getFields(99, session("tmanager").getSecuritySession());
   }

   @Test
   public void personalizationNeedsBySection() {
      // The two needs are independent: a section may need either one, both or neither, as the
      // video, detail and export sections show.
      assertTrue(Section.getSection(Section.VIDEO).needsFieldPersonalization());
      assertFalse(Section.getSection(Section.VIDEO).needsCatPersonalization());
      assertTrue(Section.getSection(Section.DETAIL_VIEW).needsCatPersonalization());
      assertTrue(Section.getSection(Section.IMPRT).needsCatPersonalization());
      assertFalse(Section.getSection(Section.EXPORT).needsFieldPersonalization());
      assertFalse(Section.getSection(Section.EXPORT).needsCatPersonalization());
   }
}
