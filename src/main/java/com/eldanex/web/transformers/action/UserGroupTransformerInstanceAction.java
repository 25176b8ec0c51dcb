/*
 * Maintains a per-session map of selected user groups, keyed by group id string with the group
 * path as value, adding or removing one group per request and optionally all of its child groups.
 * Restricted sessions get the "failure" forward; a request without an existing HTTP session is
 * dispatched straight to the admin servlet's login action and execute returns null. A "viewOnly"
 * request parameter or session attribute turns off selection changes and pins the session to
 * view-only. The "select-all-subgroups" session flag read while adding a group is the one stored
 * by an earlier request, because this request's checkbox value is saved only after the selection
 * is updated.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.privoza.servlet.common.Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserGroupTransformerInstanceAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(UserGroupTransformerInstanceAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
            throws Exception {

        log.trace(">>UserGroupTransformerInstanceAction");
        ActionForward forward = mapping.findForward("success");

        if (Common.isTokenRestricted(securitySession,
                "MANAGE_TRANSFORMERS")) {
            forward = mapping.findForward("failure");
            req.setAttribute("errMsgs",
                    "You do not have permission to perform this action.");
        } else {
            // getSession(false) does not create a session, so a missing one is detected here
            // instead of silently starting a new, empty selection.
            HttpSession session = req.getSession(false);
            if (session == null) {
                req.setAttribute("errMsgs", "No session exists.");
                // Builds "/<adminServletName>?action=ShowLogin" relative to the web application.
                String servletURL =
                        new StringBuffer(300).append('/')
                                .append(Common.getInstance().getAdminServletName()).append('?')
                                .append("action").append('=')
                                .append("ShowLogin").toString();

                if (log.isDebugEnabled()) {
                    log.debug("DispatcherAction::forwardAction - forwarding to URL "
                            + servletURL);
                }

                RequestDispatcher rd = req.getRequestDispatcher(servletURL);
                rd.forward(req, res);
                // The response has already been forwarded by the dispatcher, so returning null
                // keeps Struts from forwarding again.
                return null;
            }
            // Selection changes are made only when neither the request nor the session carries
            // viewOnly.
            if (!(req.getParameter("viewOnly") != null || session.getAttribute("viewOnly") != null)) {
                TeamsNumberIdentifier userGroupId = null;
                if (req.getParameter("userGroupId") != null) {
                    // A non-numeric userGroupId makes Long.parseLong throw NumberFormatException,
                    // which leaves execute.
                    userGroupId = new TeamsNumberIdentifier(Long.parseLong(req.getParameter("userGroupId")));
                }
                Map<String, String> selectedUserGroups = null;

                // The map is created once and stored in the session; later requests mutate that
                // same object, so changes persist without being set again.
                if (session.getAttribute("selectedUserGroups") != null) {
                    selectedUserGroups = (Map<String, String>) session.getAttribute("selectedUserGroups");
                } else {
                    selectedUserGroups = new HashMap<>();
                    session.setAttribute("selectedUserGroups", selectedUserGroups);
                }
                String type = req.getParameter("type");
                // Remove if the parent is already in selected user group list and the type is delete
                if (type != null && "delete".equals(type) && selectedUserGroups.containsKey(userGroupId.toString())) {
                    selectedUserGroups.remove(userGroupId.toString());
                } else {
                    if (userGroupId != null) {
                        userGroupId = new TeamsNumberIdentifier(Long.parseLong(req.getParameter("userGroupId")));
                        String checkAllSubGroups = (String) session.getAttribute("select-all-subgroups");
                        UserGroup parentGroup = UserGroupServices.getInstance().retrieveUserGroup(userGroupId, securitySession);
                        // Keys come from the retrieved group, so re-selecting a group overwrites
                        // its entry instead of duplicating it.
                        selectedUserGroups.put(parentGroup.getId().toString(), parentGroup.getPath());
                        // For example, selecting group 42 with the flag "true" and children 43 and
                        // 44 leaves entries for 42, 43 and 44.
                        if (checkAllSubGroups != null && "true".equals(checkAllSubGroups)) {
                            List<UserGroup> subGroups = UserGroupServices.getInstance().retrieveAllChildUserGroups(userGroupId, securitySession);
                            if (subGroups != null) {
                                for (UserGroup userGroup : subGroups) {
                                    selectedUserGroups.put(userGroup.getId().toString(), userGroup.getPath());
                                }
                            }
                        }
                    }
                    // An absent parameter leaves the stored flag untouched; any value other than
                    // "true" clears it, and the new value first applies on a later request.
                    String checkBoxStatus = req.getParameter("select-all-subgroups");
                    if (checkBoxStatus != null) {
                        if ("true".equals(checkBoxStatus)) {
                            session.setAttribute("select-all-subgroups", "true");
                        } else {
                            session.removeAttribute("select-all-subgroups");
                        }
                    }
                    log.trace("<<UserGroupTransformerInstanceAction");
                }
            } else {
                // This action never clears the attribute, so once stored, every later request in
                // the session takes this branch.
                session.setAttribute("viewOnly", true);
            }
        }
        return forward;
    }
}
