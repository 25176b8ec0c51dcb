/*
 * Shows one transformer instance and builds links to edit it or to go back to the instance list.
 * The action first needs an existing HTTP session; without one it forwards to the admin login
 * action and returns null. It then loads the transformer's arguments and info, sets the
 * delivery-template and downloadable flags, and only then checks MANAGE_TRANSFORMERS. With a
 * non-blank instance id it fills the Struts form from the instance. For delivery templates it also
 * stores a map of excepted user groups in the HTTP session, which TransformerInstanceCleanup later
 * removes.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.export.templates.DeliveryTemplate;
import com.eldanex.export.templates.DeliveryTemplateException;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerInfo;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.TransformerConfigurationConstant;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TransformerInstanceDetailViewAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(TransformerInstanceDetailViewAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
            ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (log.isTraceEnabled()) {
            log.trace(">>TransformerInstanceDetailViewAction");
        }

        // Every non-null return uses this "success" forward, even when the permission check fails;
        // problems show only through errMsgs.
        ParameterActionForward forward = new ParameterActionForward(mapping
                .findForward("success"));

        String instanceId = request.getParameter("transformer_instance_id");
        String isSystemTransformer = request.getParameter("is_System_Transformer");
        // Only the exact text "true" gives true.
        request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));

        String transformerId = request.getParameter("transformer_id");

        // The cast needs the form bound to this action to be a TransformerInstanceDetailsForm.
        TransformerInstanceDetailsForm transformerInstanceForm = (TransformerInstanceDetailsForm) form;
        // Replaced by the retrieved instance only when an instance id is given.
        TransformerInstance transformerInstance = new TransformerInstance();
        request.setAttribute("transformer_id", transformerId);
        request.setAttribute("transformer_instance_id", instanceId);
        // Both flags stay false unless the transformer lookup below succeeds.
        Boolean isDeliveryTemplate = false;
        Boolean showIsDownloadable = false;
    	
	    // Defaults to "instancevalues". The value is used only in the edit link.
	    String tab = (request.getParameter("tab") != null ) ? request.getParameter("tab")	: "instancevalues";

        // getSession(false) does not create a session, so a request without one is sent to login
        // instead of getting a fresh, empty session.
        HttpSession httpSession = request.getSession(false);
	    if(httpSession == null){
	        request.setAttribute("errMsgs", "No session exists." );

		    // Example: an admin servlet name of "admin" gives "/admin?action=ShowLogin". The 300
		    // is only the initial buffer capacity.
		    String servletURL = new StringBuffer(300)
				.append('/')
				.append(Common.getInstance().getAdminServletName())
				.append('?')
				.append("action")
				.append('=')
				.append("ShowLogin").toString();
				
		    if(log.isDebugEnabled()) {
			    log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
		    }
			
		    RequestDispatcher rd = request.getRequestDispatcher(servletURL);
		    rd.forward(request, response);
            // Returning null tells Struts the response is already handled, since the request was
            // forwarded above.
            return null;
	    }

        try {
	        List<TransformerArgument> listOfTransformerAttributes = null;
            // Arguments are fetched without sort options, unlike the attributes tab of the details
            // view.
            TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), null);
            listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
	        request.setAttribute("list_of_attributes", listOfTransformerAttributes);

            // Shares the try with the argument lookup, so if that lookup throws, this one and both
            // flags are skipped.
            TransformerInfo transformerInfo = TransformerServices.getInstance().retrieveTransformerInfoById(new TeamsIdentifier(transformerId), securitySession);
            // Only the type "MANAGED_DIRECTORY" sets the flag, and the flag later decides whether
            // populateForm copies the restriction and file template.
            if ("MANAGED_DIRECTORY".equals(transformerInfo.getTransformerType()))
            {
                isDeliveryTemplate = true;
                // This flag goes on the request. showIsDownloadable goes on the HTTP session,
                // where it outlives the request until the cleanup job removes it.
                request.setAttribute("isDeliveryTemplate", isDeliveryTemplate);
            }

            showIsDownloadable = transformerInfo.isExportJobTransformer() || transformerInfo.isNamedLocationTransformer();
            httpSession.setAttribute("showIsDownloadable", showIsDownloadable);
            
            
        } catch (BaseTeamsException e) {
            log.error("Transformer Attributes List Action - TeamsException from wrapper - " + e.getMessage());
            request.setAttribute("errMsgs", e.getMessage());
        }

        // Runs after the loads above, so a restricted user still gets the argument list and flags,
        // but no instance data, back link or edit link.
        if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return  forward;
	    } 

	    if (StringUtils.isNotBlank(instanceId)) {
            try {
                // Looks the instance up by its own id instead of by transformer id.
                TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID, new TeamsIdentifier(instanceId), null);
                transformerInstance = TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(transformerInstanceCriteria, securitySession).get(0);
                populateForm(transformerInstance, transformerInstanceForm, isDeliveryTemplate);

                // Tests the runtime class of the instance, independently of the MANAGED_DIRECTORY
                // flag that populateForm uses.
                if(transformerInstance instanceof DeliveryTemplate){
                    Map<String, String> selectedUserGroups = getSelectedUserGroups(((DeliveryTemplate) transformerInstance).getDeliveryTemplateException(), transformerInstance.getRestriction(), securitySession);
                    // Stored in the HTTP session instead of the request;
                    // TransformerInstanceCleanup removes it.
                    httpSession.setAttribute("selectedUserGroups",selectedUserGroups);
                }

            } catch (BaseTeamsException e) {
                log.error(e);
                request.setAttribute("errMsgs", "Unable to show the transformer instance details with id '" + instanceId + "'.");
            }
		}

        // Example: context "/app", transformer_id 7 and is_System_Transformer true give
        // "/app/do/TransformerView?transformer_id=7&page=instances&is_System_Transformer=true". A
        // missing parameter is appended as "null".
        String backLink =  new StringBuilder().append(request.getContextPath())
                                        .append("/do/TransformerView")
                                        .append("?")
                                        .append("transformer_id").append("=").append(transformerId).append("&")
                                        .append("page").append("=").append("instances").append("&")
                                        .append("is_System_Transformer").append("=").append(isSystemTransformer)
                                        .toString();
        request.setAttribute("backLink", backLink); 
        request.setAttribute("backLinkTitle", "Back to Transformer instances");

        // Same pattern with the instance id added, page=edit and the current tab, for example
        // "...&page=edit&tab=instancevalues&is_System_Transformer=true".
        String editLink =  new StringBuilder().append(request.getContextPath())
                                        .append("/do/TransformerInstanceEditView")
                                        .append("?")
                                        .append("transformer_id").append("=").append(transformerId).append("&")
                                        .append("transformer_instance_id").append("=").append(instanceId).append("&")
                                        .append("page").append("=").append("edit").append("&")
                                        .append("tab").append("=").append(tab).append("&")
                                        .append("is_System_Transformer").append("=").append(isSystemTransformer)
                                        .toString();
        request.setAttribute("editLink", editLink);

        if (log.isTraceEnabled()) {
            log.trace(">>TransformerInstanceDetailViewAction");
        }

        return forward;
    }

    
    /**
     * The basic fields and the downloadable flag are always copied. Restriction and file template
     * are copied only when the MANAGED_DIRECTORY flag is true and the instance is also a
     * DeliveryTemplate.
     */
    private void populateForm(TransformerInstance transformerInstance, TransformerInstanceDetailsForm form, Boolean isDeliveryTemplate) {
		// The instance id is read without a null check.
		form.setId(transformerInstance.getId().asString());
		form.setName(transformerInstance.getName());
		form.setDescription(transformerInstance.getDescription());
		form.setAttributeValues(transformerInstance.getAttributeValues());
        form.setDownloadable(transformerInstance.isDownloadable());
        
        if(isDeliveryTemplate && transformerInstance instanceof DeliveryTemplate){
			form.setRestriction(transformerInstance.getRestriction());

			TeamsIdentifier fileTemplate = ((DeliveryTemplate) transformerInstance).getDefaultFileHandlingTemplate();
			// With no default file handling template, the form's file template is left untouched.
			if(fileTemplate != null){
				form.setFileTemplate(fileTemplate.toString());
			}
        }
	}
    
     /**
      * Maps each exception's group id to its parentage names joined by "&gt;". For example,
      * parents Root and Sales give "Root&gt;Sales", which the page renders as "Root>Sales". A null
      * or empty list gives an empty map.
      */
     private Map<String, String> getSelectedUserGroups(List<DeliveryTemplateException> deliveryTemplateExceptionList, String restrictionType,
            final SecuritySession securitySession) throws BaseTeamsException {

        Map<String,String> selectedUserGroups = new HashMap<String, String>();

        if(deliveryTemplateExceptionList != null && deliveryTemplateExceptionList.size() > 0){
            for (int index = 0; index < deliveryTemplateExceptionList.size(); index++)
            {
                // The group id is read through toString below without a null check.
                // restrictionType is evaluated only when the id equals the everyone group id.
                TeamsNumberIdentifier userGroupId = deliveryTemplateExceptionList.get(index).getGroupId();

                // Skip the default user group (id 1) when the restriction allows all
                if (!(userGroupId.toString().equals(TransformerConfigurationConstant.TRANSFORMER_EVERYONE_USER_GROUP_ID) && restrictionType.equals("allow-all")))
                {
                    // Reached for every group except the everyone group under "allow-all". For
                    // example, the everyone group under any other restriction is still listed.
                    UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(userGroupId, securitySession);
                    // An empty parentage array leaves the name as an empty string.
                    int length = parentageArray.length;
    
                    /* creating the tree structure */
                    String userGroupName = "";
                    // The separator goes between names but not after the last, so three parents A,
                    // B and C give "A&gt;B&gt;C".
                    for (int i = 0; i < length; i++) {
                        userGroupName = userGroupName + parentageArray[i].getName();
                        if (i != (length - 1)) {
                            userGroupName = userGroupName + "&gt;";
                        }
                    }
                    // A repeated group id overwrites the earlier entry, so the map holds one name
                    // per group.
                    selectedUserGroups.put(userGroupId.asString(), userGroupName);
                }
            }
        }
        return selectedUserGroups;
    }

}
