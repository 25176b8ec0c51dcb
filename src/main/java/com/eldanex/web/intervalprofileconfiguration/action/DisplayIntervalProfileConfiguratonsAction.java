package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.form.DisplayIntervalProfileConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The implementation class for DisplayIntervalProfileConfiguratonsAction
 */
public class DisplayIntervalProfileConfiguratonsAction extends BaseAbstractAction {
  private static final Log log = LogFactory.getLog( DisplayIntervalProfileConfiguratonsAction.class );

  /**
   * The intent of this module is to display the list of Interval Profile Configurations
   * 
   * @param securitySession
   *          The security session associated with this call
   * @param mapping
   *          The mappings associated with this call
   * @param form
   *          The form for this call
   * @param request
   *          The request sent in for this action
   * @param response
   *          The response
   */
  @Override
  public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
    HttpServletResponse response ) throws Exception {
    log.trace( ">>DisplayIntervalProfileConfiguratonsAction" );
    ActionForward forward = mapping.findForward( "success" );
    // Only system administrators see the list. Anyone else gets a message in errMsgs, and no
    // profiles are loaded.
    if ( !securitySession.isSystemAdministrator() ) {
      mapping.findForward( "failure" );
      request.setAttribute( "errMsgs", "You do not have permission to perform this action." );
    }
    else {
      DisplayIntervalProfileConfigurationsForm intervalProfileConfigurationForm = (DisplayIntervalProfileConfigurationsForm) form;

      // Loads profiles of every type, date and numeric alike, into the form for display.
      List<IntervalFacetProfile> allProfiles = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileList( false,
        IntervalProfileConstants.PROFILE_TYPES.ALL, securitySession );

      intervalProfileConfigurationForm.setIntervalProfileConfigurations( allProfiles );

      // The TEAMS_SESSION request attribute must already be set before this action runs.
      Session teamsSession = (Session) request.getAttribute( Common.TEAMS_SESSION );
      // Pending cleanup jobs run against the HTTP session before a new
      // IntervalProfileConfigurationCleanup is registered. Each visit to this list therefore runs
      // the job queued by the previous visit and queues a fresh one.
      teamsSession.performCleanup( request.getSession() );
      teamsSession.addCleanupJob( new IntervalProfileConfigurationCleanup("IntervalProfileConfigurationCleanup") );
      log.info( "<<DisplayFacetConfiguratonsAction.......... " + allProfiles );
    }
    return forward;
  }
}
