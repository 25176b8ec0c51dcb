/*
 * Loads one content type for its details page. The code, name and description go into the form and
 * into the contenttypedetail request attribute, and the export transformer mappings go into the
 * form. It then builds the links the page needs: a back link to the list that keeps any active
 * search, and an edit link. The edit link carries page=details, which NewOrEditContentTypeAction
 * uses to point its cancel link at the view page. Lookup failures set errMsgs but still reach the
 * success forward, with the links filled in.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.net.URLEncoder;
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
 * Details of the content type
 *
 */
public class ContentTypeDetailAction extends BaseAbstractAction {

   /**
    * Logger object to log information/debug
    */
   private static final Log log = LogFactory.getLog(ContentTypeDetailAction.class);

   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) throws Exception {

      log.trace(">>ContentTypeDetailAction");
      ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

      // A restricted session returns before any link or attribute is set.
      if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return forward;
      }

      ContentTypesForm contentTypesForm=(ContentTypesForm)form;
      String contentTypeCode = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
      // Null becomes an empty string, so the blank check and the link concatenation below never
      // see null.
      contentTypeCode = ((contentTypeCode != null) && !("".equals(contentTypeCode))) ? contentTypeCode : "" ;

      if (StringUtils.isNotBlank(contentTypeCode)) {
         try{
            // A null result is not treated as an exception. It produces the same message as a
            // service failure, and the mapping lookup below still runs.
            AssetContentType contentTypeInfo= ContentServices.getInstance().retrieveAssetContentType(contentTypeCode, securitySession);
            if(contentTypeInfo!=null){
               request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
               contentTypesForm.setCode(contentTypeInfo.getCode());
               contentTypesForm.setName(contentTypeInfo.getName());
               contentTypesForm.setDescription(contentTypeInfo.getDescription());
            }else{
               //Content type info not found
               request.setAttribute("errMsgs", "Unable to fetch details of the "+contentTypeCode +" content type.");
            }
            List<TransformerInfo> transformerList=TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeCode, securitySession);
            // A null or empty list leaves the form's mappings untouched instead of setting an
            // empty list.
            if(transformerList!=null && transformerList.size()>0){
               contentTypesForm.setTransformerMappings(transformerList);
            }       
         }catch(BaseTeamsException e){
            //Exception while retrieving exported transformer list or asset content Type info
            request.setAttribute("errMsgs","Unable to fetch details of the "+contentTypeCode+" content type.");
         }
      } else {
         //Invalid content type
         request.setAttribute("errMsgs","Invalid content type.");
      }

      String isSearchable = request.getParameter("Searchable");
      String searchValue = request.getParameter("searchValue");
      // Trims only non-empty values. Null or empty values pass through unchanged and then fail the
      // isNotBlank check below.
      searchValue = (StringUtils.isEmpty(searchValue)) ? searchValue : searchValue.trim();

      String backLink = request.getContextPath()+"/do/ContentTypesList";
      // The search is carried over only when both parameters are non-blank. For example,
      // Searchable=true and searchValue "a b" give
      // /do/ContentTypesList?Searchable=true&searchValue=a+b, because URLEncoder encodes the space
      // as a plus.
      if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
          request.setAttribute("Searchable", isSearchable);
          request.setAttribute("searchValue", searchValue);
          backLink = backLink + "?"+ "Searchable" + "=" + isSearchable +"&" +"searchValue" + "=" + URLEncoder.encode(searchValue, "UTF-8");
       } 

      // Built even when the code is blank, in which case the link ends with
      // contenttype=&page=details.
      String editLink= request.getContextPath()+ContentTypeConfigurationConstant.CONTENT_TYPE_EDIT_LINK_VALUE+"?"+ContentTypeConfigurationConstant.CONTENT_TYPE+"="+contentTypeCode
            +"&"+ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW_PAGE+"="+ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL_VIEW;

      // Echoes the normalized code, which is an empty string when the parameter was missing.
      request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE,  contentTypeCode);
      request.setAttribute("backLink", backLink);
      request.setAttribute("backLinkTitle", ContentTypeConfigurationConstant.CONTENT_TYPE_BACK_LINK_TITLE);
      request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_EDIT_LINK, editLink);

      log.trace("<<ContentTypeDetailAction");
      return forward;
   }

}
