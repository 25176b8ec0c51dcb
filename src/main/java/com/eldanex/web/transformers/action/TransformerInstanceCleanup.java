/*
 * A session cleanup job that clears the state left by the transformer instance screens. It resets
 * an optional user group hierarchy and removes a fixed set of HTTP session attributes, among them
 * "selectedUserGroups" and "showIsDownloadable", which the instance detail view stores. The
 * transformer details view queues one of these jobs on the session wrapper before it lists
 * instances.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.web.security.UserGroupHierarchy;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransformerInstanceCleanup extends TeamsCleanup {

    private static final Log log = LogFactory.getLog(TransformerInstanceCleanup.class);
	
    /**
     * Optional. It stays null unless the setter is called, and cleanup then skips the reset.
     */
    private UserGroupHierarchy userGroupHierarchy;
	
	/**
	 * The id goes to the base class; the details view passes "TransformerInstanceCleanup".
	 */
	public TransformerInstanceCleanup(String id) {
		super(id);
	}

    public UserGroupHierarchy getUserGroupHierarchy() {
        return userGroupHierarchy;
    }

    public void setUserGroupHierarchy(UserGroupHierarchy userGroupHierarchy) {
        this.userGroupHierarchy = userGroupHierarchy;
    }

    @Override
    public void cleanup(Session session, HttpSession httpSession) {
		
		if(userGroupHierarchy != null){
			userGroupHierarchy.reset();
		}
		if (httpSession.getAttribute("selectedUserGroups") != null){
			httpSession.removeAttribute("selectedUserGroups");
		}
		if (httpSession.getAttribute("select-all-subgroups") != null){
			httpSession.removeAttribute("select-all-subgroups");
		}
		if (httpSession.getAttribute("transformer-instance-original-form") != null){
			httpSession.removeAttribute("transformer-instance-original-form");
		} 
		if (httpSession.getAttribute("instance-values-form") != null){
			httpSession.removeAttribute("instance-values-form");
		}
		if (httpSession.getAttribute("user-groups-form") != null){
			httpSession.removeAttribute("user-groups-form");
		}
		if (httpSession.getAttribute("isDeliveryTemplate") != null){
			httpSession.removeAttribute("isDeliveryTemplate");
		}

		if (httpSession.getAttribute("list_of_attributes") != null){
			httpSession.removeAttribute("list_of_attributes");
		}

		if (httpSession.getAttribute("viewOnly") != null){
			httpSession.removeAttribute("viewOnly");
		}

        if (httpSession.getAttribute("showIsDownloadable") != null){
			httpSession.removeAttribute("showIsDownloadable");
		}
	}
}
