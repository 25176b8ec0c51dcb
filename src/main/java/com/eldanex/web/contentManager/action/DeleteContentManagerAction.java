/*
 * Deletes the content manager whose id comes from the submitted form. A null id sets an error
 * message and returns the success forward without calling any service. Otherwise it looks the
 * manager up and then deletes it through the content service. A BaseTeamsException from either
 * call sets the delete-failure message and picks the failure forward.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteContentManagerAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DeleteContentManagerAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DeleteContentManagerAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		ContentManagerDetailsForm contentManagerDetailsForm = (ContentManagerDetailsForm) form;
		String contentManagerId = contentManagerDetailsForm.getContentManagerId();
		// Returns early with the success forward, so a missing id shows an error message on the
		// normal view.
		if (contentManagerId == null) {
			request.setAttribute("errMsgs", MessageCatalog.CONTENT_MANAGER_DELETE_FAIL);
			return forward;
		}
		TeamsIdentifier id = new TeamsIdentifier(contentManagerId);
		try {
			// The result is discarded. If this lookup throws BaseTeamsException, the delete below
			// never runs.
			ContentServices.getInstance().retrieveContentManagerInfoById(id, securitySession);
			ContentServices.getInstance().deleteContentManager(id, securitySession);
			log.trace("Content Manager deleted");
			// This message is set only when both calls return normally.
			request.setAttribute("infoMsgs", MessageCatalog.INFO_DELETE_MSG);

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			// The same failure text is used whether the lookup or the delete threw.
			request.setAttribute("errMsgs", MessageCatalog.CONTENT_MANAGER_DELETE_FAIL);
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace("<<DeleteContentManagerAction");

		return forward;
	}

}
