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
import com.eldanex.transformer.TransformerInstanceValue;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.TransformerConfigurationConstant;
import com.eldanex.web.transformers.form.TransformerInstanceDetailsForm;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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

/**
 * Serves both the new and edit transformer instance pages. A tab switch only moves form state
 * between session keys so that each tab keeps the other's values. Any other request loads
 * transformer metadata and, in edit mode, the stored instance.
 */
public class NewOrEditTransformerInstanceAction extends BaseAbstractAction
{
	private static final Log log	= LogFactory.getLog(NewOrEditTransformerInstanceAction.class);

   /**
    * Executes action - which deals with New or Edit Transformer Instance actions eg: if the
    * action parameter for this action is page "new" then New Transformer Instance page is displayed 
    * else Edit Transformer Instance page is displayed
    * 
    * @param 	securitySession 	Teams Security session instance
    * @param 	mapping 	ActionMapping instance
    * @param 	form 		ActionForm instance
    * @param 	request 	http request object
    * @param 	response 	http response object
    */
	public ActionForward execute( SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			                           HttpServletRequest request, HttpServletResponse response ) throws Exception
	{
		log.trace(">>NewOrEditTransformerInstanceAction");

		// Every path returns this same "success" forward, including the permission failure and the
		// missing session. Errors reach the page only through "errMsgs".
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		// Without MANAGE_TRANSFORMERS the action stops here, before any parameter is read or the
		// session is touched.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
		{
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		// fetch action parameters set from the Transformer Instance Detail form
		String pageMode 						= request.getParameter("page" );
		// The tab defaults to "instancevalues" when absent. The cancel link below checks the raw
		// parameter, not this default.
		String tab								= request.getParameter("tab") != null ? request.getParameter("tab") : "instancevalues";
		String transformerId					= request.getParameter("transformer_id");
		String isSystemTransformer				= request.getParameter("is_System_Transformer" );
		request.setAttribute("is_System_Transformer", "true".equals(isSystemTransformer));
		String instanceId						= request.getParameter("transformer_instance_id");		
		TransformerInstanceDetailsForm transformerInstanceForm = (TransformerInstanceDetailsForm) form;
		
		// set parameters in the request
		request.setAttribute("transformer_id", transformerId);		
		// The instance id is set on the request only when non-blank, so a new-instance page
		// carries no empty id.
		if(StringUtils.isNotBlank(instanceId))
			request.setAttribute("transformer_instance_id", instanceId);
		request.setAttribute("page", pageMode);

		// do not create a new http session
		HttpSession httpSession = request.getSession(false);

		// With no session the request is forwarded to the login action, and no forward is returned.
		if (httpSession == null)
		{								   
			request.setAttribute("errMsgs", "No session exists.");
			
			// Forward to the login page
			String servletURL = new StringBuffer(300).append('/').append(Common.getInstance().getAdminServletName())
						  .append('?').append("action").append('=')
						  .append("ShowLogin").toString();
			
			if (log.isDebugEnabled())
				log.debug("DispatcherAction::forwardAction - forwarding to URL " + servletURL);
			
			RequestDispatcher rd = request.getRequestDispatcher(servletURL);
			
			rd.forward(request, response);
			return null;
		}
		else
		{				
			// Set from Tab has clicked or not
			String tabSwitch = request.getParameter("tabSwitch");
			// This tab-switch branch makes no service calls. It only carries form state between
			// the two tabs through the session.
			if( tabSwitch != null && tabSwitch.equals("true"))
			{
				if(StringUtils.isNotBlank(pageMode) && StringUtils.equalsIgnoreCase(pageMode, "new"))
				{
					transformerInstanceForm.setId(transformerInstanceForm.getId());
					transformerInstanceForm.setName( transformerInstanceForm.getName() );
					transformerInstanceForm.setDescription( transformerInstanceForm.getDescription() );
					transformerInstanceForm.setDownloadable( transformerInstanceForm.isDownloadable() );
					if(httpSession.getAttribute("isDeliveryTemplate" ) != null && httpSession.getAttribute("isDeliveryTemplate" )  == "true")
						transformerInstanceForm.setRestriction( transformerInstanceForm.getRestriction() );
				}
				
				// From Instance values View
				if(tab.equals("usergroups"))
				{	
					// Leaving the instance values tab, the argument rows are rebuilt from the
					// submitted arrays. An empty result leaves the form's existing values in
					// place.
					List<TransformerInstanceValue> transformerInstanceArgumentList = generateTransformerInstanceArgumentList(transformerInstanceForm);
					if (transformerInstanceArgumentList != null && transformerInstanceArgumentList.size() > 0 )
						transformerInstanceForm.setAttributeValues(transformerInstanceArgumentList);	
					
					// The session holds this same object, so the restriction set below also lands
					// in the stored copy.
					httpSession.setAttribute("instance-values-form", transformerInstanceForm);
					
					// If First Time Go to Arguments View 
					if( httpSession.getAttribute("user-groups-form" ) == null)
					{
						// Get Details from Database for Edit Mode
						if( httpSession.getAttribute("transformer-instance-original-form" ) != null )
						{
							// The restriction comes from the last user groups form if one was
							// saved. Otherwise it comes from the form stored when edit mode loaded
							// the instance. In new mode on a first switch it stays as submitted.
							TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm) httpSession.getAttribute("transformer-instance-original-form" );
							transformerInstanceForm.setRestriction(originalForm.getRestriction());
						}
					}
					else // Session Is not null
					{
						TransformerInstanceDetailsForm userGroupsForm = (TransformerInstanceDetailsForm) httpSession.getAttribute("user-groups-form" );
						transformerInstanceForm.setRestriction(userGroupsForm.getRestriction());
					}
				}
				// From User Groups View
				else if(tab.equals("instancevalues"))
				{
					// This mirrors the branch above. The user groups form is saved, and the
					// attribute values come from the saved instance values form or the edit-mode
					// original.
					httpSession.setAttribute("user-groups-form", transformerInstanceForm);
					
					// If First Time Go to Arguments View 
					if( httpSession.getAttribute("instance-values-form" ) == null )
					{
						// Get Details from Database for Edit Mode
						if( httpSession.getAttribute("transformer-instance-original-form" ) != null )
						{
							TransformerInstanceDetailsForm originalForm = (TransformerInstanceDetailsForm) httpSession.getAttribute("transformer-instance-original-form" );
							transformerInstanceForm.setAttributeValues( originalForm.getAttributeValues() );
						}					
					}
					else // Session Is not null
					{
						TransformerInstanceDetailsForm instanceValuesForm = (TransformerInstanceDetailsForm) httpSession.getAttribute("instance-values-form" );
						transformerInstanceForm.setAttributeValues( instanceValuesForm.getAttributeValues() );
					}
				}				
			}
			else
			{
				// Clean up data left from earlier requests
				Session teamsSession = (Session) request.getAttribute(Common.TEAMS_SESSION);
				// Session data from earlier requests is cleared first, and only then is the
				// cleanup job for this page registered.
				teamsSession.performCleanup(httpSession);

				// Register a cleanup job for the transformer instance session data
				teamsSession.addCleanupJob(new TransformerInstanceCleanup("TransformerInstanceCleanup"));
								
				TransformerInstance transformerInstance = new TransformerInstance();	
				boolean isDeliveryTemplate = false;
				boolean showIsDownloadable = false;
				
				try 
				{				
					TransformerArgumentCriteria  transformerArgumentCriteria = new TransformerArgumentCriteria(TransformerArgumentCriteria.RetrivalCriteria.TRANSFORMER_ID, new TeamsIdentifier(transformerId),null);
									 
					List<TransformerArgument> listOfTransformerAttributes = TransformerServices.getInstance().retrieveTransformerArgumentByCriteria(transformerArgumentCriteria, securitySession);
					httpSession.setAttribute("list_of_attributes", listOfTransformerAttributes );

					TransformerInfo transformerInfo = TransformerServices.getInstance().retrieveTransformerInfoById(new TeamsIdentifier(transformerId), securitySession);
			 					
					// Only MANAGED_DIRECTORY transformers count as delivery templates. For other
					// types the session attribute is not written here.
					if("MANAGED_DIRECTORY".equals( transformerInfo.getTransformerType()))
					{
						isDeliveryTemplate = true;
						httpSession.setAttribute("isDeliveryTemplate", isDeliveryTemplate );
					}
					
					// This flag is used to show / hide the Is Downloadable checkbox on transfoermer instance page.
					showIsDownloadable = ( transformerInfo.isExportJobTransformer() || transformerInfo.isNamedLocationTransformer() ); 
					httpSession.setAttribute("showIsDownloadable", showIsDownloadable);			 	
				}
				catch (BaseTeamsException e) {
					// A lookup failure is shown through "errMsgs" but processing continues, with
					// isDeliveryTemplate and showIsDownloadable left false.
					log.error("Transformer Attributes List Action - TeamsException from wrapper - " + e.getMessage());
					request.setAttribute("errMsgs", e.getMessage());
				}
				
				// Edit Transformer Instance
				if(StringUtils.isNotBlank(instanceId) && StringUtils.isNotBlank(pageMode) && StringUtils.equalsIgnoreCase(pageMode, "edit"))
				{		
					try 
					{
						// Edit mode needs both a non-blank instance id and page "edit", compared
						// case-insensitively.
						TeamsIdentifier teamsIdentifier = new TeamsIdentifier(instanceId);

						TransformerInstanceCriteria transformerInstanceCriteria = new TransformerInstanceCriteria(TransformerInstanceCriteria.RetrivalCriteria.TRANSFORMER_INSTANCE_ID, teamsIdentifier, null);

						// Only the first result of the criteria lookup is used.
						transformerInstance =TransformerServices.getInstance().retrieveTransformerInstanceByCriteria(transformerInstanceCriteria, securitySession ).get(0);

						transformerInstanceForm.setName(transformerInstance.getName());
						transformerInstanceForm.setDescription(transformerInstance.getDescription());				
						transformerInstanceForm.setId(transformerInstance.getId().asString());
						transformerInstanceForm.setAttributeValues(transformerInstance.getAttributeValues());
						transformerInstanceForm.setDownloadable(transformerInstance.isDownloadable());
						
						// If it is delivery template then set the selected restriction and user group information
						if(isDeliveryTemplate && transformerInstance instanceof DeliveryTemplate)
						{
							// The restriction, file template and selected groups are filled only
							// when the transformer is MANAGED_DIRECTORY and the stored instance is
							// a DeliveryTemplate.
							transformerInstanceForm.setRestriction(transformerInstance.getRestriction());
							
							TeamsIdentifier fileTemplate = ((DeliveryTemplate) transformerInstance ).getDefaultFileHandlingTemplate();
							if( fileTemplate != null )
								transformerInstanceForm.setFileTemplate( fileTemplate.toString() );
							
							Map<String, String> selectedUserGroups = this.getSelectedUserGroups( ( (DeliveryTemplate) transformerInstance ).getDeliveryTemplateException(), transformerInstance.getRestriction(), securitySession );
														
							httpSession.setAttribute("selectedUserGroups", selectedUserGroups);
						}
						// Stored as the baseline that the first tab switch falls back to when the
						// other tab has no saved form yet.
						httpSession.setAttribute("transformer-instance-original-form", transformerInstanceForm );						 	
					}
					catch (BaseTeamsException e) 
					{
						log.error("New or Edit Transformer Instances - TeamsException from wrapper - " + e.getMessage());
						request.setAttribute("errMsgs", e.getMessage());
						request.setAttribute("errMsgs", e.getMessage());
					}
				}
			}
		}

		// set the cancel link
		String cancelLink = request.getContextPath();

		// If a tab parameter was sent for a stored instance (an instance id is given), cancel
		// returns to its detail view on the current tab. Otherwise it returns to the transformer's
		// instance list, as for a new instance.
		if( request.getParameter("tab" ) != null && StringUtils.isNotBlank(instanceId) )
			cancelLink += new StringBuilder().append("/do/TransformerInstanceDetailView").append("?").
									append("transformer_id" + "=").append(encodeParam(transformerId)+"&").
									append("transformer_instance_id" + "=").append(encodeParam(instanceId)+"&").
									append("tab" + "=").append(encodeParam(tab)+"&").
									append("is_System_Transformer" + "=").append(encodeParam(isSystemTransformer)).toString();
		else
			cancelLink += new StringBuilder().append("/do/TransformerView").append("?").
									append("transformer_id" + "=").append(encodeParam(transformerId)+"&").
									append("page" + "=").append("instances"+"&").
									append("is_System_Transformer" + "=").append(encodeParam(isSystemTransformer)).toString(); 

		
		request.setAttribute("cancelLink", cancelLink);

		log.trace(">>NewOrEditTransformerInstanceAction");

		return forward;
	}


	private static String encodeParam(String value) throws UnsupportedEncodingException
	{
		// String.valueOf turns null into "null", so a missing id is encoded as the text "null"
		// instead of throwing.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	// Builds the instance values from the submitted argument numbers and values, skipping empty argument numbers
	private List<TransformerInstanceValue> generateTransformerInstanceArgumentList (TransformerInstanceDetailsForm transformerInstanceForm) 
	{
			// Names and values are paired by index, so argumentValues must be at least as long as
			// argumentNames. A non-numeric argument number throws NumberFormatException. For
			// example, names {"1","","3"} with values {" a ","b","c"} give (1,"a") and (3,"c").
			String argumentNames[] = transformerInstanceForm.getArgumentName(); 
			String argumentValues[] = transformerInstanceForm.getArgumentValue();
			List<TransformerInstanceValue> list = new ArrayList<TransformerInstanceValue>();
			int argumentSize = 0;

			TransformerInstanceValue transformerInstanceValue ;
	
			if(argumentNames != null) 
			{
				argumentSize = argumentNames.length;
				for(int i=0; i < argumentSize; i++) 
				{
					transformerInstanceValue = new TransformerInstanceValue();
					if( !( argumentNames[i].isEmpty()))
					{
						transformerInstanceValue.setArgumentNumber(Integer.parseInt(argumentNames[i]));
						transformerInstanceValue.setValue(argumentValues[i].trim());
						list.add(transformerInstanceValue);
					}					
				}
			}
			return list;
		
	} 
	
	/**
	 * Maps each exception's group id to its parentage path joined by "&gt;". For example,
	 * parentage [All, Sales, EMEA] gives "All&gt;Sales&gt;EMEA". A repeated group id keeps the
	 * last entry.
	 */
	private Map<String, String> getSelectedUserGroups( List<DeliveryTemplateException> deliveryTemplateExceptionList,
                                                           String restriction, SecuritySession securitySession ) throws BaseTeamsException
	{
		Map<String, String> selectedUserGroups = new HashMap<String, String>();

		TeamsNumberIdentifier userGroupId = null;
		String userGroupName = "";

		if ( deliveryTemplateExceptionList != null && deliveryTemplateExceptionList.size() > 0 )
		{
			for ( int i = 0; i < deliveryTemplateExceptionList.size(); i++ )
			{
				userGroupId = deliveryTemplateExceptionList.get( i ).getGroupId();
				
				// The group whose id prints as "1" is left out when the restriction is
				// "allow-all".
				if( userGroupId.toString().equals(TransformerConfigurationConstant.TRANSFORMER_EVERYONE_USER_GROUP_ID) && restriction.equals("allow-all") )
					continue;				

				// Retrieve user group hierarchy
				UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage( userGroupId, securitySession );
				final int length = parentageArray.length;
				userGroupName = "";

				for ( int index = 0; index < length; index++ )
				{
					userGroupName += parentageArray[index].getName();

					if ( index != (length - 1) )
					{
						// The separator goes between names, never after the last one.
						userGroupName += "&gt;";
					}
				}
				selectedUserGroups.put( userGroupId.asString(), userGroupName );
			}
		}
		return selectedUserGroups;
	}	
}
