/*
 * Saves a transformer instance, or its DeliveryTemplate subtype, from a multi-tab edit page:
 * page=new adds it and page=edit updates it. After the permission and session checks,
 * populateTransformerInstances builds the instance. It mixes the submitted form with tab forms
 * kept in the HTTP session under "instance-values-form", "user-groups-form" and
 * "transformer-instance-original-form". On success, the Teams session runs its cleanup and
 * registers a TransformerInstanceCleanup job. On a BaseTeamsException, the failure forward is
 * chosen and the argument definitions are reloaded. Every path that gets past the checks ends by
 * reloading the transformer's instance list into the request.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.export.templates.DeliveryTemplate;
import com.eldanex.export.templates.DeliveryTemplateException;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.TransformerArgument;
import com.eldanex.transformer.TransformerArgumentCriteria;
import com.eldanex.transformer.TransformerInstance;
import com.eldanex.transformer.TransformerInstanceCriteria;
import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.TransformerConfigurationConstant;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class SaveNewOrUpdateInstanceAction extends BaseAbstractAction{
	
		private static final Log log = LogFactory.getLog(SaveNewOrUpdateInstanceAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping a_oMapping, ActionForm a_oForm,HttpServletRequest a_oRequest, HttpServletResponse a_oResponse) throws Exception {
		
				
		log.trace( ">>SaveNewOrUpdateInstanceAction");
		//Create a Forward for success
		ParameterActionForward oFoward = new ParameterActionForward(a_oMapping.findForward("success"));
		
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
		{
			a_oRequest.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return oFoward;	
		}
		
		// transformer_id and page must both be non-blank; they are checked below, after the
		// session check.
		String transformerId = a_oRequest.getParameter("transformer_id");
		// A missing is_System_Transformer gives false. The attribute is stored as a Boolean.
		String isSystemTransformer = a_oRequest.getParameter("is_System_Transformer");
		a_oRequest.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
		String page = a_oRequest.getParameter("page");
		
		// Passing false means no new session is created. Without one, there are no stored tab
		// forms or selected groups to read.
		HttpSession httpSession = a_oRequest.getSession(false);
		if (httpSession == null)
		{
			a_oRequest.setAttribute("errMsgs", "No session exists.");
			// The URL has the form "/" + admin servlet name + "?action=ShowLogin" and is forwarded
			// to inside the same request.
			StringBuffer oBuffer = new StringBuffer(300);
			oBuffer.append('/');
			oBuffer.append(Common.getInstance().getAdminServletName());
			oBuffer.append('?');
			oBuffer.append("action");
			oBuffer.append('=');
			oBuffer.append("ShowLogin");
			String servletURL = oBuffer.toString();
		
			if (log.isDebugEnabled()) {
					log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
			}
	
			RequestDispatcher rd = a_oRequest.getRequestDispatcher(servletURL);
				rd.forward(a_oRequest, a_oResponse);
			
			// Returning null tells Struts that the response has already been handled by the
			// forward.
			return null;
		}
		
		// The tab decides which parts come from the submitted form and which from forms stored in
		// the session. When the parameter is absent, the instance values tab is assumed.
		String currentTab = a_oRequest.getParameter("tab") != null ? a_oRequest.getParameter("tab") : "instancevalues";
		
		// A missing parameter gives false. Only "true", ignoring case, gives true.
		Boolean isDeliveryTemplate = Boolean.parseBoolean(a_oRequest.getParameter("isDeliveryTemplate"));
		
		// The concrete class chosen here is what the DeliveryTemplate casts in
		// populateTransformerInstances depend on.
		TransformerInstance transformerInstance = isDeliveryTemplate ? new DeliveryTemplate() : new TransformerInstance();
		
		TransformerInstanceDetailsForm transformerInstanceDetailsForm =(TransformerInstanceDetailsForm)a_oForm;
		
		List<TransformerInstance> listOfTransformerInstances = null;
		
		// The keys are user group ids as strings and become delivery template exceptions. The map
		// values are not used here.
		Map<String, String> selectedUserGroupIds = (Map<String, String>) httpSession.getAttribute("selectedUserGroups"); 
		
		// The error attribute is set, but the thrown exception leaves execute. No list reload or
		// forward happens on this path.
		if(!StringUtils.isNotBlank(transformerId) || !StringUtils.isNotBlank(page))
		{
			a_oRequest.setAttribute("errMsgs", "Unable to save the transformer instance.");
			throw new BaseTeamsException("errMsgs", "Unable to save the transformer instance.");
		}
		
		if(StringUtils.equals(page, "edit"))
		{
			try
			{
				populateTransformerInstances(transformerInstance, transformerInstanceDetailsForm, isDeliveryTemplate, selectedUserGroupIds, currentTab, httpSession);
				
				transformerInstance.setTransformerId(new TeamsIdentifier(transformerId));
				
				TransformerServices.getInstance().updateTransformerInstance(transformerInstance,securitySession);
				a_oRequest.setAttribute("page", "instances");
				a_oRequest.setAttribute("infoMsgs","Updated the transformer instaces for transformer :" + transformerId);
	           //process the session cleanup and register the instance cleanup job
	           Session teamsSession = (Session)a_oRequest.getAttribute(Common.TEAMS_SESSION);
	           // performCleanup runs on the HTTP session before the new cleanup job is registered.
	           // This happens only after the service call returned without an exception.
	           teamsSession.performCleanup(httpSession);
	           teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));

			}
			 catch (BaseTeamsException e) {
				 	log.error(e);
	 			
	 			a_oRequest.setAttribute("page", "edit");
	 			// The next line overwrites this attribute, so only the generic text with the
	 			// instance name reaches the page.
	 			a_oRequest.setAttribute("errMsgs", e.getMessage());
	 			a_oRequest.setAttribute("errMsgs", "Unable to update transformer instance '" + transformerInstanceDetailsForm.getName() + "'.");
	 			oFoward.resetForward(a_oMapping.findForward("failure"));
	 			
	 			// Reloads the transformer's argument definitions so that the failure page can
	 			// redraw the argument fields.
	 			TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), null);
				List<TransformerArgument> listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria,securitySession);
				a_oRequest.setAttribute("list_of_attributes", listOfTransformerAttributes);
				// When this catch is reached, populateTransformerInstances has finished, so
				// transformerInstance holds the gathered values.
				transformerInstanceDetailsForm.setAttributeValues(transformerInstance.getAttributeValues()); 
			
			}
			
		}
		else if(StringUtils.equals(page, "new"))
		{
			try
			{
				populateTransformerInstances(transformerInstance, transformerInstanceDetailsForm, isDeliveryTemplate, selectedUserGroupIds, currentTab, httpSession);
				
				transformerInstance.setTransformerId(new TeamsIdentifier(transformerId));
				
				TransformerServices.getInstance().addTransformerInstance(transformerInstance,securitySession);
				a_oRequest.setAttribute("page", "instances");
				a_oRequest.setAttribute("infoMsgs","Transformer instance with '" + transformerInstance.getId() + "' has been successfully added");
				//process the session cleanup and register the instance cleanup job
		           Session teamsSession = (Session)a_oRequest.getAttribute(Common.TEAMS_SESSION);
		           teamsSession.performCleanup(httpSession);
		           teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));
			}
			 catch (BaseTeamsException e) {
				 	log.error(e);
	 			
	 			a_oRequest.setAttribute("page", "new");
	 			a_oRequest.setAttribute("errMsgs", e.getMessage());
	 			a_oRequest.setAttribute("errMsgs", "Unable to add a new transformer instance.");
	 			oFoward.resetForward(a_oMapping.findForward("failure"));
	 			
	 			TransformerArgumentCriteria transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), null);
				List<TransformerArgument> listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria,securitySession);
				a_oRequest.setAttribute("list_of_attributes", listOfTransformerAttributes);
				transformerInstanceDetailsForm.setAttributeValues(transformerInstance.getAttributeValues());
			}
		}
		else
		{
			// Any page value other than "edit" or "new" saves nothing. It still keeps the success
			// forward and reloads the list below.
			a_oRequest.setAttribute("errMsgs", "Unable to save the transformer instance.");
		}
		
		// This runs after success, after a caught failure and after an unknown page, so the list
		// always shows the stored state.
		TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId), null);
		listOfTransformerInstances = 
			TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(transformerInstanceCriteria, securitySession);
		
		a_oRequest.setAttribute("list_of_transformer_instances", listOfTransformerInstances);
		a_oRequest.setAttribute("transformer_id", transformerId);
	        a_oRequest.setAttribute("info_after_save",listOfTransformerInstances);
		a_oRequest.setAttribute("backLink", a_oRequest.getContextPath() + "/do/TransformerList");
		a_oRequest.setAttribute("backLinkTitle", "Back to Transformers");
		
		log.trace( ">>SaveNewOrUpdateInstanceAction");
		
        return oFoward;
		
	}
	
	/**
	 * Copies id, name, description and downloadable from the form. Attribute values come from the
	 * submitted form unless the current tab is "usergroups". In that case they come from the
	 * stored instance-values form, then the original form, and otherwise stay unset. For delivery
	 * templates, the restriction follows the mirror rule: on the "instancevalues" tab it comes
	 * from the stored user-groups form or the original form; on any other tab it comes from the
	 * submitted form.
	 */
	private void populateTransformerInstances(TransformerInstance transformerInstance,
			TransformerInstanceDetailsForm form, Boolean isDeliveryTemplate,
			Map<String, String> selectedUserGroupIds, String currentTab, HttpSession httpSession) {
		
		transformerInstance.setId(new TeamsIdentifier(form.getId()));
		transformerInstance.setName(form.getName());
		transformerInstance.setDescription(form.getDescription());
		transformerInstance.setDownloadable(form.isDownloadable());
		
		// On the user groups tab the submitted form carries no argument fields, so earlier values
		// are taken from the session.
		if(currentTab.equals("usergroups"))
		{
			TransformerInstanceDetailsForm instanceForm = (TransformerInstanceDetailsForm)httpSession.getAttribute("instance-values-form");
			
			if(instanceForm != null)
			{
				transformerInstance.setAttributeValues(generateTransformerInstanceArgumentList(instanceForm));
			}
			else
			{
				TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm)httpSession.getAttribute("transformer-instance-original-form");
				
				if(originalForm != null)
				{
					transformerInstance.setAttributeValues(originalForm.getAttributeValues());
				}
			}
		}
		else
		{
			transformerInstance.setAttributeValues(generateTransformerInstanceArgumentList(form));
		}
		
		// Only delivery templates carry a restriction, a default file template and group
		// exceptions.
		if(isDeliveryTemplate)
		{
		
			if(currentTab.equals("instancevalues"))
			{
				TransformerInstanceDetailsForm usersForm = (TransformerInstanceDetailsForm)httpSession.getAttribute("user-groups-form");
				
				if(usersForm != null)
				{
					transformerInstance.setRestriction(usersForm.getRestriction());
				}
				else
				{
					TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm)httpSession.getAttribute("transformer-instance-original-form");
					
					if(originalForm != null)
					{
						transformerInstance.setRestriction(originalForm.getRestriction());
					}
				}
			}
			else
			{
				transformerInstance.setRestriction(form.getRestriction());
			}
			
			// A blank file template leaves the default file handling template unset.
			if(StringUtils.isNotBlank(form.getFileTemplate()))
			{
				((DeliveryTemplate)transformerInstance).setDefaultFileHandlingTemplate(new TeamsIdentifier(form.getFileTemplate()));
			}
			
			// The restriction read here is whatever the branch above set. It must be non-null if
			// any user group is selected, because the helper compares it with "allow-all".
			List<DeliveryTemplateException> deliveryTemplateException = generateDeliveryTemplateExceptionList(selectedUserGroupIds, transformerInstance.getRestriction());
			((DeliveryTemplate)transformerInstance).setDeliveryTemplateException(deliveryTemplateException);
		}
	}

	/**
	 * Pairs argumentName[i], parsed as an argument number, with argumentValue[i] trimmed. For
	 * example, names ["1","","3"] and values [" a ","x","b"] give (1,"a") and (3,"b").
	 * argumentValue must be at least as long as argumentName. A non-numeric name throws
	 * NumberFormatException, which the callers' BaseTeamsException handlers do not catch. A null
	 * name array gives an empty list.
	 */
	private List<TransformerInstanceValue> generateTransformerInstanceArgumentList(TransformerInstanceDetailsForm form) {
		
		String[] argumentNames=form.getArgumentName();
		String[] argumentValues=form.getArgumentValue();
		List<TransformerInstanceValue> list=new ArrayList<TransformerInstanceValue>();
		int argumentSize=0;
		if(argumentNames != null)
		{
			argumentSize=argumentNames.length;
			for(int i=0;i<argumentSize;i++){
			TransformerInstanceValue transformerInstanceValue=new TransformerInstanceValue();
				// Only an empty string is skipped. A name made of spaces reaches parseInt and
				// throws.
				if(!argumentNames[i].isEmpty()){
					transformerInstanceValue.setArgumentNumber(Integer.parseInt(argumentNames[i]));
					transformerInstanceValue.setValue(argumentValues[i].trim());
					list.add(transformerInstanceValue);
				}
			}
		}

		return list;

	}
	
	/**
	 * Builds one exception per selected group id. When the restriction is "allow-all" and the
	 * everyone group is not already selected, it adds an exception for that group as well. For
	 * example, keys {"5","7"} with "allow-all" give three entries. A null or empty map returns an
	 * empty list, even for "allow-all".
	 */
	private List<DeliveryTemplateException> generateDeliveryTemplateExceptionList(Map<String, String> selectedUserGroupIds, String restrictionType)
	{
		List<DeliveryTemplateException> deliveryTemplateExceptionList = new ArrayList<DeliveryTemplateException>();
		
		if(selectedUserGroupIds != null && selectedUserGroupIds.size() > 0)
		{
			DeliveryTemplateException deliveryTemplateException;
			
			Set<String> groupIds = selectedUserGroupIds.keySet();
			
			for(String userGroupId : groupIds)
			{
				deliveryTemplateException = new DeliveryTemplateException();
				// Group ids must parse as longs; otherwise NumberFormatException propagates.
				deliveryTemplateException.setGroupId(new TeamsNumberIdentifier(Long.parseLong(userGroupId)));
				
				deliveryTemplateExceptionList.add(deliveryTemplateException);
			}
			
			// The contains check keeps the everyone group from being added twice when the user
			// already selected it.
			if(restrictionType.equals("allow-all") && !groupIds.contains(TransformerConfigurationConstant.TRANSFORMER_EVERYONE_USER_GROUP_ID))
			{
				DeliveryTemplateException everyoneTemplateException = new DeliveryTemplateException();
				everyoneTemplateException.setGroupId(new TeamsNumberIdentifier(Long.parseLong(TransformerConfigurationConstant.TRANSFORMER_EVERYONE_USER_GROUP_ID)));
				
				deliveryTemplateExceptionList.add(everyoneTemplateException);
			}
		}
		
		return deliveryTemplateExceptionList;
		
	}
	
}
