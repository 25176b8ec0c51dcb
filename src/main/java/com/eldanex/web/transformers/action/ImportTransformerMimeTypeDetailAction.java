/*
 * Prepares the Import Transformers tab of a mime type's detail page. After a permission check, it
 * takes the mime type name from a request attribute or parameter. It loads that type's import
 * transformer configurations in ascending sequence order into the MimeTypesForm, then sets the
 * tab, the page label and a back link to the mime type list. A search term that came with the
 * request is carried into the back link as query parameters. The forward is never changed from
 * 'success', so failures show only as an errMsgs attribute.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.MessageCatalog;
import com.eldanex.web.transformers.MimeTypeConfigurationConstant;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SortOrder;

import java.net.URLEncoder;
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

public class ImportTransformerMimeTypeDetailAction extends BaseAbstractAction{
	
	private static final Log log = LogFactory
			.getLog(ImportTransformerMimeTypeDetailAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		log.trace(">>ImportTransformerMimeTypeDetailAction");
		ParameterActionForward actionForward = new ParameterActionForward(mapping.findForward("success"));
		// A restricted session gets the error message and returns before any lookup, so no form
		// data or page attributes are set.
		if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
			request.setAttribute("errMsgs","You do not have permission to perform this action.");
			return actionForward;
		}
			
		// An attribute already set on the request takes precedence over the parameter, so a value
		// from a forwarding action wins over what the URL carries.
		String mimeTypeName = request.getAttribute(MimeTypeConfigurationConstant.MIME_TYPE) != null ? (String)request.getAttribute(MimeTypeConfigurationConstant.MIME_TYPE) : request.getParameter(MimeTypeConfigurationConstant.MIME_TYPE);
		MimeTypesForm mimeTypesForm = (MimeTypesForm)form;
		
		if(StringUtils.isNotBlank(mimeTypeName)){
			
			ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE, 
					          						                                                                     ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER, 
					          						                                                                     SortOrder.ASCENDING, 
					          						                                                                     mimeTypeName);
			List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList = TransformerServices.getInstance().retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria, securitySession);
			mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
			
			// The form gets a single MimeType holding only the name, wrapped in a modifiable
			// ArrayList rather than the fixed-size Arrays.asList view.
			MimeType mimeType  = new MimeType();
			mimeType.setMimeTypeName(mimeTypeName);
			List<MimeType> mimeTypes = new ArrayList<MimeType>(Arrays.asList(mimeType));
			mimeTypesForm.setMimeTypes(mimeTypes);
		}else{
			// A blank name still continues below: the attributes are set and MIME_TYPE is written
			// as the blank or null value read above.
			request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
		}
		
		request.setAttribute(MimeTypeConfigurationConstant.MIME_TYPE, mimeTypeName);
		request.setAttribute(MimeTypeConfigurationConstant.MIME_TYPE_TAB,MimeTypeConfigurationConstant.MIME_TYPE_IMPORT_TAB);
		request.setAttribute("page",MimeTypeConfigurationConstant.MIME_TYPE_IMPORT_LABEL);
		
		String isSearchable = request.getParameter("Searchable");
		String searchValue = request.getParameter("searchValue");
		searchValue = StringUtils.isNotBlank(searchValue) ? searchValue.trim() : searchValue;
		
		String backLink = request.getContextPath()+"/do/MimeTypes";
		
		// Both values must be non-blank for the search to be kept. Example: with context '/app',
		// Searchable 'true' and searchValue ' image/png ', the value is trimmed to 'image/png' and
		// the link becomes '/app/do/MimeTypes?Searchable=true&searchValue=image%2Fpng'.
		if(StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)){
			request.setAttribute("Searchable", isSearchable);	
			request.setAttribute("searchValue", searchValue);
			
			// the search value is user input, so it is encoded before going into the link
			backLink += "?"+"Searchable"+"="+isSearchable+"&"+"searchValue"+"="+URLEncoder.encode(searchValue, "UTF-8");
		}
		
		request.setAttribute("backLink", backLink);
		request.setAttribute("backLinkTitle", MessageCatalog.MIME_TYPE_BACK_LINK_TITLE);
		log.trace(">>ImportTransformerMimeTypeDetailAction");
		return actionForward;
	}
}
