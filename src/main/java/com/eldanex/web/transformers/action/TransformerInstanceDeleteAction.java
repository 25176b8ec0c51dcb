/*
 * Deletes one transformer instance, then reloads its transformer's instance list so the instances
 * tab can be shown again. After the MANAGE_TRANSFORMERS check, a blank transformer_instance_id
 * returns the "failure" forward. Otherwise the delete and the reload each catch service errors
 * separately and record a message, so a failed delete still shows the current list. The action
 * finishes by putting transformer_id, page "instances" and a back link to the transformer list on
 * the request.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransformerInstanceDeleteAction extends BaseAbstractAction {

    private static final Log log = LogFactory
	    .getLog(TransformerInstanceDeleteAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
            ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (log.isTraceEnabled()) {
            log.trace(">>TransformerInstanceDeleteAction");
        }

        ParameterActionForward forward = new ParameterActionForward(mapping
                .findForward("success"));

        // Restricted users get a new "failure" forward before any parameter is read.
        if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
	        forward = new ParameterActionForward(mapping
		        .findForward("failure"));
	        request.setAttribute("errMsgs",	"You do not have permission to perform this action.");
	        return  forward;
	    } 

        String instanceId = request.getParameter("transformer_instance_id");
        String transformerId = request.getParameter("transformer_id");
        String isSystemTransformer = request.getParameter("is_System_Transformer");
        // Logged before validation, so a missing id is logged as "null".
        log.debug("Deleting transformer instance with transformer instance id :"
                + instanceId);
        try {
            // The double negation is true when the id is null, empty or whitespace. In that case
            // no delete and no list reload happen.
            if (!StringUtils.isNotBlank(instanceId)) {
                request.setAttribute("errMsgs",	"Unable to delete transformer instance.");
                forward.resetForward(mapping.findForward("failure"));
                return forward;
            }

	        // Set only after the id passes validation; the blank-id path leaves it unset.
	        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
	        
            TeamsIdentifier instanceTeamsId = new TeamsIdentifier(instanceId);
	        
            TransformerServices.getInstance().deleteInstanceById(instanceTeamsId, securitySession);
            // Not reached if the delete throws. The catch then sets errMsgs and no infoMsgs.
            request.setAttribute("infoMsgs", "Transformer instance with id '" + instanceId + "' has been successfully removed");
        } catch (BaseTeamsException e) {
            log.error(e);
            request.setAttribute("errMsgs", "Unable to delete transformer instance with id '"	+ instanceId + "'");
        }

        // Runs whether or not the delete succeeded. If this fetch fails, its errMsgs overwrites
        // any delete error, so only the later message is shown.
        try {
            // As in the details view, the null third argument passes no sort options.
            TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(
                    TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(
                            transformerId), null);
	    
            List<TransformerInstance> listOfTransformerInstances = TransformerServices
                    .getInstance().retrieveTransformerInstanceByCriteria(
                            transformerInstanceCriteria, securitySession);
            request.setAttribute("list_of_transformer_instances",
                    listOfTransformerInstances);

        } catch (BaseTeamsException e) {
            log.error(e);
            request.setAttribute("errMsgs", "Unable to fetch transformer instances for transformer with id '" + transformerId + "'");
        }

        request.setAttribute("transformer_id", transformerId);
	    // The tab is passed as a request attribute here, whereas the details view adds "page" to
	    // the forward.
	    request.setAttribute("page","instances");

        // Unlike the details view, no search parameters are carried in the back link.
        String backLink = request.getContextPath() + "/do/TransformerList";
        request.setAttribute("backLink", backLink); 
        request.setAttribute("backLinkTitle", "Back to Transformers");

        if (log.isTraceEnabled()) {
            log.trace("<<TransformerInstanceDeleteAction");
        }

        return forward;
    }

}
