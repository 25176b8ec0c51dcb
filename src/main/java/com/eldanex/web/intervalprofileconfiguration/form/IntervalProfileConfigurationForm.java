/*
 * Carries the fields of an interval profile edit page between the request and the action:
 * identifier, name, description, type, a pending facet interval to add, the interval being
 * evaluated and a new-profile flag. Every property is a plain getter and setter pair over a
 * private field, except the locking session.
 */
package com.eldanex.web.intervalprofileconfiguration.form;

import com.eldanex.web.struts.BaseActionForm;

public class IntervalProfileConfigurationForm extends BaseActionForm {
	private static final long serialVersionUID = 1L;

	private String	_id	= null;
	private String	_name = null;
	private String	_description = null;
	private String	_intervalProfileType = null;
	private Long	_lockingSession = null;
	private String				_addFacetInterval = null;
	private String				_evaluatedIntervalId = null;
	/**
	 * Defaults to false, so a form counts as an existing profile unless the request or an action
	 * sets isNew.
	 */
	private boolean			_isNew = false;


	public String getId() {
		return _id;
	}

	public void setId( String id ) {
		this._id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName( String name ) {
		this._name = name;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription( String description ) {
		this._description = description;
	}

	public String getIntervalProfileType() {
		return _intervalProfileType;
	}

	public void setIntervalProfileType( String intervalProfileType ) {
		this._intervalProfileType = intervalProfileType;
	}

	/**
	 * Always returns null, because the setter discards its argument and no other code in this
	 * class assigns the field.
	 */
	public Long getLockingSession() {
		return _lockingSession;
	}

	/** The locking session is not taken from the request; the value is ignored. */
	public void setLockingSession( Long lockingSession ) {
	}

	public String getAddFacetInterval() {
		return _addFacetInterval;
	}

	public void setAddFacetInterval( String addFacetInterval ) {
		this._addFacetInterval = addFacetInterval;
	}

	public String getEvaluatedIntervalId() {
		return _evaluatedIntervalId;
	}

	public void setEvaluatedIntervalId( String intervalId ) {
		this._evaluatedIntervalId = intervalId;
	}

	public boolean getIsNew() {
		return _isNew;
	}

	public void setIsNew( boolean isNew ) {
		this._isNew = isNew;
	}
}
