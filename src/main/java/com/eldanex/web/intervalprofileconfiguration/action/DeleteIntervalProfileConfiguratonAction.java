package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.MessageCatalog;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class would be used to delete the IntervalProfileConfigurations
 */
public class DeleteIntervalProfileConfiguratonAction extends BaseAbstractAction {
  private static final Log log = LogFactory.getLog( DeleteIntervalProfileConfiguratonAction.class );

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
    log.trace( ">>DeleteIntervalProfileConfiguratonAction" );
    ActionForward forward = mapping.findForward( "success" );

    // Only system administrators may delete a profile. Anyone else gets a message in errMsgs.
    if ( !securitySession.isSystemAdministrator() ) {
      mapping.findForward( "failure" );
      request.setAttribute( "errMsgs", "You do not have permission to perform this action." );
      return forward;
    }
    else {

      String intervalProfileConfigId = request.getParameter( "intervalProfileConfigId" );
      log.debug( "Deleted Interval Profile configuration Id -- " + intervalProfileConfigId );
      // With no intervalProfileConfigId parameter, neither service call is made and no message is set.
      if ( intervalProfileConfigId != null ) {
        try {
          // The profile is locked before it is deleted, and both calls use the same session. A
          // BaseTeamsException from either call stops the attempt, and the message of its cause
          // (or its own, without a cause) goes to errMsgs.
          IntervalFacetProfileServices.getInstance().lockIntervalFacetProfile( new TeamsIdentifier( intervalProfileConfigId ), securitySession );
          IntervalFacetProfileServices.getInstance().deleteIntervalFacetProfile( new TeamsIdentifier( intervalProfileConfigId ), securitySession );
          request.setAttribute( "infoMsgs", MessageCatalog.DELETED_SUCESSFULLY );
        }
        catch ( BaseTeamsException bte ) {
          request.setAttribute( "errMsgs", bte.getCause() != null ? bte.getCause().getMessage() : bte.getMessage() );
        }
      }
    }
    log.trace( "<<DeleteIntervalProfileConfiguratonAction" );
    return forward;
  }
}
