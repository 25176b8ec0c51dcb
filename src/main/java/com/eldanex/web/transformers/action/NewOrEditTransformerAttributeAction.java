package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.TransformerAttributeDetailsForm;
import com.privoza.servlet.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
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
 * Prepares the page for creating or editing one argument (attribute) of a transformer. It also
 * loads the option type, display mode and data type choices, and builds the cancel link back to
 * the transformer's attributes page.
 */
public class NewOrEditTransformerAttributeAction extends BaseAbstractAction
{
   // private variables
   private static final Log log = LogFactory.getLog(NewOrEditTransformerAttributeAction.class);
   
   /**
    * Encodes a value for use as a query string parameter
    */
   private static String encodeParameter(String value) throws UnsupportedEncodingException
   {
      // A null value passes through as null. It then appears as the text "null" in the cancel
      // link, so a missing transformer_id gives "transformer_id=null".
      return (value != null) ? URLEncoder.encode(value, "UTF-8") : value;
   }

	/**
	 * The page is in edit mode only when attribute_id is non-blank and page equals "edit",
	 * ignoring case. Any other combination leaves the form for a new attribute.
	 */
	public ActionForward execute(SecuritySession securitySession,
                         	     ActionMapping mapping,
                         		 	 ActionForm form,
                         		 	 HttpServletRequest request,
                         		 	 HttpServletResponse response) 
                                          throws Exception
	{
		// debug logging
		log.trace(">>NewOrEditTransformerAttributeAction");
		
		// forwarding it to the jsp
		ParameterActionForward forward = 
							 new ParameterActionForward(mapping.findForward("success"));
		
		// retrieving neccessary details of the attribute
		String pageMode = request.getParameter("page");
		// Parsed as a Long further down, so only numeric ids can be edited.
		String attributeId = request.getParameter("attribute_id");
		String transformerId = request.getParameter("transformer_id");
		// This raw string is also passed, encoded, into the cancel link. The request attribute
		// below gets only its boolean reading.
		String isSystemTransformer = request.getParameter("is_System_Transformer");
      // Set before the permission check, so it is present even on the restricted path. Only the
      // exact lowercase "true" gives true; "TRUE" or a missing value give false.
      request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
      
      // getting reference to the form bean
      TransformerAttributeDetailsForm transformerAttributeForm = (TransformerAttributeDetailsForm)form;
      TransformerArgument transformerArgument = new TransformerArgument();
      TransformerServices transformerServices = TransformerServices.getInstance();
		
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
		
		/** --------------------------------------------------------------------------------
		 * requested to edit an existing attribute
		 ----------------------------------------------------------------------------------*/
		if (StringUtils.isNotBlank(attributeId) && 
          StringUtils.isNotBlank(pageMode) &&
          StringUtils.equalsIgnoreCase(pageMode, "edit"))
      {
		   // setting the system transformer's status in the request
         request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
         
   		// A non-numeric attribute_id such as "12a" throws NumberFormatException when parsed. That
   		// exception is not a BaseTeamsException, so it is not caught here.
   		try
   		{
   			/** --------------------------------------------------------------------------------
             * retrieving the transformer arguments and values
             ----------------------------------------------------------------------------------*/
   			TeamsNumberIdentifier teamsNumberIdentifier = new TeamsNumberIdentifier(Long.parseLong(attributeId));
            
            // retrieving the transformer argument for the attribute id
            TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ARGUMENT_ID, teamsNumberIdentifier, null);
            
            // Only the first argument matching the id is used. An empty result makes get(0) throw
            // IndexOutOfBoundsException, which this catch does not handle.
            transformerArgument = transformerServices.retrieveTransformerArgumentByCriteria(transformerArgumentCriteria , securitySession).get(0);
            
            // Argument values are fetched with the same number identifier as the argument itself.
            List<TransformerArgumentValue> transformerArgumentValues = transformerServices.retrieveTransformerArgumentValuesByArgumentId(teamsNumberIdentifier, securitySession);
            
             // setting the values in the form bean to be displayed in the jsp
            transformerAttributeForm.setTransformerArgumentValues(transformerArgumentValues);
             
            transformerAttributeForm.setName(transformerArgument.getName());
            transformerAttributeForm.setDescription(transformerArgument.getDescription());
            transformerAttributeForm.setDefaultValue(transformerArgument.getDefaultValue());
            transformerAttributeForm.setArgumentOption(transformerArgument.getArgumentOption());
            // The form stores the ids of the data type, option type and display, not the objects.
            // These ids are compared against the keys of the maps built below.
            transformerAttributeForm.setArgumentDataType(transformerArgument.getDataType().getId());
            transformerAttributeForm.setArgumentOptionType(transformerArgument.getOptionType().getId());
            transformerAttributeForm.setArgumentDisplay(transformerArgument.getDisplay().getId());
            transformerAttributeForm.setRequired(transformerArgument.getRequired());
                
            // setting the attribute ID in the requesting object 
            request.setAttribute("attribute_id", attributeId);
    		}
    		catch (BaseTeamsException e)
    		{
            // On failure the form fields stay unset, but the choice lists below are still loaded.
            log.error("New or Edit Transformer Attributes - TeamsException from wrapper - " + e.getMessage());
            
            request.setAttribute("errMsgs", e.getMessage());
            request.setAttribute("errMsgs", e.getMessage());
    		}
      }
      
      // This block runs in both new and edit mode, and whether or not the edit lookup failed. A
      // failure here leaves the choice lists empty and shows the error message.
      try
      {
         /** --------------------------------------------------------------------------------
          * retrieving attribute properties cues
          ----------------------------------------------------------------------------------*/
         // argument option types
         Map<Long, ArgumentOptionType> argumentOptionTypes = TransformerServices.getInstance().retrieveAllArgumentOptionTypes(securitySession);
         
         // argument display modes
         Map<Long, ArgumentDisplay> argumentDisplays = TransformerServices.getInstance().retrieveAllArgumentDisplayModes(securitySession);
         
         // argument data types - fixed set built here
         Map<Long, ArgumentDataType> argumentDataTypes = new HashMap<Long, ArgumentDataType>();
         
         // constructing it
         argumentDataTypes.put(1L, new ArgumentDataType(1L, "NUMERIC", null));
         // Data types are a fixed pair, not read from the server. The key equals the id passed to
         // the constructor, so a stored data type id of 2 corresponds to CHARACTER.
         argumentDataTypes.put(2L, new ArgumentDataType(2L, "CHARACTER", null));
         
         /** --------------------------------------------------------------------------------
          * setting these lists in the form bean to be retrieved and used in the jsp
          ----------------------------------------------------------------------------------*/
         // data types
         transformerAttributeForm.setMapOfArgumentDataType(argumentDataTypes);
         
         // option types
         transformerAttributeForm.setMapOfArgumentOptionType(argumentOptionTypes);
         
         // display modes
         transformerAttributeForm.setMapOfArgumentDisplay(argumentDisplays);
      }
      catch(BaseTeamsException e)
      {
         log.error(e);
         request.setAttribute("errMsgs", e.getMessage());
      }
      
      /** --------------------------------------------------------------------------------
       * setting the page attribute in the request, to be used by the cancel and create new
       * button here
       ----------------------------------------------------------------------------------*/
      // transformer id
      request.setAttribute("transformer_id", transformerId);
      
      // link brings the user back to the attributes page of the transformer
      String cancelLink = request.getContextPath() + "/do/TransformerView" + "?" +
                   "transformer_id" + "=" + encodeParameter(transformerId) + "&" + 
                   "page" + "=" + "attributes" + "&" + "is_System_Transformer" + 
                   "=" + encodeParameter(isSystemTransformer) ;
      
      // storing the cancel link in the request so that the cancel button 
      // on the jsp knows where to point to
      request.setAttribute("cancelLink", cancelLink);
		
		// debug logging
		log.trace(">>NewOrEditTransformerAttributeAction");
		
		// Every path returns the same forward; errors are carried to the page by errMsgs.
		return forward;
	}
}
