/*
 * Checks the media analysis schedule and confidence threshold pages through one client signed in
 * as "tsuper". save posts the schedule form with a fixed saved search, start date and time, plus
 * the recurrence fields each kind needs. Results are read from list rows via the shared row
 * helper, which gives an empty result when no row for the name is listed. An empty schedulename
 * posts a new schedule, and a stored name updates that schedule. The feature switch is a system
 * property that one test turns off and restores.
 */
package com.eldanex.web.mediaanalysis;

import static com.eldanex.web.contentManager.BusinessRulePagesTest.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanex.web.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The media analysis schedule and confidence threshold pages, as a signed-in user sees them.
 */
public class MediaAnalysisPagesTest {

   /**
    * Shared by all tests and set once before they run.
    */
   private static TestServer.Client admin;

   @BeforeClass
   public static void signIn() throws Exception {
      admin = TestServer.signIn("tsuper");
   }

   /**
    * Fields alternate name and value. active "1" is active and "0" inactive, and an empty endDate
    * means no end. more carries the recurrence detail, such as "daily","1" or "dayOfMonth","28".
    */
   private static String save(String scheduleName, String name, String active, String endDate, String recurrence, String... more) throws Exception {
      String[] fields = {"schedulename", scheduleName, "name", name, "savedSearch", "SS-1", "active", active,
            "startDate", "07/04/2031", "startTime", "23:15:00", "endDate", endDate, "recurrence", recurrence};
      String[] all = new String[fields.length + more.length];
      System.arraycopy(fields, 0, all, 0, fields.length);
      System.arraycopy(more, 0, all, fields.length, more.length);
      return admin.post("/do/SaveMediaAnalysisSchedule", all);
   }

   @Test
   public void listIsShownOnlyWhenMediaAnalysisIsEnabled() throws Exception {
      assertTrue(admin.get("/do/DisplayMediaAnalysisManager").contains("New media analysis schedule"));
      // With the switch property set to "false", the list is replaced by a notice.
      System.setProperty("MEDIAANALYSIS/GENERAL/MEDIAANALYSIS_ENABLED", "false");
      try {
         String page = admin.get("/do/DisplayMediaAnalysisManager");
         assertTrue(page.contains("Media Analysis has not been enabled!") && !page.contains("New media analysis schedule"));
      } finally {
         // Cleared in finally so the switch is restored for later tests even when the assertion
         // fails.
         System.clearProperty("MEDIAANALYSIS/GENERAL/MEDIAANALYSIS_ENABLED");
      }
   }

   @Test
   public void newScheduleFormOffersPublicSearches() throws Exception {
      String page = admin.get("/do/AddMediaAnalysisSchedule");
      // Only public saved searches are offered; the private "My drafts" search is not.
      assertTrue(page.contains("<h1>New Media Analysis Schedule</h1>") && page.contains(">Images added this week</option>"));
      // A new-schedule form has no schedulename field, which is what marks a save as new.
      assertFalse(page.contains("My drafts") || page.contains("name=\"schedulename\""));
   }

   @Test
   public void savedSchedulesAreListedAndEditedAsSaved() throws Exception {
      String page = save("", "mat-daily", "1", "", "DAILY", "daily", "1");
      assertTrue(page.contains("A new media analysis schedule has been successfully added."));
      // The listed row shows an empty end date cell and the recurrence as kind followed by detail.
      assertTrue(row(page, "mat-daily").startsWith("<td>mat-daily</td> <td>SS-1</td> <td>Active</td> <td>07/04/2031 23:15:00</td> <td></td> <td>DAILY 1</td>"));
      page = save("", "mat-monthly", "1", "12/31/2031", "MONTHLY", "dayOfMonth", "28");
      assertTrue(row(page, "mat-monthly").startsWith("<td>mat-monthly</td> <td>SS-1</td> <td>Active</td> <td>07/04/2031 23:15:00</td> <td>12/31/2031</td> <td>MONTHLY 28</td>"));
      // A second new schedule with an existing name is refused with a general error.
      assertTrue(save("", "mat-daily", "1", "", "DAILY", "daily", "3").contains("An error has occurred. Please contact system administrator."));
      // A blank name is refused; its distinct end date lets the list check below prove nothing was
      // stored.
      assertTrue(save("", " ", "1", "11/11/2033", "DAILY", "daily", "1").contains("An error has occurred. Please contact system administrator."));
      assertFalse(admin.get("/do/DisplayMediaAnalysisManager").contains("11/11/2033"));

      // Edit fills the form from the stored schedule, including the name field that makes the next
      // save an update.
      page = admin.get("/do/EditMediaAnalysisSchedule?schedulename=mat-monthly");
      assertTrue(page.contains("<h1>Edit Media Analysis Schedule</h1>") && page.contains("name=\"schedulename\" value=\"mat-monthly\""));
      assertTrue(page.contains("value=\"07/04/2031\"") && page.contains("value=\"23:15:00\"") && page.contains("value=\"12/31/2031\""));
      assertTrue(page.contains("<option value=\"MONTHLY\" selected=\"selected\">") && page.contains("name=\"dayOfMonth\" value=\"28\""));

      // Updates mat-monthly to inactive with a new end date; the row for the other schedule must
      // stay as it was.
      page = save("mat-monthly", "mat-monthly", "0", "03/01/2032", "MONTHLY", "dayOfMonth", "28");
      assertTrue(page.contains("Media Analysis schedule has been successfully updated."));
      assertTrue(row(page, "mat-monthly").contains("<td>Inactive</td> <td>07/04/2031 23:15:00</td> <td>03/01/2032</td> <td>MONTHLY 28</td>"));
      assertTrue(row(page, "mat-daily").contains("<td>Active</td> <td>07/04/2031 23:15:00</td> <td></td> <td>DAILY 1</td>"));
   }

   @Test
   public void deleteRemovesTheScheduleAndRefusesAnUnknownName() throws Exception {
      // A weekly schedule on Fridays.
      save("", "mat-doomed", "1", "", "WEEKLY", "weekDays", "FRI");
      String page = admin.get("/do/DeleteMediaAnalysisSchedule?schedulename=mat-doomed");
      // An empty row result means the name is no longer listed.
      assertTrue(page.contains("Media Analysis schedule has been successfully deleted.") && row(page, "mat-doomed").isEmpty());
      assertTrue(admin.get("/do/DeleteMediaAnalysisSchedule?schedulename=mat-nope").contains("Unable to delete Media Analysis schedule."));
   }

   @Test
   public void thresholdsAreListedEditedAndSaved() throws Exception {
      String page = admin.get("/do/MAConfidenceTypes");
      // The list shows the stored thresholds read-only, with a link to edit mode.
      assertTrue(page.contains("<td>Face</td>") && page.contains("0.8") && page.contains("/do/MAConfidenceTypes?mode=edit"));
      assertFalse(page.contains("name=\"propertyvalue\""));
      page = admin.get("/do/MAConfidenceTypes?mode=edit");
      // Edit mode gives each type a name field followed by its value field.
      assertTrue(page.contains("name=\"propertyname\" value=\"Scene\"/><input") && page.contains("name=\"propertyvalue\" value=\"0.6\""));
      // A refused type (none is changed) is not kept for the next save
      assertTrue(admin.post("/do/SaveNewOrUpdateMAConfidenceType", "propertyname", "Colour", "propertyvalue", "0.5")
            .contains("Unable to update the confidence type thresholds."));
      // Two pairs update Scene and Text; Object is not posted and keeps 0.7.
      page = admin.post("/do/SaveNewOrUpdateMAConfidenceType", "propertyname", "Scene", "propertyvalue", "0.65",
            "propertyname", "Text", "propertyvalue", "0.95");
      assertTrue(page.contains("Media Analysis Confidence thresholds has been successfully updated."));
      assertTrue(row(page, "Scene").contains("0.65") && row(page, "Text").contains("0.95") && row(page, "Object").contains("0.7"));
   }
}
