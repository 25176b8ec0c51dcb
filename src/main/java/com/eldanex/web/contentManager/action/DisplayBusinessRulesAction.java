/*
 * Builds the business rules tab from three service calls: the storage schedules, the public base
 * saved searches, and every content manager. The results are stored on the form. Request
 * attributes name the JSP to include and the tab label to show. A BaseTeamsException from any call
 * gives the failure forward with a generic error message.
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
import com.eldanex.web.contentManager.ContentManagerConfigurationConstants;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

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

public class DisplayBusinessRulesAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DisplayBusinessRulesAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DisplayBusinessRulesAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		String page = request.getParameter(ContentManagerConfigurationConstants.PAGE) != null
				? request.getParameter(ContentManagerConfigurationConstants.PAGE)
				: ContentManagerConfigurationConstants.BUSINESS_RULES_PAGE;
		BusinessRulesDetailsForm businessRulesDetailsForm = (BusinessRulesDetailsForm) form;
		List<ContentMoveSchedulerJob> schedules = null;
		Search[] savedSearches = null;
		List<ContentManagerInfo> contentManagerInfoList = null;
		try {
			// The schedules are put on the form at once, before the other lookups, so they remain
			// on the form even if a later call throws.
			schedules = SchedulerServices.getInstance().retrieveStorageSchedules(securitySession);
			businessRulesDetailsForm.setSchedules(schedules);
			// The included page and the tab label are set as request attributes for the view,
			// whatever page parameter the request carried.
			request.setAttribute(ContentManagerConfigurationConstants.JSP_PAGE, ContentManagerConfigurationConstants.BUSINESS_RULES_PAGE);
			request.setAttribute(ContentManagerConfigurationConstants.PAGE, ContentManagerConfigurationConstants.BUSINESS_RULES_TAB_LABEL);

			// As in the add-rule page, only "public" searches of the BASE retrieval type are
			// listed.
			savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType("public",
					SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
			Map<TeamsIdentifier, ContentManagerInfo> map = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
			// A null or empty map leaves the list null, so the form gets null rather than an empty
			// list.
			if (map != null && map.size() > 0) {
				contentManagerInfoList = new ArrayList<ContentManagerInfo>(map.values());
			}
			// The saved searches and content managers are put on the form only after all three
			// service calls have returned.
			businessRulesDetailsForm.setSavedSearchList(savedSearches);
			businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
			// On failure the form may hold schedules but no searches or content managers, and the
			// failure view reads errMsgs.
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace(">>DisplayBusinessRulesAction");

		return forward;
	}

}
