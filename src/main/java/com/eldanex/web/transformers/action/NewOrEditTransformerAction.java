package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerDetailsForm;
import com.privoza.servlet.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the create or edit page for a transformer. It fills the form bean from the stored
 * transformer when an id is given, and builds the link the cancel button returns to.
 */
public class NewOrEditTransformerAction extends BaseAbstractAction
{
   // private variables
   private static final Log log = LogFactory.getLog(NewOrEditTransformerAction.class);
   
   /**
    * Encodes a value for use as a query string parameter
    */
   private static String encodeParameter(String value) throws UnsupportedEncodingException
   {
      // A null value passes through as null. When it is concatenated into a link, the link then
      // contains the text "null", for example "transformer_id=null".
      return (value != null) ? URLEncoder.encode(value, "UTF-8") : value;
   }
   
   /**
	 * Sets up the page context in which a new transformer is created
	 * or an existing one is edited.
	 */
	public ActionForward execute(SecuritySession securitySession,
	                             ActionMapping mapping,
		                          ActionForm form,
		                          HttpServletRequest request,
		                          HttpServletResponse response) 
                                throws Exception
	{
		// debug logging
		log.trace(">>NewOrEditTransformerAction");
		
		// forwarding it to the jsp
		ParameterActionForward forward = 
							 new ParameterActionForward(mapping.findForward("success"));
		
		/** --------------------------------------------------------------------------------
       * retrieving the attributes associated with the request and forward response
       ----------------------------------------------------------------------------------*/
      // mode in which this page has been invoked; new - a new transformer;
      // edit - editing an existing one
      String mode = request.getParameter("mode");
      
      // transformer id; used only if it is set for an existing transformer
      String transformerId = request.getParameter("transformer_id");
      
      // retrieving the search parameters; to bring the user back to the
      // searched transformer list
      String searchContext = request.getParameter("Searchable");
      // The search context counts as active when both parameters are merely non-null. Empty
      // strings therefore count, and searchValue is not trimmed here.
      String searchValue = request.getParameter("searchValue");
      
      // set if this page is invoked from the transformer details page
      String page = request.getParameter("page");
      
      // flag set to true if a list view of the transformers is active; the details
      // page of any transformer has been invoked from the list
      boolean isSearchContext = (searchContext != null && searchValue != null) ? true : false;
      
      // getting reference to the form bean
      TransformerDetailsForm transformerDetailsForm = (TransformerDetailsForm)form;
      
      // This starts as an empty TransformerInfo so the cancel link can call isSystemTransformer()
      // even when no id was given or the lookup failed.
      TransformerInfo transformerInfo = new TransformerInfo();
            
		/** --------------------------------------------------------------------------------
		 * restricting access to users allowed to manage transformers
		 ----------------------------------------------------------------------------------*/
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
		{
         // restricted action
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         
		   // done serving it
			return forward;
		}
	   
      // if the transformer id has been set, then assume it to be the edit mode of
      // an existing transformer
      if (transformerId != null && !"".equals(transformerId.trim()))
      {
         // If the id names a system transformer, the method returns straight away. The form bean,
         // cancelLink and the mode forward parameter are then never set.
         try
         {
            /** --------------------------------------------------------------------------------
             * retrieving information associated with the transformer
             ----------------------------------------------------------------------------------*/
            TeamsIdentifier teamsIdentifier = new TeamsIdentifier(transformerId);   
            
            // retrieving the transformer details for the requested transformer id
            transformerInfo = TransformerServices.getInstance().retrieveTransformerInfoById(teamsIdentifier, 
                                                                                            securitySession);
         	
         	/** --------------------------------------------------------------------------------
             * invalidating the edit request for default transformer
             ----------------------------------------------------------------------------------*/
            if (transformerInfo.isSystemTransformer())
            {
               // invalid transformer report error
               request.setAttribute("errMsgs", "Default transformer can not be edited.");
         
               // done! serving the request
               return forward;
         	}
            
         	/** --------------------------------------------------------------------------------
             * setting the transformer details in the form bean
             ----------------------------------------------------------------------------------*/
            // transformer id
            transformerDetailsForm.setTransformerId(transformerInfo.getId().asString());
            
            // transformer name
            transformerDetailsForm.setName(transformerInfo.getName());
         	
            // description
            transformerDetailsForm.setDescription(transformerInfo.getDescription());
            
         	// legacy id
            transformerDetailsForm.setLegacyId(transformerInfo.getLegacyId());
            
         	// implementation class
            transformerDetailsForm.setImplementationClass(transformerInfo.getImplementationClass());
            
         	// executable
            transformerDetailsForm.setExecutable(transformerInfo.getExecutable());
            
         	// user id
            transformerDetailsForm.setUserId(transformerInfo.getUserId());
            
         	// update date
            transformerDetailsForm.setUpdateDate(transformerInfo.getUpdateDate());
            
         	// working directory
            transformerDetailsForm.setWorkingDir(transformerInfo.getWorkingDir());
            
         	// wrapper id
            transformerDetailsForm.setWrapperId(transformerInfo.getWrapperId());
            
         	// update id
            transformerDetailsForm.setUpdateId(transformerInfo.getUpdateId());
            
         	// transformer type
            transformerDetailsForm.setTransformerType(transformerInfo.getTransformerType());
            
         	// filter mask
            transformerDetailsForm.setFilterMask(transformerInfo.getFilterMask());
         	
            // export transformer
            transformerDetailsForm.setIsExport(transformerInfo.isExportTransformer());
            
         	// export job transformer
            transformerDetailsForm.setIsExportJobTransformer(transformerInfo.isExportJobTransformer());
            
         	// import transformer
            transformerDetailsForm.setIsImport(transformerInfo.isImportTransformer());
            
            // named location transformer
            transformerDetailsForm.setNamedLocationTransformer(transformerInfo.isNamedLocationTransformer());
            
         	// public transformer
            transformerDetailsForm.setIsEnabled(transformerInfo.isPublic());
            
         	// system level transformer
            transformerDetailsForm.setSystemTransformer(transformerInfo.isSystemTransformer());
         }
         catch (BaseTeamsException e)
    		{
            // A failed lookup leaves transformerInfo as it was and the form bean empty. The page
            // still renders, with the cancel link built from that object.
            log.error("New or Edit Transformer - TeamsException from wrapper - " + e.getMessage());
            
            // The exception message is shown to the user as is.
            request.setAttribute("errMsgs", e.getMessage());
          }
      }
         
      /** --------------------------------------------------------------------------------
       * setting the page attribute in the request, to be used by the cancel and create new
       * button here
       ----------------------------------------------------------------------------------*/
      request.setAttribute("page", page);
      
      // link redirecting to this page within the context of the requesting page
      String cancelLink = "";
      
      // user has used the page link in the transformer detail page; bring the actions
      // back to the transformer details page
      if (page != null)
      {
         // appending the parameters to the link
         // this brings the user back to the details page
         cancelLink = request.getContextPath() + "/do/TransformerView" + "?" +
                      "transformer_id" + "=" + encodeParameter(transformerId) + "&" + 
                      "page" + "=" + "details" + "&" + "is_System_Transformer" + 
                      "=" + transformerInfo.isSystemTransformer() ;
      }
      // search view of the list
      else
      {
         // link pointing back to the list view
         cancelLink = request.getContextPath() + "/do/TransformerList";
         
         // user has invoked an edit transformer from the list view
         if (isSearchContext)
         {
            // appending the search context to the link
            cancelLink += "?" + "Searchable" + "=" + encodeParameter(searchContext) + "&" + "searchValue" 
                          + "=" + encodeParameter(searchValue);
         }
      }
      
      // storing the cancel link in the request so that the cancel button 
      // on the jsp knows where to point to
      request.setAttribute("cancelLink", cancelLink);
		  
      // sending the mode to the jsp so that the same page can deal with both
      // the operations; edit and create
      forward.addParameter("mode", mode != null ? mode : "new");
      
      // user has invoked this page from a listing page
      if (isSearchContext)
      {
         // adding the parameters to the request attribute; used by
         // form action to perform search
         request.setAttribute("Searchable", searchContext);
         // Both search attributes are set only under the same non-null test used for the cancel
         // link.
         request.setAttribute("searchValue", searchValue);
      }
      
      // debug logging
  		log.trace("<<NewOrEditTransformerAction");
      
      // done! serving the request
  		return forward;
	}
}
