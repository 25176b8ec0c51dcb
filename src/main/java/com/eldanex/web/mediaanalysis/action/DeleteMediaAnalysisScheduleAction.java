/*
 * Deletes the analysis-type schedule named by the schedulename request parameter and reports the
 * outcome as an infoMsgs or errMsgs request attribute. The success forward is kept for a blank
 * name and for a delete that returns false. Only a BaseTeamsException from the scheduler service
 * switches to the failure forward.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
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

/**
 * 	Delete the media analysis schedule with the schedule name given in the request.
 */
public class DeleteMediaAnalysisScheduleAction extends BaseAbstractAction {
    /** Initial Logger */
    private static final Log log = LogFactory.getLog( DeleteMediaAnalysisScheduleAction.class );

	@Override
	public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response ) throws Exception {
		if (log.isTraceEnabled()) {
			log.trace(">>DeleteMediaAnalysisScheduleAction");
		}

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		// May be null when the parameter is absent. The blank check below treats null, empty and
		// whitespace-only names alike.
		String scheduleName = request.getParameter(MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_NAME);

		boolean isDeleted = false;

		try {
            if (StringUtils.isNotBlank(scheduleName)) {
			// Passes the ANALYSIS job type along with the name. A false result is reported as a
			// delete failure, not as an exception.
			isDeleted = SchedulerServices.getInstance().deleteSchedule(scheduleName,
					SchedulerJob.SchedulerJobType.ANALYSIS, securitySession );
			if (isDeleted) {
			request.setAttribute("infoMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_SUCCESS );
		} else {
			request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL );
		}
		} else {
			// A missing name reports the same failure text as a refused delete, yet the success
			// forward is still returned.
			request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL );
		}

		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			request.setAttribute("errMsgs", MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_DELETE_FAIL );
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		if (log.isTraceEnabled()) {
			log.trace("<<DeleteMediaAnalysisScheduleAction");
		}

		return forward;
	}
}
