/*
 * Fills the schedule form for editing. The action reads the schedulename parameter, fetches all
 * media analysis schedules and copies the first one whose name matches into the form, field by
 * field. It then stores the schedule itself and the public saved searches. A blank name skips all
 * loading. A name with no match still loads the saved searches and returns success, leaving the
 * schedule fields unchanged.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action will populate the form with the media analysis schedule
 * named in the request, along with the public saved searches, for editing.
 */

public class EditMediaAnalysisScheduleAction extends BaseAbstractAction {
    /** Initial Logger */
    private static final Log log = LogFactory.getLog( EditMediaAnalysisScheduleAction.class );

	@Override
	public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response ) throws Exception {
		if ( log.isTraceEnabled() ) {
			log.trace( ">>EditMediaAnalysisScheduleAction" );
		}
		ParameterActionForward forward = new ParameterActionForward( mapping.findForward("success") );
		MediaAnalysisDetailsForm mediaAnalysisDetailsForm = (MediaAnalysisDetailsForm) form;
		List<MediaAnalysisSchedulerJob> schedules = null;
		String scheduleName = request.getParameter( MessageKeyCatalog.MEDIA_ANALYSIS_SCHEDULE_NAME );



		Search[] savedSearches = null;

		if (StringUtils.isNotBlank(scheduleName)) {
		try {
			schedules = SchedulerServices.getInstance().retrieveMediaAnalysisSchedules(securitySession);
			// Linear scan over every schedule. The break keeps the first match if names repeat.
			for (MediaAnalysisSchedulerJob schedule : schedules) {
			    // The name is converted with toString so it can be compared as text.
			    // StringUtils.equals needs an exact, case-sensitive match.
			    String _scheduleName = schedule.getName().toString();
				if (StringUtils.equals(scheduleName, _scheduleName)) {
				    populateEditMediaAnalysisSchedule(schedule, mediaAnalysisDetailsForm );
				    mediaAnalysisDetailsForm.setSchedule(schedule);
				    break;
               }
		    }

			// Retrieve saved searches.
			savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType( "public", SearchConstants.SaveSearchRetrievalType.BASE,
					securitySession );
            mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);

		} catch ( BaseTeamsException e ) {
			log.error( "An error occurred" + e.getMessage() );
			request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG );
			forward = new ParameterActionForward( mapping.findForward("failure") );
		}
		}

		if ( log.isTraceEnabled() ) {
			log.trace( "<<EditMediaAnalysisScheduleAction" );
		}
		return forward;
	}

    /**
     * Copies the schedule's name, saved search id, active state, start date and time, optional end
     * date and recurrence settings into the form's string fields.
     */
    private void populateEditMediaAnalysisSchedule(MediaAnalysisSchedulerJob schedule,
    		MediaAnalysisDetailsForm form ) {
    	form.setName(schedule.getName());
    	form.setSavedSearch(schedule.getSavedSearchId().asString());
    	// The form encodes active as the string 1 and disabled as 0.
    	String status =schedule.isDisabled() ? "0" : "1";
    	form.setActive(status);
    	ScheduleRecurrence recurrence = schedule.getJobRecurrence();
    	
    	Date startDate = recurrence.getStartTime();
    	// Both parts come from formatting with MM-dd-yyyy HH:mm:ss and splitting on the single
    	// space. Index 0 is the MM-dd-yyyy date and index 1 is the HH:mm:ss time.
    	String startDateString = DateFormatUtils.format(startDate, MessageKeyCatalog.DATE_TIME_FORMAT_PATTERN).split(" ")[0];
    	String scheduledTimeString = DateFormatUtils.format(startDate, MessageKeyCatalog.DATE_TIME_FORMAT_PATTERN).split(" ")[1];
    	// Dashes become slashes, giving the form a start date in MM/dd/yyyy form.
    	startDateString = startDateString.replace("-","/");
    	form.setStartDate(startDateString);
    	form.setStartTime(scheduledTimeString);
    	Date endDate = recurrence.getEndTime();
    	
        // A null end date leaves the form's end date untouched, so an open-ended schedule keeps
        // whatever value the form already held.
        if(endDate != null) {
        String endDateString = DateFormatUtils.format(endDate, MessageKeyCatalog.END_DATE_FORMAT);
    	endDateString = endDateString.replace("-","/");
    	form.setEndDate(endDateString);
        }
        ScheduleRecurrence.RecurrenceType recurrenceType = recurrence.getRecurrenceType();
        // The enum name is stored as the recurrence, and the same name decides which schedule
        // string field to fill. Any other type stores only the recurrence name.
        form.setRecurrence(recurrenceType.name());
        if ( StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.DAILY.name()) ) {
        	String schedString = schedule.getJobRecurrence().getScheduleString();
        	form.setDaily(schedString);
        } else if ( StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.WEEKLY.name()) ) {
        	String schedString = schedule.getJobRecurrence().getScheduleString();
        	// A weekly schedule string is read as comma-separated day entries, so a string with
        	// three entries gives an array of three. The entries are not trimmed.
        	String [] weekDays = schedString.split(",");
        	form.setWeekDays(weekDays);
        } else if ( StringUtils.equals(recurrenceType.name(), ScheduleRecurrence.RecurrenceType.MONTHLY.name()) ) {
        	String schedString = schedule.getJobRecurrence().getScheduleString();
        	form.setDayOfMonth(schedString);
        }
    }
}
