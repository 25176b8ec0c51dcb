package com.eldanex.web.assetcontenttype;

/**
 * Display strings for the content type pages. The list and delete actions read
 * CONTENT_TYPES_SEARCH_PLACEHOLDER from here, while the detail page's back link title comes from
 * ContentTypeConfigurationConstant.
 */
public class MessageCatalog {

   /** Page Title for Content type list */
   public static final String CONTENT_TYPES_LIST_VIEW_PAGE_TITLE = "Content types";

   /** Place holder for free text search*/
   public static final String CONTENT_TYPES_SEARCH_PLACEHOLDER = "Search for content types";

   /**Content Type details page title*/
   public static final String CONTENT_TYPE_DETAIL_TITLE = "Content type details";

   /**New Content Type Page Title*/
   public static final String CONTENT_TYPE_NEW_PAGE = "Add new content type";

   /**Edit Content Type Page Title*/
   public static final String CONTENT_TYPE_EDIT_PAGE = "Edit content type";

   /**Content Type Search Title*/
   public static final String CONTENT_TYPES_SEARCH_TITLE = "Search results";

   /**Back link Title*/
   public static final String CONTENT_TYPE_BACK_LINK_TITLE = "Back To Content Types";
}
