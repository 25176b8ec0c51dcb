/*
 * Names the request parameters, request attributes, form ids, tab ids and link paths for the
 * transformer admin pages. The mime type actions shown alongside read none of these. Several
 * values coincide with mime type keys ('mode', 'edit', 'new', 'actionMode', 'editMode',
 * 'cancelLink'), so the same request key serves both sets of pages.
 */
package com.eldanex.web.transformers;

public class TransformerConfigurationConstant {
 
	public static final String TRANSFORMER_ID = "transformer_id";
	public static final String TRANSFORMER_ATTRIBUTE_ID = "attribute_id";
	public static final String TRANSFORMER_DATA_LIST = "list_of_transformers";
	public static final String TRANSFORMER_DETAIL = "transformerDetail";
	public static final String TRANSFORMER_ADD_FAIL = "addfailed";
	public static final String TRANSFORMER_ATTRIBUTE_DETAIL = "attributeDetail";	
	public static final String TRANSFORMER_EDIT_PARAM = "edit";
	public static final String TRANSFORMER_NEW_PARAM = "new";	
	public static final String TRANSFORMER_DETAIL_VIEW_PAGE = "page";
	public static final String TRANSFORMER_ACTION_MODE = "actionMode";
	public static final String TRANSFORMER_ACTION_MODE_EDIT = "editMode";
	public static final String TRANSFORMER_CANCEL_LINK = "cancelLink";
	/**
	 * TRANSFORMER_CANCEL_LINK names the attribute and the *_LINK_VALUE constants are
	 * context-relative paths for it; the '/do/...' values need the context path in front, as the
	 * mime type detail action shows for its back link.
	 */
	public static final String TRANSFORMER_CANCEL_LINK_VALUE="/do/TransformerView";
	public static final String TRANSFORMER_LIST_CANCEL_LINK_VALUE="/do/TransformerList";
	public static final String TRANSFORMER_EDIT_LINK="editLink";
	public static final String TRANSFORMER_ATTRIBUTE_EDIT_LINK_VALUE="/do/TransformerAttributeEditView";
	public static final String TRANSFORMER_INSTANCE_EDIT_LINK_VALUE="/do/TransformerInstanceEditView";
	public static final String TRANSFORMER_INSTANCE_DETAIL_LINK_VALUE="/do/TransformerInstanceDetailView";
	
	/**
	 * Tab ids for the transformer detail page; the page must use the same spelling and case, since
	 * these are plain strings.
	 */
	public static final String TRANSFORMER_DETAILS_VIEW_TAB = "details";
	public static final String TRANSFORMER_DETAIL_ATTR_TAB = "attributes";
	public static final String TRANSFORMER_DETAIL_CONFIGATTR_TAB = "configattr";
	public static final String TRANSFORMER_DETAIL_INSTANCES_TAB = "instances";
	public static final String TRANSFORMER_ATTRIBUTES_DATA_LIST = "list_of_attributes";
	public static final String TRANSFORMER_DETAILS_INFO_AFTER_SAVE = "info_after_save";
	public static final String TRANSFORMER_DETAILS_DELIVERY_TEMPLATE = "isDeliveryTemplate";
	public static final String TRANSFORMER_TYPE_MANAGED_DIRECTORY = "MANAGED_DIRECTORY";
	
	public static final String REQUEST_PARAM_MODE = "mode";
	 
	public static final String TRANSFORMER_INSTANCE_ID = "transformer_instance_id";
	public static final String TRANSFORMER_INSTANCE_DATA_LIST = "list_of_transformer_instances";
	
	/**
	 * Lower-case 'tab', a different key from the mime type 'Tab' key.
	 */
	public static final String TRANSFORMER_INSTANCE_TAB = "tab";
	
	public static final String TRANSFORMER_INSTANCE_VALUES_FORM = "instance-values-form";
	public static final String TRANSFORMER_INSTANCE_USERS_FORM = "user-groups-form";
	public static final String TRANSFORMER_INSTANCE_ORIGINAL_FORM = "transformer-instance-original-form";
	public static final String TRANSFORMER_INSTANCE_TAB_SWITCH = "tabSwitch";
	public static final String TRANSFORMER_INSTANCE_VALUES_TAB = "instancevalues";
	public static final String TRANSFORMER_INSTANCE_USERS_TAB = "usergroups";
	
	public static final String TRANSFORMER_INSTANCE_ALLOW_RESTRICTION = "allow-all";
	public static final String TRANSFORMER_INSTANCE_DENY_RESTRICTION = "deny-all";
	/**
	 * Held as a String, so it compares only against string ids; comparing it with a number needs
	 * an explicit conversion.
	 */
	public static final String TRANSFORMER_EVERYONE_USER_GROUP_ID = "1";
	
	public static final String TRANSFORMER_INSTANCE_SELECT_ALL_SUBGROUPS = "select-all-subgroups";
	public static final String TRANSFORMER_INSTANCE_SELECTED_USERGROUPS = "selectedUserGroups";
	/**
	 * The value is the string 'true', not a Boolean, so a check against it compares strings.
	 */
	public static final String TRANSFORMER_INSTANCE_SELECT_ALL_SUBGROUPS_VALUE = "true";
	
	public static final String TRANSFORMER_CONFIG_ATTR_PROPNAME = "propertyname";
	public static final String TRANSFORMER_CONFIG_ATTR_PROPVAL = "propertyvalue";
	public static final String TRANSFORMER_ATTRIBUTE_TARGET_ID = "target_id";
	
	public static final String POSITION = "position";
	public static final String TRANSFORMER_ARGUMENT_DEL_VALUES = "deletedValues";
	public static final String TRANSFORMER_ARGUMENT_DROP_NAME = "dropDownName";
	public static final String TRANSFORMER_ARGUMENT_DROP_VALUES = "dropDownValue";
	
	/**
	 * The *_UPDATE keys are separate names from the dropDownName and dropDownValue keys above, so
	 * the two sets of values stay apart within one request.
	 */
	public static final String TRANSFORMER_ARGUMENT_DROP_NAME_UPDATE = "dropDownUpdateName";
	public static final String TRANSFORMER_ARGUMENT_DROP_VALUES_UPDATE = "dropDownUpdateValues";
	public static final String TRANSFORMER_INSTANCE_SHOW_IS_DOWNLOADABLE="showIsDownloadable";
	public static final String IS_SYSTEM_TRANSFORMER="is_System_Transformer";
}
