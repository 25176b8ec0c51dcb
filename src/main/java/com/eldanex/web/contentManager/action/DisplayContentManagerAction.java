/*
 * Builds the content managers tab by loading every content manager from the content service into
 * the form. It then sets request attributes naming the JSP to include and the tab label to show. A
 * BaseTeamsException from the lookup gives the failure forward with a generic error message.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.ContentManagerConfigurationConstants;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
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

public class DisplayContentManagerAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DisplayContentManagerAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DisplayContentManagerAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		String page = request.getParameter(ContentManagerConfigurationConstants.PAGE) != null
				? request.getParameter(ContentManagerConfigurationConstants.PAGE)
				: ContentManagerConfigurationConstants.CONTENT_MANAGER_PAGE;
		Map<TeamsIdentifier, ContentManagerInfo> map = null;

		List<ContentManagerInfo> contentlist = null;	
		try {
			// The cast is inside the try block, but a wrong form type raises ClassCastException,
			// which this catch does not handle.
			ContentManagerDetailsForm contentManagerDetailsForm = (ContentManagerDetailsForm) form;
			map = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
			log.trace("Retrieve Content Manager Info");
			// A null or empty map leaves contentlist null, so the form is given null rather than
			// an empty list.
			if (map != null && map.size() > 0) {
				contentlist = new ArrayList<ContentManagerInfo>(map.values());
			}
			// The map's values are copied into a new list, in whatever order the returned map
			// iterates them.
			contentManagerDetailsForm.setContentManagerInfo(contentlist);
			// These attributes are set only after the lookup succeeds, so they are absent on the
			// failure path.
			request.setAttribute(ContentManagerConfigurationConstants.JSP_PAGE, ContentManagerConfigurationConstants.CONTENT_MANAGER_PAGE);
			request.setAttribute(ContentManagerConfigurationConstants.PAGE, ContentManagerConfigurationConstants.CONTENT_MANAGER_TAB_LABEL);

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG);
			// The failure view reads the generic message from the errMsgs request attribute.
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace(">>DisplayContentManagerAction");

		return forward;
	}

}
