package com.eldanex.security.session.interfaces;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;

/**
 * Remote view of the authentication service, as looked up by name.
 */
public interface AuthenticationService {

   /**
    * Ends the session.
    */
   void logout(SecuritySession securitySession) throws BaseTeamsException;
}
