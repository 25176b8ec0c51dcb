/*
 * Loads every media analysis confidence threshold into the form for the confidence type list page.
 * A mode parameter equal to edit is echoed back as the mode request attribute. On a
 * BaseTeamsException an error text is set, but the success forward is still returned.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisConfidenceForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediaanalysis.MediaAnalysisConfidenceThreshold;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MAConfidenceTypesListAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog( MAConfidenceTypesListAction.class );

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>MAConfidenceTypesListAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		// A missing parameter becomes the empty string, so the checks below need no null test.
		// StringUtils.equals is case-sensitive, so a value of Edit does not switch the mode.
		String mode = request.getParameter("mode")!= null ? request.getParameter("mode"):"";
		try {	
			// The cast is inside the try, so a form of another type throws ClassCastException,
			// which the BaseTeamsException handler does not catch.
			MediaAnalysisConfidenceForm confidenceTypesForm = (MediaAnalysisConfidenceForm)form;	
			List<MediaAnalysisConfidenceThreshold> confidenceTypes = MediaAnalysisServices.getInstance().retrieveAllConfidenceThresholds(securitySession);
			if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "edit")){
				request.setAttribute("mode", "edit");				
			}		
			confidenceTypes = MediaAnalysisServices.getInstance().retrieveAllConfidenceThresholds(securitySession);
			confidenceTypesForm.setConfidenceTypes(confidenceTypes);		
		}catch (BaseTeamsException e) {
			request.setAttribute("errMsgs", "Unable to fetch the Confidence types.");		
		}		
		log.trace("<<MAConfidenceTypesListAction");
		return forward;
	}
}
