/*
 * Deletes one transformer by id, first fetching its info so the success message can show its name.
 * Restricted users are sent to "failure". A blank id, a service error and a successful delete all
 * return "success", with errMsgs or infoMsgs telling the result.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Deletes a transformer with the given id. This sets the web application into
 * list state.
 */
public class TransformerDeleteAction extends BaseAbstractAction {

	/**
	 * For logging
	 */
	private static final Log	log	= LogFactory.getLog(TransformerDeleteAction.class);

	/**
	 * @see com.eldanex.web.struts.BaseAbstractAction#execute
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
			ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		log.trace(">>TransformerDeleteAction");

		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		// info stays null unless the lookup below succeeds.
		TransformerInfo info = null;

		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){           
			forward = new ParameterActionForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs" , "You do not have permission to perform this action.");                        
			return forward;
		}

		String transformerId = request.getParameter("transformer_id");
		log.debug("Deleting Transformer with Transformer Id :" + transformerId);
		try {
			if (StringUtils.isNotBlank(transformerId)) {
				TeamsIdentifier transformerTeamsId = new TeamsIdentifier(transformerId);
				// The lookup runs before the delete, so if it throws, no deletion is attempted.
				info = TransformerServices.getInstance().retrieveTransformerInfoById(
						transformerTeamsId, securitySession);
				TransformerServices.getInstance().deleteTransformerInfo(transformerTeamsId,
						securitySession);
				// The name comes from the info fetched before deletion.
				String transformerName = info.getName();
				request.setAttribute("infoMsgs", "Transformer '" + transformerName
						+ "' has been successfully removed.");
			} else {
				request.setAttribute("errMsgs", "Unable to delete Transformer.");
			}
		} catch (BaseTeamsException e) {
			// A failure in either the lookup or the delete produces the same generic message.
			log.error(e);
			request.setAttribute("errMsgs", "Unable to delete Transformer.");
		}

		log.trace("<<TransformerDeleteAction");
		return forward;
	}

}
