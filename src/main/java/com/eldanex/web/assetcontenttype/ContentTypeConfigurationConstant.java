package com.eldanex.web.assetcontenttype;

/**
 * Constants for Content Type Configuration Module
 *
 */
public class ContentTypeConfigurationConstant {

   /** Content type code*/
   public static final String CONTENT_TYPE = "contenttype";

   /**Content type detail*/
   public static final String CONTENT_TYPE_DETAIL = "contenttypedetail";

   /** Content type Is edit*/
   public static final String CONTENT_TYPE_IS_EDIT = "isEdit";

   /**List of Transformer detail*/
   public static final String TRANSFORMER_LIST_DETAIL = "list_of_transformers";

   /**Sequence Source*/
   public static final String SEQUENCE_SOURCE="source";

   /**Sequence Target*/
   public static final String SEQUENCE_TARGET="target";

   /**Sequence Position*/
   public static final String SEQUENCE_POSITION="position";

   /**Content Type Detail to check if View or other visited*/
   public static final String CONTENT_TYPE_DETAIL_VIEW_PAGE = "page";

   /**Content Type Detail View */
   public static final String CONTENT_TYPE_DETAIL_VIEW = "details";

   /**Action Mode */
   public static final String CONTENT_TYPE_ACTION_MODE = "actionMode";

   /**Action Mode for Edit*/
   public static final String CONTENT_TYPE_ACTION_MODE_EDIT = "editMode";

   /**Cancel Link to be set*/
   public static final String CONTENT_TYPE_LIST_CANCEL_LINK = "cancelLink";

   /**Edit Link to be set*/
   public static final String CONTENT_TYPE_EDIT_LINK = "editLink";

   /**Cancel Link value*/
   public static final String CONTENT_TYPE_LIST_CANCEL_LINK_VALUE = "/do/ContentTypesList";

   /**Edit Link value*/
   public static final String CONTENT_TYPE_EDIT_LINK_VALUE = "/do/ContentTypeEdit";

   /**Content Type View Link value*/
   public static final String CONTENT_TYPE_VIEW_LINK_VALUE = "/do/ContentTypeView";

   /** Back link Title for Content Type details page*/
   public static final String CONTENT_TYPE_BACK_LINK_TITLE = "Back to Content types";

}
