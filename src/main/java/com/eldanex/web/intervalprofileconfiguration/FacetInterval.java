package com.eldanex.web.intervalprofileconfiguration;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.search.intervalprofile.RelativeDate;
import com.eldanex.search.intervalprofile.RelativeDateAdjustmentUnit;
import com.eldanex.search.intervalprofile.RelativeDateBaseUnit;
import com.eldanex.search.intervalprofile.services.IntervalFacetProfileServices;
import com.eldanex.security.SecuritySession;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * One interval row of the profile edit page, kept in the HTTP session while the profile is edited.
 * Its fields come in request parameters named after the row's id: "&lt;id&gt;_label",
 * "&lt;id&gt;_customRange", for a numeric row "&lt;id&gt;_startValue", "&lt;id&gt;_endValue",
 * "&lt;id&gt;_startInclusive", "&lt;id&gt;_endInclusive", and for a date row
 * "&lt;id&gt;_fixedStartDate", "&lt;id&gt;_fixedEndDate" (MM/dd/yyyy, used when customRange is
 * checked) or "&lt;id&gt;_relativeStartDateBaseUnit", "&lt;id&gt;_relativeStartDateAdjustment",
 * "&lt;id&gt;_relativeStartDateAdjustmentUnit" and the same for relativeEndDate.
 */
public class FacetInterval implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String id;

   private String intervalType;

   private Long seq;

   private String label;

   private boolean customRange;

   private BigDecimal startValue;

   private BigDecimal endValue;

   private boolean startInclusive;

   private boolean endInclusive;

   private String fixedStartDate;

   private String fixedEndDate;

   private RelativeDate relativeStartDate;

   private RelativeDate relativeEndDate;

   /**
    * A row with the given id. A "FacetDateInterval_" id makes a date row, any other a numeric row.
    */
   public FacetInterval(String id) {
      this.id = id;
      this.intervalType = id.startsWith("FacetDateInterval_") ? "DATE" : "NUMERIC";
   }

   /**
    * Reads this row's fields from the request. An empty label or value, a date that is not
    * MM/dd/yyyy, a value or adjustment that is not a number, or a relative date whose drop downs
    * are not all chosen is refused with the module's message and the row's label.
    */
   public void populateValue(HttpServletRequest request, SecuritySession securitySession) throws BaseTeamsException {
      label = StringUtils.trimToEmpty(request.getParameter(id + "_label"));
      customRange = request.getParameter(id + "_customRange") != null;
      if ("DATE".equals(intervalType)) {
         fixedStartDate = StringUtils.trimToNull(request.getParameter(id + "_fixedStartDate"));
         fixedEndDate = StringUtils.trimToNull(request.getParameter(id + "_fixedEndDate"));
         checkNotEmpty(label);
         if (customRange) {
            checkDate(fixedStartDate);
            checkDate(fixedEndDate);
            relativeStartDate = null;
            relativeEndDate = null;
         } else {
            relativeStartDate = readRelativeDate(request, id + "_relativeStartDate", securitySession);
            relativeEndDate = readRelativeDate(request, id + "_relativeEndDate", securitySession);
            fixedStartDate = null;
            fixedEndDate = null;
         }
      } else {
         startInclusive = request.getParameter(id + "_startInclusive") != null;
         endInclusive = request.getParameter(id + "_endInclusive") != null;
         checkNotEmpty(label);
         startValue = readNumber(request.getParameter(id + "_startValue"));
         endValue = readNumber(request.getParameter(id + "_endValue"));
      }
   }

   private void checkNotEmpty(String value) throws BaseTeamsException {
      if (StringUtils.isBlank(value)) {
         throw new BaseTeamsException("message.error.intervalprofile.empty", MessageCatalog.DATA_IS_EMPTY + label);
      }
   }

   private void checkDate(String value) throws BaseTeamsException {
      checkNotEmpty(value);
      SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
      format.setLenient(false);
      try {
         format.parse(value);
      } catch (ParseException e) {
         throw new BaseTeamsException("message.error.intervalprofile.date", MessageCatalog.INVALID_DATE_FORMAT + label);
      }
   }

   private BigDecimal readNumber(String value) throws BaseTeamsException {
      checkNotEmpty(value);
      try {
         return new BigDecimal(value.trim());
      } catch (NumberFormatException e) {
         throw new BaseTeamsException("message.error.intervalprofile.number", MessageCatalog.INVALID_NUMBER_FORMAT + label);
      }
   }

   private RelativeDate readRelativeDate(HttpServletRequest request, String name, SecuritySession securitySession) throws BaseTeamsException {
      IntervalFacetProfileServices services = IntervalFacetProfileServices.getInstance();
      RelativeDateBaseUnit baseUnit = null;
      for (RelativeDateBaseUnit unit : services.retrieveRelativeDateBaseUnitList(securitySession)) {
         if (unit.getId().equals(request.getParameter(name + "BaseUnit"))) {
            baseUnit = unit;
         }
      }
      RelativeDateAdjustmentUnit adjustmentUnit = null;
      for (RelativeDateAdjustmentUnit unit : services.retrieveRelativeDateAdjustmentUnitList(securitySession)) {
         if (unit.getId().equals(request.getParameter(name + "AdjustmentUnit"))) {
            adjustmentUnit = unit;
         }
      }
      if (baseUnit == null || adjustmentUnit == null) {
         throw new BaseTeamsException("message.error.intervalprofile.selection", MessageCatalog.INVALID_SELECTION + label);
      }
      String adjustment = request.getParameter(name + "Adjustment");
      checkNotEmpty(adjustment);
      try {
         return new RelativeDate(baseUnit, Integer.parseInt(adjustment.trim()), adjustmentUnit);
      } catch (NumberFormatException e) {
         throw new BaseTeamsException("message.error.intervalprofile.number", MessageCatalog.INVALID_NUMBER_FORMAT + label);
      }
   }

   /**
    * Id of the row, which also names its request parameters
    */
   public String getId() {
      return id;
   }

   /**
    * Sets whether this is a "DATE" or a "NUMERIC" row
    */
   public void setIntervalType(String intervalType) {
      this.intervalType = intervalType;
   }

   /**
    * Position of the row, from 1
    */
   public Long getSeq() {
      return seq;
   }

   /**
    * Sets the position of the row
    */
   public void setSeq(Long seq) {
      this.seq = seq;
   }

   /**
    * Label of the interval
    */
   public String getLabel() {
      return label;
   }

   /**
    * Sets the label of the interval
    */
   public void setLabel(String label) {
      this.label = label;
   }

   /**
    * True for a custom range (for a date row: the fixed dates are used)
    */
   public boolean isCustomRange() {
      return customRange;
   }

   /**
    * Marks the row as a custom range or not
    */
   public void setCustomRange(boolean customRange) {
      this.customRange = customRange;
   }

   /**
    * Start value of a numeric row
    */
   public BigDecimal getStartValue() {
      return startValue;
   }

   /**
    * Sets the start value of a numeric row
    */
   public void setStartValue(BigDecimal startValue) {
      this.startValue = startValue;
   }

   /**
    * End value of a numeric row
    */
   public BigDecimal getEndValue() {
      return endValue;
   }

   /**
    * Sets the end value of a numeric row
    */
   public void setEndValue(BigDecimal endValue) {
      this.endValue = endValue;
   }

   /**
    * True when the start value belongs to the interval
    */
   public boolean isStartInclusive() {
      return startInclusive;
   }

   /**
    * Sets whether the start value belongs to the interval
    */
   public void setStartInclusive(boolean startInclusive) {
      this.startInclusive = startInclusive;
   }

   /**
    * True when the end value belongs to the interval
    */
   public boolean isEndInclusive() {
      return endInclusive;
   }

   /**
    * Sets whether the end value belongs to the interval
    */
   public void setEndInclusive(boolean endInclusive) {
      this.endInclusive = endInclusive;
   }

   /**
    * Fixed start date of a date row, MM/dd/yyyy
    */
   public String getFixedStartDate() {
      return fixedStartDate;
   }

   /**
    * Sets the fixed start date of a date row, MM/dd/yyyy
    */
   public void setFixedStartDate(String fixedStartDate) {
      this.fixedStartDate = fixedStartDate;
   }

   /**
    * Fixed end date of a date row, MM/dd/yyyy
    */
   public String getFixedEndDate() {
      return fixedEndDate;
   }

   /**
    * Sets the fixed end date of a date row, MM/dd/yyyy
    */
   public void setFixedEndDate(String fixedEndDate) {
      this.fixedEndDate = fixedEndDate;
   }

   /**
    * Relative start date of a date row
    */
   public RelativeDate getRelativeStartDate() {
      return relativeStartDate;
   }

   /**
    * Sets the relative start date of a date row
    */
   public void setRelativeStartDate(RelativeDate relativeStartDate) {
      this.relativeStartDate = relativeStartDate;
   }

   /**
    * Relative end date of a date row
    */
   public RelativeDate getRelativeEndDate() {
      return relativeEndDate;
   }

   /**
    * Sets the relative end date of a date row
    */
   public void setRelativeEndDate(RelativeDate relativeEndDate) {
      this.relativeEndDate = relativeEndDate;
   }
}
