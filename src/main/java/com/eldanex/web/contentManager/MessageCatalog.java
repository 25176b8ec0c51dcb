/*
 * Holds the fixed user-facing texts that the actions put into the infoMsgs or errMsgs request
 * attribute for the view to show.
 */
package com.eldanex.web.contentManager;

public class MessageCatalog {
	
	public static final String INTELLIGENT_STORAGE_MANAGEMENT_TITLE = "Intelligent storage management";
	public static final String CONTENT_MANAGER_LIST_NEW_PAGE_TITLE = "New content manager";
	public static final String BUSINESS_RULES_NEW_PAGE_TITLE = "New business rule";
	public static final String BUSINESS_RULES_EDIT_PAGE_TITLE = "Edit business rule";
	public static final String CONTENT_MANAGER_LIST_EDIT_PAGE_TITLE = "Edit content manager";
	/**
	 * These texts are shown on success through infoMsgs; the error texts below go into errMsgs.
	 */
	public static final String INFO_MSG_SAVE = "The content manager was created successfully.";
	public static final String INFO_MSG_UPDATE = "Your changes are updated successfully.";
	/**
	 * The generic text that the display and add-business-rule actions set when a service call
	 * throws BaseTeamsException.
	 */
	public static final String ERROR_MSG = "An error has occurred. Please contact system administrator.";
	/**
	 * The add-content-manager action sets this for any BaseTeamsException it catches, including
	 * failures while loading the page or testing a connection.
	 */
	public static final String ERROR_MSG_SAVE_CONTENT_MANAGER="An error has occurred while saving content manager. Please contact system administrator.";
	public static final String ERROR_MSG_UPDATE_CONTENT_MANAGER="An error has occurred while updating content manager. Please contact system administrator.";
	public static final String INFO_DELETE_MSG = "Content Manager deleted.";
	/**
	 * Set when the submitted content manager id is null or when the lookup or delete throws.
	 */
	public static final String CONTENT_MANAGER_DELETE_FAIL = "Unable to delete content manager.";
	public static final String ERROR_DELETE_MSG = "Default content manager can't be deleted.";
	public static final String REQUIRED_FIELDS = "Fill the required fields";
	/**
	 * These two report the boolean result of the connection test that the add action runs when
	 * validate=true.
	 */
	public static final String INFO_TEST_CONNECTION="Connection Successful.";
	public static final String ERROR_TEST_CONNECTION="Connection Failed.";
	public static final String NEW_BUSINESS_RULE_CREATED="A new business rule has been successfully added.";
	public static final String EXISTING_BUSINESS_RULE_UPDATED="Business rule has been successfully updated.";
	public static final String BUSINESS_RULE_DELETE_SUCCESS ="Business rule has been successfully deleted.";
	/**
	 * Set in three cases: a blank rule name, a delete call that returns false, or a
	 * BaseTeamsException.
	 */
	public static final String BUSINESS_RULE_DELETE_FAIL ="Unable to delete business rule.";
	/**
	 * Has the same text as ERROR_MSG.
	 */
	public static final String ERROR_MSG_INVALID="An error has occurred. Please contact system administrator.";
	public static final String ERROR_MSG_INVALID_ATTR="Invalid attribute name or value provided.";
}
