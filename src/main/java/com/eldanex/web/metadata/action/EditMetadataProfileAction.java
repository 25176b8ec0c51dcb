package com.eldanex.web.metadata.action;

import com.eldanex.app.asset.helper.AssetHelper;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.asset.Asset;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action to show one metadata profile, named by the uoi_id parameter. With
 * isDuplicateMetadataProfile=Y the page marks it as the profile a copy is to be made of.
 * If the profile is not found, an error message is set and the "failure" forward is returned.
 */
public class EditMetadataProfileAction extends BaseAbstractAction
{
    /** Log for logging statements. */
    private static final Log log = LogFactory.getLog(EditMetadataProfileAction.class);

    /**
     * Puts the profile named by uoi_id in the request attribute "metadataProfile".
     *
     * @param actionMapping The ActionMapping to find target forwards.
     * @param actionForm The ActionForm
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        log.trace(">>EditMetadataProfileAction");
        Asset asset = AssetHelper.findLegacyAsset(request.getParameter("uoi_id"), securitySession);
        if(asset == null)
        {
            request.setAttribute("errMsgs", "Eldanex was unable to find the selected metadata profile.");
            return actionMapping.findForward("failure");
        }
        request.setAttribute("metadataProfile", asset);
        log.trace("<<EditMetadataProfileAction");
        return actionMapping.findForward("success");
    }
}
