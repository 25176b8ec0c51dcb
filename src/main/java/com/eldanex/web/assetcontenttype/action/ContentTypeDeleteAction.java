/*
 * Deletes one content type, named by the contenttype request parameter, and then reloads the
 * content type list for the page. execute first checks the MANAGE_TRANSFORMERS restriction. It
 * then fetches the content type's export transformer mappings, turns them into
 * ContentTypeTransformerDetails through generateExportTransformerMappings, deletes those mappings,
 * and finally deletes the content type itself. The outcome is reported through the errMsgs or
 * infoMsgs request attributes. A missing code switches the request to the failure forward instead
 * of success.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.MessageCatalog;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
 * Delete the content type
 *
 */
public class ContentTypeDeleteAction extends BaseAbstractAction{

   /**
    * Logger object to log information/debug
    */
   private static final Log log = LogFactory.getLog(ContentTypeDeleteAction.class);

   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) throws Exception {
      log.trace(">>ContentTypeDeleteAction");
      // The success forward is the default; only a blank code replaces it with the failure forward
      // further down.
      ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

      // A restricted session gets an error message but still returns the success forward, with
      // nothing deleted and no list loaded.
      if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return forward;
      }

      String contentTypeCode = request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
      // Turns a null parameter into an empty string, so the isNotBlank check below covers both the
      // missing and the empty case.
      contentTypeCode = ((contentTypeCode != null) && !("".equals(contentTypeCode))) ? contentTypeCode : "";
      ContentTypesForm contentTypesForm=(ContentTypesForm)form;
      if (StringUtils.isNotBlank(contentTypeCode)) {
         try{
            List<TransformerInfo> transformerList=TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentTypeCode, securitySession);
            if(transformerList!=null && transformerList.size()>0){
               // Mappings are deleted first and the content type second, inside the same try. If
               // the mapping deletion throws, the content type is kept and only the error message
               // is set.
               List<ContentTypeTransformerDetails> deletedExportMappingsList = generateExportTransformerMappings(contentTypesForm,contentTypeCode,transformerList);
               if (deletedExportMappingsList != null && deletedExportMappingsList.size() > 0) {
                  TransformerServices.getInstance().deleteExportTransfomerMapping(deletedExportMappingsList, securitySession);

               }
            }
            // The delete service takes a list, so the single code is wrapped in a one-element
            // mutable list.
            List<String> contentTypeList = new ArrayList<String>(Arrays.asList(contentTypeCode));
            ContentServices.getInstance().deleteAssetContentType(contentTypeList, securitySession); 
            request.setAttribute("infoMsgs","Successfully deleted  the content type :"+contentTypeCode);
         }catch(BaseTeamsException e){
            //Exception while removing the transformer mappings or the content type
            request.setAttribute("errMsgs","Unable to delete content type '"+contentTypeCode+"'.");
         }
         // Runs after both success and failure so the page always shows the current list. It sits
         // outside the try, so a BaseTeamsException here propagates out of execute.
         Collection<AssetContentType> contentTypes = ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
         contentTypesForm.setContentTypes(contentTypes);            
      } else {
         request.setAttribute("errMsgs","Unable to delete content type.");
         // A blank code never reaches the services and is sent to the failure forward.
         forward.resetForward(mapping.findForward("failure"));
      }

      // Set on every path that reaches the end, which excludes only the restricted-session return.
      request.setAttribute("searchPlaceholder",MessageCatalog.CONTENT_TYPES_SEARCH_PLACEHOLDER);
      log.trace("<<ContentTypeDeleteAction");
      return forward;
   }

   /**
    * This method prepares the content type transformer mappings to be deleted
    * @param form
    * @param contentType
    * @param transformerList
    * @return
    */
   private List<ContentTypeTransformerDetails> generateExportTransformerMappings(ContentTypesForm form,String contentType,List<TransformerInfo> transformerList) {
      // Returns an empty list, never null, when there are no transformers; the caller then skips
      // the delete call.
      List<ContentTypeTransformerDetails> exportMappingsList = new ArrayList<ContentTypeTransformerDetails>();
      if (transformerList != null && transformerList.size() > 0) {
        // The position is the transformer's index in the retrieved list. For example, transformers
        // with ids 7 and 9 become (code, "7", 0) and (code, "9", 1).
        for(int i=0;i<transformerList.size();i++){
           String transformerId = transformerList.get(i).getId().toString();
           ContentTypeTransformerDetails contentTypeTransformerDetails=new ContentTypeTransformerDetails(contentType, transformerId,i);
           exportMappingsList.add(contentTypeTransformerDetails);
        }        
       }
      return exportMappingsList;
   }

}
