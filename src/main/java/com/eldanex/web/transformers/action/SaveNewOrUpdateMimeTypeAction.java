/*
 * Handles a MIME type form submission by either updating an existing MIME type or creating a new
 * one, then setting up the next page. A non-blank "mimetype" request parameter selects the update
 * path: it deletes the listed file extensions, updates the type from the form, then creates any
 * new extensions. Otherwise the trimmed form name is checked for uniqueness, the type is created
 * and its extensions added. The two private helpers build the lists passed to ContentServices, and
 * both catch blocks reuse those lists to redisplay the form. On success MimeTypeDetailAction
 * builds the detail page; on any other outcome the "failure" forward is used and the form is
 * refilled.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.content.services.ContentServices;
import com.eldanex.export.services.ExportListServices;
import com.eldanex.security.SecuritySession;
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

public class SaveNewOrUpdateMimeTypeAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(SaveNewOrUpdateMimeTypeAction.class);

	/**
	 * An "execute" method. This method is called from the Struts framework.
	 */
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		log.trace(">>SaveNewOrUpdateMimeTypeAction");
		// Starts as the "success" forward; the final if/else replaces it on both the update and
		// create paths.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		
		// A user restricted on MANAGE_TRANSFORMERS gets only an error message and this forward,
		// and no service is called.
		if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");				
			return forward;			
		}

		String mimeTypeName = request.getParameter("mimetype");
		// getParameterValues returns null when the parameter is absent, so both arrays may be null
		// and are checked before use.
		String[] fileExtensionNames = request.getParameterValues("fileextensionname");
		String[] deletedFileExtensions = request.getParameterValues("deletedNames");
		MimeTypesForm mimeTypesForm = (MimeTypesForm) form;
		// Declared outside the try blocks so the catch handlers can put whatever was built so far
		// back on the form.
		List<MimeType> mimeTypes = new ArrayList<MimeType>();
		List<FileExtension> fileExtensions = new ArrayList<FileExtension>();
		// Set only after every service call on a path succeeds, and decides between the detail
		// page and the failure forward.
		boolean isUpdatedOrAdded = false;

		if (StringUtils.isNotBlank(mimeTypeName)) {
			// means its a update mimetype operation.
			try {
				// Deletions run before the update and before new extensions are created; blank
				// names are skipped, and an array of only blanks still calls deleteFileExtension
				// with an empty list.
				if (deletedFileExtensions != null && deletedFileExtensions.length > 0) {
					List<String> extList = new ArrayList<String>();
					for (String deletedExtension : deletedFileExtensions) {
						if (StringUtils.isNotBlank(deletedExtension)) {
							extList.add(deletedExtension);
						}
					}
					ContentServices.getInstance().deleteFileExtension(extList, securitySession);
				}
				// The request parameter overrides the form's name, so the update targets the type
				// named in the request.
				mimeTypesForm.setName(mimeTypeName);
				populateMimeTypeList(mimeTypes, mimeTypesForm);
				ContentServices.getInstance().updateMimeType(mimeTypes, securitySession);

				populateFileExtensions(fileExtensions, fileExtensionNames, mimeTypeName);
				if (fileExtensions.size() > 0) {
					ContentServices.getInstance().createFileExtension(fileExtensions, securitySession);
				}
				request.setAttribute("infoMsgs", "Mimetype '" + mimeTypeName + "' has been successfully updated.");
				isUpdatedOrAdded = true;
		
			} catch (BaseTeamsException e) {
				request.setAttribute("mode", "edit");
				request.setAttribute("mimetype", mimeTypeName);
				mimeTypesForm.setMimeTypes(mimeTypes);
				mimeTypesForm.setFileExtensions(ContentServices.getInstance().retrieveFileExtensionListForMimeType(mimeTypeName, securitySession));
				if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE.getCode()) {
					// duplicate ext
					request.setAttribute("errMsgs", "File extension already exists");					
				} else {
					request.setAttribute("errMsgs", "Unable to edit mime type '" + mimeTypeName + "'.");
				}
			}

		} else {
			// mimetype name is blank
			// adding new mime type
			// trimmed once here, so the stored type, its extensions, the messages and the detail
			// page all use the same name
			String newMimeTypeName = StringUtils.trim(mimeTypesForm.getName());
			mimeTypesForm.setName(newMimeTypeName);
			try {
				// A blank name makes no service call and leaves isUpdatedOrAdded false, so the
				// failure forward is used with no error message.
				if (StringUtils.isNotBlank(newMimeTypeName)) {
					// the mime type name must be unique
					MimeType mimeTypedbNamecheck = ContentServices.getInstance().retrieveMimeTypeByName(newMimeTypeName, securitySession);
					if (mimeTypedbNamecheck != null) {
						throw new BaseTeamsException(ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE);
					}
				
					populateMimeTypeList(mimeTypes, mimeTypesForm);
					ContentServices.getInstance().createMimeType(mimeTypes, securitySession);
					
					populateFileExtensions(fileExtensions, fileExtensionNames, mimeTypesForm.getName());
					if (fileExtensions.size() > 0) {
						ContentServices.getInstance().createFileExtension(fileExtensions, securitySession);
					}
					request.setAttribute("infoMsgs", "Mimetype '" + mimeTypesForm.getName() + "' has been successfully added.");
					isUpdatedOrAdded = true;
	
				}
			} catch (BaseTeamsException e) {
				request.setAttribute("mode", "new");			
				// Extensions are created only after createMimeType succeeds, so this code means
				// the type exists; the page switches to edit mode for it and reports partial
				// success, while isUpdatedOrAdded stays false.
				if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE.getCode()) {
					request.setAttribute("mode", "edit");
					request.setAttribute("mimetype", newMimeTypeName);
					
					mimeTypesForm.setMimeTypes(mimeTypes);
					mimeTypesForm.setFileExtensions(ContentServices.getInstance().retrieveFileExtensionListForMimeType(newMimeTypeName, securitySession));
				
					request.setAttribute("infoMsgs", "Mimetype '" + mimeTypesForm.getName() + "' has been successfully added. File extension could not be created because file extension already exists.");
				} else {
					if (e.getErrorCode().getCode() == ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE.getCode()) {
						request.setAttribute("errMsgs", "mime type with name '" + mimeTypesForm.getName() + "' already exists.");						
					} else {
						request.setAttribute("errMsgs", "Unable to add new mime type '" + mimeTypesForm.getName() + "'.");						
					}
				}
			}
		}

		// Runs the detail action in the same request, with the same mapping and form, and casts
		// its forward to ParameterActionForward.
		if (isUpdatedOrAdded) {
			// means success. redirect to detail page
			request.setAttribute("mimetype", mimeTypesForm.getName());
			request.setAttribute("Tab", "Detail");
			MimeTypeDetailAction mimeTypeDetail = new MimeTypeDetailAction();
			forward = (ParameterActionForward) mimeTypeDetail.execute(securitySession, mapping, mimeTypesForm, request, response);
		} else {
			forward = new ParameterActionForward(mapping.findForward("failure"));			
			// Puts the submitted extension names back on the form and reloads the content type
			// list for redisplay.
			mimeTypesForm.setNewFileExtensionNames(fileExtensionNames);
			List<AssetContentType> contentTypes = (List) ExportListServices.getInstance().retrieveAllAssetContentTypes(securitySession);
			mimeTypesForm.setContentTypes(contentTypes);
		}
		log.trace(">>SaveNewOrUpdateMimeTypeAction");

		return forward;
	}

	/**
	 * method to populate mime type lists used for both updating and creating.
	 * @param mimeTypeList
	 * @param form
	 */
	private void populateMimeTypeList(List<MimeType> mimeTypeList, MimeTypesForm form) {
		// Builds the single MimeType sent to create or update; name and description must be
		// non-null because they are trimmed here.
		MimeType mimeType = new MimeType();
		mimeType.setMimeTypeName(form.getName().trim());
		mimeType.setContentType(form.getContentType());
		mimeType.setDescription(form.getDescription().trim());
		mimeTypeList.add(mimeType);					
	}
	
	/**
	 * method to populate file extensions used by add and update
	 * @param fileExtensionList
	 * @param names
	 * @param mimeType
	 */
	private void populateFileExtensions(List<FileExtension> fileExtensionList, String[] names, String mimeType) {
		// Null arrays and blank names add nothing, and names are not trimmed; for example {"jpg",
		// "", " "} with "text/plain" yields one FileExtension, "jpg" for "text/plain".
		if (names != null) {
			for (String name : names) {
				if (StringUtils.isNotBlank(name)) {
					// populate the file extension list
					FileExtension fileExtension = new FileExtension();
					fileExtension.setMimeType(mimeType);
					fileExtension.setExtension(name);
					fileExtensionList.add(fileExtension);
				}
			}
		}	
	}
}
