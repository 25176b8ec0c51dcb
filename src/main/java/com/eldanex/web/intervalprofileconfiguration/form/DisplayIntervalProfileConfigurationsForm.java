/*
 * Holds the list of interval facet profiles that a listing view reads. The list starts as an
 * immutable empty list, so the getter returns a non-null list until a caller stores null.
 */
package com.eldanex.web.intervalprofileconfiguration.form;

import com.eldanex.search.intervalprofile.IntervalFacetProfile;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayIntervalProfileConfigurationsForm extends BaseActionForm {
	/**
	 * Logger for this class
	 */
	private static final Log log = LogFactory.getLog(DisplayIntervalProfileConfigurationsForm.class);

	private List<IntervalFacetProfile> intervalProfileConfigurations = Collections.emptyList();


	public List<IntervalFacetProfile> getIntervalProfileConfigurations() {
		return intervalProfileConfigurations;
	}

	/**
	 * Stores the caller's list reference as is, without copying it. Null is accepted and is then
	 * returned by the getter.
	 */
	public void setIntervalProfileConfigurations(List<IntervalFacetProfile> intervalProfileConfigurations) {
		this.intervalProfileConfigurations = intervalProfileConfigurations;
	}
}
