/*
 * Serves the new-content-manager page in three ways. It always loads every storage provider into
 * the form and into the session. When validate=true, it builds an unsaved ContentManagerInfo from
 * the submitted form, tests its connection, reports the result and returns at once. Otherwise,
 * when isDuplicate=true and an id is given, it loads that existing manager so the form opens
 * pre-filled as a copy. Any BaseTeamsException switches the result to the failure forward.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.ContentManagerConfigurationConstants;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddContentManagerAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(AddContentManagerAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>AddContentManagerAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		ContentManagerDetailsForm contentManagerDetailsForm = (ContentManagerDetailsForm) form;
		// These initial empty lists are replaced by the service result, or filled below in the
		// validate and duplicate branches.
		List<ContentStorageProvider> storageProviderList = new ArrayList<ContentStorageProvider>();
		List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
		try {
			storageProviderList = ContentServices.getInstance().retrieveAllContentStorageProviders(securitySession);
			log.trace("Retrieved All Content Storage Providers");
			contentManagerDetailsForm.setStorageProviderList(storageProviderList);
			// The list is also stored in the session, so it is still there for later requests in
			// the same session, not just this one.
			request.getSession().setAttribute("storageProviderList", storageProviderList);
			String validate=request.getParameter("validate");
			// A missing parameter counts as false, and any value other than exactly "true" does
			// too.
			boolean validateFlag=validate!=null?validate.equals("true"):false;
			// Only test the connection with the submitted settings
			if (validateFlag) {
				// The ids come straight from the form strings; the provider and type objects are
				// created here with only their entity id set.
				TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId());
				TeamsIdentifier storageTypeId = new TeamsIdentifier(contentManagerDetailsForm.getStorageTypeId());
				TeamsIdentifier id = new TeamsIdentifier(contentManagerDetailsForm.getContentManagerId());
				ContentStorageProvider storageProvider = new ContentStorageProvider();
				storageProvider.setEntityId(storageProviderId);
				ContentStorageType storageType = new ContentStorageType();
				storageType.setEntityId(storageTypeId);
				String[] attributeName = contentManagerDetailsForm.getAttributeName();
				String[] attributeValue = contentManagerDetailsForm.getAttributeValue();
				Map<String, String> attributeMap = new LinkedHashMap<String, String>();
				// Names and values are paired by position; if either array is null or their
				// lengths differ, no attributes are used and the map stays empty.
				if (attributeName != null && attributeValue != null && attributeName.length == attributeValue.length) {
					for (int i = 0; i < attributeName.length; i++) {
						// A pair is kept only when both the name and the value are non-empty. For
						// example, names [host, "", port] with values [a, b, ""] give {host=a}. A
						// repeated name keeps its last value, and LinkedHashMap keeps the order in
						// which names were submitted.
						if (!(attributeName[i].isEmpty()) && !(attributeValue[i].isEmpty())) {
							attributeMap.put(attributeName[i], attributeValue[i]);
						}
					}
				}
				ContentManagerInfo contentManagerInfo = new ContentManagerInfo(id,
						contentManagerDetailsForm.getContentManagerClassName(), contentManagerDetailsForm.getContentManagerName(),
						contentManagerDetailsForm.getStorageRoot(), contentManagerDetailsForm.isSystemContentManager(), storageProvider,
						storageType, attributeMap);
				// Only tests the connection; this branch never saves the content manager.
				boolean connectionStatus = ContentServices.getInstance().validateContentManagerConnection(contentManagerInfo,
						securitySession);
				log.trace("Connection Status for Conent Manager : " + connectionStatus);
				// A new success forward is used here, and the early return below skips the
				// duplicate handling.
				ActionForward actionForward = new ParameterActionForward(mapping.findForward("success"));

				// A failed test still goes to the success view; only the message attribute
				// differs.
				if (connectionStatus) {
					request.setAttribute("infoMsgs", MessageCatalog.INFO_TEST_CONNECTION);
				} else {
					request.setAttribute("errMsgs", MessageCatalog.ERROR_TEST_CONNECTION);

				}
				// The submitted settings go back into the form so the page shows the values that
				// were just tested.
				contentManagerInfoList.add(contentManagerInfo);
				contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
				contentManagerDetailsForm.setAttributeMap(attributeMap);
				return actionForward;
			}
			String isDuplicate = request.getParameter(ContentManagerConfigurationConstants.IS_DUPLICATE);
			String contentManagerId = request.getParameter(ContentManagerConfigurationConstants.CONTENT_MANAGER_ID);
			// MODE.equals is null-safe, so a missing isDuplicate parameter simply skips this
			// block.
			if (ContentManagerConfigurationConstants.MODE.equals(isDuplicate)) {
				if (contentManagerId != null) {

					ContentManagerInfo contentManagerDetails = ContentServices.getInstance()
							.retrieveContentManagerInfoById(new TeamsIdentifier(contentManagerId), securitySession);
					contentManagerInfoList.add(contentManagerDetails);
					contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
					// The attribute map of the stored manager pre-fills the attribute fields of
					// the copy.
					contentManagerDetailsForm.setAttributeMap(contentManagerDetails.getAttributeMap());

				}
			}
		} catch (BaseTeamsException e) {
			log.error("An error occurred" + e.getMessage());
			// This message is set whether the failure came from loading providers, testing the
			// connection or loading the manager to copy.
			request.setAttribute("errMsgs", MessageCatalog.ERROR_MSG_SAVE_CONTENT_MANAGER);
			forward = new ParameterActionForward(mapping.findForward("failure"));
		}

		log.trace("<<AddContentManagerAction");

		return forward;
	}

}
