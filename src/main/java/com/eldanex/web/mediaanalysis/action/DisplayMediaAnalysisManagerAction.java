/*
 * Loads the media analysis schedules for the management page when system settings enable media
 * analysis. The enabled flag goes into the form first. When enabled, the schedules go into the
 * form and the content page name into the request. A BaseTeamsException swaps in the failure
 * forward with the generic error text.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediamanager.scheduler.MediaAnalysisSchedulerJob;
import com.weldero.mediamanager.scheduler.services.SchedulerServices;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action to retrieve the media analysis schedules and display them to the user,
 * if media analysis is enabled in the system settings.
 */
public class DisplayMediaAnalysisManagerAction extends BaseAbstractAction {

    /** Initial Logger */
    private static final Log log = LogFactory.getLog( DisplayMediaAnalysisManagerAction.class );

    @Override
	public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response ) throws Exception {

    	// These trace calls are not guarded, unlike in the add, edit and delete actions. The
    	// messages are constants, so nothing is built when tracing is off.
    	log.trace(">>DisplayMediaAnalysisManagerAction");
    	ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
    	MediaAnalysisDetailsForm mediaAnalysisDetailsForm = (MediaAnalysisDetailsForm) form;
    	List<MediaAnalysisSchedulerJob> schedules = null;
    	// Boolean.valueOf is true only for the text true, ignoring case. Anything else, including
    	// null, counts as disabled.
    	boolean isMAEnabled = Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(new PrefDataId(
    			"MEDIAANALYSIS","GENERAL","MEDIAANALYSIS_ENABLED"),securitySession).getValue());
    	mediaAnalysisDetailsForm.setMaEnabled(isMAEnabled);
    	// When disabled, nothing else is set. The success forward is returned without schedules or
    	// a jspPage attribute, whereas the add action switches to failure in that case.
    	if (isMAEnabled) {
    		try {
    			schedules = SchedulerServices.getInstance().retrieveMediaAnalysisSchedules(securitySession);
    			mediaAnalysisDetailsForm.setSchedules(schedules);
    			request.setAttribute(MessageKeyCatalog.JSP_PAGE, MessageKeyCatalog.MEDIA_ANALYSIS_PAGE);
    		} catch (BaseTeamsException e) {
    			log.error("An error occurred" + e.getMessage());
    			request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG);
    			forward = new ParameterActionForward(mapping.findForward("failure"));
    		}
    	}
    	log.trace("<<DisplayMediaAnalysisManagerAction");
    	return forward;
    }

}
