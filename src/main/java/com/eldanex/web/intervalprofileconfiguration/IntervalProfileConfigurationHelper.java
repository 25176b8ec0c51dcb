/*
 * Converts facet interval rows used by the configuration pages to and from the date and numeric
 * interval objects of an interval facet profile. getFacetIntervalsFromIntervalProfileConfig turns
 * a profile into rows and gives each one an id suffix and a seq. The two
 * create...FromFacetIntervals methods turn rows back into interval objects, copying the label, the
 * custom-range flag and the bounds. Fixed dates move between Date and text through the two private
 * converters, which both use the strict MM/dd/yyyy pattern. No state is kept between calls.
 */
package com.eldanex.web.intervalprofileconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.security.SecuritySession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IntervalProfileConfigurationHelper {
  private static final Log log = LogFactory.getLog(IntervalProfileConfigurationHelper.class);

  public IntervalProfileConfigurationHelper() {

  }

  /**
   * construct the default data
   */
  public static void constructDefaultData( HttpServletRequest request, SecuritySession securitySession ) throws BaseTeamsException {
  }

  /**
   * Builds one NumericInterval per row, in row order, copying the label, the custom-range flag,
   * the start and end values and both inclusive flags. A null row list gives an empty list, and
   * row ids and seqs are not carried over.
   */
  public static List<NumericInterval> createNumericIntervalListFromFacetIntervals( HttpServletRequest request, List<FacetInterval> facetIntervals,
    IntervalFacetProfile config, SecuritySession securitySession ) {
    List<NumericInterval> numericIntervalList = new ArrayList<NumericInterval>();
    if ( facetIntervals != null ) {
      for ( FacetInterval facetInterval : facetIntervals ) {
        NumericInterval numericInterval = new NumericInterval();
        numericInterval.setIntervalLabel( facetInterval.getLabel() );
        numericInterval.setCustomRange( facetInterval.isCustomRange() );
        numericInterval.setStartValue( facetInterval.getStartValue() );
        numericInterval.setEndValue( facetInterval.getEndValue() );
        numericInterval.setStartInclusive( facetInterval.isStartInclusive() );
        numericInterval.setEndInclusive( facetInterval.isEndInclusive() );
        numericIntervalList.add( numericInterval );
      }
    }
    return numericIntervalList;
  }

  /**
   * Walks the date rows the same way. Fixed start and end text is parsed by convertDate, so text
   * that does not parse becomes a null date rather than an error. Relative start and end values
   * are copied unchanged.
   */
  public static List<DateInterval> createDateIntervalListFromFacetIntervals( HttpServletRequest request, List<FacetInterval> facetIntervals,
    IntervalFacetProfile config, SecuritySession securitySession ) {

    List<DateInterval> dateIntervalList = new ArrayList<DateInterval>();
    if ( facetIntervals != null ) {
      for ( FacetInterval facetInterval : facetIntervals ) {
        DateInterval dateInterval = new DateInterval();
        dateInterval.setIntervalLabel( facetInterval.getLabel() );
        dateInterval.setCustomRange( facetInterval.isCustomRange() );
        dateInterval.setFixedStartDate( convertDate( facetInterval.getFixedStartDate() ) );
        dateInterval.setFixedEndDate( convertDate( facetInterval.getFixedEndDate() ) );
        dateInterval.setRelativeStartDate( facetInterval.getRelativeStartDate() );
        dateInterval.setRelativeEndDate( facetInterval.getRelativeEndDate() );
        dateIntervalList.add( dateInterval );
      }
    }
    return dateIntervalList;
  }

  /**
   * A DateIntervalFacetProfile yields DATE rows and a NumericIntervalFacetProfile yields NUMERIC
   * rows. Any other profile, or null, yields an empty list. Fixed dates become MM/dd/yyyy text and
   * relative dates are copied unchanged.
   */
  public static List<FacetInterval> getFacetIntervalsFromIntervalProfileConfig( IntervalFacetProfile intervalProfile, SecuritySession securitySession ) throws BaseTeamsException {
    List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();
    if ( intervalProfile instanceof DateIntervalFacetProfile ) {
      DateIntervalFacetProfile dateIntervalProfile = (DateIntervalFacetProfile) intervalProfile;
      List<DateInterval> dateIntervalList = dateIntervalProfile.getDateIntervalList();
      int i = 0;
      for ( DateInterval dateInterval : dateIntervalList ) {
        // Because of the post-increment, the id suffix is the zero-based position and the seq set
        // below is one more than it. For example, the third interval gets "FacetDateInterval_2"
        // with seq 3.
        FacetInterval facetInterval = new FacetInterval("FacetDateInterval_" + (i++));
        facetInterval.setLabel( dateInterval.getIntervalLabel() );
        facetInterval.setCustomRange( dateInterval.isCustomRange() );
        facetInterval.setSeq( (long) i );
        facetInterval.setFixedStartDate( convertDateString( dateInterval.getFixedStartDate() ) );
        facetInterval.setFixedEndDate( convertDateString( dateInterval.getFixedEndDate() ) );
        facetInterval.setRelativeStartDate( dateInterval.getRelativeStartDate() );
        facetInterval.setRelativeEndDate( dateInterval.getRelativeEndDate() );
        facetInterval.setIntervalType( "DATE" );
        facetIntervals.add( facetInterval );
      }
    }
    else if ( intervalProfile instanceof NumericIntervalFacetProfile ) {
      NumericIntervalFacetProfile numericIntervalProfile = (NumericIntervalFacetProfile) intervalProfile;
      List<NumericInterval> numericIntervalList = numericIntervalProfile.getNumericIntervalList();
      int i = 0;
      for ( NumericInterval numericInterval : numericIntervalList ) {
        // Uses the same numbering as the date branch, so the first row is "FacetNumericInterval_0"
        // with seq 1.
        FacetInterval facetInterval = new FacetInterval("FacetNumericInterval_" + (i++));
        facetInterval.setLabel( numericInterval.getIntervalLabel() );
        facetInterval.setCustomRange( numericInterval.isCustomRange() );
        facetInterval.setSeq( (long) i );
        facetInterval.setStartValue( numericInterval.getStartValue() );
        facetInterval.setEndValue( numericInterval.getEndValue() );
        facetInterval.setStartInclusive( numericInterval.isStartInclusive() );
        facetInterval.setEndInclusive( numericInterval.isEndInclusive() );
        facetInterval.setIntervalType( "NUMERIC" );
        facetIntervals.add( facetInterval );
      }
    }
    return facetIntervals;

  }

  /**
   * Formats a date as MM/dd/yyyy text, and a null date gives null. A new SimpleDateFormat is
   * created on each call, so no formatter is shared between threads.
   */
  private static String convertDateString( Date date ) {
    String formattedDate = null;
    SimpleDateFormat format = new SimpleDateFormat( "MM/dd/yyyy" );
    format.setLenient( false );
    if ( date != null ) {
      try {
        formattedDate = format.format( date );
      }
      catch ( Exception e ) {
        log.error( "Error while parsing date for Date :" + date );
      }
    }
    return formattedDate;
  }

  /**
   * Parses MM/dd/yyyy text strictly: with leniency off, an out-of-range field such as month 13
   * fails instead of rolling into the next year. Null input, or text that fails to parse, gives
   * null, and a parse failure is logged as an error.
   */
  private static Date convertDate( String date ) {
    Date parsedDate = null;
    SimpleDateFormat format = new SimpleDateFormat( "MM/dd/yyyy" );
    format.setLenient( false );
    if ( date != null ) {
      try {
        parsedDate = format.parse( date );
      }
      catch ( ParseException pe ) {
        log.error( "Error while parsing date for Date :" + date );
      }
    }
    return parsedDate;
  }
}
