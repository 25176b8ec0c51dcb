/*
 * Saves the business-rule form as a storage schedule. It updates an existing schedule when the
 * "rulename" request parameter is not blank, and creates a new one otherwise. execute first loads
 * the content-manager list and the public saved searches, but puts them back on the form only when
 * the save fails, so the page can be redrawn with its choices. populateScheduleInfo copies the
 * form into a new ContentMoveSchedulerJob and its ScheduleRecurrence. createScheduleString encodes
 * the recurrence-specific field as the schedule string that EditBusinessRulesAction decodes. Only
 * BaseTeamsException is caught, so a ParseException from a bad date leaves execute uncaught.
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
import com.weldero.mediamanager.scheduler.SchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class to Add New Business Rules
 * 
 */
public class SaveBusinessRulesAction extends BaseAbstractAction
{
   private static final Log log = LogFactory.getLog(SaveBusinessRulesAction.class);
   
   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) 
         throws Exception
   {

      log.trace(">>SaveBusinessRulesAction");
      
      // Replaced only by the catch block below.
      ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
      
      BusinessRulesDetailsForm businessRulesDetailsForm 
         = (BusinessRulesDetailsForm) form;
      
      String ruleName = request.getParameter("rulename");
      
      // A fresh job is built on both paths; nothing is read from the stored schedule, so an update
      // carries only the values the form holds.
      ContentMoveSchedulerJob schedulerJob = new ContentMoveSchedulerJob();
      List<ContentManagerInfo> contentManagerInfoList = null;
      Search[] savedSearches = null;
      
      // These two lookups run before the try block, so a BaseTeamsException from them is not
      // turned into the failure forward.
      Map<TeamsIdentifier,ContentManagerInfo> contentManagerInfoMap 
         = ContentServices.getInstance().retrieveContentManagerInfoMap(securitySession);
      if(contentManagerInfoMap != null && contentManagerInfoMap.size()>0 )
         contentManagerInfoList = new ArrayList(contentManagerInfoMap.values());
      
      savedSearches = AssetSearchServices.getInstance()
            .retrieveSavedSearchesByType("public",
                          SearchConstants.SaveSearchRetrievalType.BASE, securitySession);

      try
      {
         // A non-blank rule name marks an edit of an existing rule; both branches build the job
         // the same way and differ only in the service call.
         if(StringUtils.isNotBlank(ruleName))
         {
            populateScheduleInfo(schedulerJob, businessRulesDetailsForm);
            
            SchedulerServices.getInstance().updateSchedule(schedulerJob, securitySession);
            
            request.setAttribute("infoMsgs", "Business rule has been successfully "
                  + "updated.");
         }
         else
         {
            populateScheduleInfo(schedulerJob, businessRulesDetailsForm);
            
            SchedulerServices.getInstance().createSchedule(schedulerJob, securitySession);
            
            request.setAttribute("infoMsgs", "A new business rule has been successfully "
                  + "added.");
         }
      }
      catch (BaseTeamsException e)
      {
         log.error("An error occurred" + e.getMessage());
         
         // The choice lists are restored only for the failure page; a successful save does not set
         // them.
         businessRulesDetailsForm.setContentManagerInfoList(contentManagerInfoList);
         businessRulesDetailsForm.setSavedSearchList(savedSearches);
         
         request.setAttribute("errMsgs", "An error has occurred. Please contact system administrator.");
         forward = new ParameterActionForward(mapping.findForward("failure"));
      }
      
      log.trace("<<SaveBusinessRulesAction");
      
      return forward;
   }
   
   /**
    * To populate the business rule form details from struts BusinessRulesDetailsForm
    * to schedulerJob
    * 
    * @param schedulerJob ContentMoveSchedulerJob
    * @param form BusinessRulesDetailsForm
    * @throws ParseException
    */
   private void populateScheduleInfo(ContentMoveSchedulerJob schedulerJob, 
         BusinessRulesDetailsForm form) throws ParseException
   {
      schedulerJob.setType(SchedulerJob.SchedulerJobType.STORAGE);
      schedulerJob.setName(form.getName());
      schedulerJob.setDestinationContentManager(new TeamsIdentifier(form.getContentManager()));
      schedulerJob.setSavedSearchId(new TeamsIdentifier(form.getSavedSearch()));
      
      // Only "0" disables the job; "1", any other text, or null keeps it enabled.
      boolean isDisabled = "0".equals(form.getActive());
      schedulerJob.setDisabled(isDisabled);
      
      ScheduleRecurrence recurrence = new ScheduleRecurrence();
      
      String startDateString = form.getStartDate();
      // Form dates use slashes, as written by EditBusinessRulesAction; they are turned into dashes
      // to match the parse pattern below.
      startDateString = startDateString.replace("/", "-");
      String scheduledTime = form.getStartTime();

      SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
      // With lenient parsing off, out-of-range fields such as month 13 or minute 60 raise a
      // ParseException instead of rolling over.
      sdf.setLenient(false);
      
      // The date and time are joined with one space to fit "MM-dd-yyyy HH:mm:ss", e.g. "01-31-…"
      // and "14:05:00" become "01-31-… 14:05:00".
      Date startDate = sdf.parse(startDateString + " " + scheduledTime);
      recurrence.setStartTime(startDate);
      
      // The end date must not be null here, because replace runs before the blank check. An empty
      // string skips the end time, which leaves the schedule open-ended.
      String endDateString = form.getEndDate();
      endDateString = endDateString.replace("/", "-");
      // A set end date is taken at its last second, so the whole end day is still inside the
      // schedule.
      String endTimeString = "23:59:59";
      
      if(StringUtils.isNotBlank(endDateString))
      {
         Date endDate = sdf.parse(endDateString + " " + endTimeString);
         recurrence.setEndTime(endDate);
      }
      
      String recurrenceType = form.getRecurrence();
      // valueOf needs the exact constant name; a null or unknown value throws, and this handler
      // does not catch it.
      recurrence.setRecurrenceType(ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType));
      
      String scheduleString = createScheduleString(
            ScheduleRecurrence.RecurrenceType.valueOf(recurrenceType), form);
      recurrence.setScheduleString(scheduleString);
      
      schedulerJob.setJobRecurrence(recurrence);
   }
   
   /**
    * Create the schedule string based on recurrence type.
    * 
    * @param recurrenceType ScheduleRecurrence.RecurrenceType
    * @param form BusinessRulesDetailsForm
    * 
    * @return string represent schedule string
    */
   private String createScheduleString(ScheduleRecurrence.RecurrenceType recurrenceType,
         BusinessRulesDetailsForm form)
   {
      // Stays empty for types other than the three below and for blank inputs.
      StringBuilder recurrenceExpression = new StringBuilder();
      
      switch (recurrenceType)
      {
         case DAILY :
            String daily = form.getDaily();
            recurrenceExpression.append(daily);
            break;
            
         case WEEKLY :
            String[] weekly = form.getWeekDays();
            
            // Each day is followed by a comma, and the last comma is removed, e.g. ["a","b"] gives
            // "a,b," and then "a,b". A null or empty array leaves the string empty, so
            // deleteCharAt never runs on an empty builder.
            if (weekly != null && weekly.length > 0)
            {
               for(String w : weekly)
               {
                  recurrenceExpression.append(w);
                  recurrenceExpression.append(",");
               }
               // remove the last ","
               recurrenceExpression.deleteCharAt(recurrenceExpression.length() - 1);
            }
            break;
         
         case MONTHLY :
            String day = form.getDayOfMonth();
            
            // A blank day leaves the monthly schedule string empty.
            if (StringUtils.isNotBlank(day))
               recurrenceExpression.append(day);
            
            break;
            
         default :
            break;
      }

      return recurrenceExpression.toString();
   }
}
