package com.eldanex.web.transformers.form;

import com.eldanex.web.struts.BaseActionForm;

/**
 * Form of the configuration attribute delete; the attribute comes as request parameters, so the
 * form holds nothing.
 */
public class TransformerConfigAttributeDetailsForm extends BaseActionForm {

   private static final long serialVersionUID = 1L;
}
