/*
 * Applies one form post's changes to the import transformer configurations of a single mime type,
 * in a fixed order: deletes, then updates, then adds, each sent as one batch to
 * TransformerServices. The request's parallel parameter arrays and the form's arrays are turned
 * into configuration keys made of transformer id and mime type name. If a BaseTeamsException or
 * NumberFormatException occurs, the remaining steps are skipped and an error message is set
 * instead of the success message. Either way, control passes on to
 * ImportTransformerMimeTypeDetailAction, whose forward decides the page shown.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveNewOrUpdateImportTransMimeTypeAction extends BaseAbstractAction{
	private static final Log log = LogFactory.getLog(SaveNewOrUpdateImportTransMimeTypeAction.class);
	
	/**
	 * The Action Method. 
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping a_oMapping, ActionForm a_oForm,HttpServletRequest a_oRequest, HttpServletResponse a_oResponse) throws Exception {
		
		log.trace( ">>SaveNewOrUpdateImportTransMimeTypeAction");
		//Create a Forward for success
		ParameterActionForward oFoward = new ParameterActionForward(a_oMapping.findForward("success"));
		
		// The check comes before anything is read. A restricted user changes nothing and gets only
		// the error on the success forward, and the detail action at the end is not run.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS"))
		{
			a_oRequest.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return oFoward;
		}
		
		// Each deletedNames value is a transformer id. It is paired with the form's mime type name
		// to form the key of the configuration to remove.
		String [] deletedTransformerIds=a_oRequest.getParameterValues("deletedNames");  
		List<ImportTransMimeTypeConfKey> importTransMimeTypeList=new ArrayList<ImportTransMimeTypeConfKey>();
		MimeTypesForm mimeTypeForm=(MimeTypesForm) a_oForm;
		String mimeTypeName=mimeTypeForm.getName();
		String [] editTransformerId=  a_oRequest.getParameterValues("edittransid");
		String [] editPreProcess=  a_oRequest.getParameterValues("editpreprocess");
		String [] sequenceNo=  a_oRequest.getParameterValues("sequenceno");
		// This is the index into the parallel arrays, shared by the update and add loops. Each
		// loop resets it to -1 and increments it first, so the first entry is read at 0.
		int i = -1;
		try {
			
			  if(deletedTransformerIds!=null && deletedTransformerIds.length>0)
			  {
				for(String id:deletedTransformerIds)
				{
					
					// Blank ids are skipped, and a blank mime type name skips every id. The delete
					// call below still runs, possibly with an empty list, whenever deletedNames
					// has at least one value.
					if(StringUtils.isNotBlank(id)&& StringUtils.isNotBlank(mimeTypeName))
					{
						ImportTransMimeTypeConfKey key=new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName);
						importTransMimeTypeList.add(key);
					}
				}
				TransformerServices.getInstance().deleteImportTransforerMimeTypeConfigurations(importTransMimeTypeList, securitySession);
			  }     
				// edittransid, editpreprocess and sequenceno are parallel, so position i of each
				// describes one entry. editpreprocess needs at least as many values as edittransid.
				// A missing or non-integer sequenceno value fails the save with the message below.
				if(editTransformerId!=null && editTransformerId.length>0 &&editPreProcess!=null && editPreProcess.length>0)
				{
					List<ImportTransformerMimeTypeConfiguration> importTransformerMimeTypeConfigurations = new ArrayList<ImportTransformerMimeTypeConfiguration>(); 
					 i = -1;
					for(String id:editTransformerId)
					{
						i++;
							// Unlike the delete path, ids here are not checked for blank before
							// the key is built.
							ImportTransMimeTypeConfKey key=new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName);
							ImportTransformerMimeTypeConfiguration importTransformerMimeTypeConfiguration=new ImportTransformerMimeTypeConfiguration();
					   if(StringUtils.isNotBlank(editPreProcess[i]))
							importTransformerMimeTypeConfiguration.setContentPreProcessorClassName(editPreProcess[i]);
						importTransformerMimeTypeConfiguration.setImportTransformerMimeTypeConfigurationKey(key);
						importTransformerMimeTypeConfiguration.setSequenceNumber(Integer.parseInt(sequenceNo != null && i < sequenceNo.length ? sequenceNo[i] : null));
						importTransformerMimeTypeConfigurations.add(importTransformerMimeTypeConfiguration); 

					}
					 
				
						TransformerServices.getInstance().updateImportTransformerMimeTypeConfigurations(importTransformerMimeTypeConfigurations, securitySession);	
				}
				
				// New links come from the form's transformerId and preprocess arrays, read by the
				// same index. No sequence number is set on these, unlike the updated entries.
				if(mimeTypeForm.getTransformerId()!=null && mimeTypeForm.getTransformerId().length>0)
				{
					 i = -1;
					List<ImportTransformerMimeTypeConfiguration> importTransformerMimeTypeConfigurations = new ArrayList<ImportTransformerMimeTypeConfiguration>(); 
                    for(String id:mimeTypeForm.getTransformerId())
                    {
                           i++;
                           ImportTransformerMimeTypeConfiguration importTransformerMimeTypeConfiguration=new ImportTransformerMimeTypeConfiguration();
              importTransformerMimeTypeConfiguration.setImportTransformerMimeTypeConfigurationKey(new ImportTransMimeTypeConfKey(new TeamsIdentifier(id),mimeTypeName));
                           // getPreprocess() must have at least as many entries as
                           // getTransformerId(). A blank entry leaves the preprocessor class name
                           // unset.
                           if(StringUtils.isNotBlank(mimeTypeForm.getPreprocess()[i]))
                                  importTransformerMimeTypeConfiguration.setContentPreProcessorClassName(mimeTypeForm.getPreprocess()[i]);
                      importTransformerMimeTypeConfigurations.add(importTransformerMimeTypeConfiguration); 
                    }
                           
                        TransformerServices.getInstance().addImportTransformerMimeTypeConfigurations(importTransformerMimeTypeConfigurations, securitySession);               
          
					  
					}
				     
			 // This is reached only when every batch call above returned without an exception.
			 a_oRequest.setAttribute("infoMsgs", "Successfully applied changes for the mime type "+mimeTypeName+" .");
			   
		} catch (BaseTeamsException | NumberFormatException e) {
			// Only these become a page message; any other exception propagates out of execute.
			a_oRequest.setAttribute("errMsgs", "Unable to update import transformers for a mime type.");
		}
		
	    // These attributes and the form go to the detail action, which runs on success and failure
	    // alike.
	    a_oRequest.setAttribute("Tab",  "ImportTrans");
	    a_oRequest.setAttribute("page",  "Import Transformers");
	    a_oRequest.setAttribute("mimetype", mimeTypeName);
	    ImportTransformerMimeTypeDetailAction importTransformerMimeTypeDetailAction = new ImportTransformerMimeTypeDetailAction();
	    // The detail action's forward replaces the success forward created at the top. The cast
	    // requires that action to return a ParameterActionForward.
	    oFoward = (ParameterActionForward) importTransformerMimeTypeDetailAction.execute(securitySession, a_oMapping, mimeTypeForm, a_oRequest, a_oResponse);
	    
	
		log.trace( "<<SaveNewOrUpdateImportTransMimeTypeAction");
		return oFoward;
		
	}
	
}
