/*
 * Prepares the Import Transformers tab of a mime type's page in edit mode. After a permission
 * check, it loads the mime type's import transformer configurations in ascending sequence order
 * and the transformer info list sorted by ascending transformer ID. It puts both lists, plus a
 * MimeType holding only the name, into the MimeTypesForm. It then marks the request with the
 * import tab, the page label and the edit flag, and with a new-row flag when a mode parameter is
 * present. The forward stays 'success' on every path.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.MimeTypeConfigurationConstant;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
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

public class ImportTransformerMimeTypeEditAction extends BaseAbstractAction{

	private static final Log log = LogFactory
	.getLog(ImportTransformerMimeTypeEditAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		log.trace(">>ImportTransformerMimeTypeEditAction");
		ParameterActionForward actionForward = new ParameterActionForward(mapping.findForward("success"));
		
		// A restricted session returns before the edit flag or any other attribute except errMsgs
		// is set.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return actionForward;
		}
		
		String mimeTypeName = request.getParameter(MimeTypeConfigurationConstant.MIME_TYPE);
		String newRow = request.getParameter(MimeTypeConfigurationConstant.PAGE_MODE);
		
		// Any value of the mode parameter, even an empty one, sets NEW_MODE; only its absence
		// leaves the flag unset.
		if(newRow != null){
			request.setAttribute(MimeTypeConfigurationConstant.NEW_MODE, true);
		}
		
		MimeTypesForm mimeTypesForm = (MimeTypesForm)form;
		
		if(StringUtils.isNotBlank(mimeTypeName)){
			
			// Both lookups run before any form setter, so if either throws BaseTeamsException the
			// form is left unchanged and only the error message is added.
			try {
				ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE, 
						                                                                                                     ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, 
						                                                                                                     SortOrder.ASCENDING, 
						                                                                                                     mimeTypeName); 
				List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList = TransformerServices.getInstance().retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria, securitySession);
				
				// Transformers come in ascending transformer ID order, independent of the sequence
				// order used for the configurations.
				List<TransformerInfoSortOptions> sortOptions = new ArrayList<TransformerInfoSortOptions>(Arrays.asList(new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.TRANSFORMER_ID, TransformerInfoSortOptions.SORT_ORDER.ASC))); 
				List<TransformerInfo> transformerInfoList = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
				
				mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
				
				MimeType mimeType = new MimeType();
				mimeType.setMimeTypeName(mimeTypeName);
				List<MimeType> mimeTypes = new ArrayList<MimeType>(Arrays.asList(mimeType));
				
				mimeTypesForm.setMimeTypes(mimeTypes);
				mimeTypesForm.setTransformerInfoList(transformerInfoList);
				
			} catch (BaseTeamsException exception) {
				// Only BaseTeamsException is caught here; other exceptions propagate out of
				// execute, which declares throws Exception.
				request.setAttribute("errMsgs", "Unable to show the import mime type transformers.");	
			}
			
		}else{
			request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
		}
		
		request.setAttribute(MimeTypeConfigurationConstant.MIME_TYPE_TAB,MimeTypeConfigurationConstant.MIME_TYPE_IMPORT_TAB);
		request.setAttribute("page",MimeTypeConfigurationConstant.MIME_TYPE_IMPORT_LABEL);
		// The edit flag is set on every path past the permission check, including the blank-name
		// and failed-lookup paths.
		request.setAttribute(MimeTypeConfigurationConstant.EDIT_MODE, true);
		
		// The name is read back from the first MimeType in the form rather than from the raw
		// parameter. The form has none when the name was blank or a lookup failed.
		if(mimeTypesForm.getMimeTypes() != null){
			// Reads index 0, so a non-null list must be non-empty; within this method the list is
			// set only to the one-element list built above.
			request.setAttribute(MimeTypeConfigurationConstant.MIME_TYPE, mimeTypesForm.getMimeTypes().get(0).getMimeTypeName()); 
		}
		log.trace("<<ImportTransformerMimeTypeEditAction");
		return actionForward;
	}

}
