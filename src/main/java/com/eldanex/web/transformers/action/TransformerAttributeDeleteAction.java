/*
 * Deletes one transformer argument, shown as an attribute, and then reloads the remaining
 * arguments of its transformer for the attributes page. The argument id, transformer id and
 * system-transformer flag must all be present in the request, or the action returns the "failure"
 * forward at once. The argument's name is read before deletion so the success message can show it,
 * and the remaining arguments are listed in ascending argument-number order. A BaseTeamsException
 * keeps the "success" forward with an error message and a null attribute list.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerDetailsForm;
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

public class TransformerAttributeDeleteAction extends BaseAbstractAction{

	private static final Log log = LogFactory.getLog(TransformerAttributeDeleteAction.class);

	/**
	 * An "execute" method. This method is called from the Struts framework.
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
	        ActionForm form, HttpServletRequest request, HttpServletResponse response)
	        throws Exception {
		log.trace(">>TransformerAttributeDeleteAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));		
		
		TransformerDetailsForm transformerDetailForm = (TransformerDetailsForm) form;	
		
		// Here a restricted user is sent to the "failure" forward, before any parameter is read.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			forward = new ParameterActionForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");				
			return forward;			
		}

		String attributeId=request.getParameter("attribute_id");
		String transformerId=request.getParameter("transformer_id");
		String isSystemTransformer=request.getParameter("is_System_Transformer");
		
		// Orders the reloaded arguments by argument number, lowest first.
		List<TransformerArgumentSortOptions>sortOptions = new ArrayList<TransformerArgumentSortOptions>( Arrays.asList( 
				new TransformerArgumentSortOptions( TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER, SortOrder.ASCENDING)));
		// Stays null when a service call throws, so list_of_attributes is then null.
		List<TransformerArgument> listOfTransformerAttributes=null;
		String attributeName=null;
		
		log.debug("Deleting Transformer with Transformer Id :" + attributeId);
		try{
			
			if(StringUtils.isNotBlank(attributeId)&& StringUtils.isNotBlank(transformerId) 
					&& StringUtils.isNotBlank(isSystemTransformer)) {
				
				// Only the exact string "true" gives Boolean true; it is set before the service
				// calls, so it is present even when they fail.
				request.setAttribute("is_System_Transformer",isSystemTransformer.equals("true"));
				
				// A non-numeric attribute_id raises NumberFormatException, which the
				// BaseTeamsException handler below does not catch.
				TeamsNumberIdentifier attributeTeamsNumberId = new TeamsNumberIdentifier(Long.parseLong(attributeId));
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID,attributeTeamsNumberId,null);
				
				// Looked up before the delete because the argument is gone afterwards; the first
				// result of the id lookup supplies the name.
				attributeName=TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession).get(0).getName();
				
				// The service takes a map from argument id to owning transformer id; here it has
				// exactly one entry.
				Map<TeamsNumberIdentifier, TeamsIdentifier> argumentIdToTransformerIdMap=new HashMap<TeamsNumberIdentifier, TeamsIdentifier>();
				argumentIdToTransformerIdMap.put(attributeTeamsNumberId, new TeamsIdentifier(transformerId));
				
				TransformerServices.getInstance().deleteTransformerArgumentsById(argumentIdToTransformerIdMap, securitySession);
				
				transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
						new TeamsIdentifier(transformerId),sortOptions);
				
				listOfTransformerAttributes=TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
				
				request.setAttribute("infoMsgs","Transformer attribute with name '"+ attributeName + "' has been successfully removed");
				
				} else {
					// A missing parameter returns early, so no attribute list, transformer id or
					// back link is set.
					request.setAttribute("errMsgs","Unable to delete transformer attribute.");
					forward.resetForward(mapping.findForward("failure"));
					return forward;
				}
		
		}catch(BaseTeamsException e){
			log.error(e);
			// The "success" forward is kept, so the attributes page is shown with this error.
			request.setAttribute("errMsgs","Unable to delete transformer attribute.");
		}
		
		// Set both after a successful delete and after a caught service error.
		request.setAttribute("list_of_attributes",listOfTransformerAttributes);
		request.setAttribute("transformer_id",transformerId);
		request.setAttribute("page","attributes");
		
		String backLink = request.getContextPath() + "/do/TransformerList";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");	
		log.trace("<<TransformerAttributeDeleteAction");
		
		return forward;
		
	}
	   
}
