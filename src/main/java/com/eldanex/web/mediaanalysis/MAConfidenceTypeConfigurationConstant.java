/*
 * String constants for the media analysis confidence pages: page modes, request parameter and
 * attribute names, and the confidence type list link.
 */
package com.eldanex.web.mediaanalysis;

public class MAConfidenceTypeConfigurationConstant {
  public static final String EDIT_MODE = "edit";
  public static final String NEW_MODE = "new";
  public static final String PAGE_MODE = "mode";
  public static final String MACONFIDENCE_TYPE_ACTION_MODE = "actionMode";
  /**
   * Same path as MessageKeyCatalog.MACONFIDENCE_TYPE_BACK_LINK_VALUE, so change both together.
   */
  public static final String	MACONFIDENCE_TYPE_LIST_CANCEL_LINK_VALUE = "/do/MAConfidenceTypes";
  public static final String	MACONFIDENCE_TYPE_LIST_CANCEL_LINK = "cancelLink";
  public static final String	MACONFIDENCE_TYPE_EDIT_LINK = "editLink";
  public static final String	MACONFIDENCE_PROPNAME = "propertyname";
  public static final String	MACONFIDENCE_PROPVAL = "propertyvalue";
}
