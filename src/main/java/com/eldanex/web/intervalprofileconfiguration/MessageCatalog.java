/*
 * Holds fixed user-facing strings for the interval profile configuration pages, plus one message
 * key. All are compile-time constants with no behaviour.
 */
package com.eldanex.web.intervalprofileconfiguration;

public class MessageCatalog {

  public static final String INTERVALPROFILE_CONFIGURATION_TITLE = "Interval profile configurations";
  public static final String CREATE_INTERVALPROFILE_CONFIGURATION_TITLE = "Create Interval profile Configuration";
  public static final String NO_INTERVALPROFILE_CONFIGURATION = "No Interval profile Configuration";
  public static final String CANDIDATE_FACET_INTERVAL_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this facet interval?";
  public static final String INTERVALPROFILE_CONFIGURATION_DELETE_CONFIRMATION_MESSAGE = "Are you sure you want to delete this Interval Profile Configuration?";
  public static final String NA_STRING = "----- NA -----";
  /**
   * This and the messages through INVALID_SELECTION end in a colon and a space, so any text
   * concatenated after them reads as the subject of the message.
   */
  public static final String DATA_IS_EMPTY = "You have to enter a value for facet interval: ";
  public static final String INVALID_DATE_FORMAT = "You have used an invalid date format for facet interval: ";
  public static final String INVALID_NUMBER_FORMAT = "Invalid enumerated value specified for facet interval: ";
  public static final String DELETED_SUCESSFULLY = "Interval Profile Configuration is deleted Successfully";
  public static final String INVALID_SELECTION = "You have to select all the drop downs for facet interval: ";

  /**
   * Unlike the constants above, this is a dotted key rather than a sentence.
   */
  public static final String MESSAGE_INTERVALPROFILE_CONFIG_SAVE_ERROR = "message.error.admin.intervalprofileconfig.save";

}
