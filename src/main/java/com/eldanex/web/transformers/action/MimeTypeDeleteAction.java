/*
 * Deletes one mime type, named by the request parameter, through ContentServices after a
 * permission check, and reports the outcome as infoMsgs or errMsgs. A service error stays on the
 * 'success' forward with an error message; a blank name switches to the 'failure' forward.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.MimeTypeConfigurationConstant;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MimeTypeDeleteAction extends BaseAbstractAction{

	private static final Log log = LogFactory
	.getLog(MimeTypeDeleteAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		log.trace(">>MimeTypeDelete");
		ParameterActionForward actionForward = new ParameterActionForward(mapping.findForward("success"));
		
		// A restricted session returns on the 'success' forward before any deletion is attempted.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return actionForward;
		}
		
		String mimeTypeName = request.getParameter(MimeTypeConfigurationConstant.MIME_TYPE);	
		
		if(StringUtils.isNotBlank(mimeTypeName)){
			try {
				// The service takes a list of names, so the single name is wrapped in a
				// one-element list.
				List<String> mimeTypeList = new ArrayList<String>(Arrays.asList(mimeTypeName)); 
				ContentServices.getInstance().deleteMimeType(mimeTypeList, securitySession);
				
				// The message echoes the name exactly as it was received in the request.
				request.setAttribute("infoMsgs", "Mimetype '" + mimeTypeName + "' has been successfully deleted.");
				
			} catch (BaseTeamsException exception) {
				request.setAttribute("errMsgs", "Unable to delete mime type '" + mimeTypeName +"'.");	
			}
			
		} else {
		
			request.setAttribute("errMsgs", "Unable to delete mime type.");
			// Only this branch changes the forward; the permission and service-error paths both
			// return 'success'.
			actionForward.resetForward(mapping.findForward("failure"));
		}	
		
		log.trace("<<MimeTypeDelete");
		return actionForward;
	}

}
