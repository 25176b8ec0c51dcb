/*
 * Builds a media analysis schedule from the submitted details form. It then updates an existing
 * schedule or creates a new one through the scheduler services, depending on whether the request
 * carries a schedule name. execute first reads the system setting that enables media analysis and
 * stops with an error when it is off. populateScheduleInfo copies the name, saved search, active
 * flag and start and end times onto the job. createScheduleString turns the form's recurrence
 * choice into the schedule string. Parse and service errors lead to the failure forward, with the
 * public saved-search list put back on the form.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action handling the save of a Media Analysis schedule.
 */
public class SaveMediaAnalysisScheduleAction extends BaseAbstractAction
{ 
    /** Log for logging statements. */
    private static final Log log = LogFactory.getLog(SaveMediaAnalysisScheduleAction.class);

    public SaveMediaAnalysisScheduleAction()
    {
        super();
    }

    /**
     * Handles the creation or update of a Media Analysis schedule.
     * @param actionMapping The ActionMapping to find target forwards.
     * @param actionForm The ActionForm
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     * @return ActionForward.
     */
	public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>SaveMediaAnalysisScheduleAction");
		// The success forward is the default; each error path below replaces it with the failure
		// forward.
		ParameterActionForward actionForward = new ParameterActionForward(actionMapping.findForward("success"));
		MediaAnalysisDetailsForm mediaAnalysisDetailsForm = (MediaAnalysisDetailsForm)actionForm;
		String scheduleName = request.getParameter("schedulename");
		
		MediaAnalysisSchedulerJob schedulerJob = new MediaAnalysisSchedulerJob();
		Search[] savedSearches = null;
		// Public saved searches are fetched up front but only handed back to the form on the error
		// path, so the page can redraw its search list after a failed save.
		savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType("public", SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
		PrefDataId prefDataIdMAEnabled = new PrefDataId("MEDIAANALYSIS","GENERAL", "MEDIAANALYSIS_ENABLED");
		// The setting value goes through Boolean.valueOf, so anything other than "true" (ignoring
		// case), including null, counts as disabled.
		boolean maEnabled =  Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(prefDataIdMAEnabled, securitySession).getValue());
		mediaAnalysisDetailsForm.setMaEnabled(maEnabled);
		// With analysis disabled no schedule is read or written, but the form still records the
		// flag so the page can reflect it.
		if (maEnabled == false) {
			request.setAttribute("errMsgs", "Media Analysis has not been enabled!");
			actionForward = new ParameterActionForward(actionMapping.findForward("failure"));

		} else {

			// Both branches fill the job the same way and differ only in the scheduler call, so a
			// form parsing error surfaces before the scheduler is touched.
			try {

				// If the schedule name is not null then it must be an update
				// operation
				if (StringUtils.isNotBlank(scheduleName)) {

					// Populate the MediaAnalysisSchedulerJob object to update the
					// corresponding schedule with the system.
					populateScheduleInfo(schedulerJob, mediaAnalysisDetailsForm);

					// Update the schedule with the system
					SchedulerServices.getInstance().updateSchedule(schedulerJob, securitySession);

					request.setAttribute("infoMsgs", "Media Analysis schedule has been successfully updated.");
				} else {
					// Populate the MediaAnalysisSchedulerJob object to create a
					// corresponding schedule with the system.
					populateScheduleInfo(schedulerJob, mediaAnalysisDetailsForm);

					// Persist the schedule with the system
					 SchedulerServices.getInstance().createSchedule(schedulerJob, securitySession);

					request.setAttribute("infoMsgs",
							"A new media analysis schedule has been successfully added.");
				}

			} catch (BaseTeamsException | ParseException e) {
				// Only BaseTeamsException and ParseException are handled here; an unknown
				// recurrence name makes RecurrenceType.valueOf throw IllegalArgumentException,
				// which leaves execute uncaught.
				log.error("An error occurred" + e.getMessage());
				mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);
				request.setAttribute("errMsgs",
						"An error has occurred. Please contact system administrator.");
				actionForward = new ParameterActionForward(actionMapping.findForward("failure"));

			}
		}
        log.trace("<<SaveMediaAnalysisScheduleAction");
        return actionForward;
    }

    /**
     * This method is responsible for populating the client object: schedulerJob
     * with the values from MediaAnalysisDetailsForm object.
     * @param schedulerJob
     * @param mediaAnalysisDetailsForm
     */
	private void populateScheduleInfo(
			MediaAnalysisSchedulerJob schedulerJob,
			MediaAnalysisDetailsForm mediaAnalysisDetailsForm) throws ParseException {
		schedulerJob.setType(SchedulerJob.SchedulerJobType.ANALYSIS);
		schedulerJob.setName(mediaAnalysisDetailsForm.getName());
		schedulerJob.setSavedSearchId(new TeamsIdentifier(mediaAnalysisDetailsForm.getSavedSearch()));

		// Only the exact string "0" disables the job; any other active value, including null,
		// leaves it enabled.
		boolean isDisabled = "0".equals(mediaAnalysisDetailsForm.getActive()) ? true : false;
		schedulerJob.setDisabled(isDisabled);

		ScheduleRecurrence recurrence = new ScheduleRecurrence();
		String startDateString = mediaAnalysisDetailsForm.getStartDate();
		// Slashes become dashes so a date typed as MM/dd/yyyy matches the MM-dd-yyyy pattern
		// below; a date already using dashes passes through unchanged.
		startDateString = startDateString.replace("/", "-");
		String scheduledTime = mediaAnalysisDetailsForm.getStartTime();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		// Non-lenient parsing rejects out-of-range fields such as month 13 or minute 61 with a
		// ParseException instead of rolling them into the next unit, and the start time must
		// include seconds to match HH:mm:ss.
		sdf.setLenient(false);
		Date startDate = sdf.parse(startDateString + " " + scheduledTime);
		recurrence.setStartTime(startDate);

		String endDateString = mediaAnalysisDetailsForm.getEndDate();
		endDateString = endDateString.replace("/", "-");
		// The form gives no end time, so the schedule ends at the last second of the chosen end
		// day.
		String endTimeString = "23:59:59";
		// A blank end date leaves the recurrence with no end time set.
		if(StringUtils.isNotBlank(endDateString)){
			Date endDate = sdf.parse(endDateString + " " + endTimeString);
			recurrence.setEndTime(endDate);
		}

		String recurrenceType = mediaAnalysisDetailsForm.getRecurrence();
		recurrence.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType));

		// The recurrence type is resolved a second time from the same string to pick which form
		// field feeds the schedule string.
		String scheduleString = createScheduleString(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType),
				mediaAnalysisDetailsForm);
		recurrence.setScheduleString(scheduleString);

		schedulerJob.setJobRecurrence(recurrence);

	}

	private String createScheduleString(ScheduleRecurrence.RecurrenceType recurrenceType,
			MediaAnalysisDetailsForm mediaAnalysisDetailsForm) {
		String[] weekly;
		String day;
		StringBuilder recurrenceExpression = new StringBuilder();
		// Each case reads a different form field; any other recurrence type yields an empty
		// schedule string.
		switch (recurrenceType) {
		case DAILY:
			String daily = mediaAnalysisDetailsForm.getDaily();
			recurrenceExpression.append(daily);
			break;
		case WEEKLY:
			weekly = mediaAnalysisDetailsForm.getWeekDays();
			if (weekly != null && weekly.length > 0) {

				for (String w : weekly) {
					recurrenceExpression.append(w);
					recurrenceExpression.append(",");
				}
				// Each day is followed by a comma and the final one is dropped, so week days
				// {"2","4"} give "2,4"; a null or empty array leaves the string empty.
				recurrenceExpression
						.deleteCharAt(recurrenceExpression.length() - 1);

			}

			break;
		case MONTHLY:
			day = mediaAnalysisDetailsForm.getDayOfMonth();
				// A blank day of month leaves the expression empty.
				if(StringUtils.isNotBlank(day)){				
					recurrenceExpression.append(day);
				}
			break;
		default:
			break;
		}

		return recurrenceExpression.toString();
	}


}
