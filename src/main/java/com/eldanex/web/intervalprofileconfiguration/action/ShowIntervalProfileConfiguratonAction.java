/*
 * Loads one interval profile so the configuration page can show or edit it. After the system
 * administrator check, it reads the id and type request parameters through the XSS cleaner. It
 * copies the profile's id, name, description and type (NUMERIC or DATE) into the form. It also
 * stores in the session the profile id, the FacetInterval list built by
 * IntervalProfileConfigurationHelper, and arrays of relative date base and adjustment units. The
 * "facetIntervals" list written here is the one the evaluate and save actions read later and the
 * cleanup class removes.
 */
package com.eldanex.web.intervalprofileconfiguration.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.intervalprofileconfiguration.FacetInterval;
import com.eldanex.web.intervalprofileconfiguration.IntervalProfileConfigurationHelper;
import com.eldanex.web.intervalprofileconfiguration.form.IntervalProfileConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is used to display Numeric or Date interval profile configuration details.
 * 
 *
 */
public class ShowIntervalProfileConfiguratonAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(ShowIntervalProfileConfiguratonAction.class);

    /**
     * This method is used to retrieve interval profile id from request and
     * based on the id retrieve the configuration details of interval profile
     * And bind the values to form bean and display the values in the page
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        log.trace(">>ShowIntervalProfileConfiguratonAction");
        ActionForward forward = mapping.findForward("success");

        // Non-administrators get the failure forward with an error message and return at once,
        // before the form or the service is touched.
        if (!securitySession.isSystemAdministrator())
        {
            // only system admins can view interval profiles.
            forward = mapping.findForward("failure");
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }
        else
        {
            IntervalProfileConfigurationForm intervalProfileConfigurationForm = (IntervalProfileConfigurationForm) form;
            String intervalProfileConfigId = request.getParameter("intervalProfileConfigId");
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            String type = request.getParameter("type");
            // Both parameters are cleaned before use, so the id passed to the service and stored
            // in request and session is the cleaned string.
            intervalProfileConfigId = cleaner.clean(intervalProfileConfigId);
            type = cleaner.clean(type);
            log.debug(" Facet Configuration Id -- " + intervalProfileConfigId + " Type --- " + type);
            // Any explicit type other than "view" clears a leftover viewOnly flag from the
            // session, while a missing type or "view" leaves it as it is. For example, type=edit
            // removes viewOnly and type=view keeps it.
            if (type != null && !"view".equals(type))
            {
                if (request.getSession().getAttribute("viewOnly") != null)
                {
                    request.getSession().removeAttribute("viewOnly");
                }
            }
            request.setAttribute("type", type);

            IntervalFacetProfile intervalProfile = IntervalFacetProfileServices.getInstance().retrieveIntervalFacetProfileById(
                    new TeamsIdentifier(intervalProfileConfigId), securitySession);

            intervalProfileConfigurationForm.setId((intervalProfile.getId()).asString());
            intervalProfileConfigurationForm.setName(intervalProfile.getName());
            intervalProfileConfigurationForm.setDescription(intervalProfile.getDescription());
            // Only the two known subclasses set a type, and any other profile leaves the form's
            // earlier type value in place.
            if (intervalProfile instanceof NumericIntervalFacetProfile)
            {
                intervalProfileConfigurationForm.setIntervalProfileType("NUMERIC");
            }
            else if (intervalProfile instanceof DateIntervalFacetProfile)
            {
                intervalProfileConfigurationForm.setIntervalProfileType("DATE");
            }
            request.setAttribute("intervalProfileConfigId", intervalProfileConfigId);
            // Stored both on the request and in the session, so the id stays available to later
            // requests from the same page.
            request.getSession().setAttribute("intervalProfileConfigId", intervalProfileConfigId);
            List<FacetInterval> facetIntervals = new ArrayList<FacetInterval>();
            facetIntervals = IntervalProfileConfigurationHelper.getFacetIntervalsFromIntervalProfileConfig(intervalProfile, securitySession);
            // Replaces any list from a previously shown profile. The evaluate and save actions
            // look up and refresh intervals in this list.
            request.getSession().setAttribute("facetIntervals", facetIntervals);
            // used for date interval profile.
            List<RelativeDateBaseUnit> relativeDateBaseUnitList = IntervalFacetProfileServices.getInstance().retrieveRelativeDateBaseUnitList(
                    securitySession);
            // Each array is sized exactly from its list, so a list of 4 units gives a 4-element
            // array.
            RelativeDateBaseUnit[] relativeDateBaseUnitArray = relativeDateBaseUnitList
                    .toArray(new RelativeDateBaseUnit[relativeDateBaseUnitList.size()]);
            List<RelativeDateAdjustmentUnit> relativeDateAdjustmentUnitList = IntervalFacetProfileServices.getInstance()
                    .retrieveRelativeDateAdjustmentUnitList(securitySession);
            RelativeDateAdjustmentUnit[] relativeDateAdjustmentUnitArray = relativeDateAdjustmentUnitList
                    .toArray(new RelativeDateAdjustmentUnit[relativeDateAdjustmentUnitList.size()]);
            // Stored for the date profile page, but loaded and stored for numeric profiles too.
            request.getSession().setAttribute("relativeDateBaseUnits", relativeDateBaseUnitArray);
            request.getSession().setAttribute("relativeDateAdjustmentUnits", relativeDateAdjustmentUnitArray);

        }
        log.trace("<<ShowIntervalProfileConfiguratonAction");
        return forward;
    }

}
