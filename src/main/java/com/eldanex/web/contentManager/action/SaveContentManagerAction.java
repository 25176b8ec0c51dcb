/*
 * Creates or updates a content manager from the submitted form. It restores the storage-provider
 * list that EditContentManagerAction put in the session, then trims the form fields into a
 * ContentManagerInfo with its attribute pairs. It calls updateContentManager when the form's edit
 * flag parses as true, and createContentManager otherwise. Any attribute pair with a blank side
 * skips the save and sends "failure" with a message. The finally block always puts the submitted
 * values and an isEdit flag back on the form and request, so the page can redraw.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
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

public class SaveContentManagerAction extends BaseAbstractAction{
	
	private static final Log log = LogFactory.getLog(SaveContentManagerAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace("<<SaveContentManagerAction");

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		ContentManagerDetailsForm contentManagerDetailsForm = (ContentManagerDetailsForm) form;
		// This list is whatever EditContentManagerAction last stored in this HTTP session, and is
		// null if it never ran there.
		List<ContentStorageProvider> storageProviderList = (List<ContentStorageProvider>) request.getSession().getAttribute("storageProviderList");
		contentManagerDetailsForm.setStorageProviderList(storageProviderList);
		// These trims run before the try block, so an exception here leaves execute without the
		// failure handling below.
		TeamsIdentifier storageProviderId = new TeamsIdentifier(contentManagerDetailsForm.getStorageProviderId().trim());
		List<ContentManagerInfo> contentManagerInfoList = new ArrayList<ContentManagerInfo>();
		TeamsIdentifier id = new TeamsIdentifier(
				contentManagerDetailsForm.getContentManagerId().trim());
		Map<String,String> attributeMap = new LinkedHashMap<String,String>();
		boolean edit = false;
		// Set inside the loop and read both in the try block and in finally.
		boolean invalidAttributePresent = false;
		
		try{

			ContentStorageProvider contentStorageProvider = new ContentStorageProvider();

			contentStorageProvider.setEntityId(storageProviderId);			



			String[] attributeName = contentManagerDetailsForm.getAttributeName();

			String[] attributeValue = contentManagerDetailsForm.getAttributeValue();




			// Unlike the edit action, a pair with either side blank after trimming counts as
			// invalid instead of being dropped. Null arrays or arrays of unequal length raise no
			// error and leave the map empty.
			if(attributeName != null && attributeValue != null && attributeName.length == attributeValue.length){

				for(int i=0; i<attributeName.length;i++){

					if(!attributeName[i].trim().isEmpty() && !attributeValue[i].trim().isEmpty())
					{
						attributeMap.put(attributeName[i].trim(), attributeValue[i].trim());
					}else{
						
						invalidAttributePresent = true;
					}

				}
				
			}


			if(invalidAttributePresent){

				request.setAttribute("errMsgs", "Invalid attribute name or value provided.");
			}


			// No storage type is passed; only the provider id is set.
			ContentManagerInfo contentManagerInfo = new ContentManagerInfo(id, 
					contentManagerDetailsForm.getContentManagerClassName().trim(), 
					contentManagerDetailsForm.getContentManagerName().trim(), 
					contentManagerDetailsForm.getStorageRoot().trim(),
					contentManagerDetailsForm.isSystemContentManager(), 
					contentStorageProvider, null,attributeMap);

			contentManagerInfoList.add(contentManagerInfo);

			// Parsed after the info is built, so an exception before this point leaves edit false
			// and picks the "saving" message below.
			edit = Boolean.parseBoolean(contentManagerDetailsForm.getEdit());

			if(!invalidAttributePresent){

				if(edit){

					ContentServices.getInstance().updateContentManager(contentManagerInfoList, securitySession);

					request.setAttribute("infoMsgs", "Your changes are updated successfully.");

				}else{

					ContentServices.getInstance().createContentManager(contentManagerInfoList, securitySession);

					request.setAttribute("infoMsgs", "The content manager was created successfully.");
				}

			}
			
		}catch (Exception e) {

			// Catches every Exception, not only service errors; the exception text is appended
			// with no separator.
			log.error("Error while saving the content manager" + e.getMessage());

			if(edit)
				request.setAttribute("errMsgs", "An error has occurred while updating content manager. Please contact system administrator.");
			else
				request.setAttribute("errMsgs", "An error has occurred while saving content manager. Please contact system administrator.");

			forward = new ParameterActionForward(mapping.findForward("failure"));

		}finally{

			contentManagerDetailsForm.setContentManagerInfo(contentManagerInfoList);
			contentManagerDetailsForm.setAttributeMap(attributeMap);
			request.setAttribute("isEdit", edit ? "true" : "false");

			// Replaces even a success forward when any pair was invalid, keeping the "Invalid
			// attribute" message set above.
			if(invalidAttributePresent)
				forward = new ParameterActionForward(mapping.findForward("failure"));

		}

		log.trace(">>SaveContentManagerAction");

		return forward;

	}

}
