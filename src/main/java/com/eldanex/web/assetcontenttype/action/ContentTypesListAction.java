/*
 * Fills the content type list page. Either all content types or the result of a free-text search
 * go into the form's content type collection. A search runs only when both the Searchable flag and
 * a non-blank searchValue are present. In that case both values are echoed back as request
 * attributes so the page can redisplay them. A service failure leaves the form's collection unset
 * and reports errMsgs, while the success forward and the search placeholder are still returned.
 */
package com.eldanex.web.assetcontenttype.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.assetcontenttype.MessageCatalog;
import com.eldanex.web.assetcontenttype.form.ContentTypesForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows all the content types available
 *
 */
public class ContentTypesListAction extends BaseAbstractAction {   

   /**
    * Logger object to log information/debug
    */
   private static final Log log = LogFactory.getLog(ContentTypesListAction.class);

   @Override
   public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response) throws Exception {

      log.trace(">>ContentTypesListAction");
      ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

      // A restricted session gets an error message on the success forward and loads no list.
      if(Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")){
         request.setAttribute("errMsgs", "You do not have permission to perform this action.");
         return forward;
      }

      String isSearchable = request.getParameter("Searchable");
      String searchValue = request.getParameter("searchValue");
      // Blank values are kept as they are, since they only feed the blank check below. For
      // example, " report " is searched as "report".
      searchValue= StringUtils.isBlank(searchValue) ?  (searchValue) : (searchValue).trim();
      try {
         
         ContentTypesForm contentTypesForm=(ContentTypesForm)form;
         Collection<AssetContentType> contentTypes = null;
         // Either parameter missing or blank falls back to the full list, so an empty search box
         // shows every content type.
         if (StringUtils.isNotBlank(isSearchable) && StringUtils.isNotBlank(searchValue)) {
             contentTypes = ContentServices.getInstance().searchContentType(searchValue, securitySession);
             request.setAttribute("Searchable", isSearchable);
             request.setAttribute("searchValue", searchValue);
          } else { 
             contentTypes = ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
          }
         // Assigns whatever the service returned, including null, because no null check is made
         // here.
         contentTypesForm.setContentTypes(contentTypes);
      }catch(BaseTeamsException e) {
         //Exception while retrieving exported Content Type list
         request.setAttribute("errMsgs", "Unable to fetch the content types list.");
      }
      // Set on every path that reaches the end, including after a service failure.
      request.setAttribute("searchPlaceholder", MessageCatalog.CONTENT_TYPES_SEARCH_PLACEHOLDER);
      log.trace("<<ContentTypesListAction");
      return forward;
   }

}
