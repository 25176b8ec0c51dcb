/*
 * Prepares the new media analysis schedule page. It reads the enabled flag from system settings
 * and copies it to the form. When the flag is on, it loads the public saved searches into the
 * form. When the flag is off, or loading fails, it puts an error text in the errMsgs attribute and
 * switches to the failure forward.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.PrefDataId;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConstants;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.system.services.SystemServices;
import com.eldanex.web.mediaanalysis.MessageKeyCatalog;
import com.eldanex.web.mediaanalysis.form.MediaAnalysisDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is invoked when user creates a new media analysis schedule.
 * The new schedule page is only shown when media analysis is enabled
 * in the system settings; it is offered the public saved searches.
 */
public class AddMediaAnalysisScheduleAction extends BaseAbstractAction {


	/* Initial logger */
	private static final Log log = LogFactory.getLog( AddMediaAnalysisScheduleAction.class );

	@Override
	public ActionForward execute( SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response ) throws Exception
			{
		if (log.isTraceEnabled()) {
			log.trace(">>AddMediaAnalysisScheduleAction");
		}

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		MediaAnalysisDetailsForm mediaAnalysisDetailsForm = (MediaAnalysisDetailsForm) form;
		Search[] savedSearches = null;
		// Boolean.valueOf yields true only for the text true, in any letter case. A null value or
		// any other text leaves media analysis treated as disabled.
		boolean maEnabled = Boolean.valueOf(SystemServices.getInstance().retrieveSystemSettingsByPrefDataId(new PrefDataId(
		"MEDIAANALYSIS","GENERAL","MEDIAANALYSIS_ENABLED"), securitySession).getValue());
		// Set before the branch so the page sees the flag in both outcomes.
		mediaAnalysisDetailsForm.setMaEnabled(maEnabled);
		if (maEnabled == false) {
			request.setAttribute("errMsgs", MessageKeyCatalog.MAENABLED_INFO);
			forward = new ParameterActionForward(mapping.findForward("failure"));
		} else {

			// Only a BaseTeamsException is caught here. Other exceptions from the search service
			// propagate out of execute, which declares throws Exception.
			try {

				// Retrieve saved searches.
				savedSearches = AssetSearchServices.getInstance().retrieveSavedSearchesByType("public", SearchConstants.SaveSearchRetrievalType.BASE,
						securitySession );
				mediaAnalysisDetailsForm.setSavedSearchList(savedSearches);

			} catch (BaseTeamsException e) {
				log.error("An error occurred" + e.getMessage());
				request.setAttribute("errMsgs", MessageKeyCatalog.ERROR_MSG);
				// Replaces the success forward. The form keeps the enabled flag but gets no saved
				// search list.
				forward = new ParameterActionForward(mapping.findForward("failure"));
			}
		}

		if (log.isTraceEnabled()) {
			log.trace("<<AddMediaAnalysisScheduleAction");
		}
		return forward;
			}
}
