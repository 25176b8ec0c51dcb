/*
 * Handles a form post that either updates an existing transformer argument (mode "edit") or adds a
 * new one (mode "new"), then reloads the transformer's info and its arguments, sorted by argument
 * number, for the result page. Both paths copy the form fields onto a TransformerArgument through
 * populateTransformerArguments and save it through the TransformerServices singleton. They then
 * build TransformerArgumentValue rows from parallel name/value request arrays and save them in one
 * batch. Edit mode first deletes the values listed in a pipe-separated parameter. Caught service
 * failures are logged and reported through request attributes, and a request that matches neither
 * mode sets a message and throws.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerAttributeDetailsForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Responsible to Save/Update the new/edit Transformer attribute detail.
 */
public class SaveNewOrUpdateAttributeAction extends BaseAbstractAction {
	/**
	 * Class-wide logger, used for the trace lines around execute and for logging caught service
	 * failures.
	 */
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateAttributeAction.class);
	
	/**
	 * Returns the "success" forward on every path except the final else branch, which throws.
	 * Exceptions other than BaseTeamsException, such as a number or index error from bad input,
	 * are not caught here and leave the method.
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>SaveNewOrUpdateAttributeAction");
		
		// The same forward is returned after the permission check, after either mode and after a
		// caught failure; only the request attributes differ.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		 // The permission check runs before any parameter is read, so a restricted session gets
		 // only the error message and none of the page attributes set at the end.
		 if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
	 		request.setAttribute("errMsgs", "You do not have permission to perform this action."); 	 		
	 		return forward;
	 	}
		 
		String transformerId = request.getParameter("transformer_id");
		String attributeId = request.getParameter("attribute_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		// Stored as a Boolean that is true only for the exact string "true"; a null, "TRUE" or
		// missing parameter gives false.
		request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
		String mode = request.getParameter("mode");
		String selectListValuesForDeletion = request.getParameter("deletedValues");
		// All whitespace is stripped so that "3 | 7" later splits into "3" and "7". A null
		// parameter becomes an empty string, which the blank check skips.
		selectListValuesForDeletion = selectListValuesForDeletion != null ? selectListValuesForDeletion.replaceAll("\\s+","") : "";
		// Names and values arrive as separate arrays that are paired by position: the name at
		// index i goes with the value at index i.
		String[] dropDownNames = request.getParameterValues("dropDownName");
		String[] dropDownValues = request.getParameterValues("dropDownValue");
		String[] dropDownNamesUpdate = request.getParameterValues("dropDownUpdateName");
		String[] dropDownValuesUpdate = request.getParameterValues("dropDownUpdateValues");
		// New mode fills this empty instance. Edit mode replaces it with the stored argument, so
		// fields the form does not set keep their stored values.
		TransformerArgument transformerArgument = new TransformerArgument();
		TransformerInfo transformerInfo = null;
		List<TransformerArgument> listOfTransformerAttributes = null;
		List<TransformerArgumentValue> transformerArgumentValues = new ArrayList<TransformerArgumentValue>();
		TransformerAttributeDetailsForm transformerAttributeDetailsForm = (TransformerAttributeDetailsForm) form;
		TransformerServices transformerServices = TransformerServices.getInstance();
		
		// StringUtils.equals is case-sensitive, so "Edit" or a blank attribute id falls through to
		// the final else and throws.
		if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "edit") 
				&& StringUtils.isNotBlank(attributeId) && StringUtils.isNotBlank(transformerId)){
            try {
            	//getting the transformer argument based on the transformer argument id   
            	TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
        				TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID, new TeamsNumberIdentifier(
        						Long.parseLong(attributeId)), null);
    			// Takes the first match for the id. An empty result throws
    			// IndexOutOfBoundsException, and a non-numeric attribute_id has already thrown
    			// NumberFormatException; neither is caught below.
    			transformerArgument = transformerServices.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria,
    					securitySession).get(0);
    			//updating the transformer arguments details
    			transformerId = transformerId.trim();
    			// The form values overwrite the retrieved fields first. The transformer id is then
    			// set from the trimmed parameter.
    			populateTransformerArguments(transformerArgument, transformerAttributeDetailsForm, securitySession);
    			transformerArgument.setTransformerID(new TeamsIdentifier(transformerId));
            	// The argument returned by the update replaces the local one. Its transformer id,
            	// id and legacy id are what the value rows below are built from.
            	transformerArgument = transformerServices.updateTransformerArgument(transformerArgument, securitySession);
            	request.setAttribute("infoMsgs", "Updated the transformer attributes for : '"
						+ transformerArgument.getName() + "' .");
            	//retrieving updated transformer identification details 
            	transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(
						transformerId), securitySession);
				List<TeamsIdentifier> listOfTransformerIds = new ArrayList<TeamsIdentifier>();
				listOfTransformerIds.add(new TeamsIdentifier(transformerId));
				
				//retrieving updated transformer attribute details 
				List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions>(Arrays.asList(new TransformerArgumentSortOptions(
				TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)
					)
				);
				// Lists every argument of the transformer in ascending argument-number order. The
				// result page receives this list as info_after_save.
				transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId),sortOptions);
				listOfTransformerAttributes = transformerServices.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
				//deleting the deleted argumentValues for selectListAttributeType
				if(StringUtils.isNotBlank(selectListValuesForDeletion)) {
					// split takes a regular expression, so the pipe must be escaped; "3|7" gives
					// two separate deletions.
					String []selectListValueArray = selectListValuesForDeletion.split("\\|");
					for(String selectListValue : selectListValueArray) {
						// Each listed entry is deleted with its own call, keyed by the argument's
						// transformer id and argument id.
						transformerServices.deleteTransformerArgumentValue(transformerArgument.getTransformerID(), transformerArgument.getId(), selectListValue, securitySession);
					}
					
				}
				//constructing the transformer argument value obj and adding to the collections
				TransformerArgumentValue transformerArgumentValue = null;
				// Rows from the update arrays are added before rows from the new arrays, so they
				// come first in the batch sent to the service.
				if(dropDownNamesUpdate != null && dropDownValuesUpdate != null) {
					// i starts at -1 and is incremented before any check, so it always equals the
					// position of the current name. Blank names still advance it, which keeps each
					// name aligned with its value.
					int i=-1;
					for (String dropDownNameUpdate : dropDownNamesUpdate) {
						  i++;
						  if(StringUtils.isNotBlank(dropDownNameUpdate)) {
							  // The value array is read at the name's index. If it is shorter than
							  // the name array, this throws ArrayIndexOutOfBoundsException.
							  transformerArgumentValue = new TransformerArgumentValue(transformerArgument.getTransformerID(), transformerArgument.getId(), dropDownNameUpdate, dropDownValuesUpdate[i]);
							  //populate legacy transformer id
							  transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
							  transformerArgumentValues.add(transformerArgumentValue);
						  }
					  }
				}
				// Same index pairing as above, for rows the form added. A row whose name is blank
				// is dropped together with its value.
				if(dropDownNames != null && dropDownValues != null) {
					int i=-1;
					for (String dropDownName : dropDownNames) {
						  i++;
						  if(StringUtils.isNotBlank(dropDownName)) {
							  transformerArgumentValue = new TransformerArgumentValue(transformerArgument.getTransformerID(), transformerArgument.getId(), dropDownName, dropDownValues[i]);
							//populate legacy transformer id
							  transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
							  transformerArgumentValues.add(transformerArgumentValue);
						  }
					  }
				}
				//Adding the transformer argument value obj into the db
				if(transformerArgumentValues.size() > 0) {
					// One call saves both updated and new rows. It is skipped when no named rows
					// were sent.
					transformerServices
					.addOrUpdateTransformerArgumentValues(
							transformerArgumentValues, securitySession);
				}
				
                } catch (BaseTeamsException e) {
                	 // If the failure comes before the list is fetched,
                	 // listOfTransformerAttributes stays null and the page receives null under
                	 // info_after_save.
                	 log.error(e);
					request.setAttribute("errMsgs", e.getMessage());
				    request.setAttribute("errMsgs", "Unable to update transformer attributes for '"
							+ transformerId
							+ "'.");
				}
		}else if(StringUtils.isNotBlank(mode) && StringUtils.equals(mode, "new") && StringUtils.isNotBlank(transformerId)){
                  try {
                	  //set transformerId and transformerInfo
                	  transformerId = transformerId.trim();
                	  // The info is fetched before the argument is built because its legacy id is
                	  // copied onto the new argument.
                	  transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(
						transformerId), securitySession);
                	  //construct new transformerArgument
                	  populateTransformerArguments(transformerArgument, transformerAttributeDetailsForm, securitySession);
                	  // Each value row below takes its legacy transformer id from the argument, so
                	  // it must be set here first.
                	  transformerArgument.setLegacyTransformerId(new TeamsNumberIdentifier(transformerInfo.getLegacyId())); 
                	  transformerArgument.setTransformerID(new TeamsIdentifier(transformerId));
                	  // The returned identifier is the key of the new argument. Each value row
                	  // below links to it through asLong.
                	  TeamsNumberIdentifier newTransformerAttributeId = transformerServices.addTransformerArgument(transformerArgument, securitySession);
                      request.setAttribute("infoMsgs", "Transformer attributes '"+transformerArgument.getName()+"' has been successfully added");
    				  //retrieve a new bean for transformer attribute list
                	  transformerInfo = transformerServices.retrieveTransformerInfoById(new TeamsIdentifier(
      						transformerId), securitySession);
                    // Same ascending argument-number order as edit mode, so both modes show the
                    // list the same way.
                    List<TransformerArgumentSortOptions> sortOptions = new ArrayList<TransformerArgumentSortOptions>(
              				Arrays.asList(new TransformerArgumentSortOptions(
              						TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER,
              						SortOrder.ASCENDING)));
              		TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
              				TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(
              						transformerId),sortOptions);
              		listOfTransformerAttributes = transformerServices.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
              	  //constructing the transformer argument value obj and adding to the collections
      				if(dropDownNames != null && dropDownValues != null) {
      					// Same position pairing as in edit mode. New mode reads no update arrays
      					// and deletes nothing.
      					int i=-1;
      					for (String dropDownName : dropDownNames) {
      						  i++;
      						  if(StringUtils.isNotBlank(dropDownName)) {
      							// New rows are tied to the trimmed transformer id parameter and to
      							// the id returned by the add.
      							TransformerArgumentValue transformerArgumentValue = new TransformerArgumentValue(transformerId, newTransformerAttributeId.asLong(), dropDownName, dropDownValues[i]);
      							//populate legacy transformer id
      							transformerArgumentValue.setLegacyTransformerId(transformerArgument.getLegacyTransformerId());
    							transformerArgumentValues.add(transformerArgumentValue);
      						  }
      					  }
      					 // The save sits inside the null check, so it runs only when both arrays
      					 // were sent and at least one name is non-blank.
      					 if(transformerArgumentValues.size() > 0) {
      						transformerServices
							.addOrUpdateTransformerArgumentValues(
									transformerArgumentValues, securitySession);
      					 }
      				}
                  } catch (BaseTeamsException e) {
                	    // A failure here can leave the argument added while its value rows are not
                	    // saved.
                	    log.error(e);
						request.setAttribute("errMsgs", e.getMessage());
						request.setAttribute("transformer_id", transformerId);
					    request.setAttribute("errMsgs", "Unable to add a new transformer attribute.");
					}
        }else {
        	// Reached when mode is blank or unrecognised, or when a required id is missing. The
        	// message is set, but the throw means the forward below is not returned.
        	request.setAttribute("errMsgs", "Unable to save transformer attributes.");
        	throw new BaseTeamsException("errMsgs", "Unable to Save Transformer Attributes");
        }
		//use existing list for showing result
		 request.setAttribute("transformer_id", transformerId);
		 // These attributes are set after either mode, including after a caught failure.
		 request.setAttribute("page", "attributes");
		 request.setAttribute("info_after_save", listOfTransformerAttributes);
		 // Built from the context path so the link resolves under whatever path the application is
		 // deployed at.
		 String backLink = request.getContextPath() + "/do/TransformerList";
		 request.setAttribute("backLink", backLink);
		 request.setAttribute("backLinkTitle", "Back to Transformers");		
		log.trace(">>SaveNewOrUpdateAttributeAction");
		return forward;
	}
	/**
	 * Copies the form fields onto the argument. Name, description, default value and argument
	 * option are trimmed, so the form must supply them non-null. A failed lookup of the option
	 * types or display modes is passed on to the caller.
	 */
	private void populateTransformerArguments(TransformerArgument transArg, TransformerAttributeDetailsForm form, SecuritySession session) throws BaseTeamsException {
		// Data types are fixed here rather than fetched: id 1 is numeric and id 2 is character.
		// Any other form id leads to a null data type.
		Map<Long, ArgumentDataType> mapOfIdAndArgumentDataType = new HashMap<Long, ArgumentDataType>();
			mapOfIdAndArgumentDataType.put(1L, new ArgumentDataType(1L, "NUMERIC",null));
			mapOfIdAndArgumentDataType.put(2L, new ArgumentDataType(2L, "CHARACTER",null));
		// Option types and display modes are fetched from the service on every call, unlike the
		// fixed data types above.
		Map<Long,ArgumentOptionType> mapOfIdAndArgumentOptionType = null;
		Map<Long, ArgumentDisplay> mapOfIdAndArgumentDisplay = null;
		TransformerServices transformerServices = TransformerServices.getInstance();
		try {
			mapOfIdAndArgumentOptionType = transformerServices
					.retrieveAllArgumentOptionTypes(session);
			mapOfIdAndArgumentDisplay = transformerServices
					.retrieveAllArgumentDisplayModes(session);
		} catch (BaseTeamsException e) {
			log.error(e);
			throw e;
		}
		//populate the arguments
		transArg.setName(form.getName().trim());
		transArg.setDescription(form.getDescription().trim());
		transArg.setDefaultValue(form.getDefaultValue().trim());      
		transArg.setArgumentOption(form.getArgumentOption().trim());   
		transArg.setDataType(mapOfIdAndArgumentDataType.get(form.getArgumentDataType()));
		// A null option type in the form falls back to the key 4 for the lookup. A key missing
		// from the map gives a null option type.
		transArg.setOptionType(mapOfIdAndArgumentOptionType.get(form.getArgumentOptionType() == null ? 4L : form.getArgumentOptionType().longValue()));
		// Looked up directly with the form value. A null or unknown id gives a null display.
		transArg.setDisplay(mapOfIdAndArgumentDisplay.get(form.getArgumentDisplay()));  
		// A null required flag counts as false, so the argument always receives a non-null
		// Boolean.
		transArg.setRequired((form.getRequired() != null && form.getRequired().booleanValue()) ? Boolean.TRUE : Boolean.FALSE);
	}
}
