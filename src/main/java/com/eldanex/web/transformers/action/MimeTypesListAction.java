package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;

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
 * This action retrieves the mime types
 *
 */
public class MimeTypesListAction extends BaseAbstractAction
{
   // private variables
   private static final Log log = LogFactory.getLog(MimeTypesListAction.class);
   
   /**
    * This action invokes in response to the request to load up all the
    * mime types and display them on a grid on the jsp
    */
   public ActionForward execute(SecuritySession securitySession,
                                ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception
   {
      // debug logging
      log.trace(">>MimeTypesListAction");
      
      // forwarding it to the jsp
      ParameterActionForward forward = 
                    new ParameterActionForward(mapping.findForward("success"));
      
      // verifying whether the user may manage transformers
      if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
      {
         // restricted action
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         
         // A restricted user is forwarded to the listing page with only errMsgs set. The form's
         // mime type list and the search attributes are not filled in.
         return forward;
      }
      
      /** --------------------------------------------------------------------------------
       * retrieving search condition associated with the list; searchable context
       ----------------------------------------------------------------------------------*/
      String isSearchable = request.getParameter("Searchable");
      // This value is null when the parameter is absent.
      String searchValue = request.getParameter("searchValue");
      // The value is trimmed only when it is non-blank, for example " jpeg " becomes "jpeg". A
      // blank value keeps its original form and fails the search check below.
      searchValue = (StringUtils.isNotBlank(searchValue)) ? searchValue.trim() : searchValue;
      
      // A BaseTeamsException from either the full list or the search skips the rest of this block.
      // The form keeps its previous mime types and searchPlaceholder is not set.
      try
      {
         /** --------------------------------------------------------------------------------
          * collecting all the mime types  
          ----------------------------------------------------------------------------------*/
         // retrieving the mime types form
         MimeTypesForm transformerMimeTypesForm = (MimeTypesForm)form;
         
         // retrieving all mime types list
         List<MimeType> mimeTypes  = ContentServices.getInstance().retrieveMimeTypeList(securitySession);
         
         // user is on the list view in the same searchable context
         if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue))
         {
            // fetching the mime types that satisfy the search condition passed
            mimeTypes  = ContentServices.getInstance().searchMimeType(searchValue, 
                                                                      securitySession);
            
            // keeping the searchable context in the request attribute
            request.setAttribute("Searchable", isSearchable);
            // The search context is kept only when both Searchable and searchValue are non-blank.
            // In that case the grid shows the search results instead of the full list.
            request.setAttribute("searchValue", searchValue);
         }
         else
         {
            // retrieving all mime types available on the server
            mimeTypes = ContentServices.getInstance().retrieveMimeTypeList(securitySession);
         }
         
         /** --------------------------------------------------------------------------------
          * holding attributes in the request object 
          ----------------------------------------------------------------------------------*/
         // search placeholder text
         request.setAttribute("searchPlaceholder", "Search for mime types");
         
         // adding the mime types to the form bean
         transformerMimeTypesForm.setMimeTypes(mimeTypes);
      }   
      // error in retrieving the mime types
      catch(BaseTeamsException e)
      {
         // report error
         request.setAttribute("errMsgs", "Unable to fetch the mime types.");
      }
      // debug logging
      log.trace("<<MimeTypesListAction");
      
      // The same forward is returned whether or not the lookup failed.
      return forward;
   }
}
