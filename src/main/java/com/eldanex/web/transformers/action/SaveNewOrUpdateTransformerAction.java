/*
 * Saves a transformer from the details form, updating it when a non-blank "transformer_id" request
 * parameter is present and adding a new one otherwise. Form values are copied into a
 * TransformerInfo by populateTransformerInfo, and the object TransformerServices returns replaces
 * the local one. On success the "success" forward stays and the details page attributes are set;
 * on a BaseTeamsException the "failure" forward is chosen and the error code is mapped to a
 * message. Both paths then set the transformer id and the back link to the transformer list.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerDetailsForm;
import com.privoza.servlet.common.Common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveNewOrUpdateTransformerAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveNewOrUpdateTransformerAction.class);

	/**
	 * An "execute" method. This method is called from the Struts framework.
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>SaveNewOrUpdateTransformerAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		// Restricted users get the error message with the "success" forward, and no service is
		// called.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		// Created before the branch so the catch blocks and the final transformer_id attribute can
		// read it; after a failed save it still holds the form values.
		TransformerInfo transformerInfo = new TransformerInfo();

		TransformerDetailsForm transformerDetailsForm = (TransformerDetailsForm) form;

		String transformerId = request.getParameter("transformer_id");

		if (StringUtils.isNotBlank(transformerId)) {
			// means update existing transformer
			try {
				// populateTransformerInfo reads the id from the form, so the request parameter is
				// copied there first.
				transformerDetailsForm.setTransformerId(transformerId);
				populateTransformerInfo(transformerInfo, transformerDetailsForm);
				// The system flag comes from the form only on update; the add path always sets it
				// to false.
				transformerInfo.setSystemTransformer(transformerDetailsForm.isSystemTransformer());
				// Reassigned to the service result, so the message and info_after_save use the
				// stored values.
				transformerInfo = TransformerServices.getInstance().updateTransformerInfo(transformerInfo, securitySession);
				request.setAttribute("infoMsgs", "Transformer with name '" + transformerInfo.getName()
						+ "' has been successfully updated.");
				request.setAttribute("page", "details");
				request.setAttribute("transformer_id", transformerId);
				request.setAttribute("info_after_save", transformerInfo);
				request.setAttribute("is_System_Transformer", transformerInfo.isSystemTransformer());

			} catch (BaseTeamsException e) {
				log.error(e);
				// Only BaseTeamsException is caught; any other exception leaves execute, which is
				// declared to throw Exception.
				forward = new ParameterActionForward(mapping.findForward("failure"));

				if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS.getCode()) {
					request.setAttribute("errMsgs", "Unable to register class : '"
							+ transformerInfo.getImplementationClass() + "'. Please register a valid implementation class.");
				} else {
					if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME.getCode()) {
						request.setAttribute("errMsgs", "Transformer Name : '" + transformerInfo.getName()
								+ "' already exists. Please provide another name.");
					} else {
						request.setAttribute("errMsgs", "Unable to update transformer  '" + transformerInfo.getName() + "'.");
					}
				}
			}

		} else {
			// means add new transformer
			try {
				// For a new transformer the id is taken from the form field, which is why a
				// duplicate id is a possible error only on this path.
				populateTransformerInfo(transformerInfo, transformerDetailsForm);
				transformerInfo.setSystemTransformer(false);

				transformerInfo = TransformerServices.getInstance().addTransformerInfo(transformerInfo, securitySession);

				request.setAttribute("infoMsgs", "Transformer with name '" + transformerInfo.getName()
						+ "' has been successfully added.");
				request.setAttribute("page", "details");
				request.setAttribute("info_after_save", transformerInfo);
				request.setAttribute("is_System_Transformer", false);

			} catch (BaseTeamsException e) {
				log.error(e);
				forward = new ParameterActionForward(mapping.findForward("failure"));

				if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_IN_INSTANTIATION_OF_TRANSFORMER_CLASS.getCode()) {
					request.setAttribute("errMsgs", "Unable to register class : '" 
									+ transformerInfo.getImplementationClass() + "'. Please register a valid implementation class.");
				} else if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_NAME.getCode()) {
					request.setAttribute("errMsgs", "Transformer Name : '" + transformerInfo.getName()
							+ "' already exists. Please provide another name.");
				} else if (e.getErrorCode().getCode() == ErrorCode.TRANSFORMATIONS.ERROR_DUPLICATE_TRANSFORMER_ID.getCode()) {
					request.setAttribute("errMsgs", "Transformer Id : '" + transformerInfo.getId() + "' already exists. Please provide another id.");
				} else {
					request.setAttribute("errMsgs", "Unable to add a new transformer.");
				}
				// Set only when adding fails, which lets the page tell a failed add from a failed
				// update.
				request.setAttribute("addfailed", true);
			}
		}

		// put the transformer id to identify it at front end.
		request.setAttribute("transformer_id", transformerInfo.getId().asString());

		String backLink = request.getContextPath() + "/do/TransformerList";
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", "Back to Transformers");

		log.trace("<<SaveNewOrUpdateTransformerAction");

		return forward;
	}

	/**
	 * Copies form values into the transfer object; id, name, description, working directory and
	 * implementation class are trimmed, so the form must supply non-null values for them, while
	 * the other fields are copied as they are and isEnabled becomes the public flag.
	 */
	private void populateTransformerInfo(TransformerInfo transInfo, TransformerDetailsForm form) {
		transInfo.setId(new TeamsIdentifier(form.getTransformerId().trim()));
		transInfo.setName(form.getName().trim());
		transInfo.setDescription(form.getDescription().trim());
		transInfo.setExecutable(form.getExecutable());
		transInfo.setTransformerType(form.getTransformerType());
		transInfo.setWorkingDir(form.getWorkingDir().trim());
		transInfo.setImplementationClass(form.getImplementationClass().trim());
		transInfo.setImportTransformer(form.getIsImport());
		transInfo.setExportJobTransformer(form.getIsExportJobTransformer());
		transInfo.setExportTransformer(form.getIsExport());
		transInfo.setNamedLocationTransformer(form.getNamedLocationTransformer());
		transInfo.setPublic(form.isEnabled());
	}
}
