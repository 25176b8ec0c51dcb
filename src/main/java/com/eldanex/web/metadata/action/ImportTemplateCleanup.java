package com.eldanex.web.metadata.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

/**
 * Removes the state of the metadata profile pages from the session.
 */
public class ImportTemplateCleanup extends TeamsCleanup
{
    private static final long serialVersionUID = 1L;

    /**
     * The id is handed unchanged to TeamsCleanup.
     */
    public ImportTemplateCleanup(String id)
    {
        super(id);
    }

    /**
     * Removes the profile mode (such as the duplicate mode) and the category data from the session.
     *
     * @param session the Session object
     * @param httpSession the HTTPSession object for this request
     */
    @Override
    public void cleanup(Session session, HttpSession httpSession)
    {
        httpSession.removeAttribute("metadataProfileMode");
        httpSession.removeAttribute("categoryData");
    }
}
