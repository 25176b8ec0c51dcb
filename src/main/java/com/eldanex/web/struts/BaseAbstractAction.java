package com.eldanex.web.struts;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base of every admin action. Struts calls the four-argument execute, which finds the signed-in
 * user's security session, hands the user's Session to the page as Common.TEAMS_SESSION and then
 * calls the five-argument execute of the action. Without a signed-in user the request goes to the
 * login page.
 */
public abstract class BaseAbstractAction extends Action {

   /**
    * Logger object to log information/debug
    */
   private static final Log log = LogFactory.getLog(BaseAbstractAction.class);

   /**
    * HTTP session key of the signed-in user's SecuritySession
    */
   public static final String SECURITY_SESSION = "securitySession";

   /**
    * Does the work of the action for the signed-in user.
    */
   public abstract ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) throws Exception;

   /**
    * Struts entry point: checks the sign-in and calls the action. An exception the action lets
    * escape is shown as errMsgs on the "failure" page.
    */
   @Override
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
         HttpServletResponse response) throws Exception {
      log.trace(">>BaseAbstractAction");
      HttpSession httpSession = request.getSession(false);
      SecuritySession securitySession = httpSession == null ? null : (SecuritySession) httpSession.getAttribute(SECURITY_SESSION);
      if (securitySession == null || !AuthenticationServices.getInstance().isOpen(securitySession)) {
         return new ActionForward("/" + Common.getInstance().getAdminServletName() + "?action=ShowLogin");
      }
      Session teamsSession = (Session) httpSession.getAttribute(Common.TEAMS_SESSION);
      request.setAttribute(Common.TEAMS_SESSION, teamsSession);
      try {
         return execute(securitySession, mapping, form, request, response);
      } catch (Exception e) {
         log.error("Action " + mapping.getPath() + " failed", e);
         if (request.getAttribute("errMsgs") == null) {
            request.setAttribute("errMsgs", e.getMessage());
         }
         return mapping.findForward("failure");
      } finally {
         log.trace("<<BaseAbstractAction");
      }
   }
}
