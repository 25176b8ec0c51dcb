package com.privoza.servlet.common;

import com.eldanex.security.SecuritySession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * The signed-in user's state across requests: the security session and the cleanup jobs that the
 * pages register for the next visit.
 */
public class Session implements Serializable {

   private static final long serialVersionUID = 1L;

   private final SecuritySession securitySession;

   private final List<TeamsCleanup> cleanupJobs = new ArrayList<TeamsCleanup>();

   /**
    * Creates the state of the signed-in user.
    */
   public Session(SecuritySession securitySession) {
      this.securitySession = securitySession;
   }

   /**
    * The user's security session
    */
   public SecuritySession getSecuritySession() {
      return securitySession;
   }

   /**
    * Registers a job to run at the next performCleanup.
    */
   public synchronized void addCleanupJob(TeamsCleanup job) {
      cleanupJobs.add(job);
   }

   /**
    * Runs and then drops every registered job. Nothing is done without an HTTP session.
    */
   public void performCleanup(HttpSession httpSession) {
      if (httpSession == null) {
         return;
      }
      List<TeamsCleanup> jobs;
      synchronized (this) {
         jobs = new ArrayList<TeamsCleanup>(cleanupJobs);
         cleanupJobs.clear();
      }
      for (TeamsCleanup job : jobs) {
         job.cleanup(this, httpSession);
      }
   }
}
