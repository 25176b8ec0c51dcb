/*
 * Deletes one named configuration attribute of a transformer, then reloads the remaining
 * configuration attributes sorted by name for the configuration-attribute page. A refused
 * permission and a missing name or transformer id both go to the "failure" forward. Otherwise
 * "success" is used even when the delete fails, with infoMsgs or errMsgs describing the result.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerConfigAttributeSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerConfigAttributeDetailsForm;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Deletes a transformer configuration attribute, which puts the web
 * application into the configuration attribute list state
 */
public class TransformerConfigAttributeDeleteAction extends BaseAbstractAction {

	/**
	 * For logging
	 */
	private static final Log				log	= LogFactory
														.getLog(TransformerConfigAttributeDeleteAction.class);

	/**
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
					throws Exception {

		log.trace(">>TransformerConfigAttributeDeleteAction");

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		final TransformerConfigAttributeDetailsForm transformerConfigAttributeDetailsForm = (TransformerConfigAttributeDetailsForm) form;

		// A restricted user gets a fresh forward built from "failure" instead of the default
		// "success".
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			forward = new ParameterActionForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");                        
			return forward;
		}

		String transformerId = request.getParameter("transformer_id");
		String isSystemTransformer = request.getParameter("is_System_Transformer");
		String attrName = request.getParameter("propertyname");

		Map<String, String> configAttributes = null;

		// Only the attribute name and transformer id are required here; the system flag may be
		// absent.
		if (StringUtils.isNotBlank(attrName) && StringUtils.isNotBlank(transformerId)) {	

			try {
				
				// Comparing from the literal side yields false for a missing parameter instead of
				// throwing.
				request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
				
				// The single name is wrapped in a list because the delete service takes a list of
				// attribute names.
				List<String> listOfConfigurationAttributeNames = new ArrayList<String>(
						Arrays.asList(attrName)
						);

				// A BaseTeamsException here skips the success message and moves to the catch,
				// after which the reload below still runs.
				TransformerServices.getInstance().deleteTransformerConfigurationAttributes(
						new TeamsIdentifier(transformerId), listOfConfigurationAttributeNames,
						securitySession);
				request.setAttribute("infoMsgs", "Transformer configuration attribute '" + attrName
						+ "' has been deleted successfully.");
			} catch (BaseTeamsException e) {
				log.error(e);
				request.setAttribute("errMsgs", "Unable to delete transformer configuration attribute '"
						+ attrName + "'.");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("page", "configattr");
			}
			
			// Sorting is by name, ascending. The reload sits outside the try, so a
			// BaseTeamsException while retrieving propagates out of execute.
			List<TransformerConfigAttributeSortOptions> sortOptions = new ArrayList<TransformerConfigAttributeSortOptions>(
					Arrays.asList(
							new TransformerConfigAttributeSortOptions(TransformerConfigAttributeSortOptions.SORT_BY.NAME, TransformerConfigAttributeSortOptions.SORT_ORDER.ASC)
					));			
			
			//After deleting the configuration attribute, get all configuration attributes for that transformer
			configAttributes = TransformerServices.getInstance()
					.retrieveTransformerConfigurationAttributes(new TeamsIdentifier(transformerId), sortOptions,securitySession);
			request.setAttribute("transformer_id", transformerId);
			request.setAttribute("page", "configattr");
			// The map of remaining configuration attributes is exposed to the page as
			// transformerDetail.
			request.setAttribute("transformerDetail", configAttributes);

			String backLink = request.getContextPath() + "/do/TransformerList";		
			request.setAttribute("backLink", backLink);
			request.setAttribute("backLinkTitle", "Back to Transformers");
			
		} else {
			request.setAttribute("errMsgs", "Unable to delete transformer configuration attribute.");
			// Here the existing forward is re-targeted to "failure" with resetForward, whereas the
			// permission branch builds a new forward.
			forward.resetForward(mapping.findForward("failure"));
			return forward;
		}

		log.trace("<<TransformerConfigAttributeDeleteAction");
		return forward;
	}

}
