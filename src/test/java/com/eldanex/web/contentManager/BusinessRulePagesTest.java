/*
 * Exercises the business rule pages as tsuper: the add form, saving new and existing rules through
 * one form post, the list, the edit form filled from a saved rule, and deletion. Rules are created
 * on the shared server under names starting with "cmt-", and the list is checked one row at a time
 * through row().
 */
package com.eldanex.web.contentManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The business rule (storage schedule) pages, as a signed-in user sees them.
 */
public class BusinessRulePagesTest {

   private static TestServer.Client admin;

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   /**
    * Posts the fixed fields (manager CM-DEFAULT, saved search SS-2, start 03/15/2031 08:30:00)
    * followed by extra name, value pairs for the recurrence detail; an empty ruleName creates a
    * rule, and a ruleName equal to name updates it.
    */
   private static String save(String ruleName, String name, String active, String endDate, String recurrence, String... more) throws Exception {
      String[] fields = {"rulename", ruleName, "name", name, "contentManager", "CM-DEFAULT", "savedSearch", "SS-2", "active", active,
            "startDate", "03/15/2031", "startTime", "08:30:00", "endDate", endDate, "recurrence", recurrence};
      // The extra pairs go after the fixed ones; for example, the 18 fixed entries plus "daily",
      // "2" make 20.
      String[] all = new String[fields.length + more.length];
      System.arraycopy(fields, 0, all, 0, fields.length);
      System.arraycopy(more, 0, all, fields.length, more.length);
      return admin.post("/do/SaveBusinessRules", all);
   }

   /** The list row whose first cell is the name, empty when it is not listed */
   public static String row(String page, String name) {
      int start = page.indexOf("<td>" + name + "</td>");
      // Cuts from the name cell to the end of its row and collapses each whitespace run to one
      // space, so the assertions do not depend on the template's line breaks.
      return start < 0 ? "" : page.substring(start, page.indexOf("</tr>", start)).replaceAll("\\s+", " ");
   }

   @Test
   public void addFormOffersManagersAndPublicSearches() throws Exception {
      String page = admin.get("/do/AddBusinessRules");
      assertTrue(page.contains("<h1>New business rule</h1>") && page.contains("<option value=\"CM-DEFAULT\" >Default storage</option>"));
      assertTrue(page.contains(">Images added this week</option>") && page.contains(">Videos without captions</option>"));
      // Private searches such as My drafts are not offered, and a new rule has no rulename field;
      // only the edit form carries it.
      assertFalse(page.contains("My drafts") || page.contains("name=\"rulename\""));
   }

   @Test
   public void savedRulesAreListedAndEditedAsSaved() throws Exception {
      String page = save("", "cmt-daily", "1", "", "DAILY", "daily", "2");
      assertTrue(page.contains("A new business rule has been successfully added."));
      // SS-2 is shown by its name, the recurrence as type plus schedule string ("DAILY 2"), the
      // start as date and time together, and an empty cell for no end date.
      assertTrue(row(page, "cmt-daily").startsWith("<td>cmt-daily</td> <td>Default storage</td> <td>Videos without captions</td> <td>Active</td> "
            + "<td>DAILY 2</td> <td>03/15/2031 08:30:00</td> <td></td> "));
      page = save("", "cmt-weekly", "1", "12/31/2031", "WEEKLY", "weekDays", "MON", "weekDays", "WED");
      // The two weekDays pairs are joined with a comma into "MON,WED".
      assertTrue(row(page, "cmt-weekly").contains("<td>Active</td> <td>WEEKLY MON,WED</td> <td>03/15/2031 08:30:00</td> <td>12/31/2031</td>"));

      page = admin.get("/do/EditBusinessRules?rulename=cmt-weekly");
      assertTrue(page.contains("<h1>Edit business rule</h1>") && page.contains("name=\"rulename\" value=\"cmt-weekly\""));
      assertTrue(page.contains("value=\"03/15/2031\"") && page.contains("value=\"08:30:00\"") && page.contains("value=\"12/31/2031\""));
      // The edit form reselects WEEKLY and checks MON and WED while leaving TUE unchecked.
      assertTrue(page.contains("<option value=\"WEEKLY\" selected=\"selected\">") && page.contains("value=\"MON\" checked=\"checked\"/>")
            && page.contains("value=\"WED\" checked=\"checked\"/>") && page.contains("value=\"TUE\" />"));
      assertTrue(page.contains("<option value=\"SS-2\" selected=\"selected\">"));

      // A rulename matching the existing rule makes this an update; active "0" turns it Disabled
      // and moves its end date.
      page = save("cmt-weekly", "cmt-weekly", "0", "01/31/2032", "WEEKLY", "weekDays", "MON", "weekDays", "WED");
      assertTrue(page.contains("Business rule has been successfully updated."));
      assertTrue(row(page, "cmt-weekly").contains("<td>Disabled</td> <td>WEEKLY MON,WED</td> <td>03/15/2031 08:30:00</td> <td>01/31/2032</td>"));
      // Updating one rule leaves the other rule untouched.
      assertTrue(row(page, "cmt-daily").contains("<td>Active</td>"));
   }

   @Test
   public void deleteRemovesTheRuleAndRefusesAnUnknownName() throws Exception {
      save("", "cmt-doomed", "1", "", "MONTHLY", "dayOfMonth", "15");
      String page = admin.get("/do/DeleteBusinessRules?rulename=cmt-doomed");
      assertTrue(page.contains("Business rule has been successfully deleted.") && row(page, "cmt-doomed").isEmpty());
      // An unknown rule name is refused with an error message instead of being silently ignored.
      assertTrue(admin.get("/do/DeleteBusinessRules?rulename=cmt-nope").contains("Unable to delete business rule."));
   }
}
