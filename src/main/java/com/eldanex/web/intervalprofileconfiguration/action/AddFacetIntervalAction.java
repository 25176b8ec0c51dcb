/*
 * Handles an add-interval request. First, every row already in the "facetIntervals" session
 * attribute gets populateValue with this request. It then works out a seq above all existing seqs
 * and may append a new empty row. Finally it sorts the list and writes it back to the session. It
 * also reloads the relative date base units and adjustment units into the session as arrays. The
 * id and seq scheme is shared with CreateIntervalProfileConfiguratonAction and
 * IntervalProfileConfigurationHelper.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class would be used to add a new facet interval
 */
public class AddFacetIntervalAction extends BaseAbstractAction {
  private static final Log log = LogFactory.getLog( AddFacetIntervalAction.class );

  /**
   * @param SecuritySession
   * @param ActionMapping
   * @param ActionForm
   * @param HttpServletRequest
   * @param HttpServletResponse
   * @return ActionForward
   * @throws Exception
   */
  @Override
  public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
    HttpServletResponse response ) throws Exception {
    log.trace( ">>AddFacetIntervalAction" );
    ParameterActionForward forward = new ParameterActionForward( mapping.findForward( "success" ) );
    IntervalProfileConfigurationForm intervalProfileConfigurationForm = (IntervalProfileConfigurationForm) form;
    IntervalProfileConfigurationHelper.constructDefaultData( request, securitySession );

    List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute( "facetIntervals" );
    // nextSeq ends as one more than the highest seq in the list and never drops below 1. For
    // example, seqs 1, 3 and 2 give 4, and a missing list gives 1. Gaps left by deletions are not
    // refilled.
    Long nextSeq = 1L;
    if ( facetIntervals != null ) {
      for ( FacetInterval facetInterval : facetIntervals ) {
        facetInterval.populateValue( request, securitySession );
        Long currentSeq = facetInterval.getSeq();
        if ( currentSeq.compareTo( nextSeq ) >= 0 ) {
          nextSeq = currentSeq + 1;
        }
      }
    }
    else {
      // With no list in the session yet, a new one is started, and it is stored below even when no
      // row is added.
      facetIntervals = new ArrayList<FacetInterval>();
    }

    // Only the value "Candidate", in any letter case, adds a row. Any other value just refreshes,
    // sorts and redisplays the existing rows.
    if ( intervalProfileConfigurationForm.getAddFacetInterval().equalsIgnoreCase( "Candidate" ) ) {
      FacetInterval newFacetInterval;
      // "DATE".equals is null-safe, so a null or any other profile type gets a numeric id.
      if ( "DATE".equals( intervalProfileConfigurationForm.getIntervalProfileType() ) ) {
        // The id suffix is the new seq, above every seq and so every suffix in the list, even after
        // a deletion: with rows _1 and _2 (seqs 2, 3) the new one is "FacetDateInterval_4".
        newFacetInterval = new FacetInterval("FacetDateInterval_" + nextSeq );
      }
      else {
        newFacetInterval = new FacetInterval("FacetNumericInterval_" + nextSeq );
      }
      facetIntervals.add( newFacetInterval );
      newFacetInterval.setSeq( nextSeq );
    }

    // Sorting runs after the add, so FacetIntervalComparator places the new row among the others
    // before the list goes back into the session.
    Collections.sort( facetIntervals, new FacetIntervalComparator() );
    request.getSession().setAttribute( "facetIntervals", facetIntervals );
    List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList( securitySession );
    // toArray fills the pre-sized array in list order. The arrays, not the lists, are what get
    // stored in the session.
    RelativeDateBaseUnit relativeDateBaseUnitArray[] = new RelativeDateBaseUnit[relativeDateBaseUnitList.size()];
    relativeDateBaseUnitArray = relativeDateBaseUnitList.toArray( relativeDateBaseUnitArray );

    List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateAdjustmentUnitList( securitySession );
    RelativeDateAdjustmentUnit relativeDateAdjustmentUnitArray[] = new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList
      .size()];
    relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList.toArray( relativeDateAdjustmentUnitArray );

    request.getSession().setAttribute( "relativeDateBaseUnits", relativeDateBaseUnitArray );
    request.getSession().setAttribute( "relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray );

    log.trace( "<<AddFacetIntervalAction" );
    return forward;
  }

}
