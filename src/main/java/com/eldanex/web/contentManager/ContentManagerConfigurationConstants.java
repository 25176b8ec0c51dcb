/*
 * Holds the request parameter names, request attribute values, page names, tab labels and date
 * patterns shared by the content manager and business rule actions.
 */
package com.eldanex.web.contentManager;

public class ContentManagerConfigurationConstants {
	
	public static final String CONTENT_MANAGER_ID = "contentManagerId";
	public static final String CONTENT_MANAGER_PAGE = "displaycontentmanagerviewcontent";
	/**
	 * The actions compare this with the isDuplicate request parameter; only the exact string
	 * "true" selects duplicate mode.
	 */
	public static final String MODE="true";
	public static final String CLEAN_FORM = "cleanForm";
	public static final String PAGE = "page";
	public static final String CONTENTMANAGER_DETAILS_FORM=  "contentManagerDetailsForm";
	public static final String BUSINESS_RULES_PAGE = "businessrulesviewcontent";
	public static final String CONTENT_MANAGER_TAB_LABEL = "Content Managers";
	public static final String BUSINESS_RULES_TAB_LABEL = "Business Rules";
	public static final String JSP_PAGE = "jspPage";
	public static final String BUSINESS_RULES_NAME = "rulename";
	/**
	 * Formats as month-day-year then 24-hour time, for example 03-07-2024 14:05:09.
	 */
	public static final String DATE_TIME_FORMAT_PATTERN = "MM-dd-yyyy HH:mm:ss";
	public static final String END_DATE_FORMAT = "MM-dd-yyyy";
	public static final String IS_EDIT = "isEdit";
	public static final String IS_DUPLICATE="isDuplicate";
}
