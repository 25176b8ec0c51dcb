package com.eldanex.web.metadata.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.form.MetadataProfilesForm;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Controller class to support the Metadata Profiles tab, which displays the propertyTemplates.
 * A non-administrator user needs at least one of the PROPERTY_TEMPLATES:VIEW, PROPERTY_TEMPLATES:CREATE
 * or PROPERTY_TEMPLATES:EDIT security tokens to view the page.
 */
public class DisplayMetadataProfilesAction extends BaseAbstractAction
{
    /** Log for logging statements. */
    private static final Log log = LogFactory.getLog(DisplayMetadataProfilesAction.class);

    private static final String ImportTemplateCleanupID = "ImportTemplateCleanup";

    /**
     * Execute method used by the Struts Framework.
     * @param actionMapping the Action mapping
     * @param actionForm the action form
     * @param request the httpservlet request
     * @param response the httpservlet response
     * @return ActionForward
     */
    public ActionForward execute(
                    SecuritySession securitySession, 
                    ActionMapping actionMapping, 
                    ActionForm actionForm,
                    HttpServletRequest request, 
                    HttpServletResponse response) 
        throws Exception
    {
        log.trace(">>DisplayMetadataProfilesAction");     
        ActionForward actionForward = actionMapping.findForward("success");
        if(!(securitySession.isSystemAdministrator())){
        	if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:VIEW")){
        		if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:CREATE")){
        			if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT")){
		            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
		            return actionForward;
        			}
        		}
        	}
        }
        MetadataProfilesForm metadataProfilesForm = (MetadataProfilesForm) actionForm;
        metadataProfilesForm.setMetadataProfiles(MetadataProfileHelper.retrieveMetadataProfiles(securitySession));

        Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
        teamsSession.performCleanup(request.getSession());
        ImportTemplateCleanup importTemplateCleanup = new ImportTemplateCleanup(ImportTemplateCleanupID);
        importTemplateCleanup.cleanup(teamsSession, request.getSession());

        log.trace("<<DisplayMetadataProfilesAction");
        return actionForward;
    }
}
