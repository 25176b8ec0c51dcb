/*
 * Removes one facet interval row from the session's "facetIntervals" list for a system
 * administrator. The row is chosen by the zero-based position in the facetIntervalIndex request
 * parameter. Every row first gets populateValue with this request, then the chosen row is removed
 * and the list is re-sorted. The list object is changed in place and is not set back on the
 * session.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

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
 * This class would be used to delete the Facet Intervals from session; For this the facet intervalindex
 * would be obtained from the parameter of the request object
 */
public class DeleteFacetIntervalAction extends BaseAbstractAction {
  private static final Log log = LogFactory.getLog( DeleteFacetIntervalAction.class );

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
    log.trace( ">>DeleteFacetIntervalAction" );
    ParameterActionForward forward = new ParameterActionForward( mapping.findForward( "success" ) );

    // As in the other actions, a non-administrator gets the "success" forward with errMsgs set,
    // and the rows are not changed.
    if ( !securitySession.isSystemAdministrator() ) {
      mapping.findForward( "failure" );
      request.setAttribute( "errMsgs", "You do not have permission to perform this action." );
      return forward;
    }
    else {

      IntervalProfileConfigurationHelper.constructDefaultData( request, securitySession );
      List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute( "facetIntervals" );
      if ( facetIntervals != null ) {
        for ( FacetInterval facetinterval : facetIntervals ) {
          facetinterval.populateValue( request, securitySession );
        }
      }

      // Without this parameter, or without a session list, nothing is removed and the rows are
      // only refreshed and sorted.
      String intervalIndex = request.getParameter( "facetIntervalIndex" );
      if ( intervalIndex != null && facetIntervals != null ) {
        log.debug( "Deleted candidate facet interval index -- " + intervalIndex );
        // parseInt yields an int, so List.remove(int) removes by position rather than by matching
        // an object; for example, "0" removes the first row in the current sorted order.
        // Non-numeric text throws NumberFormatException, and an index outside the list throws
        // IndexOutOfBoundsException. The remaining rows keep their ids and seqs, so
        // AddFacetIntervalAction still picks a seq above the highest one left.
        facetIntervals.remove( Integer.parseInt( intervalIndex ) );
        int i = 0;
        if ( facetIntervals != null ) {
          for ( FacetInterval facetInterval : facetIntervals ) {
            i++;
          }
        }
      }
      if ( facetIntervals != null ) {
        Collections.sort( facetIntervals, new FacetIntervalComparator() );
      }
    }
    log.trace( "<<DeleteFacetIntervalAction" );
    return forward;
  }
}
