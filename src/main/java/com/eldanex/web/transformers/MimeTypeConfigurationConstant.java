/*
 * Names the request parameters and attributes, tab ids, mode flags and link paths shared by the
 * mime type actions and their pages. The actions read MIME_TYPE and PAGE_MODE as parameters and
 * write MIME_TYPE, MIME_TYPE_TAB, EDIT_MODE and NEW_MODE back as attributes, so a rename must be
 * matched on the page side as well.
 */
package com.eldanex.web.transformers;

public class MimeTypeConfigurationConstant {

	public static final String MIME_TYPE = "mimetype";
	public static final String FILE_EXTENSION_NAME = "fileextensionname";
	public static final String DELETED_FILE_EXTENSION = "deletedNames";
	
	/**
	 * The key is 'Tab' with a capital T, unlike the transformer 'tab' key; request attribute names
	 * are case-sensitive.
	 */
	public static final String MIME_TYPE_TAB = "Tab";
	public static final String MIME_TYPE_DETAIL_TAB = "Detail";
	public static final String MIME_TYPE_IMPORT_TAB = "ImportTrans";
	
	public static final String MIME_TYPE_DETAILS_LABEL = "Mime Type Details";
	public static final String MIME_TYPE_IMPORT_LABEL = "Import Transformers";
	

	public static final String EDIT_MODE = "edit";
	public static final String NEW_MODE = "new";
	public static final String PAGE_MODE = "mode";
	public static final String EDIT_TRANS_ID = "edittransid";
	public static final String EDIT_PRE_PROC = "editpreprocess";
	public static final String SEQUENCE_NO = "sequenceno";
	
	public static final String MIME_TYPE_ACTION_MODE = "actionMode";
	public static final String MIME_TYPE_ACTION_MODE_EDIT = "editMode";
	public static final String MIME_TYPE_LIST_CANCEL_LINK_VALUE="/do/MimeTypes";
	public static final String MIME_TYPE_DETAIL_VIEW_LINK_VALUE="/do/MimeTypeView";
	public static final String MIME_TYPE_LIST_CANCEL_LINK = "cancelLink";
}
