/*
 * Drives the interval facet profile pages through signed-in test clients, posting forms built from
 * small helpers. form gives the profile fields; numeric, fixed and relative give the fields of one
 * row, named after a row id such as FacetNumericInterval_0; join concatenates them in order. Rows
 * are held in the user's session between requests: a create or edit page puts them there, the add,
 * delete, evaluate and save actions work on them together with the posted fields, and a second
 * visit to the list drops them. Each test signs in its own client so it starts with its own
 * session. Results are checked in the returned HTML, with count tallying matches, and by reading
 * stored profiles back through the services singleton.
 */
package com.eldanex.web.intervalprofileconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.web.TestServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The interval facet profile pages, as a signed-in system administrator sees them.
 */
public class IntervalProfilePagesTest {

   /**
    * Reads stored profiles back to check what a save wrote, and creates one directly for the
    * delete test.
    */
   private static final IntervalFacetProfileServices services = IntervalFacetProfileServices.getInstance();

   /**
    * Prefixes of the row ids; a row's index follows, then a field suffix such as "_label".
    */
   private static final String NUMERIC = "FacetNumericInterval_";

   private static final String DATE = "FacetDateInterval_";

   /** The profile fields of the edit form */
   private static String[] form(String type, boolean isNew, String id, String name) {
      // isNew true creates a profile, and false updates the stored one with this id; the
      // description is derived from the name so it is never empty.
      return new String[] {"intervalProfileType", type, "isNew", String.valueOf(isNew), "id", id, "name", name, "description", name + " ranges"};
   }

   /** The fields of a numeric row, its start inclusive */
   private static String[] numeric(String rowId, String label, String start, String end, boolean endInclusive) {
      // Yields 8 strings, or 10 when endInclusive is true; a false box is left out entirely, as a
      // browser omits unchecked checkboxes.
      return join(new String[] {rowId + "_label", label, rowId + "_startValue", start, rowId + "_endValue", end, rowId + "_startInclusive", "on"},
            endInclusive ? new String[] {rowId + "_endInclusive", "on"} : new String[0]);
   }

   private static String[] fixed(String rowId, String label, String start, String end) {
      // The customRange box marks the row as fixed dates; the tests pass those dates as
      // MM/dd/yyyy.
      return new String[] {rowId + "_label", label, rowId + "_customRange", "on", rowId + "_fixedStartDate", start, rowId + "_fixedEndDate", end};
   }

   /** The fields of a relative date row; start and end are "BASE ADJUSTMENT UNIT" */
   private static String[] relative(String rowId, String label, String start, String end) {
      // Each side must split on single spaces into exactly three tokens. "WEEK -1 DAYS" gives base
      // unit WEEK, adjustment -1 and unit DAYS. " 1 DAYS" gives an empty base unit, which one test
      // uses to leave a drop-down unselected.
      String[] s = start.split(" "), e = end.split(" ");
      String rs = rowId + "_relativeStartDate", re = rowId + "_relativeEndDate";
      return new String[] {rowId + "_label", label, rs + "BaseUnit", s[0], rs + "Adjustment", s[1], rs + "AdjustmentUnit", s[2],
            re + "BaseUnit", e[0], re + "Adjustment", e[1], re + "AdjustmentUnit", e[2]};
   }

   private static String[] join(String[]... parts) {
      // Keeps the parts and their strings in the order given, so name and value pairs stay
      // aligned.
      List<String> all = new ArrayList<String>();
      for (String[] part : parts) {
         all.addAll(Arrays.asList(part));
      }
      return all.toArray(new String[0]);
   }

   private static int count(String page, String text) {
      // Counts non-overlapping literal occurrences of text. The -1 limit keeps trailing empty
      // strings, so a match at the very end still counts: "a_b_" split on "_" gives three pieces,
      // hence 2.
      return page.split(java.util.regex.Pattern.quote(text), -1).length - 1;
   }

   @Test
   public void listShowsEveryProfileWithLinksAndCleansUpRows() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // The list must show both seeded profiles, numeric FILE_SIZE and date CREATION_DATE, with
      // their view, edit and delete links.
      String list = admin.get("/do/DisplayIntervalProfileConfiguratons");
      assertTrue(list.contains("<td>File size</td>") && list.contains("<td>Numeric</td>"));
      assertTrue(list.contains("<td>Creation date</td>") && list.contains("<td>Date</td>"));
      assertTrue(list.contains("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE&type=view")
            && list.contains("intervalProfileConfigId=FILE_SIZE&type=edit"));
      assertTrue(list.contains("/do/DeleteIntervalProfileConfiguraton?intervalProfileConfigId=CREATION_DATE"));
      // Opening the edit page puts the CREATION_DATE rows in the session, shown by row 0's label
      // field.
      assertTrue(admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=CREATION_DATE&type=edit").contains(DATE + "0_label"));
      admin.get("/do/DisplayIntervalProfileConfiguratons");
      // the cleanup registered by the first visit ran on the second: the rows are gone
      String page = admin.post("/do/EvaluateDateInterval", "intervalProfileType", "DATE", "evaluatedIntervalId", DATE + "0");
      // Evaluating row 0 no longer shows it, since the rows it would read were dropped.
      assertFalse(page.contains(DATE + "0_label"));
   }

   @Test
   public void createStartsWithOneEmptyRowOfTheChosenKind() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      String page = admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC");
      assertTrue(page.contains("<h1>Create Interval profile Configuration (numeric)</h1>"));
      // A numeric create page starts with one empty row named _0.
      assertTrue(page.contains("name=\"" + NUMERIC + "0_label\" value=\"\"") && page.contains(NUMERIC + "0_startValue"));
      // Each row has exactly one field whose name ends in _label, so this counts rows.
      assertEquals(1, count(page, "_label\""));
      page = admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=DATE");
      // A date row offers both fixed dates and the relative drop-downs.
      assertTrue(page.contains("(date)</h1>") && page.contains(DATE + "0_fixedStartDate"));
      assertTrue(page.contains(">Start of this month</option>") && page.contains(">Months</option>"));
   }

   @Test
   public void addKeepsTypedValuesAndAppendsRowOnlyForCandidate() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // Opening the create page first puts the starting row in the session.
      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC");
      // addFacetInterval set to "candidate" in lower case still appends a row, and the typed
      // values of row _0 are echoed back.
      String page = admin.post("/do/AddFacetInterval", join(form("NUMERIC", true, "", ""), numeric(NUMERIC + "0", "Narrow", "0", "640", false),
            new String[] {"addFacetInterval", "candidate"}));
      assertTrue(page.contains("value=\"Narrow\"") && page.contains("value=\"640\""));
      // The new empty row is expected as _2, not _1, while the posted row keeps _0.
      assertTrue(page.contains("name=\"" + NUMERIC + "2_label\" value=\"\""));
      // Any other addFacetInterval value, here "Refresh", appends nothing: the two posted rows
      // come back in the order posted.
      page = admin.post("/do/AddFacetInterval", join(form("NUMERIC", true, "", ""), numeric(NUMERIC + "0", "Thin", "0", "320", false),
            numeric(NUMERIC + "2", "Wide", "320", "9999", true), new String[] {"addFacetInterval", "Refresh"}));
      assertEquals(2, count(page, "_label\""));
      assertTrue(page.indexOf("value=\"Thin\"") < page.indexOf("value=\"Wide\""));
   }

   @Test
   public void deleteRowKeepsOthersAndNextRowGetsAnUnusedName() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // The edit page loads the stored FILE_SIZE rows into the session before a row is deleted.
      admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE&type=edit");
      String[] rows = join(numeric(NUMERIC + "0", "Small", "0", "1", false), numeric(NUMERIC + "1", "Mid", "1", "50", false),
            numeric(NUMERIC + "2", "Big", "50", "100000", true));
      // facetIntervalIndex 0 removes the first row, Small; Mid and Big keep their order and
      // values.
      String page = admin.post("/do/DeleteFacetInterval", join(form("NUMERIC", false, "FILE_SIZE", "File size"), rows,
            new String[] {"facetIntervalIndex", "0"}));
      assertFalse(page.contains("value=\"Small\""));
      assertTrue(page.indexOf("value=\"Mid\"") < page.indexOf("value=\"Big\"") && page.contains("value=\"50\""));
      // rows _1 and _2 remain; a new row named after the list size would be a second _2
      page = admin.post("/do/AddFacetInterval", join(form("NUMERIC", false, "FILE_SIZE", "File size"), rows,
            new String[] {"addFacetInterval", "Candidate"}));
      assertEquals(3, count(page, "_label\""));
      assertEquals(1, count(page, "name=\"" + NUMERIC + "2_label\""));
      assertTrue(page.contains("value=\"Big\"") && page.contains("name=\"" + NUMERIC + "4_label\" value=\"\""));
   }

   @Test
   public void evaluateShowsTheRangeOfAFixedAndOfARelativeRow() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // Loads the CREATION_DATE rows into the session before evaluating.
      admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=CREATION_DATE&type=edit");
      // A fixed row evaluates to its own two dates.
      String page = admin.post("/do/EvaluateDateInterval", join(form("DATE", false, "CREATION_DATE", "Creation date"),
            fixed(DATE + "2", "March", "03/01/2025", "03/31/2025"), new String[] {"evaluatedIntervalId", DATE + "2"}));
      assertTrue(page.contains("<span class=\"evaluatedDateInterval\">03/01/2025 - 03/31/2025</span>"));
      // The relative row runs from the start of this year plus 0 months to the start of this week
      // plus 1 week.
      page = admin.post("/do/EvaluateDateInterval", join(form("DATE", false, "CREATION_DATE", "Creation date"),
            relative(DATE + "0", "Year so far", "YEAR 0 MONTHS", "WEEK 1 WEEKS"), new String[] {"evaluatedIntervalId", DATE + "0"}));
      LocalDate today = LocalDate.now();
      DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
      // Expected range for today: day 1 of this year through the Monday on or before today, plus
      // one week. On Wednesday 03/12/2025 that gives 01/01/2025 - 03/17/2025.
      String expected = today.withDayOfYear(1).format(format) + " - "
            + today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(1).format(format);
      assertTrue(page.contains("<span class=\"evaluatedDateInterval\">" + expected + "</span>"));
   }

   @Test
   public void saveCreatesNumericAndDateProfilesThenUpdates() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // The create page and the two adds that follow put rows _0 and _2 in the session.
      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC");
      String[] small = numeric(NUMERIC + "0", "Small", "0", "10", false);
      admin.post("/do/AddFacetInterval", join(form("NUMERIC", true, "", ""), small, new String[] {"addFacetInterval", "Candidate"}));
      String[] medium = numeric(NUMERIC + "2", "Medium", "10", "99.5", false);
      admin.post("/do/AddFacetInterval", join(form("NUMERIC", true, "", ""), small, medium, new String[] {"addFacetInterval", "Candidate"}));
      // Saves under the new id T_WIDTH. Row _3 is posted only with the save, yet three rows are
      // expected in the posted order.
      String page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", true, "T_WIDTH", "Width"), small, medium,
            numeric(NUMERIC + "3", "Large", "99.5", "1000", true)));
      // &#034; is the HTML character reference for the double quotes around the id.
      assertTrue(page.contains("&#034;T_WIDTH&#034; Interval Profile Configuration is saved successfully."));
      List<NumericInterval> stored = ((NumericIntervalFacetProfile) services.retrieveIntervalFacetProfileById(new TeamsIdentifier("T_WIDTH"), null))
            .getNumericIntervalList();
      assertEquals(3, stored.size());
      assertEquals("Medium", stored.get(1).getIntervalLabel());
      // numeric() always sets startInclusive; only the last row was given endInclusive.
      assertTrue(stored.get(0).isStartInclusive() && !stored.get(0).isEndInclusive() && stored.get(2).isEndInclusive());
      // The end value keeps its decimal form rather than being rounded.
      assertEquals("99.5", stored.get(1).getEndValue().toString());

      // Reopening the stored profile for edit reloads its rows before the update.
      admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=T_WIDTH&type=edit");
      // isNew false with the existing id updates the profile. Row _1 renames Medium to Middle, and
      // the page says "updated" rather than "saved".
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", false, "T_WIDTH", "Width"), small,
            numeric(NUMERIC + "1", "Middle", "10", "99.5", false), numeric(NUMERIC + "2", "Large", "99.5", "1000", true)));
      assertTrue(page.contains("&#034;T_WIDTH&#034; Interval Profile Configuration is updated successfully."));
      stored = ((NumericIntervalFacetProfile) services.retrieveIntervalFacetProfileById(new TeamsIdentifier("T_WIDTH"), null)).getNumericIntervalList();
      assertEquals("Middle", stored.get(1).getIntervalLabel());

      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=DATE");
      // A fixed row for the whole year, added before the save as in the numeric case.
      String[] fixedRow = fixed(DATE + "0", "Year 2025", "01/01/2025", "12/31/2025");
      admin.post("/do/AddFacetInterval", join(form("DATE", true, "", ""), fixedRow, new String[] {"addFacetInterval", "Candidate"}));
      // The relative row runs from the start of this week minus one week to the start of this week
      // minus one day.
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("DATE", true, "T_TAKEN", "Taken"), fixedRow,
            relative(DATE + "2", "Last week", "WEEK -1 WEEKS", "WEEK -1 DAYS")));
      assertTrue(page.contains("&#034;T_TAKEN&#034; Interval Profile Configuration is saved successfully."));
      List<DateInterval> dates = ((DateIntervalFacetProfile) services.retrieveIntervalFacetProfileById(new TeamsIdentifier("T_TAKEN"), null))
            .getDateIntervalList();
      assertEquals(2, dates.size());
      // A fixed row keeps its fixed dates and stores no relative dates.
      assertTrue(dates.get(0).isCustomRange() && dates.get(0).getFixedEndDate() != null && dates.get(0).getRelativeStartDate() == null);
      // The relative end keeps its negative adjustment.
      assertEquals(-1, dates.get(1).getRelativeEndDate().getAdjustment());
   }

   @Test
   public void saveRefusesARowWithAnEmptyOrInvalidValue() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC");
      // An empty label refuses the save, and the message ends with that empty label.
      String page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", true, "T_BAD", "Bad"), numeric(NUMERIC + "0", "", "0", "1", false)));
      assertTrue(page.contains("You have to enter a value for facet interval: </p>"));
      // A start that is not a number is refused, and the message names the row's label.
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", true, "T_BAD", "Bad"), numeric(NUMERIC + "0", "Odd", "0", "ten", false)));
      assertTrue(page.contains("Invalid enumerated value specified for facet interval: Odd"));
      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=DATE");
      // February 30 is not a date, so the row is refused instead of being rolled over into March.
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("DATE", true, "T_BAD", "Bad"), fixed(DATE + "0", "Leap", "02/30/2025", "03/01/2025")));
      assertTrue(page.contains("You have used an invalid date format for facet interval: Leap"));
      // An empty base unit on the relative end counts as an unselected drop-down.
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("DATE", true, "T_BAD", "Bad"),
            relative(DATE + "0", "Half", "DAY 0 DAYS", " 1 DAYS")));
      assertTrue(page.contains("You have to select all the drop downs for facet interval: Half"));
      // None of the four attempts stored T_BAD, so reading it back throws.
      assertThrows(BaseTeamsException.class, () -> services.retrieveIntervalFacetProfileById(new TeamsIdentifier("T_BAD"), null));
   }

   @Test
   public void saveOfAProfileThatIsNotStoredIsRefused() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // Edit loads the FILE_SIZE rows, but the update names another id.
      admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE&type=edit");
      String[] row = numeric(NUMERIC + "0", "Small", "0", "1", false);
      // An update whose id is not stored is refused, and the message names the id.
      String page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", false, "FILE_SIZE2", "File size"), row));
      assertTrue(page.contains("Interval Profile Configuration &#034;FILE_SIZE2&#034; does not exist."));
      // An empty id is refused the same way, with empty quotes in the message.
      page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", false, "", "File size"), row));
      assertTrue(page.contains("Interval Profile Configuration &#034;&#034; does not exist."));
   }

   @Test
   public void withNoRowsInTheSessionSaveIsRefusedAndAddStartsAList() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      // Create puts the starting row in the session; the first list visit registers its cleanup
      // and the second runs it.
      admin.get("/do/CreateIntervalProfileConfiguraton?intervalProfileType=NUMERIC");
      admin.get("/do/DisplayIntervalProfileConfiguratons");
      admin.get("/do/DisplayIntervalProfileConfiguratons");
      // the second visit to the list dropped the rows of the create page
      String page = admin.post("/do/SaveIntervalProfileConfiguraton", join(form("NUMERIC", true, "T_NOROWS", "No rows"),
            numeric(NUMERIC + "0", "Small", "0", "10", false)));
      // A save with no rows in the session is refused even though a row was posted, and nothing is
      // stored.
      assertTrue(page.contains("The facet intervals of this page are no longer held."));
      assertThrows(BaseTeamsException.class, () -> services.retrieveIntervalFacetProfileById(new TeamsIdentifier("T_NOROWS"), null));
      // An add with no rows in the session starts a new list holding one empty row, expected as
      // _1.
      page = admin.post("/do/AddFacetInterval", join(form("NUMERIC", true, "T_NOROWS", "No rows"), new String[] {"addFacetInterval", "Candidate"}));
      assertEquals(1, count(page, "_label\""));
      assertTrue(page.contains("name=\"" + NUMERIC + "1_label\" value=\"\""));
   }

   @Test
   public void showDisplaysStoredRowsReadOnlyForView() throws Exception {
      TestServer.Client admin = TestServer.signIn("tsuper");
      String view = admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE&type=view");
      // A view disables every field and hides the Add interval button.
      assertTrue(view.contains("<fieldset disabled=\"disabled\">") && !view.contains(">Add interval<"));
      assertTrue(view.contains("name=\"id\" value=\"FILE_SIZE\"") && view.contains("value=\"File size\""));
      // Stored rows appear in their stored order with their values.
      assertTrue(view.indexOf("value=\"Small\"") < view.indexOf("value=\"Medium\"") && view.contains("value=\"100000\""));
      String edit = admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=CREATION_DATE&type=edit");
      // Edit leaves the fieldset enabled, shows Add interval and fills in the stored fixed dates.
      assertTrue(edit.contains("<fieldset >") && edit.contains(">Add interval<") && edit.contains("value=\"01/01/2024\""));
      // An unknown id gives the not-exist message.
      assertTrue(admin.get("/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=NOPE&type=view")
            .contains("Interval Profile Configuration &#034;NOPE&#034; does not exist."));
   }

   @Test
   public void deleteRemovesTheProfileFromTheList() throws Exception {
      // Stored directly through the services with no rows, so this test does not go through the
      // save page.
      NumericIntervalFacetProfile profile = new NumericIntervalFacetProfile();
      profile.setId(new TeamsIdentifier("T_GONE"));
      profile.setName("Going away");
      services.createIntervalFacetProfile(profile, null);
      TestServer.Client admin = TestServer.signIn("tsuper");
      assertTrue(admin.get("/do/DisplayIntervalProfileConfiguratons").contains("Going away"));
      // A GET is enough to delete, and the profile's name then disappears from the list.
      String page = admin.get("/do/DeleteIntervalProfileConfiguraton?intervalProfileConfigId=T_GONE");
      assertTrue(page.contains("Interval Profile Configuration is deleted Successfully") && !page.contains("Going away"));
      // a second delete, or one without an id, deletes nothing and says so
      page = admin.get("/do/DeleteIntervalProfileConfiguraton?intervalProfileConfigId=T_GONE");
      assertTrue(page.contains("Interval Profile Configuration &#034;T_GONE&#034; does not exist.") && !page.contains("deleted Successfully"));
      // With no id, nothing is deleted.
      assertFalse(admin.get("/do/DeleteIntervalProfileConfiguraton").contains("deleted Successfully"));
   }

   @Test
   public void userWhoIsNoSystemAdministratorIsRefused() throws Exception {
      // tmanager is a signed-in user who is not a system administrator.
      TestServer.Client nobody = TestServer.signIn("tmanager");
      for (String path : new String[] {"/do/DisplayIntervalProfileConfiguratons", "/do/CreateIntervalProfileConfiguraton?intervalProfileType=DATE",
            "/do/ShowIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE&type=view", "/do/DeleteFacetInterval?facetIntervalIndex=0",
            "/do/DeleteIntervalProfileConfiguraton?intervalProfileConfigId=FILE_SIZE"}) {
         // The path doubles as the failure message, so a failed assertion names the page that was
         // not refused.
         assertTrue(path, nobody.get(path).contains("You do not have permission to perform this action."));
      }
      // For this user the list shows its empty-list text instead of any profile.
      assertTrue(nobody.get("/do/DisplayIntervalProfileConfiguratons").contains("No Interval profile Configuration"));
   }
}
