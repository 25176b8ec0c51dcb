/*
 * Prepares the new-business-rule page by loading every content manager and the public base saved
 * searches into the form. Both lists come from service singletons called with the caller's
 * security session. A BaseTeamsException from either call switches the result to the failure
 * forward with a generic error message. Exceptions of any other type are passed up, since execute
 * is declared to throw Exception.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddBusinessRulesAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(AddBusinessRulesAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>AddBusinessRulesAction");
		// The forward starts as success and is replaced only in the catch block.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		BusinessRulesDetailsForm businessRulesDetailsForm = (BusinessRulesDetailsForm) form;
		// Stays null when the service returns a null or empty map, so the form is given null
		// rather than an empty list.
		List<ContentManagerInfo> contentManagerInfoList = null;
		Search[] savedSearches = null;
		try {

			Map<TeamsIdentifier, ContentManagerInfo> contentManagerInfoMap = ContentServices.getInstance()
					.retrieveContentManagerInfoMap(securitySession);
			if (contentManagerInfoMap != null && contentManagerInfoMap.size() > 0) {

				contentManagerInfoList = new ArrayList<ContentManagerInfo>(contentManagerInfoMap.values());
			}

			// Only searches saved as "public" with the BASE retrieval type are offered.
			savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType("public",
					SearchConstants.SaveSearchRetrievalType.BASE, securitySession);

			// The form setters run after both service calls, so a failure in either leaves the
			// form without these lists.
			businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);

			businessRulesDetailsForm.setSavedSearchList(savedSearches);

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace("<<AddBusinessRulesAction");

		return forward;
	}

}
