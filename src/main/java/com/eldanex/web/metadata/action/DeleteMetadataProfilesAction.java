/*
 * Deletes the property templates whose ids arrive as "metadataProfileId" request parameters, after
 * turning away non-administrators restricted from editing them. The requested templates are loaded
 * and checked against both container lookups. The first template with any matching folder stops
 * the action with a list of up to ten such folders. Otherwise the loaded templates are locked,
 * deleted and purged inside one UserTransaction obtained through JNDI. That transaction is rolled
 * back when the purge reports failure or anything throws. Failure paths set their message through
 * setErrorMessageUnableToDelete, whose wording depends on how many ids were requested.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.ejb.JNDIConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action class for deleting metadata profiles.
 */
public class DeleteMetadataProfilesAction extends BaseAbstractAction
{
    /** Log for logging statements. */
    private static final Log log = LogFactory.getLog(DeleteMetadataProfilesAction.class);


    /**
     * Method called by the Strut framework to delete the selected Metadata Profiles.
     *
     * @param actionMapping The ActionMapping to find target forwards.
     * @param actionForm The ActionForm
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        log.trace(">>DeleteMetadataProfilesAction");
        ParameterActionForward actionForward = new ParameterActionForward(actionMapping.findForward("success"));
		// Administrators skip the token check; other users restricted from PROPERTY_TEMPLATES:EDIT
		// get an error message and leave before any lookup or delete.
		if(!(securitySession.isSystemAdministrator())){
			if(Common.isTokenRestricted(securitySession, "PROPERTY_TEMPLATES:EDIT")){
				actionMapping.findForward("failure");
				request.setAttribute("errMsgs", "You do not have permission to perform this action.");
				return actionForward;
			}
		}

        String [] profilesToDelete = request.getParameterValues("metadataProfileId");
        // None selected: an empty selection, which the failure path below reports
        profilesToDelete = (profilesToDelete != null) ? profilesToDelete : new String[0];
        // The identifier array keeps the request order; the loop below reads result idx as the
        // template for profileTemplateIds[idx], so the retrieved array is taken to follow this
        // order.
        AssetIdentifier [] profileTemplateIds = new AssetIdentifier[profilesToDelete.length];
        for(int i =0; i < profilesToDelete.length; i++)
        {
            profileTemplateIds [i] = new AssetIdentifier(profilesToDelete[i]);
        }

        AssetDataLoadRequest assetDataLoadRequest = new AssetDataLoadRequest();
        RetrieveAssetsCriteria retrieveAssetsCriteria = new RetrieveAssetsCriteria();
        retrieveAssetsCriteria.setCriteriaMode(0);
        retrieveAssetsCriteria.setAssetIds(profileTemplateIds);

        Asset [] profileTemplates = null;
        try
        {
            // A retrieval error stops the action before any conflict check or delete.
            profileTemplates = AssetServices.getInstance().retrieveAssets(retrieveAssetsCriteria, assetDataLoadRequest, securitySession);
        }
        catch (BaseTeamsException bae)
        {
            log.error("Exception occurred attempting to retrieve the objects for the requested Property Template ids");
            actionForward = new ParameterActionForward(actionMapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return actionForward;
        }

        // iterate through the profileTemplates array and ensure that none of them are associated with a folder before we
        // try to purge them all at once.
        List<AssetIdentifier> retrievedTemplateIdList = new ArrayList<AssetIdentifier>();
        // A template with any conflicting folder ends the whole action, so none of the selected
        // templates are deleted, including ones already checked without conflicts.
        for(int idx = 0; idx < profileTemplates.length; idx++)
        {
            Asset profileTemplate = profileTemplates[idx];
            // A missing template is logged and skipped rather than failing the request; only
            // retrieved ids go on to deletion.
            if(profileTemplate == null)
            {
                log.warn("Unable to retrieve Property Template with id " + profileTemplateIds[idx]);
            }
            else
            {
                 retrievedTemplateIdList.add(profileTemplate.getAssetId());
                
                // Keying by container id merges folders returned by both lookups, so a folder
                // found twice is counted and listed once.
                Map<AssetIdentifier, Container> conflictMap = new HashMap<AssetIdentifier, Container>();
                List<Container> containerList = ContainerServices.getInstance().retrieveContainersByDefaultPropertyTemplateId(profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
                if(containerList != null)
                {
                    for(Container container : containerList)
                    {
                        conflictMap.put(container.getAssetId(), container);
                    }
                }
                containerList = ContainerServices.getInstance().retrieveContainersByPropertyTemplateExceptId(profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
                if(containerList != null)
                {
                    for(Container container : containerList)
                    {
                        conflictMap.put(container.getAssetId(), container);
                    }
                }

                if(conflictMap.size() > 0)
                {
                    actionForward = new ParameterActionForward(actionMapping.findForward("failure"));
    
                    // We have a profile template that is associated with one more folders.  Add all of the
                    // conflict names to an error message to tell the user which folder folks need to be deleted.
                    StringBuffer list = new StringBuffer(50);
                    // Iteration follows HashMap order, so which folders make the first ten is not
                    // fixed.
                    Set<Map.Entry<AssetIdentifier, Container>> conflictSet = conflictMap.entrySet();
    
                    // Do not add more than 10 conflicting names to the text
                    Iterator<Map.Entry<AssetIdentifier, Container>> iterator = conflictSet.iterator();
                    int i;
                    // At most 10 folder names are appended, and the counter i ends at the number
                    // actually listed.
                    for(i = 0; iterator.hasNext() && (i < 10); ++i)
                    {
                        Map.Entry<AssetIdentifier, Container> conflictEntry = iterator.next();
                        Container container = conflictEntry.getValue();
                        list.append("\n " + container.getName() + " : " + container.getAssetId().asString());
                    }
    
                    // If there are more than 10 conflicts, report how many are not in the list
                    if(i < conflictMap.size())
                    {
                        list.append("\n... " + (conflictMap.size()-i) + " additional folders ...");
                    }
    
                    // {0} takes the template name and {1} the folder list, which begins with its
                    // own line break.
                    String errMsg = MessageFormat.format("The property template \"{0}\" is associated with one or more folders and cannot be deleted:{1}", new Object [] {profileTemplate.getName(), list.toString()});
                    request.setAttribute("errMsgs", errMsg);
                    return actionForward;
                }
            }
        }

        // When every requested template was missing, nothing is deleted and the failure message is
        // set.
        if(retrievedTemplateIdList.size() == 0)
        {
            log.error("Unable to retrieve any of the requested Property Template objects");
            actionForward = new ParameterActionForward(actionMapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return actionForward;
        }

        // call the delete and purge together within a transaction
         // Get the UserTransaction from the JNDI naming session
        UserTransaction userTransaction = null;
        try
        {
            Context ctx = new InitialContext();
            String lookup = JNDIConstants.USERTRANSACTION_JNDI_LOCAL_PREFIX+"/UserTransaction";
            // The UserTransaction is looked up under the local JNDI prefix; a lookup failure ends
            // the action before anything is locked.
            userTransaction = (UserTransaction)ctx.lookup(lookup);
        }
        catch(NamingException e)
        {
            log.error("Error while getting transaction", e);
            actionForward.resetForward(actionMapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return actionForward;
        }
        try
        {
            // Begin the transaction.
            userTransaction.begin();


            AssetIdentifier[] retrievedTemplateIdArray = new AssetIdentifier[retrievedTemplateIdList.size()];
            retrievedTemplateIdArray = retrievedTemplateIdList.toArray(retrievedTemplateIdArray);
            // Locking, deleting and purging run inside one transaction so they commit or roll back
            // together; only templates actually retrieved are passed, not the raw request ids.
            AssetServices.getInstance().lockAssets(retrievedTemplateIdArray, securitySession);

            AssetServices.getInstance().deleteAssets(retrievedTemplateIdList, securitySession);
            BulkAssetResult purgeResult = AssetServices.getInstance().purgeAssets(retrievedTemplateIdList, securitySession);


            // A purge that reports failure is rolled back rather than committed; a failed rollback
            // is only logged, and the failure message is still set.
            if(!purgeResult.isSuccessful())
            {
                log.error("Unable to delete and purge all the requested Profile Templates");
                try
                {
                    userTransaction.rollback();
                    log.error(">>>> Transaction Rollback");
                }
                catch(Exception e)
                {
                    log.error("Error while rolling back transaction", e);
                }
                actionForward.resetForward(actionMapping.findForward("failure"));
                setErrorMessageUnableToDelete(profileTemplateIds, request);
            }
            else
            {
                userTransaction.commit();

                // The singular or plural message follows the number of ids requested, not the
                // number actually deleted.
                if(profileTemplateIds.length > 1)
                {
                    request.setAttribute("infoMsgs", "The selected metadata profiles were deleted.");
                }
                else
                {
                    request.setAttribute("infoMsgs", "The selected metadata profile was deleted.");
                }
            }
        }
        catch(Throwable e)
        {
        	// Protecting from throwable
            log.error("Error while running transaction", e);
            // Any exception or error from begin, lock, delete, purge or commit lands here;
            // rollback is attempted and its own failure is only logged.
            try
            {

                userTransaction.rollback();
                log.error(">>>> Transaction Rollback");
            }
            catch(Exception ex)
            {
                log.error("Error while rolling back transaction", ex);
            }
            actionForward.resetForward(actionMapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
        }

        log.trace("<<DeleteMetadataProfilesAction");
        return actionForward;
    }

	private void setErrorMessageUnableToDelete(AssetIdentifier [] profileTemplateIds, HttpServletRequest request)
	{
		// More than one requested id gives the plural message; zero or one gives the singular.
		if(profileTemplateIds.length > 1)
		{
			request.setAttribute("errMsgs", "Eldanex was unable to delete the selected metadata profiles.  Please contact your System Administrator for help.");
		}
		else
		{
			request.setAttribute("errMsgs", "Eldanex was unable to delete the selected metadata profile.  Please contact your System Administrator for help.");
		}
	}
}
