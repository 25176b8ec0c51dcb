/*
 * Prepares the add or edit page for a content type. When a content type code is given and found,
 * the form is pre-filled, isEdit is set to "true", and the existing export transformer mappings
 * are loaded. Without a code, the page stays in add mode. Every request also loads all
 * transformers sorted by name ascending for the page's transformer list. Finally, the action sets
 * a cancel link. If the request came from the details view, the link returns to that view for the
 * same code; otherwise it returns to the content type list, keeping any search that was active.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInfoSortOptions;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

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

/**
 * Add or Edit Content Type
 *
 */
public class NewOrEditContentTypeAction extends BaseAbstractAction {

    /**
     * Logger object to log information/debug
     */
    private static final Log log = LogFactory.getLog(NewOrEditContentTypeAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        log.trace(">>NewOrEditContentTypeAction");
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // A restricted session returns before the cancel link is built, so that attribute is
        // absent on this path.
        if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        String contentTypeCode = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
        // Null becomes an empty string, so the cancel link and error messages below never contain
        // the text null.
        String sanitizedContentTypeCode = ((contentTypeCode != null) && !("".equals(contentTypeCode))) ? contentTypeCode : "";

        ContentTypesForm contentTypesForm = (ContentTypesForm) form;
        try {
            // A blank code means a new content type. The content type and mapping lookups are
            // skipped, but the full transformer list below is still loaded.
            if (StringUtils.isNotBlank(sanitizedContentTypeCode)) {
                AssetContentType contentTypeInfo = ContentServices.getInstance().retrieveAssetContentType(sanitizedContentTypeCode, securitySession);
                if (contentTypeInfo != null) {
                    request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
                    contentTypesForm.setCode(contentTypeInfo.getCode());
                    contentTypesForm.setName(contentTypeInfo.getName());
                    contentTypesForm.setDescription(contentTypeInfo.getDescription());
                    // isEdit is set only when the lookup finds the content type; a code that is
                    // not found leaves the page without the edit flag.
                    request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_IS_EDIT, "true");
                } else {
                    //Content type info not found
                    request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedContentTypeCode + " content type.");
                }
                List<TransformerInfo> transformerList = TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(sanitizedContentTypeCode, securitySession);
                // A null or empty list leaves the form's mappings untouched.
                if(transformerList!=null && transformerList.size()>0){
                    contentTypesForm.setTransformerMappings(transformerList);
                }
            }
            
            // A single sort option: transformer name, ascending.
            List<TransformerInfoSortOptions> sortOptions = new ArrayList<TransformerInfoSortOptions>(Arrays.asList(
                        new TransformerInfoSortOptions(TransformerInfoSortOptions.SORT_BY.NAME, TransformerInfoSortOptions.SORT_ORDER.ASC)));        
            // Runs in both add and edit mode. The attribute is set only for a non-empty result, so
            // the page sees no attribute rather than an empty list.
            List<TransformerInfo> listOfTransformerInfo = TransformerServices.getInstance().retrieveAllTransformerInfo(sortOptions, securitySession);
            if (listOfTransformerInfo != null && listOfTransformerInfo.size() > 0) {
                request.setAttribute(ContentTypeConfigurationConstant.TRANSFORMER_LIST_DETAIL, listOfTransformerInfo);
            }
        } catch (BaseTeamsException e) {
            //Exception while retrieving content type or transformer info
            request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedContentTypeCode + " content type.");
        }

        String isSearchable = request.getParameter("Searchable");
        String searchValue = request.getParameter("searchValue");
        // Only non-blank values are trimmed, so " foo " becomes "foo" before it is echoed and
        // placed in the cancel link.
        searchValue = StringUtils.isBlank(searchValue) ? searchValue : searchValue.trim();

        if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
            request.setAttribute("Searchable", isSearchable);
            request.setAttribute("searchValue", searchValue);
        }

        String page = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW_PAGE);
        String cancelLink = request.getContextPath();
        // Only the presence of page matters, not its value. For example, page=details with code X
        // gives <context>/do/ContentTypeView?contenttype=X.
        if (page != null) {
            cancelLink = cancelLink + ContentTypeConfigurationConstant.CONTENT_TYPE_VIEW_LINK_VALUE + "?" + ContentTypeConfigurationConstant.CONTENT_TYPE + "=" + sanitizedContentTypeCode;
        } else {
            cancelLink = cancelLink + ContentTypeConfigurationConstant.CONTENT_TYPE_LIST_CANCEL_LINK_VALUE;
            // Unlike the check above, this one tests only for null. Any present pair is appended:
            // Searchable=true and searchValue "a b" give
            // /do/ContentTypesList?Searchable=true&searchValue=a+b.
            if (isSearchable != null && searchValue != null) {
                cancelLink = cancelLink + "?" + "Searchable" + "=" + isSearchable + "&" + "searchValue" + "=" + URLEncoder.encode(searchValue, "UTF-8");
            }
        }

        // Set on every path past the permission check, including after a service failure.
        request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_LIST_CANCEL_LINK, cancelLink);        
        log.trace("<<NewOrEditContentTypeAction");
        return forward;
    }
}
