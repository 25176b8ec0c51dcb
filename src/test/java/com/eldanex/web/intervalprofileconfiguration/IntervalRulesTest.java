/*
 * Checks two rules of the interval profile pages without a server. Rows sort by their seq value
 * through FacetIntervalComparator. createDateIntervalListFromFacetIntervals parses fixed dates
 * strictly as MM/dd/yyyy and leaves a date that fails to parse as null.
 */
package com.eldanex.web.intervalprofileconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eldanex.search.intervalprofile.DateInterval;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The ordering of interval rows and the date parsing of the interval profile pages.
 */
public class IntervalRulesTest {

   /**
    * Builds a row with only its id and seq set.
    */
   private static FacetInterval row(String id, long seq) {
      FacetInterval row = new FacetInterval(id);
      row.setSeq(seq);
      return row;
   }

   @Test
   public void rowsAreOrderedBySeqNotById() {
      // Ids and seqs are in different orders, so a sort by id would give 0, 4, 9 instead of the
      // expected 9, 4, 0.
      List<FacetInterval> rows = new ArrayList<FacetInterval>(Arrays.asList(row("FacetNumericInterval_0", 3), row("FacetNumericInterval_9", 1),
            row("FacetNumericInterval_4", 2)));
      Collections.sort(rows, new FacetIntervalComparator());
      assertEquals("FacetNumericInterval_9", rows.get(0).getId());
      assertEquals("FacetNumericInterval_4", rows.get(1).getId());
      assertEquals("FacetNumericInterval_0", rows.get(2).getId());
   }

   @Test
   public void fixedDatesAreParsedStrictlyAsMonthDayYear() throws Exception {
      // The first case is valid on both sides, since 2024 is a leap year; the second has February
      // 30 and a date written as yyyy-MM-dd.
      String[][] cases = {{"02/29/2024", "12/31/2025"}, {"02/30/2025", "2025-01-01"}};
      List<FacetInterval> rows = new ArrayList<FacetInterval>();
      for (String[] dates : cases) {
         FacetInterval row = new FacetInterval("FacetDateInterval_" + rows.size());
         row.setFixedStartDate(dates[0]);
         row.setFixedEndDate(dates[1]);
         rows.add(row);
      }
      // Only the rows matter here; the other three arguments are passed null.
      List<DateInterval> intervals = IntervalProfileConfigurationHelper.createDateIntervalListFromFacetIntervals(null, rows, null, null);
      // Compared against midnight of that day in the default time zone.
      assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"), intervals.get(0).getFixedStartDate());
      assertNotNull(intervals.get(0).getFixedEndDate());
      // Neither bad date raises an error; both are left null.
      assertNull(intervals.get(1).getFixedStartDate());
      assertNull(intervals.get(1).getFixedEndDate());
   }
}
