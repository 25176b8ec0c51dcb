/*
 * Builds the read-only detail page for one transformer argument. execute first checks the
 * MANAGE_TRANSFORMERS token. When the attribute id, transformer id and system flag are all
 * present, it loads the argument by id and copies its fields into the form through populateForm.
 * It then adds the option-type, display-mode and data-type lookup maps and the argument's stored
 * values. Back and edit links are built from the raw request parameters afterwards, and the
 * request goes to "success" with any problem reported in the "errMsgs" request attribute.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerAttributeDetailsForm;
import com.privoza.servlet.common.Common;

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
 * TransformerAttributeDetailViewAction shows the details of a given transformer
 * argument details
 */
public class TransformerAttributeDetailViewAction extends BaseAbstractAction {

	/**
	 * For logging
	 */
	private static final Log				log	= LogFactory.getLog(TransformerAttributeDetailViewAction.class);

	/**
	 * Shows the details of a given transformer argument and sets the links
	 * to its edit page and back to the transformer details.
	 * 
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>TransformerAttributeDetailViewAction");

		// The same "success" forward serves every outcome, including a refused permission, so the
		// page has to tell the cases apart by which request attributes are set.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		String attributeId = request.getParameter("attribute_id");
		String transformerId = request.getParameter("transformer_id");
		// All three parameters are read before the permission check, and isSystemTransformer is
		// later copied as the raw string into both links.
		String isSystemTransformer = request.getParameter("is_System_Transformer");

		TransformerAttributeDetailsForm transformerAttributeForm = (TransformerAttributeDetailsForm) form;

		TransformerArgument transformerArgument = new TransformerArgument();	
		TransformerServices transformerServices = TransformerServices.getInstance();

		// A restricted user gets only the error message; no form data, ids or links are placed on
		// the request.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){           
			request.setAttribute("errMsgs" , "You do not have permission to perform this action.");                        
			return forward;
		}

		// All three parameters must be non-blank, so a missing is_System_Transformer alone sends
		// an otherwise valid request to the error branch.
		if (StringUtils.isNotBlank(attributeId) && StringUtils.isNotBlank(transformerId) && StringUtils.isNotBlank(isSystemTransformer)) {
			// Only the exact string "true" becomes Boolean true; "TRUE", "yes" or "false" all
			// become false.
			request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true")? true : false);
			try {

				// Retrieval is by argument id with no sort options; attributeId must parse as a
				// long, e.g. "42" becomes 42L.
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(
						TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID,
						new TeamsNumberIdentifier(Long.parseLong(attributeId)), null);

				// The first element of the returned list is taken as the argument being shown.
				transformerArgument = transformerServices
						.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession)
						.get(0);

				// populateForm reads the data type, option type and display objects of the
				// argument, so these must be set on the retrieved argument.
				populateForm(transformerArgument, transformerAttributeForm);

				Map<Long, ArgumentOptionType> mapIdToArgumentOptionType = transformerServices
						.retrieveAllArgumentOptionTypes(securitySession);
				Map<Long, ArgumentDisplay> mapIdToArgumentDisplay = transformerServices
						.retrieveAllArgumentDisplayModes(securitySession);
				
				// The data type map is built here with two fixed entries, 1 for NUMERIC and 2 for
				// CHARACTER, rather than fetched from the service; the data type id stored on the
				// form by populateForm is a key into it.
				Map<Long, ArgumentDataType> mapIdToArgumentDataType = new HashMap<Long, ArgumentDataType>();
				mapIdToArgumentDataType.put(1L, new ArgumentDataType(1L, "NUMERIC", null));
				mapIdToArgumentDataType.put(2L, new ArgumentDataType(2L, "CHARACTER", null));

				// Values are looked up by the id of the retrieved argument, not by the raw
				// attribute_id parameter.
				List<TransformerArgumentValue> transformerArgumentValues = transformerServices.retrieveTransformerArgumentValuesByArgumentId(transformerArgument.getId(), securitySession);
				transformerAttributeForm.setTransformerArgumentValues(transformerArgumentValues);
				transformerAttributeForm.setMapOfArgumentDataType(mapIdToArgumentDataType);
				transformerAttributeForm.setMapOfArgumentOptionType(mapIdToArgumentOptionType);
				transformerAttributeForm.setMapOfArgumentDisplay(mapIdToArgumentDisplay);
				
				request.setAttribute("attributeDetail", transformerArgument);
				request.setAttribute("attribute_id", attributeId);
				request.setAttribute("transformer_id", transformerId);

			} catch (BaseTeamsException e) {
				// If the failure comes after populateForm, the form keeps the fields already
				// copied while the page also receives the error message.
				log.error(e);
				request.setAttribute("errMsgs", "Unable to show the transformer attribute with id '"
						+ attributeId + "'.");

			}
		} else {
			// transformer_id is still exposed on this error path so the page can refer back to the
			// transformer.
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("errMsgs", "Unable to show the transformer attribute .");
		}

		// The back link is built on every path past the permission check. A missing parameter
		// appears as the text "null"; e.g. transformer 7 with flag "false" gives
		// /do/TransformerView?transformer_id=7&page=attributes&is_System_Transformer=false after
		// the context path.
		String backLink = request.getContextPath() + "/do/TransformerView" + "?"
					+ "transformer_id" + "=" + transformerId + "&" 
					+ "page" + "=" + "attributes" + "&"
					+ "is_System_Transformer" + "=" + isSystemTransformer;
		
		// The edit link carries the same ids plus page=edit, so the edit view receives the
		// attribute, its transformer and the system flag.
		String editLink = request.getContextPath() + "/do/TransformerAttributeEditView" +  "?" 
				+ "attribute_id" + "=" + attributeId + "&"
				+ "transformer_id" + "=" + transformerId + "&"
				+ "page" + "=" + "edit" + "&"
				+ "is_System_Transformer" + "=" + isSystemTransformer;
		request.setAttribute("editLink", editLink);
		
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformer details");

		log.trace("<<TransformerAttributeDetailViewAction");
		return forward;
	}

	/**
	 * Populate the form with the values of transformerArgument
	 * 
	 * @param transformerArgument
	 * @param form
	 */
	private void populateForm(TransformerArgument transformerArgument,
			TransformerAttributeDetailsForm form) {

		// Scalar fields are copied directly, while for data type, option type and display only the
		// ids are stored; these ids are the keys of the maps execute puts on the form.
		form.setName(transformerArgument.getName());
		form.setDescription(transformerArgument.getDescription());
		form.setDefaultValue(transformerArgument.getDefaultValue());
		form.setArgumentOption(transformerArgument.getArgumentOption());
		form.setArgumentDataType(transformerArgument.getDataType().getId());
		form.setArgumentOptionType(transformerArgument.getOptionType().getId());
		form.setArgumentDisplay(transformerArgument.getDisplay().getId());
		form.setRequired(transformerArgument.getRequired());
	}
}
