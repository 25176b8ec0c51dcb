/*
 * Handles every request to the admin servlet in one method, choosing by the action parameter. A
 * successful login stores the security session twice in the HTTP session, directly and wrapped in
 * a Session, then redirects to the application root. Every other path ends by forwarding to the
 * login page, with errMsgs when there is one: a failed or blank login, logout, and any unknown or
 * missing action.
 */
package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.web.login.MessageKeyCatalog;
import com.eldanex.web.struts.BaseAbstractAction;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The admin servlet: action=ShowLogin shows the login page, action=Login signs the user in with
 * loginName and password and goes on to the admin pages, action=Logout signs out.
 */
public class TeamsServlet extends HttpServlet {

   private static final long serialVersionUID = 1L;

   private static final Log log = LogFactory.getLog(TeamsServlet.class);

   private static final XssCleaner xssCleaner = new XssCleaner();

   /**
    * The shared XSS cleaner
    */
   public static XssCleaner getXssCleanerInstance() {
      return xssCleaner;
   }

   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      // GET and POST behave the same.
      doPost(request, response);
   }

   @Override
   protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      log.trace(">>TeamsServlet");
      String action = request.getParameter("action");
      if ("Login".equals(action)) {
         String loginName = request.getParameter("loginName");
         String password = request.getParameter("password");
         // isBlank also rejects whitespace-only values, for example a loginName of "   ".
         if (StringUtils.isBlank(loginName) || StringUtils.isBlank(password)) {
            request.setAttribute("errMsgs", ResourceBundle.getBundle("ApplicationResources").getString(MessageKeyCatalog.MESSAGE_LOGIN_INVALID_PARAMETERS_ERROR));
         } else {
            try {
               // Only the login name is trimmed: "  admin " is sent as "admin", while the password
               // is passed exactly as typed.
               SecuritySession securitySession = AuthenticationServices.getInstance().login(loginName.trim(), password);
               // true creates an HTTP session if none exists yet.
               HttpSession httpSession = request.getSession(true);
               httpSession.setAttribute(BaseAbstractAction.SECURITY_SESSION, securitySession);
               httpSession.setAttribute(Common.TEAMS_SESSION, new Session(securitySession));
               response.sendRedirect(request.getContextPath() + "/");
               // Returning here skips the forward below, which would fail on a response that is
               // already redirected.
               return;
            } catch (BaseTeamsException e) {
               request.setAttribute("errMsgs", e.getMessage());
            }
         }
      } else if ("Logout".equals(action)) {
         // false, so logging out never creates a session; when there is none, there is nothing to
         // sign out.
         HttpSession httpSession = request.getSession(false);
         if (httpSession != null) {
            try {
               AuthenticationServices.getInstance().logout((SecuritySession) httpSession.getAttribute(BaseAbstractAction.SECURITY_SESSION));
            } catch (BaseTeamsException e) {
               log.warn("Logout failed", e);
            }
            // Runs even when logout threw, so the user's HTTP session is always discarded.
            httpSession.invalidate();
         }
      }
      request.getRequestDispatcher("/WEB-INF/jsp/login.jsp").forward(request, response);
      log.trace("<<TeamsServlet");
   }
}
