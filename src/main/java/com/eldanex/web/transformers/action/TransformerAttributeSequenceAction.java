/*
 * Moves one transformer argument before or after another argument of the same transformer. It then
 * reloads that transformer's arguments in argument-number order for the attribute list page.
 * execute checks MANAGE_TRANSFORMERS, reads the source, target, position and system flag, and
 * sequences only when all are present and the flag is exactly "false". Source and target are bare
 * TransformerArgument objects carrying just the transformer id and argument id, handed to the
 * service with a SequencePosition. On every branch past the permission check, transformer_id, page
 * and back-link attributes are set at the end and "success" is returned.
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
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sequence the transformer attributes.
 * Sets the attributeList page to forward request along with a list of attributes for that transformer.
 */
public class TransformerAttributeSequenceAction extends BaseAbstractAction {

	/**
	 * For logging
	 */
	private static final Log				log	= LogFactory.getLog(TransformerAttributeSequenceAction.class);


	/**
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
					throws Exception {

		log.trace(">>TransformerAttributeSequenceAction");

		// One "success" forward is used for all outcomes; errMsgs is what marks a failure.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){           
			request.setAttribute("errMsgs" , "You do not have permission to perform this action.");                        
			return forward;
		}
		
		String transformerId = request.getParameter("transformer_id");
		String sourceAttributeId = request.getParameter("attribute_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		
		if (StringUtils.isNotBlank(isSystemTransformer)) {
			// The flag reaches the page only when present; "true" gives true and any other value
			// gives false.
			request.setAttribute("is_System_Transformer", isSystemTransformer.equals("true")? true : false);
		}
		
		String targetAttributeId = request.getParameter("target_id");
		String relPosition =  request.getParameter("position");

		// The back link leads to the transformer list rather than to the single transformer view.
		String backLink = request.getContextPath() + "/do/TransformerList";
		
		//sequence cannot be done for system transformers
		boolean canSequence = (StringUtils.isNotBlank(sourceAttributeId) && StringUtils.isNotBlank(transformerId)
				&& StringUtils.isNotBlank(targetAttributeId) && StringUtils.isNotBlank(relPosition) 
				&& StringUtils.isNotBlank(isSystemTransformer) && isSystemTransformer.equals("false")); 
		// canSequence compares the flag case-sensitively, so "False" or a missing flag skips
		// sequencing and takes the else branch.
		try {
			if (canSequence) {
				TransformerArgument source = new TransformerArgument();
				TransformerArgument target =  new TransformerArgument();
				// The transformer id is kept as a string identifier while both argument ids are
				// parsed as longs, e.g. "12" becomes 12L. A non-numeric id throws
				// NumberFormatException, which is not a BaseTeamsException and so leaves execute.
				source.setTransformerID(new TeamsIdentifier(transformerId));
				target.setTransformerID(new TeamsIdentifier(transformerId));
				source.setId(new TeamsNumberIdentifier(Long.parseLong(sourceAttributeId)));
				target.setId(new TeamsNumberIdentifier(Long.parseLong(targetAttributeId)));
				// BEFORE is matched ignoring case, so "before" and "BEFORE" both give BEFORE, and
				// any other value, including a misspelling, gives AFTER.
				SequencePosition position = StringUtils.equalsIgnoreCase(SequencePosition.BEFORE.name(), relPosition) ? SequencePosition.BEFORE : SequencePosition.AFTER;
				
				Boolean isSequenced = TransformerServices.getInstance().updateTransformerArgumentSequence(source, target, position, securitySession);				
				// A false result only adds an error message; the argument list below is still
				// reloaded and shown.
				if (!isSequenced) {
					request.setAttribute("errMsgs", "Unable to sequence the transformer attributes.");
				}
				// Ascending argument-number order lets the reloaded list show the sequence as it
				// stands after the move.
				List<TransformerArgumentSortOptions> sortOptions = new ArrayList(Arrays.asList(
						new TransformerArgumentSortOptions(TransformerArgumentSortOptions.SORT_BY.ARGUMENT_NUMBER,SortOrder.ASCENDING) 
				));
				// Retrieval by transformer id returns every argument of that transformer, not just
				// the two that moved.
				TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID,
						new TeamsIdentifier(transformerId), sortOptions);
				List<TransformerArgument> listOfAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
				request.setAttribute("list_of_attributes", listOfAttributes);
			} else {
				// No list_of_attributes is set on this path, so the page receives only the message
				// and ids.
				request.setAttribute("errMsgs", "Unable to sequence the transformer attributes");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("page", "attributes");				
			}
		} catch (BaseTeamsException e) {
			// If the failure happens before the reload, list_of_attributes is not set.
			log.error(e);
			request.setAttribute("errMsgs", "Unable to sequence the transformer attributes");
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("page", "attributes");
			request.setAttribute("backLink", backLink);
			request.setAttribute("backLinkTitle", "Back to Transformers");
		}
		
		// These attributes are set after the try so every outcome carries them; the same values
		// set in the else and catch blocks are simply written again.
		request.setAttribute("transformer_id", transformerId);
		request.setAttribute("page", "attributes");	
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");

		log.trace("<<TransformerAttributeSequenceAction");
		return forward;
	}	
}
