/*
 * Shows one transformer on one of four tabs, picked by the "page" parameter, and fills request
 * attributes for the view from a matching service lookup. A user restricted on the
 * MANAGE_TRANSFORMERS token gets the "failure" forward with an error message. A blank
 * transformer_id makes the action throw. Each tab branch catches service errors itself, logs them
 * and stores the message in "errMsgs", so the page is still rendered through the "success"
 * forward. After the tab work the action builds a back link to the transformer list, which carries
 * the search parameters when both of them were sent.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds no instance state besides the static logger, so one instance can serve concurrent
 * requests.
 */
public class TransformerDetailsViewAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(TransformerDetailsViewAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
            ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (log.isTraceEnabled()) {
            log.trace(">>TransformerDetailsViewAction");
        }

        // The forward starts on "success". The permission check replaces it, and the details and
        // configattr tabs add the tab to it as a "page" parameter.
        ParameterActionForward forward = new ParameterActionForward(mapping
                .findForward("success"));

        // default tab
        String tab = (request.getParameter("page") != null ) ? request.getParameter("page") : "details";
        // Replaced by the service result only in the details tab; the other tabs never read it.
        TransformerInfo transformerInfo = new TransformerInfo();

        // Defaults to an empty string, so a missing mode is treated like an unknown one in the
        // configattr checks.
        String mode = (request.getParameter("mode") != null) ? request.getParameter("mode") : "";

        String fromSearch = request.getParameter("Searchable");
        String searchValue = request.getParameter("searchValue");
        // Search context needs both parameters. With only one of them, the back link carries no
        // query string.
        boolean isSearchContext = fromSearch != null && searchValue != null;
        // Kept as the raw string. Only the exact text "true" marks a system transformer further
        // down.
        String isSystemTransformer = request.getParameter("is_System_Transformer");

        // The permission check comes before the id check, so a restricted user gets the failure
        // forward even when the id is blank.
        if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
	        forward = new ParameterActionForward(mapping.findForward("failure"));
	        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	        return  forward;
	    } 

        request.setAttribute("template_title", "Transformer details");

        String transformerId = request.getParameter("transformer_id");
        // The request is rejected when transformer_id is blank.
        if (StringUtils.isBlank(transformerId)) {
	        // Unlike the service failures below, this error is thrown out of execute instead of
	        // being shown on the page through "errMsgs".
	        throw new BaseTeamsException("errMsgs", "Unable to retrive Transformer details");
	    }

        // Stored as a Boolean. Null, "TRUE" or any other text gives false.
        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));

        // An unmatched tab value such as "foo" loads no data and adds no page parameter. It still
        // reaches the success forward with the back link.
        if ("details".equals(tab)) {
            try {
                transformerInfo = TransformerServices.getInstance().retrieveTransformerInfoById(new TeamsIdentifier(transformerId),
                        securitySession);

                forward.addParameter("page", tab);
                request.setAttribute("transformerDetail", transformerInfo);
                request.setAttribute("transformer_id", transformerId);
                
            } catch (BaseTeamsException e) {
                log.error("Retrieve information about a single transformer - TeamsException from wrapper - " + e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
            }

        } else if ("attributes".equals(tab)) {
            try {
                // Arguments are sorted by argument number, ascending. The ArrayList copy is
                // resizable, unlike the fixed-size Arrays.asList view.
                List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions>(Arrays.asList(new TransformerArgumentSortOptions(TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)));
                List<TransformerArgument> listOfTransformerAttributes = null;

                // Selects the arguments that belong to this transformer id.
                TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), sortOptions);

                listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
                // This tab adds no "page" parameter to the forward, unlike the details and
                // configattr tabs.
                request.setAttribute("list_of_attributes", listOfTransformerAttributes);
                request.setAttribute("transformer_id", transformerId);
            } catch (BaseTeamsException e) {
                log.error("Transformer Attributes List Action - TeamsException from wrapper - " + e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
            }
        } else if ("configattr".equals(tab)) {
	        try {
                // Configuration attributes are sorted by name, ascending.
                List<TransformerConfigAttributeSortOptions> sortOptions = new ArrayList<TransformerConfigAttributeSortOptions>(Arrays.asList(new TransformerConfigAttributeSortOptions(TransformerConfigAttributeSortOptions.SORT_BY.NAME, TransformerConfigAttributeSortOptions.SORT_ORDER.ASC)));
                
                // Returns a name-to-value map. It is stored under the same "transformerDetail" key
                // that the details tab uses for a TransformerInfo, so the page must tell them
                // apart by tab.
                Map<String, String> transformerConfigurationAttributes = TransformerServices.getInstance().retrieveTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), sortOptions, securitySession);

                forward.addParameter("page", tab);
                request.setAttribute("transformerDetail", transformerConfigurationAttributes);
                request.setAttribute("transformer_id", transformerId);
	           
                // Only the exact values "edit" and "new" are passed on. Any other mode leaves the
                // "mode" attribute unset.
                if (StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "edit")) {
		            request.setAttribute("mode", "edit");
                }
                if (StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "new")) {
		            request.setAttribute("mode", "new");
                }
	        } catch (BaseTeamsException e) {
                log.error("Retrieve information about a single transformer - TeamsException from wrapper - " + e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
            }
	    } else if ("instances".equals(tab)) {
            try{
                // Replaces the title set before the tab branches.
                request.setAttribute("template_title", "Transformer instances");

                // The null third argument passes no sort options, so instances come back in
                // whatever order the service returns.
                TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(
                        TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), null);

                List<TransformerInstance> listOfTransformerInstances = TransformerServices
                        .getInstance().retrieveTransformerInstanceByCriteria(
                                transformerInstanceCriteria, securitySession);

                // Runs the cleanup on the session wrapper taken from the request before queuing a
                // new TransformerInstanceCleanup. That job removes the instance-editing attributes
                // from the HTTP session.
                Session teamsSession = (Session)request.getAttribute(Common.TEAMS_SESSION);
                teamsSession.performCleanup(request.getSession(false));
                teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));

                request.setAttribute("list_of_transformer_instances", listOfTransformerInstances);
                request.setAttribute("transformer_id", transformerId);
            } catch (BaseTeamsException e) {
                log.error("Retrieve information about a single transformer - TeamsException from wrapper - " + e.getMessage());
                request.setAttribute("errMsgs", e.getMessage());
            }
        }
        
        // Example: context path "/app" gives "/app/do/TransformerList". With Searchable=1 and
        // searchValue=abc, it becomes "/app/do/TransformerList?Searchable=1&searchValue=abc", with
        // the values appended as they were sent.
        String backLink = request.getContextPath() + "/do/TransformerList";
        if(isSearchContext) {
        	// The search state is also echoed as request attributes, so the page can keep it.
        	request.setAttribute("Searchable", fromSearch);
        	request.setAttribute("searchValue", searchValue);
        	backLink = backLink + "?" +  "Searchable" + "=" + fromSearch + "&" +
                          "searchValue" + "=" + searchValue; 
        }
        request.setAttribute("backLink", backLink); 
        request.setAttribute("backLinkTitle", "Back to Transformers");

        if (log.isTraceEnabled()) {
            log.trace("<<TransformerDetailsViewAction");
        }

        return forward;
    }

}
