/*
 * Keeps a static registry of named personalization sections, filled once by the static
 * initializer, each with a display prompt, a list of RFT strings and a flag for whether users may
 * edit it. Callers look sections up by name through getSection, isValidSection or
 * isAccessibleSection. getAccessibleSections lists the sections a session may reach, sorted with
 * SectionPromptComparer. A section is reachable only when it is editable by users and
 * Common.isRestricted reports none of its RFTs as restricted. The per-section methods compare the
 * section name with the name constants to choose which LegacyDataCache field lists, categories,
 * scopes or sortable fields apply.
 */
package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.QSort;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.Category;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.search.simple.IdNameNode;

public class Section {
  
  private static final Log log = LogFactory.getLog (Section.class);
  
  /**
   * Maps each section name to its Section. It is written by registerSection, mostly from the
   * static block at class load, and read by every static lookup; a second registration under the
   * same name replaces the first.
   */
  private static Hashtable m_validSections = new Hashtable();
  /**
   * Passed as the _isEditableByUsers argument, so a section built with it is never accessible
   * through isAccessible.
   */
  public static final boolean CANNOT_BE_EDITED_BY_USERS = false;

  //
  // the strings used as names for the various sections follow
  //
  public static final String SEARCH = "search";
  public static final String IMPRT = "import";
  public static final String EXPORT = "export";
  public static final String ADVANCED_EXPORT = "advanced_export";
  public static final String PROPERTY_EDIT = "property_edit";
  
  
  
  public static final String CORE = "core";
  public static final String GALLERY_VIEW = "gallery_view";
  public static final String DETAIL_VIEW = "detail_view";
  public static final String SPREADSHEET_VIEW = "spreadsheet_view";
  /**
   * NONE is registered like the others, but getAccessibleSections leaves it out of the list it
   * returns.
   */
  public static final String NONE = "none";
  public static final String STORY_BOARD = "story_board";
  public static final String FEEDBACK = "feedback";
  public static final String BASKET = "basket";
  public static final String VIDEO = "video";
  public static final String PDL = "pdl";
  public static final String HISTORY = "history";
  public static final String PROJECTS = "projects";
  private String m_name = null;
  private String m_prompt = null;
  /**
   * RFT strings a session must not be restricted from for this section to be accessible. The
   * constructor adds the first one when it is non-null, and addRFT appends more.
   */
  private Vector m_RFTs = new Vector();
  /**
   * Defaults to true; only the four-argument constructor can change it.
   */
  private boolean m_isEditableByUsers = true;


  static {
    // Builds and registers every predefined section when the class is initialized, before any
    // static lookup can run. Each constructor's third argument becomes the section's first RFT,
    // and the addRFT calls append more, all of which isAccessible checks.
    Section xsec = null;
    
    xsec = new Section(SEARCH, "Search", "SEARCH_FORM");
    xsec.addRFT("SEARCH_GENERAL");
    xsec.addRFT("PERSONALIZE_SEARCH");
    registerSection(xsec);
          
    xsec = new Section(IMPRT, "Import", "IMPORT");
    xsec.addRFT("PERSONALIZE_IMPORT");
    registerSection(xsec);
          
    xsec = new Section(EXPORT, "Export", "EXPORT_INTERACTIVE");
    xsec.addRFT("PERSONALIZE_EXPORT");
    registerSection(xsec);
          
    xsec = new Section(ADVANCED_EXPORT, "Advanced Export", "ADVANCED_EXPORT");
    xsec.addRFT("PERSONALIZE_ADVANCED_EXPORT");
    registerSection(xsec);
          
    xsec = new Section(PROPERTY_EDIT, "Property Edit", "PROPERTY_EDIT");
    xsec.addRFT("PERSONALIZE_PROPERTY_EDIT");
    registerSection(xsec);
          
    
    
    xsec = new Section(CORE, "General", "PERSONALIZE_CORE");
    registerSection(xsec);
          
    xsec = new Section(GALLERY_VIEW, "View: Gallery", "PERSONALIZE_VIEW_GALLERY");
    registerSection(xsec);
          
    xsec = new Section(DETAIL_VIEW, "View: Detail", "PERSONALIZE_VIEW_DETAIL");
    registerSection(xsec);
          
    xsec = new Section(SPREADSHEET_VIEW, "View: Spreadsheet", "PERSONALIZE_VIEW_LIST");
    registerSection(xsec);
          
    // NONE still has to be registered so that getSection and isValidSection recognise its name.
    xsec = new Section(NONE, "No", "NONE");
    registerSection(xsec);
    
    xsec = new Section(STORY_BOARD, "Storyboard", "PERSONALIZE_STORY_BOARD");
    registerSection(xsec);
          
    xsec = new Section(FEEDBACK, "User Logs", "PERSONALIZE_FEEDBACK");
    xsec.addRFT("USER_FEEDBACK");
    registerSection(xsec);
    
    xsec = new Section(BASKET, "Basket", "BASKET");
    xsec.addRFT("PERSONALIZE_BASKET");
    registerSection(xsec);
    
    xsec = new Section(VIDEO, "Video", "PERSONALIZE_VIDEO");
    registerSection(xsec);
          
    // PDL carries three RFTs (PDL_EDIT, PERSONALIZE_PLAY_LIST and PDL_LIST), and a session
    // restricted from any one of them cannot reach it.
    xsec = new Section(PDL, "Play Decision List", "PDL_EDIT");
    xsec.addRFT("PERSONALIZE_PLAY_LIST");
    xsec.addRFT("PDL_LIST");
    registerSection(xsec);
    
    // HISTORY is built not editable by users, so isAccessible returns false for it whatever its
    // RFTs, and it never appears in getAccessibleSections, yet getSection still finds it.
    xsec = new Section(HISTORY, "Asset-History View", "NONE", CANNOT_BE_EDITED_BY_USERS);
    registerSection(xsec);
    
    xsec = new Section(PROJECTS, "Projects", "PERSONALIZE_PROJECTS");
    registerSection(xsec);
    

  }


  // ---------------------------------------------------------------------------------------------------------------------------------
  public Section(String _name, String _prompt, String _rft)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    m_name = _name;
    m_prompt = _prompt;

    // A null RFT is not stored, so a section built with null gets no RFT check from the
    // constructor.
    if (_rft != null) {
      addRFT(_rft);
    }
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public Section(String _name, String _prompt, String _rft, boolean _isEditableByUsers)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    this(_name, _prompt, _rft);
    // Set after the delegating constructor so that it overrides the default of true.
    m_isEditableByUsers = _isEditableByUsers;
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public static void registerSection(Section _section)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Keyed by getName(); Hashtable rejects a null key, so a section with a null name throws
    // NullPointerException here.
    m_validSections.put(_section.getName(), _section);
  }


  // ---------------------------------------------------------------------------------------------------------------------------------
  public static Section getSection(String _name)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Checked first because Hashtable.get throws on a null key; an unknown name also gives null.
    if (_name == null) {
      return null;
    }

    return (Section) m_validSections.get(_name);
  }

  // 
  // get a list of fields for a specified model and user
  // these are the fields that can used by the user
  //
  public FieldList getFields (int model, SecuritySession session) throws TeamsException {
      
    // Stays null for any name not matched below, such as CORE, BASKET or VIDEO, so callers get
    // null for those sections.
    FieldList xfieldList = null;
      
    if (m_name != null)
    {
      // SEARCH uses searchable fields; the three view sections, HISTORY and PROJECTS use
      // displayable fields; IMPRT and PROPERTY_EDIT use editable fields. Each list is for the
      // given model and session.
      if (m_name.equals(SEARCH)) {
        xfieldList = LegacyDataCache.getSearchableFields(model, session);
      }
      else if (m_name.equals(GALLERY_VIEW)) {
        xfieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(DETAIL_VIEW)) {
        xfieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(SPREADSHEET_VIEW)) {
        xfieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(HISTORY)) {
        xfieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(PROJECTS)) {
        xfieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(IMPRT) || m_name.equals(PROPERTY_EDIT)) {
        xfieldList = LegacyDataCache.getEditableFields(model, session);
      }
      
      return xfieldList;
      
    }
    else {
      return null;
    }
  }
    
  //
  // get a list of categories.  this is the list of categories
  // mapped to the given model
  //
  public Category[] getCategories(int model, SecuritySession session) throws TeamsException
  {
      
    // The field list is chosen by the same name-to-list mapping that getFields uses.
    FieldList l_FieldList = null;
      
    if (m_name != null)
    {
      if (m_name.equals(SEARCH)) {
        l_FieldList = LegacyDataCache.getSearchableFields(model, session);
      }
      else if (m_name.equals(GALLERY_VIEW)) {
        l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(SPREADSHEET_VIEW)) {
        l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(DETAIL_VIEW)) {
        l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(HISTORY)) {
        l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(PROJECTS)) {
        l_FieldList = LegacyDataCache.getDisplayableFields(model, session);
      }
      else if (m_name.equals(IMPRT) || m_name.equals(PROPERTY_EDIT)) {
        l_FieldList = LegacyDataCache.getEditableFields(model, session);
      }
      
    }
      
    // All categories known to the session, matched below by id against the model's category ids.
    Category[] l_a_allCats = LegacyDataCache.getCategories(session);
    
    l_FieldList.getFieldIds(false);
    
    // Category ids mapped to this model; the result array keeps their order.
    List<Integer> l_v_catIds = (List<Integer>)LegacyDataCache.getModelToCategoryMap(session).get(model);
    
    
    // One slot per mapped id. For example, ids [7, 3] give a two-element array holding category 7
    // and then category 3.
    Category[] l_a_categories = new Category[l_v_catIds.size()];
    
    for (int i = 0; i < l_v_catIds.size(); i++)
    {
      for (int j = 0; j < l_a_allCats.length; j++)
      {
        // Compares an int id with an Integer from the list by unboxing. When no category carries
        // the id, the slot stays null; when several do, the last one wins.
        if (l_a_allCats[j].getId() == l_v_catIds.get(i))
        {
          l_a_categories[i] = l_a_allCats[j];
        }
      }
    }

    return l_a_categories;
  }

  // ---------------------------------------------------------------------------------------------------------------------------------
  public IdNameNode[] getScopes(SecuritySession session) throws TeamsException
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Scopes apply only to the SEARCH section; every other section, and a null name, gets null.
    if ((m_name != null) && (m_name.equals(SEARCH)))
    {
      return LegacyDataCache.getScopes(session);
    }
    else
    {
      return null;
    }
  }

  // ---------------------------------------------------------------------------------------------------------------------------------
  public FieldList getSortableFields(int modelId, SecuritySession session) throws TeamsException
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Sortable fields, like scopes, exist only for SEARCH.
    if ((m_name != null) && (m_name.equals(SEARCH)))
    {
      return LegacyDataCache.getSortableFields(modelId, session);
    }
    else
    {
      return null;
    }
  }

  // ---------------------------------------------------------------------------------------------------------------------------------
  public boolean needsFieldPersonalization()
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // True for SEARCH, the three view sections, VIDEO, HISTORY, PROJECTS, IMPRT and PROPERTY_EDIT.
    // False for EXPORT, ADVANCED_EXPORT, CORE, NONE, STORY_BOARD, FEEDBACK, BASKET and PDL, which
    // fall through to the default.
    boolean xneedsIt = false;

    if (m_name.equals(SEARCH))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(GALLERY_VIEW))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(SPREADSHEET_VIEW))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(DETAIL_VIEW))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(VIDEO))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(HISTORY))
    {
      xneedsIt = true;
    }
    
    else if (m_name.equals(PROJECTS))
    {
      xneedsIt = true;
    }
    
    else if (m_name.equals(IMPRT) || m_name.equals(PROPERTY_EDIT))
    {
      xneedsIt = true;
    }

    return xneedsIt;
  }

  // ---------------------------------------------------------------------------------------------------------------------------------
  public boolean needsCatPersonalization()
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Only DETAIL_VIEW, IMPRT and PROPERTY_EDIT give true. The other branches set false
    // explicitly, which matches the default for any unlisted name.
    boolean xneedsIt = false;

    if (m_name.equals(SEARCH))
    {
      xneedsIt = false;
    }
    else if (m_name.equals(GALLERY_VIEW))
    {
      xneedsIt = false;
    }
    else if (m_name.equals(SPREADSHEET_VIEW))
    {
      xneedsIt = false;
    }
    else if (m_name.equals(DETAIL_VIEW))
    {
      xneedsIt = true;
    }
    else if (m_name.equals(VIDEO))
    {
      xneedsIt = false;
    }
    else if (m_name.equals(HISTORY))
    {
      xneedsIt = false;
    }
    
    else if (m_name.equals(PROJECTS))
    {
      xneedsIt = false;
    }
    
    else if (m_name.equals(IMPRT) || m_name.equals(PROPERTY_EDIT))
    {
      xneedsIt = true;
    }

    return xneedsIt;
  }

  // ---------------------------------------------------------------------------------------------------------------------------------
  public static boolean isValidSection(String _section)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Null is rejected before the lookup because Hashtable.get throws on a null key.
    if ((_section == null) || (m_validSections.get(_section) == null)) {
      return false;
    }
    else {
      return true;
    }
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public void addRFT(String _rft)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // There is no duplicate check, so the same RFT added twice is simply checked twice by
    // isAccessible.
    m_RFTs.addElement(_rft);
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public String getName()
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    return m_name;
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public String getPrompt()
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    return m_prompt;
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public String[] getRFTs()
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // Returns a fresh array, so a caller that changes it does not alter this section's RFT list.
    String[] xrfts = new String[m_RFTs.size()];
    m_RFTs.copyInto(xrfts);
    return xrfts;
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public static Section[] getAccessibleSections(Session _session)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // check against RFTs and build up accessible...then sort...
    //
    Enumeration xenum = m_validSections.elements();
    // Hashtable enumeration order is unspecified, which is why the result is sorted afterwards.
    Vector xvsections = new Vector();
    while (xenum.hasMoreElements()) {
      Section xsection = (Section) xenum.nextElement();
      log.debug("Section.getAccessSections(): Checking accessibility for " + xsection);
      // NONE is excluded even when it is accessible.
      if (xsection.isAccessible(_session) && !xsection.getName().equals(NONE)) {
        xvsections.addElement(xsection);
      }
    }
    // --- convert to array and sort ---
    //
    Section[] xsections = new Section[xvsections.size()];
    xvsections.copyInto(xsections);

    // --- sort ---
    //
    QSort xsorter = new QSort();
    // The order comes from a SectionPromptComparer built from the same session.
    xsorter.sort(xsections, true, new SectionPromptComparer(_session));
    return xsections;
  }
  

  // ---------------------------------------------------------------------------------------------------------------------------------
  public boolean isAccessible(Session _session)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // never if not editable by users
    if (m_isEditableByUsers == false) {
      // Checked before any RFT, so a section not editable by users is refused without consulting
      // Common.isRestricted.
      return false;
    }

    String[] xrfts = getRFTs();

    // Access needs every RFT to be unrestricted, and the first restricted one returns false. A
    // section with no extra RFTs still has its constructor RFT; one with none at all is accessible
    // whenever it is editable by users.
    for (int i = 0; i < xrfts.length; i++) {
      log.debug("--checking RFT: " + xrfts[i]);
      if (Common.isRestricted(_session, xrfts[i])) {
        log.debug("--has NO access to RFT: " + xrfts[i]);
        return false;
      }
      log.debug("--has access to RFT: " + xrfts[i]);
    }

    return true;
  }
  
  // ---------------------------------------------------------------------------------------------------------------------------------
  public static boolean isAccessibleSection(String sectionName, Session session)
  // ---------------------------------------------------------------------------------------------------------------------------------
  {
    // An unknown or null name returns false rather than throwing.
    Section section = getSection(sectionName);
    
    if (section == null)
    {
      return false;
    }
    
    return section.isAccessible(session);
  }
  
}
