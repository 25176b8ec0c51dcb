package com.eldanex.web.intervalprofileconfiguration.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class used to cleanup the interval profile configuration section
 *
 */
public class IntervalProfileConfigurationCleanup extends TeamsCleanup
{

    /** logging */
    private static final Log log = LogFactory.getLog(IntervalProfileConfigurationCleanup.class);

    /**
     * The id is handed unchanged to TeamsCleanup.
     */
    public IntervalProfileConfigurationCleanup(String id)
    {
        super(id);
    }

    /**
     * Removes the interval profile attributes from the session.
     * 
     * @param session
     *            the Session object
     * @param httpSession
     *            the HTTPSession object for this request
     */
    @Override
    public void cleanup(Session session, HttpSession httpSession)
    {
        // remove attribute from session which is used for interval profile.
        if (httpSession.getAttribute("facetIntervals") != null)
            httpSession.removeAttribute("facetIntervals");
        // ShowIntervalProfileConfiguratonAction also removes viewOnly when a type other than
        // "view" is requested. Here it is cleared together with the section's interval list.
        if (httpSession.getAttribute("viewOnly") != null)
            httpSession.removeAttribute("viewOnly");

    }
}
