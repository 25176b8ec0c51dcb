/*
 * Reads parallel "propertyname" and "propertyvalue" request parameters and converts the values to
 * Float. It pairs them by position into a map and passes the whole map to MediaAnalysisServices to
 * update the confidence thresholds. Every value must convert before any update happens. A
 * non-numeric value or a service error stops the update and sets an error message and the edit
 * mode on the request.
 */
package com.eldanex.web.mediaanalysis.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action handling the update of the Media Analysis confidence type thresholds.
 */
public class SaveNewOrUpdateMAConfidenceTypeAction extends BaseAbstractAction
{
	/** Log for logging statements */
    private static final Log log = LogFactory.getLog(SaveNewOrUpdateMAConfidenceTypeAction.class);

    public SaveNewOrUpdateMAConfidenceTypeAction()
    {
        super();
    }

    /**
     * Struts Action method.
     * @param actionMapping The ActionMapping to find target forwards.
     * @param actionForm The ActionForm
     * @param request The HttpServletRequest object.
     * @param response The HttpServletResponse object.
     */
    public ActionForward execute(SecuritySession securitySession, ActionMapping actionMapping, ActionForm actionForm,
                               HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	log.trace(">>SaveNewOrUpdateMAConfidenceTypeAction");   
    	// The success forward is returned on every path; errors are signalled only through request
    	// attributes.
    	ParameterActionForward actionForward = new ParameterActionForward(actionMapping.findForward("success"));
    	MediaAnalysisServices maServices = MediaAnalysisServices.getInstance();
    	Map<String, Float> inBoundConfidenceThreshold = new HashMap<String, Float>();
    	
        try
        {
        	String[] confidenceKey = request.getParameterValues("propertyname");
            String[] confidenceValue = request.getParameterValues("propertyvalue");
            // A null or empty value list gives null here, which skips the update and sets no
            // message at all.
            Float[] confidenceThresholds = convertStrArrayToIntArray(confidenceValue);
            if(confidenceThresholds != null){
            	createMapOfConfigKeysAndValues(confidenceKey, confidenceThresholds, inBoundConfidenceThreshold);
            	// Reached even when keys and values could not be paired, in which case the map
            	// passed is empty.
            	maServices.updateAllConfidenceThresholds(inBoundConfidenceThreshold, securitySession);
            	request.setAttribute("infoMsgs", "Media Analysis Confidence thresholds has been successfully updated.");
            }
        }  
        catch (BaseTeamsException | NumberFormatException bae)
        {
            log.error(bae);
            request.setAttribute("errMsgs", bae.getMessage());
            request.setAttribute("mode", "edit");
            // This replaces the exception message stored just above, so the page shows only this
            // generic text.
            request.setAttribute("errMsgs", "Unable to update the confidence type thresholds.");
        }

        log.trace("<<SaveNewOrUpdateMAConfidenceTypeAction");
        return actionForward;
    }
    
    /**
     * This method is responsible for converting the passed in String array to Float array.
     * @param confidenceValue
     * @return floatArr
     */
    public Float[] convertStrArrayToIntArray(String[] confidenceValue){
    	Float[] floatArr = null;
    	if(confidenceValue !=null && confidenceValue.length > 0){
    		floatArr = new Float[confidenceValue.length];
    		for (int i = 0; i < confidenceValue.length; i++) {
    			// Float.valueOf throws NumberFormatException on any non-numeric entry; "0.75"
    			// gives 0.75, but "high" aborts the whole conversion and execute catches the
    			// exception.
    			floatArr[i] = Float.valueOf(confidenceValue[i]);
    		}
    	}
    	return floatArr;
    }
    
    
    private void createMapOfConfigKeysAndValues(String[] confidenceKey,
			Float[] confidenceThresholds,
			Map<String, Float> inBoundConfidenceThreshold) {
		// Pairs are built only when both arrays are present and of equal length; otherwise the map
		// stays empty.
		if (confidenceKey != null && confidenceThresholds != null && confidenceKey.length == confidenceThresholds.length) {
			for (int i = 0; i < confidenceKey.length; i++) {
				// Blank keys are skipped and keys are trimmed; if two keys trim to the same name,
				// the later value wins.
				if(StringUtils.isNotBlank(confidenceKey[i])) {
					inBoundConfidenceThreshold.put(confidenceKey[i].trim(),
							confidenceThresholds[i]);
				}
			}
		}
		
	}
}
