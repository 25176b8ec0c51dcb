/*
 * Deletes one business rule, named by the rulename request parameter, by asking the scheduler
 * service to remove the STORAGE-type schedule with that name. A blank name or a false result from
 * the service sets an error message but still returns the success forward. The failure forward is
 * chosen only when the service throws BaseTeamsException.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.ContentManagerConfigurationConstants;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteBusinessRulesAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(DeleteBusinessRulesAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>DeleteBusinessRulesAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		String ruleName = request.getParameter(ContentManagerConfigurationConstants.BUSINESS_RULES_NAME);
		boolean isDeleted = false;
		try {
			// StringUtils.isNotBlank rejects null, empty and whitespace-only names, so those never
			// reach the scheduler.
			if (StringUtils.isNotBlank(ruleName)) {
				// The schedule is looked up by name together with the STORAGE job type.
				isDeleted = SchedulerServices.getInstance().deleteSchedule(ruleName, SchedulerJob.SchedulerJobType.STORAGE,
						securitySession);
				// A false result, meaning the service did not delete the schedule, is shown as an
				// error but keeps the success forward.
				if (isDeleted)
					request.setAttribute("infoMsgs", MessageCatalog.BUSINESS_RULE_DELETE_SUCCESS);
				else
					request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);
			} else {
				request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);

			}

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageCatalog.BUSINESS_RULE_DELETE_FAIL);
			// Only this exception case changes the view to failure.
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace("<<DeleteBusinessRulesAction");

		return forward;
	}

}
