package com.eldanex.web.transformers.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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
 * This action prepares the page context for creating a new
 * mime type or for editing an existing one.
 * 
 */
public class NewOrEditMimeTypeAction extends BaseAbstractAction
{
   // private variables
   private static final Log log = LogFactory.getLog(NewOrEditMimeTypeAction.class);
   
   /**
    * Encodes a value for use as a query string parameter
    */
   private static String encodeParameter(String value) throws UnsupportedEncodingException
   {
      // A null value passes through as null. Otherwise it is UTF-8 form-encoded, so "a b" becomes
      // "a+b".
      return (value != null) ? URLEncoder.encode(value, "UTF-8") : value;
   }
   
   /**
    * This action invokes in response to the request to load up the details
    * of the selected mime type and allow the user to edit or create a new one
    * in this page
    */
   public ActionForward execute(SecuritySession securitySession,
                                ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception
   {
      // debug logging
      log.trace(">>NewOrEditMimeTypeAction");
      
      // forwarding it to the jsp
      ParameterActionForward forward = 
                    new ParameterActionForward(mapping.findForward("success"));
      
      // verifying whether the user may manage transformers
      if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
      {
         // restricted action
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         
         // A restricted user gets the edit page with only errMsgs set. Neither mode nor cancelLink
         // is set on this path.
         return forward;
      }
      
      /** --------------------------------------------------------------------------------
       * decoding the mime type name retrieved in the request parameter
       ----------------------------------------------------------------------------------*/
      // retrieving it from the request parameter
      String mimeTypeName = request.getParameter("mimetype");
      
      // decoding it
      String sanitizedMimeTypeName = (mimeTypeName != null && !"".equals(mimeTypeName)) ? URLDecoder.decode(mimeTypeName, "UTF-8") 
                                                                                        : "";
      // retrieving the mime types form
      MimeTypesForm mimeTypesForm = (MimeTypesForm)form;
      
      // The content type lookup runs first. If it throws, mode, the form's content types and
      // cancelLink are all left unset, and only errMsgs reaches the page.
      try
      {   
         /** --------------------------------------------------------------------------------
          * retrieving the list of all available content types to diplay it in the list box;
          * allowing the admin to pick a content type and add it to the list assigned to 
          * this mime type
          ----------------------------------------------------------------------------------*/
         // retrieving all the content types
         List<AssetContentType> contentTypes = (List<AssetContentType>)ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
         
         /** --------------------------------------------------------------------------------
           * retrieving the details of the requested mime type
           ----------------------------------------------------------------------------------*/
         // mode of this page - new or edit
         request.setAttribute("mode", "new");
         
         // valid mime type in the request
         if (StringUtils.isNotBlank(sanitizedMimeTypeName))
         {
            // retrieving the details of the mime type passed in the request parameter
            MimeType mimeType =  ContentServices.getInstance().retrieveMimeTypeByName(sanitizedMimeTypeName, 
                                                                                      securitySession);
            // valid mime type
            if (mimeType != null)
            {
               // setting it in the form bean to be used in the jsp
               mimeTypesForm.setMimeTypes(new ArrayList<MimeType>(Arrays.asList(mimeType)));
               
               // retrieving file extensions for this mime type
               List<FileExtension> fileExtensions = ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeType.getMimeTypeName(), 
                                                                                                                       securitySession);
               // Extensions are looked up by the stored name of the found type. Mode switches to
               // "edit" only after the type is found; an unknown name leaves mode as "new" and
               // sets errMsgs.
               mimeTypesForm.setFileExtensions(fileExtensions);
               
               // storing it in the request attribute to be used by the
               // lower level features
               request.setAttribute("mimetype", mimeType.getMimeTypeName());
               
               // switching the mode to "edit"
               request.setAttribute("mode", "edit");
            }
            // invalid mime type
            else
            {
               // invalid mime type report error
               request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedMimeTypeName + " mime type.");
            }
         }
         
         /** --------------------------------------------------------------------------------
           * setting the content types in the form bean, to be used by the jsp
           * in the list box component
           ----------------------------------------------------------------------------------*/
         mimeTypesForm.setContentTypes(contentTypes);
         
         /** --------------------------------------------------------------------------------
          * retrieving search condition associated with the list; this is to bring the user
          * back to the searched page when the user hits the "Cancel" or "Create New" button
          * on this page
          ----------------------------------------------------------------------------------*/
         String isSearchable = request.getParameter("Searchable");
         // This value is null when absent. The cancel link below checks only for null, so an empty
         // value still counts there.
         String searchValue = request.getParameter("searchValue");
         // The value is trimmed only when non-blank, for example " gif " becomes "gif".
         searchValue = (StringUtils.isNotBlank(searchValue)) ? searchValue.trim() : searchValue;
         
         // user is on the list view in the same searchable context
         if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue))
         {
            // adding the parameters to the request attribute; used by
            // form action to perform search
            request.setAttribute("Searchable", isSearchable);
            // These attributes need both values to be non-blank. The list-page cancel link needs
            // both only to be non-null, so Searchable=x with searchValue="" still yields
            // "?Searchable=x&searchValue=".
            request.setAttribute("searchValue", searchValue);
         }
         
         /** --------------------------------------------------------------------------------
          * retrieving the cancel link; the link associated with the cancel and create new
          * buttons on this page; this has the link to the mime type listing page (default)
          * or the mime type detail view
          ----------------------------------------------------------------------------------*/
         // tab the request came from
         String tab = request.getParameter("Tab");
         
         // context path
         String cancelLink = request.getContextPath();
         
         // coming from the detail tab
         if (tab != null)
         {
            // appending the parameters to the link
            // this brings the user back to the detail tab view
            cancelLink += "/do/MimeTypeView" + "?" + "mimetype" + "=" + encodeParameter(sanitizedMimeTypeName) + "&" + 
                          "Tab" + "=" + "Detail";
         }
         // coming from list view
         else
         {
            // pointing back to the mime type listing page
            cancelLink += "/do/MimeTypes";
            
            // user is on the list view in the same searchable context
            if (isSearchable != null && searchValue != null)
            {
               // appending the search context to the link
               cancelLink += "?" + "Searchable" + "=" + encodeParameter(isSearchable) + "&" + "searchValue" + "=" +
                             encodeParameter(searchValue);
            }
         }
         
         // storing it in the request to be used by the cancel link on the page
         request.setAttribute("cancelLink", cancelLink);
      }
      // error in retrieving the content types / mime types
      catch(BaseTeamsException e)
      {
         // report error
         request.setAttribute("errMsgs", "Unable to fetch details of the " + sanitizedMimeTypeName + " mime type.");
      }
      
      // debug logging
      log.trace("<<NewOrEditMimeTypeAction");
      
      // All outcomes share the "success" forward; failures are signalled only through errMsgs.
      return forward;
   }
}
