package com.eldanex.web.struts;

import org.apache.struts.action.ActionForm;

/**
 * Base of the admin module's form beans.
 */
public class BaseActionForm extends ActionForm {

   private static final long serialVersionUID = 1L;
}
