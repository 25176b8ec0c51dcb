/*
 * Prepares the content-manager edit form in one of two modes. It always loads all storage
 * providers first and stores them in the form and in the HTTP session. With the request parameter
 * validate=true, it builds an unsaved ContentManagerInfo from the submitted form fields and asks
 * ContentServices to test its connection. The result is reported as an info or error message, but
 * the page still forwards to "success". Otherwise it loads the stored content manager named by the
 * form's id, or fails when that id is null. A BaseTeamsException on either path gives the
 * "failure" forward.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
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

public class EditContentManagerAction extends BaseAbstractAction{
	
	private static final Log log = LogFactory.getLog(EditContentManagerAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>EditContentManagerAction");

		// Used only by the load path; the validate path and the missing-id path return their own
		// forwards directly.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		ContentManagerDetailsForm contentManagerDetailsForm = (ContentManagerDetailsForm) form;
		
		String contentManagerId = contentManagerDetailsForm.getContentManagerId();
		// Holds at most one entry, and later code reads it back at index 0.
		List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
		List<ContentStorageProvider> contentStorageProviderList = new ArrayList<ContentStorageProvider>();
		ContentManagerInfo contentManagerDetails = null;
		
		try{
			
			contentStorageProviderList = ContentServices.getInstance()
					.retrieveAllContentStorageProviders(securitySession);
			
			log.trace("Retrieved All Content Storage Providers");
			
			contentManagerDetailsForm.setStorageProviderList(contentStorageProviderList);
			// Also kept in the HTTP session, where SaveContentManagerAction reads it to redraw the form.
			request.getSession().setAttribute("storageProviderList", contentStorageProviderList);
			
			String validate = request.getParameter("validate");
			
			// Only the exact string "true" turns on validation; a missing value or any other text
			// falls through to loading by id.
			boolean validateFlag = (validate!=null ? validate.equals("true") : false);

			if(validateFlag){

				// In validate mode, every id comes from the submitted form, and provider and type
				// are bare objects that carry only their entity ids.
				TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId());
				
				TeamsIdentifier storageTypeId = new TeamsIdentifier(contentManagerDetailsForm.getStorageTypeId());
				
				TeamsIdentifier id = new TeamsIdentifier(contentManagerDetailsForm.getContentManagerId());
				
				ContentStorageProvider storageProvider = new ContentStorageProvider();
				
				storageProvider.setEntityId(storageProviderId);
				
				ContentStorageType storageType = new ContentStorageType();
				
				storageType.setEntityId(storageTypeId);
				
				String[] attributeName = contentManagerDetailsForm.getAttributeName();

				String[] attributeValue = contentManagerDetailsForm.getAttributeValue();

				Map<String,String> attributeMap = new LinkedHashMap<String,String>();

				// Names and values are paired by index only when both arrays exist with equal
				// length; otherwise the map stays empty. A pair with an empty side is dropped
				// silently, a repeated name keeps its last value, and the LinkedHashMap keeps
				// submission order.
				if(attributeName != null && attributeValue != null && attributeName.length == attributeValue.length){

					for(int i=0; i<attributeName.length;i++){

						if(!attributeName[i].isEmpty() && !attributeValue[i].isEmpty())
							attributeMap.put(attributeName[i], attributeValue[i]);

					}

				}
				
			
				ContentManagerInfo contentManagerInfo = new ContentManagerInfo(id,
						contentManagerDetailsForm.getContentManagerClassName(),
						contentManagerDetailsForm.getContentManagerName(),
						contentManagerDetailsForm.getStorageRoot(),
						contentManagerDetailsForm.isSystemContentManager(), 
						storageProvider, storageType,attributeMap);

				boolean connectionStatus = ContentServices.getInstance().validateContentManagerConnection(contentManagerInfo, securitySession);
				
				log.trace("Connection Status for Conent Manager : "+connectionStatus);
				
				// A failed connection still goes to success; only the message attribute tells the
				// two outcomes apart.
				ActionForward actionForward = new ParameterActionForward(mapping.findForward("success"));

				
				if(connectionStatus)
					request.setAttribute("infoMsgs", "Connection Successful.");
				else
					request.setAttribute("errMsgs", "Connection Failed.");
				
				// The unsaved info is put back on the form so that the page redraws the values the
				// user submitted.
				contentManagerInfoList.add(contentManagerInfo);
				contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
				contentManagerDetailsForm.setAttributeMap(attributeMap);
				
				return actionForward;
			
			}else if(contentManagerId != null){
				
				// The load path shows what is stored, not what was submitted.
				contentManagerDetails = ContentServices.getInstance()
						.retrieveContentManagerInfoById(
								new TeamsIdentifier(contentManagerId), securitySession);
				
				log.trace("Retrieved All Content Manager Info by Id");
				
				
				contentManagerInfoList.add(contentManagerDetails);
			}else{
				// Reached when neither validation was asked for nor an id was given.
				request.setAttribute("errMsgs", "An error has occurred while updating content manager. Please contact system administrator.");
				return new ParameterActionForward(mapping.findForward("failure"));
			}
			contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
			// Index 0 is the single entry added just above, so the form shows the stored record's
			// attributes.
			contentManagerDetailsForm.setAttributeMap(contentManagerDetailsForm.getContentManagerInfo().get(0).getAttributeMap());
			
			}catch (BaseTeamsException e) {
				// The exception text is appended with no separator and logged; the user sees only
				// the generic message.
				log.error("An error occurred" + e.getMessage());
				request.setAttribute("errMsgs", "An error has occurred while updating content manager. Please contact system administrator.");
				forward = new ParameterActionForward(mapping.findForward("failure"));
			}



		log.trace("<<EditContentManagerAction");
		return forward;

	}
}
