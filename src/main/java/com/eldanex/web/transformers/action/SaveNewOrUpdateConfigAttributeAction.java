/*
 * Saves the name/value configuration attributes of one transformer from parallel request arrays,
 * then reloads them sorted by name for the "configattr" page. It first fetches the stored
 * attributes and rejects the post if any submitted name repeats. Otherwise it splits the incoming
 * pairs into names not stored yet, which are added, and the rest, which are sent as updates.
 * Caught service failures are logged and reported through request attributes. Without a
 * transformer id nothing is read or saved, and the page gets a null attribute map.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveNewOrUpdateConfigAttributeAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveNewOrUpdateConfigAttributeAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SaveNewOrUpdateConfigAttributeAction");
		// The same forward is returned from every path; only the request attributes differ.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		 if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
	 		request.setAttribute("errMsgs", "You do not have permission to perform this action."); 	 		
	 		return forward;
	 	}
		 
		String transformerId = request.getParameter("transformer_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		// Stored as a Boolean that is true only for the exact string "true".
		request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
		
		Map<String, String> currentConfigurationAttributes = null;
		Map<String, String> inBoundConfigurationAttributes = new HashMap<String, String>();
		// Name order ascending, used for both the initial fetch and the reload after saving.
		TransformerConfigAttributeSortOptions sort = new TransformerConfigAttributeSortOptions(TransformerConfigAttributeSortOptions.SORT_BY.NAME, TransformerConfigAttributeSortOptions.SORT_ORDER.ASC);
		List<TransformerConfigAttributeSortOptions> sortList = new ArrayList<TransformerConfigAttributeSortOptions>();
		sortList.add(sort);
		TransformerServices transformerServices = TransformerServices.getInstance();
		
		// Built before branching so the error handlers below can set it as well as the final
		// block.
		String backLink = request.getContextPath() + "/do/TransformerList";
		//save the updated transformer configuration attributes
		if(StringUtils.isNotBlank(transformerId)) {
			//getting the add/updated/delted config attributes key and values
	        String[] configAttributesKey = request.getParameterValues("propertyname");
		    // Names and values are paired by position; createMapOfConfigKeysAndValues relies on
		    // both arrays having the same length.
		    String[] configAttributesValue = request.getParameterValues("propertyvalue");
		      
		    // Fetched before the duplicate check so the page can still show the stored attributes
		    // when a post is rejected. Any exception from this call is not caught here.
		    currentConfigurationAttributes = transformerServices.retrieveTransformerConfigurationAttributes(new TeamsIdentifier(
						transformerId), sortList, securitySession);
		    //Inform the user if any of the configuration attribute names are duplicates
		    if(isElementRepeated(configAttributesKey)) {
		    	// When a name repeats, nothing is added or updated, and the page gets the stored
		    	// attributes with an error.
		    	request.setAttribute("transformer_id", transformerId);
		    	request.setAttribute("mode", "new");
		    	request.setAttribute("transformerDetail", currentConfigurationAttributes);
				request.setAttribute("errMsgs", "Another config attribute exists with the same property name.");
		    }else {
		    	//creating MAP for new and updated values 
			    createMapOfConfigKeysAndValues(configAttributesKey, configAttributesValue,
						inBoundConfigurationAttributes);
				 
				// Copies are taken because keySet is a live view: calling removeAll on it directly
				// would delete entries from the maps themselves.
				Set<String> currentConfigAttributeKeys =  new HashSet<String>(currentConfigurationAttributes.keySet());
			    Set<String> incomingConfigAttributeKeys = new HashSet<String>(inBoundConfigurationAttributes.keySet());
			    // After this, the set holds only names that are not stored yet. For example,
			    // stored {a, b} and incoming {b, c} leave {c}.
			    incomingConfigAttributeKeys.removeAll(currentConfigAttributeKeys);
			    //Add the new configuration attributes if any
				if(incomingConfigAttributeKeys.size() > 0) {
					Map<String, String> newAddedConfigAttributes = new HashMap<String, String>();
					for (String key : incomingConfigAttributeKeys) {
						newAddedConfigAttributes.put(key, inBoundConfigurationAttributes.get(key));
						// The new name is moved out of the inbound map, so that map keeps only
						// names already stored. Continuing the example, c is added and b is
						// updated.
						inBoundConfigurationAttributes.remove(key);
					}
					  try {
						// The add runs first in the same try, so if it fails the update below is
						// skipped.
						transformerServices.addNewTransformerConfigurationAttributes(new TeamsIdentifier(
									transformerId), newAddedConfigAttributes, securitySession);
						// Receives an empty map when every submitted name was new.
						transformerServices.updateTransformerConfigurationAttributes(new TeamsIdentifier(
								transformerId), inBoundConfigurationAttributes, securitySession);
				      } catch (BaseTeamsException e) {
				    	    log.error(e);
							request.setAttribute("errMsgs", e.getMessage());
							request.setAttribute("transformer_id", transformerId);
						    request.setAttribute("errMsgs", "Unable to add new transformer configuration attribute(s).");
						    request.setAttribute("backLink", backLink);
						    request.setAttribute("backLinkTitle", "Back to Transformers");
						    request.setAttribute("mode", "new");
				      }
				}else {
					  try {
						  // No submitted name is new here, so every pair goes to update. The map
						  // is empty if no valid pairs were sent.
						  transformerServices.updateTransformerConfigurationAttributes(new TeamsIdentifier(
										transformerId), inBoundConfigurationAttributes, securitySession);
					} catch (BaseTeamsException e) {
						 log.error(e);
						 request.setAttribute("backLink", backLink);
						 request.setAttribute("backLinkTitle", "Back to Transformers");
						 request.setAttribute("errMsgs", e.getMessage());
						 request.setAttribute("transformer_id", transformerId);
						 request.setAttribute("mode", "edit");
					     request.setAttribute("errMsgs", "Unable to update the transformer configuration attributes.");
					}
				}
				
				// Reloaded after the save attempt, including after a caught failure, so the page
				// shows what the service now returns.
				currentConfigurationAttributes = transformerServices.retrieveTransformerConfigurationAttributes(new TeamsIdentifier(
	                    transformerId), sortList, securitySession);
		    }
			
		
		}//use existing list for showing result
	
		 // Reached by every request that passed the permission check. It sets transformerDetail
		 // even in the duplicate-name case, with the same stored map.
		 request.setAttribute("transformer_id", transformerId);
		 request.setAttribute("page", "configattr");
		 request.setAttribute("transformerDetail",currentConfigurationAttributes);
		 request.setAttribute("backLink", backLink);
		 request.setAttribute("backLinkTitle", "Back to Transformers");		
		log.trace("<<SaveNewOrUpdateConfigAttributeAction");
		return forward;
	}
	//private method to create map with updated/newly added key-value (configuration attributes)
	private void createMapOfConfigKeysAndValues (String[] configAttributesKey, String[] configAttributesValue, Map<String, String> mapOfTransformerConfigurationAttribute){
		//adding the key-value in the map as <name,value> . 
        if(configAttributesKey != null && configAttributesValue != null && (configAttributesKey.length == configAttributesValue.length)) {
        	// Only reached when both arrays are present and of equal length; otherwise the map is
        	// left empty.
        	for (int i = 0; i < configAttributesKey.length; i++) {
        		   if(StringUtils.isNotBlank(configAttributesKey[i])) {
        			   // The name is trimmed but the value is kept as sent. A later pair with the
        			   // same trimmed name would overwrite an earlier one, but repeats have
        			   // already been rejected.
        			   mapOfTransformerConfigurationAttribute.put(configAttributesKey[i].trim(), configAttributesValue[i]);
        		   } 
        	  }
        }
	}
	/**
	 * Compares every pair of trimmed names, since names are stored trimmed. A null or empty array
	 * gives false, and two blank rows count as a repeat even though blank names are dropped later.
	 */
	private boolean isElementRepeated(String[] configAttributesKey) {
		boolean isRepeated = false;
		if(configAttributesKey != null && configAttributesKey.length > 0) {
			// Each i is compared only with later positions, so the last index needs no outer pass.
			// For example, ["a", " b", "b"] matches at i=1, j=2 after trimming.
			for (int i = 0; i < configAttributesKey.length-1; i++) {
				String element = configAttributesKey[i];
				for (int j = i+1; j < configAttributesKey.length; j++) {
					if(element.trim().equals(configAttributesKey[j].trim())) {
						isRepeated = true;
						break;
					}
				}
				if(isRepeated) {
					break;
				}
			}
		}
		return isRepeated;
	}
}
