/*
 * Starts a new interval profile configuration for a system administrator. It replaces the
 * session's "facetIntervals" list with a single empty row and marks the form as new. It also loads
 * the relative date base units and adjustment units into the session as arrays.
 * AddFacetIntervalAction and DeleteFacetIntervalAction read and update these same attributes. The
 * row's type follows the form's interval profile type.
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
 * Action class for the create new Interval profile configuration action.
 */
public class CreateIntervalProfileConfiguratonAction extends BaseAbstractAction {
  private static final Log log = LogFactory.getLog( CreateIntervalProfileConfiguratonAction.class );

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
    log.trace( ">>CreateIntervalProfileConfiguratonAction" );
    ActionForward forward = mapping.findForward( "success" );
    // A non-administrator gets the "success" forward with errMsgs set, and the session attributes
    // are left as they were.
    if ( !securitySession.isSystemAdministrator() ) {
      mapping.findForward( "failure" );
      request.setAttribute( "errMsgs", "You do not have permission to perform this action." );
      return forward;
    }
    else {
      IntervalProfileConfigurationForm intervalProfileConfigurationForm = (IntervalProfileConfigurationForm) form;
      IntervalProfileConfigurationHelper.constructDefaultData( request, securitySession );

      List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();

      FacetInterval facetInterval = null;
      // Only the exact, case-sensitive value "DATE" gives a date row. A null or any other value
      // gives a numeric row, the same default AddFacetIntervalAction uses.
      if ( intervalProfileConfigurationForm.getIntervalProfileType() != null && intervalProfileConfigurationForm.getIntervalProfileType().equals( "DATE" ) ) {
        facetInterval = new FacetInterval("FacetDateInterval_0");
      }
      else {
        facetInterval = new FacetInterval("FacetNumericInterval_0");
      }
      facetIntervals.add( facetInterval );
      // The seq is the list size after the add, so the single row has id suffix 0 and seq 1,
      // matching the numbering in IntervalProfileConfigurationHelper. The next added row then gets
      // seq 2.
      facetInterval.setSeq( new Long( facetIntervals.size() ) );
      // Of the actions here, only this one marks the form as new.
      intervalProfileConfigurationForm.setIsNew( true );
      Collections.sort( facetIntervals, new FacetIntervalComparator() );
      // Any list left from an earlier edit in the same session is overwritten, so its rows are
      // discarded.
      request.getSession().setAttribute( "facetIntervals", facetIntervals );
      List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList( securitySession );
      // toArray copies the unit lists into arrays of exactly their size, in list order.
      RelativeDateBaseUnit relativeDateBaseUnitArray[] = new RelativeDateBaseUnit[relativeDateBaseUnitList.size()];
      relativeDateBaseUnitArray = relativeDateBaseUnitList.toArray( relativeDateBaseUnitArray );

      List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateAdjustmentUnitList( securitySession );
      RelativeDateAdjustmentUnit relativeDateAdjustmentUnitArray[] = new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList.size()];
      relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList.toArray( relativeDateAdjustmentUnitArray );

      request.getSession().setAttribute( "relativeDateBaseUnits", relativeDateBaseUnitArray );
      request.getSession().setAttribute( "relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray );

    }
    log.trace( "<<CreateIntervalProfileConfiguratonAction" );
    return forward;
  }
}
