/*
 * Checks sign-in and sign-out through the login servlet, each test with its own cookie-holding
 * client on the shared embedded server, so one test's session does not carry into another.
 */
package com.eldanex.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Signing in through the login servlet, and the login page for requests without a session.
 */
public class SignInTest {

   @Test
   public void actionWithoutSessionShowsLoginAndKnownUserSignsIn() throws Exception {
      TestServer.Client client = new TestServer.Client();
      // A new client has no session cookie yet, so the action path answers with the sign-in page
      // instead of the list.
      assertTrue(client.get("/do/ContentTypesList").contains("<h1>Sign in</h1>"));
      String page = client.post("/admin", "action", "Login", "loginName", "tsuper", "password", "tsuper");
      assertTrue(page.contains("Signed in as tsuper"));
      assertTrue(client.get("/do/ContentTypesList").contains("IMAGE"));
   }

   @Test
   public void blankFieldsAndWrongPasswordAreRefused() throws Exception {
      TestServer.Client client = new TestServer.Client();
      // A password of a single space is expected to count as blank, not as a wrong password.
      assertTrue(client.post("/admin", "action", "Login", "loginName", "tsuper", "password", " ")
            .contains("Please enter both a login name and a password."));
      String page = client.post("/admin", "action", "Login", "loginName", "tsuper", "password", "wrong");
      assertTrue(page.contains("Invalid login name or password."));
      // After both refusals the client still has no session, so the list showing IMAGE stays out
      // of reach.
      assertFalse(client.get("/do/ContentTypesList").contains("IMAGE"));
   }

   @Test
   public void signOutEndsTheSession() throws Exception {
      TestServer.Client client = TestServer.signIn("tsuper");
      client.get("/admin?action=Logout");
      assertTrue(client.get("/do/ContentTypesList").contains("<h1>Sign in</h1>"));
   }
}
