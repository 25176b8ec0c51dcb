package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;

import java.io.UnsupportedEncodingException;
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
 * This action loads up the details for the selected mime type
 *
 */
public class MimeTypeDetailAction extends BaseAbstractAction
{
   // private variables
   private static final Log log = LogFactory.getLog(MimeTypeDetailAction.class);
   
   /**
    * Encodes a value for use as a query string parameter
    */
   private static String encodeParameter(String value) throws UnsupportedEncodingException
   {
      // A null value passes through as null and is not encoded. Otherwise the value is UTF-8
      // form-encoded, so spaces become '+' and reserved characters are escaped: "a b&c" becomes
      // "a+b%26c".
      return (value != null) ? URLEncoder.encode(value, "UTF-8") : value;
   }
   
   /**
    * This action invokes in response to the request to load up the detailed
    * view of the mime type selected on the grid
    */
   public ActionForward execute(SecuritySession securitySession,
                                ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception
   {
      // debug logging
      log.trace(">>MimeTypeDetailAction");
      
      // forwarding it to the jsp
      ParameterActionForward forward = 
                    new ParameterActionForward(mapping.findForward("success"));
      
      // verifying whether the user may manage transformers
      if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
      {
         // restricted action
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         
         // A restricted user gets the same "success" forward, but only with errMsgs set. None of
         // the mimetype, Tab, page or backLink attributes below are present on this path.
         return forward;
      }
      
      /** --------------------------------------------------------------------------------
       * retrieving the mime type name passed to the action; to retrieve the details of 
       * the concerned mime type
       ----------------------------------------------------------------------------------*/
      String mimeTypeName = (request.getAttribute("mimetype") != null) ? ((String)request.getAttribute("mimetype")) 
                                                                       : request.getParameter("mimetype");
      // retrieving the mime types form
      MimeTypesForm mimeTypesForm = (MimeTypesForm)form;
      
      // The name is read from a request attribute first, so a forwarding action can override the
      // query string. isNotBlank rejects null, "" and whitespace-only names, which go to the
      // "Invalid mime type." branch.
      if (StringUtils.isNotBlank(mimeTypeName))
      {
         // Only BaseTeamsException is caught here. It produces the same message as an unknown
         // name, so the page cannot tell a lookup failure from a missing type.
         try
         {
            /** --------------------------------------------------------------------------------
             * retrieving the mime type info for the passed mime type name
             ----------------------------------------------------------------------------------*/           
            // retrieving all available information for the selected mime type
            ContentServices.getInstance().retrieveMimeTypeList(securitySession);
            // A null result means no mime type exists with this name. The form bean is left
            // untouched in that case.
            MimeType mimeType = ContentServices.getInstance().retrieveMimeTypeByName(mimeTypeName, 
                                                                                     securitySession);
            // valid mime type here
            if (mimeType != null)
            {
               // setting it in the form bean to be used in the jsp
               mimeTypesForm.setMimeTypes(new ArrayList<MimeType>(Arrays.asList(mimeType)));
               
               // retrieving file extensions for this mime type
               List<FileExtension> fileExtensions = ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeType.getMimeTypeName(), 
                                                                                                                       securitySession);
               // Extensions are looked up by the name stored on the returned type, not by the raw
               // request value.
               mimeTypesForm.setFileExtensions(fileExtensions);
            }
            // invalid mime type
            else
            {
               // invalid mime type report error
               request.setAttribute("errMsgs", "Unable to fetch details of the " + mimeTypeName + " mime type.");
            }
         }
         // error in retrieving the mime types
         catch(BaseTeamsException e)
         {
            // invalid mime type report error
            request.setAttribute("errMsgs", "Unable to fetch details of the " + mimeTypeName + " mime type.");
         }
      }
      // invalid mime type
      else
      {
         // invalid mime type report error
         request.setAttribute("errMsgs", "Invalid mime type.");
      }
      
      /** --------------------------------------------------------------------------------
       * adding values to the request attribute to be used by the client side
       ----------------------------------------------------------------------------------*/
      // mime type name
      request.setAttribute("mimetype", mimeTypeName);
      
      // active tab
      request.setAttribute("Tab", "Detail");
      
      // page object - used for displaying page titles
      request.setAttribute("page", "Mime Type Details");
      
      /** --------------------------------------------------------------------------------
       * retrieving the searchable context for the request; used by the function to
       * reach back to the mime type listing page
       ----------------------------------------------------------------------------------*/
      String isSearchable = request.getParameter("Searchable");
      // The search value is trimmed only when it has visible content, so "  pdf " becomes "pdf". A
      // whitespace-only value is kept as is but fails the check below, so it never reaches the
      // back link.
      String searchValue = request.getParameter("searchValue");
      searchValue = (StringUtils.isNotBlank(searchValue)) ? searchValue.trim() : searchValue;
      
      // forming the back link; back to mime type listing page
      String backLink = request.getContextPath() + "/do/MimeTypes";
      
      // user is on the list view in the same searchable context
      if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue))
      {
         // adding the parameters to the request attribute; used by
         // form action to perform search
         request.setAttribute("Searchable", isSearchable);
         // Both search attributes are set only when both values are non-blank. Otherwise the back
         // link is the plain listing URL with no query string.
         request.setAttribute("searchValue", searchValue);
         
         // appending these searchable conditions to the back link
         backLink = backLink + "?" + "Searchable" + "=" + encodeParameter(isSearchable) + "&" + "searchValue" + "=" + encodeParameter(searchValue);
      }
      
      // back link defaults to the mime type listing page
      request.setAttribute("backLink", backLink);
      
      // back link title
      request.setAttribute("backLinkTitle", "Back to Mime Types");
                                 
      // debug logging
      log.trace(">>MimeTypeDetailAction");
      
      // Every path returns the same forward; errors reach the page only through the errMsgs
      // attribute.
      return forward;
   }
}
