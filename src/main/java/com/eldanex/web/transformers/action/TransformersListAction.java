/*
 * Builds the transformer list page, either every transformer or only those matching a search term,
 * always sorted by name ascending. A session restricted on MANAGE_TRANSFORMERS is sent to the
 * "failure" forward with an error message and no list. Otherwise the search term is cleaned, the
 * service is queried, and the resulting list, echoed search state and placeholder text are placed
 * in request attributes for the "success" view. A service exception is logged and shown as
 * errMsgs, and the page still receives a list, which is then empty.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransformersListAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(TransformersListAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
                                 ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

// Check the security token check
        log.trace(">>TransformersListAction()");
        // Defaults to "success"; only the restricted branch swaps it for "failure".
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        List<TransformerInfo> listOfTransformerInfo = new ArrayList<>();
        // Returning here skips every request attribute below, so the failure view sees only
        // errMsgs.
        if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
            forward = new ParameterActionForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs","You do not have permission to perform this action.");
            return forward;
        }else {
            String isSearchable = request.getParameter("Searchable");
            String searchValue = request.getParameter("searchValue");
            // The term passes through two cleaners in turn, the servlet's XssCleaner and then
            // AntiSamy, and the cleaned value is both searched on and echoed back to the page.
            XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();
            searchValue = xssCleaner.clean(searchValue);
            searchValue = XssCleaner.cleanHtmlUsingAntiSamy(searchValue);
            // One sort option, NAME ascending, is shared by both the search and the full
            // retrieval, so the two views order rows the same way.
            List<TransformerInfoSortOptions> sortOptions = new ArrayList<>(
            		Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));
            // Both values must be non-blank to search; for example searchValue "pdf" without a
            // Searchable parameter falls through to the full list.
            if (StringUtils.isNotBlank(searchValue) && StringUtils.isNotBlank(isSearchable)) {
                log.info("Search values passed :" + searchValue);
                try {
                    // If this throws, listOfTransformerInfo keeps its initial empty ArrayList, so
                    // the view gets an empty list rather than null.
                    listOfTransformerInfo = TransformerServices.getInstance().searchTransformerInfo(searchValue, sortOptions, securitySession);
                } catch (BaseTeamsException e) {
                    log.error("Unable to search in list of transformers - TeamsException from wrapper - " + e.getMessage());
                    request.setAttribute("errMsgs", e.getMessage());
                }
                request.setAttribute("list_of_transformers", listOfTransformerInfo);
                // Echoing Searchable and the cleaned term lets the page keep showing the active
                // search.
                request.setAttribute("Searchable", isSearchable);
                request.setAttribute("searchValue", searchValue);
            } else {
                try {
                    listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
                } catch (BaseTeamsException e) {
                    log.error("Retrieve list of transformers - TeamsException from wrapper - " + e.getMessage());
                    request.setAttribute("errMsgs", e.getMessage());
                }
                request.setAttribute("list_of_transformers", listOfTransformerInfo);
            }
            // Set on both branches, so the search box text is present whether or not a search ran.
            request.setAttribute("searchPlaceholder", "Search for transformers");
        }

        log.trace("<<TransformersListAction()");
        return forward;

    }

}
