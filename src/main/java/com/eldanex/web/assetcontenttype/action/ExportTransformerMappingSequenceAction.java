/*
 * Moves one export transformer mapping of a content type before or after another and then reloads
 * the content type for its page. Four request parameters are required: the content type code, the
 * source and target transformer ids, and the relative position. Any blank parameter skips the
 * service calls and sets an error. After the update call, the content type and its current mapping
 * list are reloaded whether or not the update succeeded, so the page shows the order as stored.
 * Every outcome returns the success forward, and errMsgs carries any failure.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ContentTypeTransformerDetails;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.assetcontenttype.ContentTypeConfigurationConstant;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;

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
 * Sequence Export Transformer Mapping
 *
 */
public class ExportTransformerMappingSequenceAction extends BaseAbstractAction {

   /**
    * Logger object to log information/debug
    */
   private static final Log log = LogFactory.getLog(ExportTransformerMappingSequenceAction.class);

   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) throws Exception {

        log.trace(">>ExportTransformerMappingSequenceAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // A restricted session returns before any parameter is read, so the contenttype attribute
        // is not set on that path.
        if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
           request.setAttribute("errMsgs", "You do not have permission to perform this action.");
           return forward;
        }

      ContentTypesForm contentTypesForm=(ContentTypesForm)form;
      String contentType=request.getParameter(ContentTypeConfigurationConstant.CONTENT_TYPE);
      String sourceId=request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_SOURCE);
      String targetId=request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_TARGET);
      String relPosition=request.getParameter(ContentTypeConfigurationConstant.SEQUENCE_POSITION);

      ContentTypeTransformerDetails source = null;
      ContentTypeTransformerDetails target = null;
      SequencePosition position = null;
      Boolean isSuccess = Boolean.FALSE;

      // All four parameters must be non-blank. Unlike the other actions, the code is not
      // normalized to an empty string here.
      boolean canSequence = StringUtils.isNotBlank(contentType) && StringUtils.isNotBlank(sourceId) &&
            StringUtils.isNotBlank(targetId) && StringUtils.isNotBlank(relPosition);

      if (canSequence) {
         try {
            // Both details use position index 0; the move itself is described by the source and
            // target ids together with position.
            source = new ContentTypeTransformerDetails(contentType, sourceId, 0);
            target = new ContentTypeTransformerDetails(contentType, targetId, 0);
            // Only a case-insensitive match with AFTER's value selects AFTER. Any other non-blank
            // value selects BEFORE, so "after" gives AFTER, while "before" or "up" give BEFORE.
            position = (SequencePosition.AFTER.getValue().equalsIgnoreCase(relPosition)) ? SequencePosition.AFTER : SequencePosition.BEFORE;
            isSuccess = TransformerServices.getInstance().updateExportTransformerMappingSequence(source, target, position, securitySession);
            // A false result only sets the error message. The reload below still runs so the page
            // reflects the stored order.
            if(!isSuccess){
               //error sequencing transformer mapping
               request.setAttribute("errMsgs","Unable to sequence transformers .");
            }
            AssetContentType contentTypeInfo= ContentServices.getInstance().retrieveAssetContentType(contentType, securitySession);
            List<TransformerInfo> transformerList=TransformerServices.getInstance().retrieveAllExportTransformersMappingsByContentType(contentType, securitySession);
            // The form is filled only when both lookups return non-null. Unlike the detail action,
            // an empty mapping list is still set on the form.
            if(contentTypeInfo!=null && transformerList!=null){
               //Setting the values to the corresponding variable
               request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE_DETAIL, contentTypeInfo);
               contentTypesForm.setCode(contentTypeInfo.getCode());
               contentTypesForm.setName(contentTypeInfo.getName());
               contentTypesForm.setDescription(contentTypeInfo.getDescription());
               contentTypesForm.setTransformerMappings(transformerList);
            }
         } catch (BaseTeamsException e) {
            //Exception while sequencing or retrieving the content type and its transformer mappings
            request.setAttribute("errMsgs","Unable to sequence transformers .");
         }
      } else {
         //Invalid parameter values
         request.setAttribute("errMsgs", "Invalid data being sent .");
      }

      // Echoes the raw parameter, which can be null or blank on the invalid-data path.
      request.setAttribute(ContentTypeConfigurationConstant.CONTENT_TYPE, contentType);
      log.trace("<<ExportTransformerMappingSequenceAction");      
      return forward;           
   }
}
