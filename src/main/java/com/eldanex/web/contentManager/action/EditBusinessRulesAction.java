/*
 * Loads an existing storage schedule into the business-rule form so it can be edited. When the
 * "rulename" request parameter is not blank, execute fetches the storage schedules and looks for
 * the first one whose name equals it. A match is copied into the form through
 * populateEditBusinessRule. The form's saved-search and content-manager choice lists are filled
 * either way. A BaseTeamsException from any of these calls switches to the "failure" forward with
 * an error message. Dates are written in the MM/dd/yyyy slash form that SaveBusinessRulesAction
 * parses back.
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
import com.eldanex.web.contentManager.form.BusinessRulesDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.ContentMoveSchedulerJob;
import com.weldero.mediamanager.scheduler.ScheduleRecurrence;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
 * Class to Edit Business Rules
 * 
 */

public class EditBusinessRulesAction extends BaseAbstractAction
{

   private static final Log log = LogFactory.getLog(EditBusinessRulesAction.class);
   
   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, 
         ActionForm form, HttpServletRequest request, HttpServletResponse response) 
         throws Exception
   {
      log.trace(">>EditBusinessRulesAction");
      
      // Default result; the catch block below is the only place that replaces it.
      ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
      
      BusinessRulesDetailsForm businessRulesDetailsForm 
         = (BusinessRulesDetailsForm) form;
      
      List<ContentMoveSchedulerJob> schedules = null;
      String ruleName = request.getParameter("rulename");
      Search[] savedSearches = null;
      List<ContentManagerInfo> contentManagerInfoList = null;
      
      // A blank or missing rule name skips every lookup, so the form is returned unchanged with
      // the success forward.
      if(StringUtils.isNotBlank(ruleName))
      {
         try
         {
            schedules = SchedulerServices.getInstance()
                             .retrieveStorageSchedules(securitySession);

            // If no schedule matches, the form keeps its current fields and no schedule is set,
            // but the choice lists below are still filled.
            for(ContentMoveSchedulerJob schedule : schedules)
            {
               // Names are compared as strings, and the break stops at the first match, so a later
               // schedule with the same name is ignored.
               if(StringUtils.equals(ruleName, schedule.getName().toString()))
               {
                  populateEditBusinessRule(schedule, businessRulesDetailsForm);
  
                  businessRulesDetailsForm.setSchedule(schedule);
                  
                  break;
               }

            }

            savedSearches = AssetSearchServices.getInstance()
                  .retrieveSavedSearchesByType("public",
                                               SearchConstants.SaveSearchRetrievalType.BASE, securitySession);
   
           Map<TeamsIdentifier,ContentManagerInfo> map 
               = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
           // A null or empty map leaves contentManagerInfoList null, and that null is what the
           // form receives.
           if(map != null && map.size()>0 )
              contentManagerInfoList = new ArrayList(map.values());
            
            
            businessRulesDetailsForm.setSavedSearchList(savedSearches);
            businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);
   
         }
         catch (BaseTeamsException e)
         {
            // The exception text is appended directly after "occurred" with no separator; the page
            // shows only the generic message.
            log.error("An error occurred" + e.getMessage());
            request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
            forward = new ParameterActionForward(mapping.findForward("failure"));
         }
      
      }

      log.trace("<<EditBusinessRulesAction");
      
      return forward;
   }
   
   private void populateEditBusinessRule(ContentMoveSchedulerJob schedule,
         BusinessRulesDetailsForm form)
   {
      form.setName(schedule.getName());

      form.setContentManager((schedule.getDestinationContentManager()).asString());

      form.setSavedSearch((schedule.getSavedSearchId()).asString());
 
      // The form encodes the flag as "0" for a disabled job and "1" for an enabled one;
      // SaveBusinessRulesAction reads only "0" back as disabled.
      String status = schedule.isDisabled() ? "0" : "1";
      form.setActive(status);
  
      ScheduleRecurrence recurrence = schedule.getJobRecurrence();
      
      Date startDate = recurrence.getStartTime();
      // The one formatted value is split on its single space, giving a "MM-dd-yyyy" part and an
      // "HH:mm:ss" part; the date part's dashes then become slashes, e.g. "01-31-…" becomes
      // "01/31/…", while the time is kept as is.
      String startDateTimeString = DateFormatUtils.format(startDate,
            "MM-dd-yyyy HH:mm:ss");
      String startDateString = startDateTimeString.split(" ")[0];
      String scheduledTimeString = startDateTimeString.split(" ")[1];
      startDateString = startDateString.replace("-", "/");
      form.setStartDate(startDateString);
      form.setStartTime(scheduledTimeString);
      
      Date endDate = recurrence.getEndTime();
      // A null end time means the schedule has no end, so the form's end date is left as it was.
      if (endDate != null)
      {
         String endDateString = DateFormatUtils
               .format(endDate, "MM-dd-yyyy");
         endDateString = endDateString.replace("-", "/");
         form.setEndDate(endDateString);
      }
      
      ScheduleRecurrence.RecurrenceType recurrenceType = recurrence.getRecurrenceType();
      
      form.setRecurrence(recurrenceType.name());

      // Only DAILY, WEEKLY and MONTHLY fill a recurrence field; any other type leaves daily,
      // weekDays and dayOfMonth unset.
      if (StringUtils.equals(recurrenceType.name(),
            ScheduleRecurrence.RecurrenceType.DAILY.name()))
      {
         String schedString = schedule.getJobRecurrence().getScheduleString();
         
         form.setDaily(schedString);
      }
      else if (StringUtils.equals(recurrenceType.name(),
            ScheduleRecurrence.RecurrenceType.WEEKLY.name()))
      {
         String schedString = schedule.getJobRecurrence().getScheduleString();
         
         // Reverses the comma join done by SaveBusinessRulesAction.createScheduleString; a string
         // of two entries joined by one comma gives a two-element array.
         String weekDays[] = schedString.split(",");
         
         form.setWeekDays(weekDays);                                    
      }
      else if (StringUtils.equals(recurrenceType.name(),
            ScheduleRecurrence.RecurrenceType.MONTHLY.name()))
      {
         String schedString = schedule.getJobRecurrence().getScheduleString();
         
         form.setDayOfMonth(schedString);
      }
   
   }
   
}
