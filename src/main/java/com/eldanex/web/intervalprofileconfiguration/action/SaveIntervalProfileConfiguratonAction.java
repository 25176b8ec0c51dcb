/*
 * Saves the interval profile edited on the configuration page, either creating a new numeric or
 * date profile or updating an existing one. Only system administrators get past the first check.
 * The profile is looked up by the form id, or built fresh when the form marks it new, and then
 * given the name and description. It also receives the intervals held in the session under
 * "facetIntervals", which are refreshed from the request, sorted and converted by
 * IntervalProfileConfigurationHelper according to the profile's concrete type. New profiles are
 * created directly, while existing ones are locked, updated and unlocked in the finally block. A
 * BaseTeamsException puts its message in "errMsgs", rebuilds default page data and switches to the
 * failure forward.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.FacetIntervalComparator;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.MessageCatalog;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is used to update Numeric or Date interval profile configuration details.
 * 
 *
 */
public class SaveIntervalProfileConfiguratonAction extends BaseAbstractAction
{

    private static final Log log = LogFactory.getLog(SaveIntervalProfileConfiguratonAction.class);

    /**
     * Save the configuration of interval profile.
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.trace(">>SaveIntervalProfileConfiguratonAction");
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        boolean isNewId = false;
        IntervalProfileConfigurationForm intervalProfileConfigurationForm = (IntervalProfileConfigurationForm) form;
        // The new-versus-existing branch, the create-or-update choice and the unlock in the
        // finally block all key off this one flag, read before the try so every block sees the
        // same value.
        boolean isNew = intervalProfileConfigurationForm.getIsNew();
        IntervalFacetProfile intervalProfile = null;
        // The cleaner is applied only where the id is echoed into a user-facing message. The id
        // given to TeamsIdentifier and the service stays as submitted.
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        try
        {
            // Thrown inside the try, so a non-administrator reaches the catch block and the
            // failure forward rather than an uncaught exception.
            if (!securitySession.isSystemAdministrator())
            {
                throw new BaseTeamsException("message.error.facetconfig.not.system.admin", "this method restricted to system administrators");
            }

            // check the interval profile exist for the given id
            if (intervalProfileConfigurationForm.getId() != null && !intervalProfileConfigurationForm.getId().isEmpty())
            {
                // A failed lookup is only logged, and intervalProfile stays null. For a new
                // profile it is replaced just below; an existing one is refused.
                try
                {
                    intervalProfile = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileById(
                            new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
                }
                catch (BaseTeamsException bte)
                {
                    log.debug("No interval profile configuration found with id " + intervalProfileConfigurationForm.getId());
                }
            }

            // create new interval profile
            if (isNew)
            {
                // Any type other than exactly "DATE", including null or lower-case "date", yields
                // a numeric profile.
                if (intervalProfileConfigurationForm.getIntervalProfileType() != null
                        && intervalProfileConfigurationForm.getIntervalProfileType().equals("DATE"))
                {
                    intervalProfile = new DateIntervalFacetProfile();
                }
                else
                {
                    intervalProfile = new NumericIntervalFacetProfile();
                }
                // Whatever the lookup above returned is replaced here, and the new object takes
                // the form id as its own.
                intervalProfile.setId(new TeamsIdentifier(intervalProfileConfigurationForm.getId()));
                intervalProfile.setName(intervalProfileConfigurationForm.getName());
                intervalProfile.setDescription(intervalProfileConfigurationForm.getDescription());
            }
            else
            {
                // An update needs the earlier lookup to have succeeded. A blank id or a failed
                // lookup both leave intervalProfile null and end here.
                if (intervalProfile == null)
                {
                    throw new BaseTeamsException(MessageCatalog.MESSAGE_INTERVALPROFILE_CONFIG_SAVE_ERROR, "Interval Profile Configuration \""
                            + cleaner.clean(intervalProfileConfigurationForm.getId()) + "\" does not exist.");
                }
                // check whether the id has changed
                String oldId = intervalProfile.getId().asString();
                if (oldId != null)
                {
                    if (!oldId.equals(intervalProfileConfigurationForm.getId()))
                        isNewId = true;
                }
                else
                    isNewId = true;
            }
            // Applied on both paths, so an update takes the submitted name and description.
            intervalProfile.setName(intervalProfileConfigurationForm.getName());
            intervalProfile.setDescription(intervalProfileConfigurationForm.getDescription());

            // Every interval in the session list is refreshed before sorting and conversion. A
            // missing list, for example after IntervalProfileConfigurationCleanup has removed it,
            // aborts the save with a message telling the user to reopen the page.
            List<FacetInterval> facetIntervals = (List<FacetInterval>) request.getSession().getAttribute("facetIntervals");
            if (facetIntervals != null)
            {
                for (FacetInterval facetInterval : facetIntervals)
                {
                    facetInterval.populateValue(request, securitySession);
                }
            }
            else
            {
                throw new BaseTeamsException(MessageCatalog.MESSAGE_INTERVALPROFILE_CONFIG_SAVE_ERROR,
                        "The facet intervals of this page are no longer held. Open the Interval Profile Configuration again.");
            }
            // Sorted only after every interval is refreshed, so the comparator orders the
            // refreshed objects that the helper then converts.
            Collections.sort(facetIntervals, new FacetIntervalComparator());
            String profileId = cleaner.clean(intervalProfileConfigurationForm.getId());
            // The concrete class decides which list is built, and a profile of neither subclass
            // keeps its interval list untouched.
            if (intervalProfile instanceof NumericIntervalFacetProfile)
            {
                List<NumericInterval> numericIntervalList = IntervalProfileConfigurationHelper.createNumericIntervalListFromFacetIntervals(
                        request, facetIntervals, intervalProfile, securitySession);

                ((NumericIntervalFacetProfile) intervalProfile).setNumericIntervalList(numericIntervalList);
            }
            else if (intervalProfile instanceof DateIntervalFacetProfile)
            {
                List<DateInterval> dateIntervalList = IntervalProfileConfigurationHelper.createDateIntervalListFromFacetIntervals(request,
                        facetIntervals, intervalProfile, securitySession);

                ((DateIntervalFacetProfile) intervalProfile).setDateIntervalList(dateIntervalList);
            }

            if (isNew)
            {
                // New profiles are created without the lock that updates take.
                IntervalFacetProfileServices.getInstance().createIntervalFacetProfile(intervalProfile, securitySession);
                request.setAttribute("infoMsgs", "\"" + profileId + "\" Interval Profile Configuration is saved successfully.");
            }
            else
            {
                log.debug("Updated interavl profile configuration id -- " + intervalProfileConfigurationForm.getId());
                // The lock is taken before the update. The matching unlock sits in the finally
                // block, so it runs whether the update succeeds or throws.
                IntervalFacetProfileServices.getInstance().lockIntervalFacetProfile(
                        new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
                IntervalFacetProfileServices.getInstance().updateIntervalFacetProfile(intervalProfile, securitySession);
                request.setAttribute("infoMsgs", "\"" + profileId + "\" Interval Profile Configuration is updated successfully.");
            }
            // Reached only after a successful create or update. A failed first save therefore
            // leaves the form marked new, and a retry creates rather than updates.
            intervalProfileConfigurationForm.setIsNew(false);
        }
        catch (BaseTeamsException be)
        {
            if (be.getCause() != null)
            {
                // The cause's message is shown when there is one, otherwise the exception's own.
                request.setAttribute("errMsgs", be.getCause().getMessage());
            }
            else
            {
                request.setAttribute("errMsgs", be.getMessage());
            }
            // Called before switching forward so the failure page has the default data it renders
            // with the error message.
            IntervalProfileConfigurationHelper.constructDefaultData(request, securitySession);
            forward.resetForward(mapping.findForward("failure"));
        }
        finally
        {
            // Only existing profiles are unlocked, pairing with the lock taken before update.
            if (!isNew && intervalProfileConfigurationForm.getId() != null)
            {
                IntervalFacetProfileServices.getInstance().unlockIntervalFacetProfile(
                        new TeamsIdentifier(intervalProfileConfigurationForm.getId()), securitySession);
            }
        }
        log.trace("<<SaveIntervalProfileConfiguratonAction");
        return forward;
    }
}
