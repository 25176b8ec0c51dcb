package com.eldanex.search.intervalprofile.services;

import com.eldanex.common.SeedData;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.search.intervalprofile.DateInterval;
import com.eldanex.search.intervalprofile.DateIntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.search.intervalprofile.IntervalProfileConstants;
import com.eldanex.search.intervalprofile.NumericInterval;
import com.eldanex.search.intervalprofile.NumericIntervalFacetProfile;
import com.eldanex.search.intervalprofile.RelativeDate;
import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.security.SecuritySession;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONObject;

/**
 * Interval facet profiles and the relative-date units, held in memory for the life of the server
 * and started from the seed data, with the locks that sessions hold on the profiles. The
 * exceptions carry their text also as their cause's message, which the pages show.
 */
public class IntervalFacetProfileServices {

   private static final IntervalFacetProfileServices instance = new IntervalFacetProfileServices();

   /**
    * Profiles by id, in the order they were stored
    */
   private final Map<TeamsIdentifier, IntervalFacetProfile> profiles = new LinkedHashMap<TeamsIdentifier, IntervalFacetProfile>();

   /**
    * Id of the session holding the lock of each locked profile
    */
   private final Map<TeamsIdentifier, String> locks = new HashMap<TeamsIdentifier, String>();

   private final Map<String, RelativeDateBaseUnit> baseUnits = new LinkedHashMap<String, RelativeDateBaseUnit>();

   private final Map<String, RelativeDateAdjustmentUnit> adjustmentUnits = new LinkedHashMap<String, RelativeDateAdjustmentUnit>();

   private IntervalFacetProfileServices() {
      for (Object item : SeedData.getArray("relativeDateBaseUnits")) {
         JSONObject json = (JSONObject) item;
         baseUnits.put((String) json.get("id"), new RelativeDateBaseUnit((String) json.get("id"), (String) json.get("name")));
      }
      for (Object item : SeedData.getArray("relativeDateAdjustmentUnits")) {
         JSONObject json = (JSONObject) item;
         adjustmentUnits.put((String) json.get("id"), new RelativeDateAdjustmentUnit((String) json.get("id"), (String) json.get("name")));
      }
      for (Object item : SeedData.getArray("intervalProfiles")) {
         JSONObject json = (JSONObject) item;
         IntervalFacetProfile profile;
         if ("DATE".equals(json.get("type"))) {
            DateIntervalFacetProfile dateProfile = new DateIntervalFacetProfile();
            for (Object row : (List<?>) json.get("intervals")) {
               dateProfile.getDateIntervalList().add(seedDateInterval((JSONObject) row));
            }
            profile = dateProfile;
         } else {
            NumericIntervalFacetProfile numericProfile = new NumericIntervalFacetProfile();
            for (Object row : (List<?>) json.get("intervals")) {
               JSONObject interval = (JSONObject) row;
               NumericInterval numericInterval = new NumericInterval();
               numericInterval.setIntervalLabel((String) interval.get("label"));
               numericInterval.setCustomRange(Boolean.TRUE.equals(interval.get("customRange")));
               numericInterval.setStartValue(new BigDecimal(interval.get("startValue").toString()));
               numericInterval.setEndValue(new BigDecimal(interval.get("endValue").toString()));
               numericInterval.setStartInclusive(Boolean.TRUE.equals(interval.get("startInclusive")));
               numericInterval.setEndInclusive(Boolean.TRUE.equals(interval.get("endInclusive")));
               numericProfile.getNumericIntervalList().add(numericInterval);
            }
            profile = numericProfile;
         }
         profile.setId(new TeamsIdentifier((String) json.get("id")));
         profile.setName((String) json.get("name"));
         profile.setDescription((String) json.get("description"));
         profiles.put(profile.getId(), profile);
      }
   }

   /**
    * The single instance
    */
   public static IntervalFacetProfileServices getInstance() {
      return instance;
   }

   /**
    * Every stored profile, in the order they were stored. ALL is the only type; the flag has no
    * effect here.
    */
   public synchronized List<IntervalFacetProfile> retrieveIntervalFacetProfileList(boolean unused, IntervalProfileConstants.PROFILE_TYPES type,
         SecuritySession securitySession) {
      return new ArrayList<IntervalFacetProfile>(profiles.values());
   }

   /**
    * A copy of the stored profile, so that changes reach the store only through an update
    */
   public synchronized IntervalFacetProfile retrieveIntervalFacetProfileById(TeamsIdentifier id, SecuritySession securitySession)
         throws BaseTeamsException {
      return (IntervalFacetProfile) SerializationUtils.clone(find(id));
   }

   /**
    * Stores a new profile under its id; a blank or taken id is refused.
    */
   public synchronized void createIntervalFacetProfile(IntervalFacetProfile profile, SecuritySession securitySession) throws BaseTeamsException {
      if (profile.getId() == null || StringUtils.isBlank(profile.getId().asString())) {
         throw failure("message.error.intervalprofile.id.required", "An Interval Profile Configuration needs an id.");
      }
      if (profiles.containsKey(profile.getId())) {
         throw failure("message.error.intervalprofile.duplicate", "Interval Profile Configuration \"" + profile.getId() + "\" already exists.");
      }
      profiles.put(profile.getId(), profile);
   }

   /**
    * Replaces the stored profile of the same id.
    */
   public synchronized void updateIntervalFacetProfile(IntervalFacetProfile profile, SecuritySession securitySession) throws BaseTeamsException {
      find(profile.getId());
      profiles.put(profile.getId(), profile);
   }

   /**
    * Locks the profile for the session. It fails when the profile does not exist or another
    * session holds it.
    */
   public synchronized void lockIntervalFacetProfile(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      find(id);
      String holder = locks.get(id);
      if (holder != null && !holder.equals(securitySession.getId())) {
         throw failure("message.error.intervalprofile.locked", "Interval Profile Configuration \"" + id + "\" is being edited by another user.");
      }
      locks.put(id, securitySession.getId());
   }

   /**
    * Releases the session's lock on the profile; nothing happens when the session holds none.
    */
   public synchronized void unlockIntervalFacetProfile(TeamsIdentifier id, SecuritySession securitySession) {
      if (securitySession.getId().equals(locks.get(id))) {
         locks.remove(id);
      }
   }

   /**
    * Deletes the profile and its lock.
    */
   public synchronized void deleteIntervalFacetProfile(TeamsIdentifier id, SecuritySession securitySession) throws BaseTeamsException {
      find(id);
      profiles.remove(id);
      locks.remove(id);
   }

   /**
    * The units a relative date can be counted from, in seed order
    */
   public synchronized List<RelativeDateBaseUnit> retrieveRelativeDateBaseUnitList(SecuritySession securitySession) {
      return new ArrayList<RelativeDateBaseUnit>(baseUnits.values());
   }

   /**
    * The units a relative date can be moved by, in seed order
    */
   public synchronized List<RelativeDateAdjustmentUnit> retrieveRelativeDateAdjustmentUnitList(SecuritySession securitySession) {
      return new ArrayList<RelativeDateAdjustmentUnit>(adjustmentUnits.values());
   }

   /**
    * The days the interval runs between, as of today, as "MM/dd/yyyy - MM/dd/yyyy": the fixed dates
    * of a custom range, else the relative dates resolved.
    */
   public String evaluateDateInterval(DateInterval interval, SecuritySession securitySession) {
      if (interval.isCustomRange()) {
         SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
         return format.format(interval.getFixedStartDate()) + " - " + format.format(interval.getFixedEndDate());
      }
      DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy");
      return resolve(interval.getRelativeStartDate()).format(format) + " - " + resolve(interval.getRelativeEndDate()).format(format);
   }

   /**
    * Today, or the first day of this week (Monday), month or year, moved by the adjustment
    */
   private static LocalDate resolve(RelativeDate relativeDate) {
      LocalDate base = LocalDate.now();
      switch (relativeDate.getBaseUnit().getId()) {
      case "WEEK":
         base = base.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
         break;
      case "MONTH":
         base = base.withDayOfMonth(1);
         break;
      case "YEAR":
         base = base.withDayOfYear(1);
         break;
      default:
         break;
      }
      return base.plus(relativeDate.getAdjustment(), ChronoUnit.valueOf(relativeDate.getAdjustmentUnit().getId()));
   }

   private DateInterval seedDateInterval(JSONObject json) {
      DateInterval dateInterval = new DateInterval();
      dateInterval.setIntervalLabel((String) json.get("label"));
      dateInterval.setCustomRange(Boolean.TRUE.equals(json.get("customRange")));
      if (dateInterval.isCustomRange()) {
         dateInterval.setFixedStartDate(seedDate((String) json.get("fixedStartDate")));
         dateInterval.setFixedEndDate(seedDate((String) json.get("fixedEndDate")));
      } else {
         dateInterval.setRelativeStartDate(seedRelativeDate((JSONObject) json.get("relativeStartDate")));
         dateInterval.setRelativeEndDate(seedRelativeDate((JSONObject) json.get("relativeEndDate")));
      }
      return dateInterval;
   }

   private static Date seedDate(String isoDate) {
      return Date.from(LocalDate.parse(isoDate).atStartOfDay(ZoneId.systemDefault()).toInstant());
   }

   private RelativeDate seedRelativeDate(JSONObject json) {
      return new RelativeDate(baseUnits.get(json.get("baseUnit")), ((Number) json.get("adjustment")).intValue(),
            adjustmentUnits.get(json.get("adjustmentUnit")));
   }

   private IntervalFacetProfile find(TeamsIdentifier id) throws BaseTeamsException {
      IntervalFacetProfile profile = profiles.get(id);
      if (profile == null) {
         throw failure("message.error.intervalprofile.notfound", "Interval Profile Configuration \"" + id + "\" does not exist.");
      }
      return profile;
   }

   private static BaseTeamsException failure(String key, String text) {
      return new BaseTeamsException(key, text, new IllegalStateException(text));
   }
}
