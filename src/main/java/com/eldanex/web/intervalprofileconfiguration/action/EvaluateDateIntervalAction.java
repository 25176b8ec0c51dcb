/*
 * Computes a preview of one date interval that the user is editing on the interval profile page.
 * It finds the interval by the form's evaluated id in the session list "facetIntervals" and
 * refreshes it with populateValue. It then copies the label, custom-range flag, fixed dates
 * (parsed by convertDate) and relative dates into a new DateInterval and passes that to the
 * interval profile service. The result string goes into the session as "evaluatedDateInterval". A
 * BaseTeamsException sends the user to the failure forward with a message instead.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class evaluates individual date interval configuration
 *
 */
public class EvaluateDateIntervalAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(EvaluateDateIntervalAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.trace(">>EvaluateDateIntervalAction");
        // Starts on the success forward, and only the catch block below switches it to failure, so
        // any other exception propagates out of execute.
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        IntervalProfileConfigurationForm intervalProfileConfigurationForm = (IntervalProfileConfigurationForm) form;
        try
        {
            String intervalId = intervalProfileConfigurationForm.getEvaluatedIntervalId();
            // The list is read from the session, not the request. If it is missing, the search is
            // skipped and a null result is stored.
            List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute("facetIntervals");
            FacetInterval intervalToEvaluate = null;
            if (facetIntervals != null)
            {
                for (FacetInterval facetInterval : facetIntervals)
                {
                    // The first interval whose id equals the requested id wins, and later
                    // duplicates are ignored.
                    if (intervalId.equals(facetInterval.getId()))
                    {
                        intervalToEvaluate = facetInterval;
                        break;
                    }
                }
            }
            DateInterval dateIntervalToEvaluate = null;
            String evaluatedInterval = null;
            if (intervalToEvaluate != null)
            {
                // Called before any getter below, so the values copied next are those
                // populateValue sets from this request and session.
                intervalToEvaluate.populateValue(request, securitySession);
                dateIntervalToEvaluate = new DateInterval();
                dateIntervalToEvaluate.setIntervalLabel(intervalToEvaluate.getLabel());
                dateIntervalToEvaluate.setCustomRange(intervalToEvaluate.isCustomRange());

                // Fixed dates arrive as strings. An unparsable one becomes null here rather than
                // failing the request.
                dateIntervalToEvaluate.setFixedStartDate(convertDate(intervalToEvaluate.getFixedStartDate()));
                dateIntervalToEvaluate.setFixedEndDate(convertDate(intervalToEvaluate.getFixedEndDate()));

                dateIntervalToEvaluate.setRelativeStartDate(intervalToEvaluate.getRelativeStartDate());
                dateIntervalToEvaluate.setRelativeEndDate(intervalToEvaluate.getRelativeEndDate());

                evaluatedInterval = IntervalFacetProfileServices.getInstance().evaluateDateInterval(dateIntervalToEvaluate, securitySession);
            }
            // Set even when no interval matched, so an earlier preview in the session is replaced
            // by null.
            request.getSession().setAttribute("evaluatedDateInterval", evaluatedInterval);

        }
        catch (BaseTeamsException be)
        {
            // The underlying cause's message is preferred, with the exception's own message used
            // when there is no cause.
            if (be.getCause() != null)
                request.setAttribute("errMsgs", be.getCause().getMessage());
            else
                request.setAttribute("errMsgs", be.getMessage());
            forward.resetForward(mapping.findForward("failure"));
        }
        log.trace("<<EvaluateDateIntervalAction");
        return forward;
    }

    /***
     * used to convert a MM/dd/yyyy string to date, or null if it can't be parsed.
     */
    private static Date convertDate(String date)
    {
        Date parsedDate = null;
        // A new formatter is built per call because SimpleDateFormat keeps mutable state and is
        // not thread-safe across concurrent requests.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        // With strict parsing, a month field of 13 throws instead of rolling into the next year.
        // parse(String) still ignores trailing text after a valid date.
        format.setLenient(false);
        if (date != null)
        {
            try
            {
                parsedDate = format.parse(date);
            }
            catch (ParseException pe)
            {
                // The failure is only logged, and the method returns null.
                log.error("Error while parsing date for Date :" + date);
            }
        }
        return parsedDate;
    }
}
