package com.eldanex.security.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * The tree of user groups, read from the seed data ("userGroups", each parent before its
 * children; group 1 is everyone, the root).
 */
public class UserGroupServices {

   private static final UserGroupServices instance = new UserGroupServices();

   /**
    * Groups by id, in seed order
    */
   private final Map<TeamsNumberIdentifier, UserGroup> groups = new LinkedHashMap<TeamsNumberIdentifier, UserGroup>();

   /**
    * Parent of each group but the root
    */
   private final Map<TeamsNumberIdentifier, TeamsNumberIdentifier> parents = new HashMap<TeamsNumberIdentifier, TeamsNumberIdentifier>();

   private UserGroupServices() {
      for (Object item : SeedData.getArray("userGroups")) {
         JSONObject json = (JSONObject) item;
         TeamsNumberIdentifier id = new TeamsNumberIdentifier((Long) json.get("id"));
         String name = (String) json.get("name");
         String path = name;
         if (json.get("parent") != null) {
            TeamsNumberIdentifier parent = new TeamsNumberIdentifier((Long) json.get("parent"));
            parents.put(id, parent);
            path = groups.get(parent).getPath() + "&gt;" + name;
         }
         groups.put(id, new UserGroup(id, name, path));
      }
   }

   /**
    * The single instance
    */
   public static UserGroupServices getInstance() {
      return instance;
   }

   /**
    * The group of the id; throws when there is none
    */
   public synchronized UserGroup retrieveUserGroup(TeamsNumberIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      UserGroup group = groups.get(id);
      if (group == null) {
         throw new BaseTeamsException("message.error.usergroup.notfound", "User group '" + id + "' does not exist.");
      }
      return group;
   }

   /**
    * The groups from the root down to the group of the id
    */
   public synchronized UserGroup[] retrieveUserGroupParentage(TeamsNumberIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      List<UserGroup> parentage = new ArrayList<UserGroup>();
      for (TeamsNumberIdentifier at = id; at != null; at = parents.get(at)) {
         parentage.add(0, retrieveUserGroup(at, securitySession));
      }
      return parentage.toArray(new UserGroup[parentage.size()]);
   }

   /**
    * Every group below the group of the id, at any depth, in seed order
    */
   public synchronized List<UserGroup> retrieveAllChildUserGroups(TeamsNumberIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      retrieveUserGroup(id, securitySession);
      List<UserGroup> children = new ArrayList<UserGroup>();
      for (TeamsNumberIdentifier candidate : groups.keySet()) {
         for (TeamsNumberIdentifier at = parents.get(candidate); at != null; at = parents.get(at)) {
            if (at.equals(id)) {
               children.add(groups.get(candidate));
               break;
            }
         }
      }
      return children;
   }
}
