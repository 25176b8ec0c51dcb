package com.eldanex.web.metadata.action;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.cache.WebClientLegacyCacheHelper;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.asset.Asset;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action to duplicate a metadata profile.
 * If the requested Metadata Profile is not found, an error message is set and the "failure" forward is returned.
 *
 * @see EditMetadataProfileAction
 */
public class DuplicateEditMetadataProfileAction extends EditMetadataProfileAction
{
    /** Log for logging statements. */
    private static final Log log = LogFactory.getLog(DuplicateEditMetadataProfileAction.class);

     /**
      * ActionForward execute method for the DuplicateEditMetadataProfileAction.
      * Prepares the duplication by:
      *  <ol>
      *      <li>Retrieve the Legacy Asset from the DB using the ID from the HttpServletRequest.</li>
      *      <li>Set the duplicate mode on the session.</li>
      *      <li>Pass the profile id and the duplicate indicator as forward parameters.</li>
      *  </ol>
      * If this method is unable to find the Property Template, then it will add an error message and return an ActionForward of "failure"
      *
      * @param actionMapping The ActionMapping to find target forwards.
      * @param actionForm The ActionForm
      * @param request The HttpServletRequest object.
      * @param httpServletResponse The HttpServletResponse object.
      */
    public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping, ActionForm actionForm,
                               HttpServletRequest request, HttpServletResponse httpServletResponse)
        throws Exception
    {
        log.trace(">>DuplicateEditMetadataProfileAction");
        ParameterActionForward actionForward = new ParameterActionForward(actionMapping.findForward("success"));
		if(!(securitySession.isSystemAdministrator())){
			if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE")){
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return actionForward;
			}
		}
        if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE")){
    			request.setAttribute("message","Your user type doesn't support this feature. Please contact the Eldanex administrator.");
    			actionForward = new ParameterActionForward(actionMapping.findForward("message"));
    			return actionForward;
      	}else {
          		
           String uoiId = request.getParameter("uoi_id");
           Asset asset = AssetHelper.findLegacyAsset(uoiId, securitySession);
		   WebClientLegacyCacheHelper.clearRemoteWebClientLegacyCaches();
           if(asset == null)
           {
               actionForward.resetForward(actionMapping.findForward("failure"));
               request.setAttribute("errMsgs", "Eldanex was unable to duplicate the selected metadata profile.  Please contact your System Administrator for help.");
           }
           else
           {
               // Mark the session as duplicate mode and pass the profile id along.
               request.getSession().setAttribute("metadataProfileMode", "DUPLICATE");
               
               actionForward.addParameter("uoi_id", asset.getId().toString());
               actionForward.addParameter("isDuplicateMetadataProfile", "Y");
           }
}

       request.getSession().removeAttribute("categoryData");

        log.trace("<<DuplicateEditMetadataProfileAction");
        // Remove category data in the session.
        request.getSession().removeAttribute("categoryData");
        return actionForward;
    }
}
