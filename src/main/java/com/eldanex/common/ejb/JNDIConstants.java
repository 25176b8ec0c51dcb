package com.eldanex.common.ejb;

/**
 * JNDI names of the application-server parts.
 */
public class JNDIConstants {

   /** Prefix of the local UserTransaction name */
   public static final String USERTRANSACTION_JNDI_LOCAL_PREFIX = "java:comp";

   /** Prefix of the remote service (EJB) names */
   public static final String EJB_JNDI_REMOTE_PREFIX = "java:comp/env/ejb";
}
