/*
 * Moves one import transformer within a mime type's processing sequence, before or after another
 * transformer, then reloads that mime type's import configurations in sequence order for the view.
 * The source and target keys share the same mime type and differ only by transformer id, so a move
 * never crosses mime types. The update runs only when the mime type and both ids are non-blank,
 * while the reload runs whenever the mime type is non-blank, even if the update failed. The
 * "success" forward is returned in every case, including for restricted sessions, which get only
 * an error message.
 */
package com.eldanex.web.transformers.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.MimeType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.transformer.ImportTransMimeTypeConfKey;
import com.eldanex.transformer.ImportTransMimeTypeConfigCriteria;
import com.eldanex.transformer.ImportTransformerMimeTypeConfiguration;
import com.eldanex.transformer.services.TransformerServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.eldanex.web.transformers.form.MimeTypesForm;
import com.privoza.servlet.common.Common;
import com.weldero.common.SequencePosition;
import com.weldero.common.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateImportTransMimeTypeConfigSequenceAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(UpdateImportTransMimeTypeConfigSequenceAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        log.trace(">>UpdateImportTransMimeTypeConfigSequenceAction");
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        if (Common.isTokenRestricted(securitySession, "MANAGE_TRANSFORMERS")) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        } else {
            // Each key pairs a transformer id with the one mimetype parameter, so "sTransId" names
            // the entry being moved and "tTransId" the entry it is placed next to.
            TeamsIdentifier sTransformerId = new TeamsIdentifier(request.getParameter("sTransId"));
            String mimeTypeName = request.getParameter("mimetype");
            TeamsIdentifier tTransformerId = new TeamsIdentifier(request.getParameter("tTransId"));
            ImportTransMimeTypeConfKey source = new ImportTransMimeTypeConfKey(sTransformerId, mimeTypeName);
            ImportTransMimeTypeConfKey target = new ImportTransMimeTypeConfKey(tTransformerId, mimeTypeName);
            // Any relativePosition value other than AFTER's value, including a missing parameter,
            // places the source BEFORE the target.
            SequencePosition relativePosition = SequencePosition.BEFORE;
            if (SequencePosition.AFTER.getValue().equals(request.getParameter("relativePosition"))) {
                relativePosition = SequencePosition.AFTER;
            }
            // The ids are checked through asString(), so a blank or missing id parameter skips the
            // update but not the reload below.
            if (StringUtils.isNotBlank(mimeTypeName) && StringUtils.isNotBlank(sTransformerId.asString()) && StringUtils.isNotBlank(tTransformerId.asString())) {
                try {
                    TransformerServices.getInstance().updateImportTransMimeTypeConfigSequence(source, target, relativePosition, securitySession);
                } catch (BaseTeamsException e) {
                    log.error("Sequencing Import Mime Type- TeamsException from wrapper - " + e.getMessage());
                    request.setAttribute("errMsgs", e.getMessage());
                    // This second call replaces the attribute set just above, so the page shows
                    // this generic text rather than the exception message.
                    request.setAttribute("errMsgs", "Unable to sequence import mime type " + mimeTypeName);
                }
            }
            // The cast relies on the action mapping supplying a MimeTypesForm.
            MimeTypesForm mimeTypesForm = (MimeTypesForm) form;
            // reload the import mime types
            if (StringUtils.isNotBlank(mimeTypeName)) {
                // Retrieving by MIME_TYPE sorted by SEQUENCE_NUMBER ascending makes the reloaded
                // list reflect the order just written.
                ImportTransMimeTypeConfigCriteria importTransMimeTypeConfigCriteria = new ImportTransMimeTypeConfigCriteria(ImportTransMimeTypeConfigCriteria.RetrieveBy.MIME_TYPE, ImportTransMimeTypeConfigCriteria.SortBy.SEQUENCE_NUMBER,
                        SortOrder.ASCENDING, mimeTypeName);
                // This call is outside any try, so a service exception here propagates out of
                // execute.
                List<ImportTransformerMimeTypeConfiguration> importTransMimeTypeList = TransformerServices.getInstance()
                        .retrieveImportTransformerMimeTypeConfigurations(importTransMimeTypeConfigCriteria, securitySession);
                mimeTypesForm.setImportMimeTypeList(importTransMimeTypeList);
                // A stub MimeType with only its name set gives the form a mime type list of
                // exactly one entry for the page to render.
                MimeType mimeType = new MimeType();
                mimeType.setMimeTypeName(mimeTypeName);
                List<MimeType> mimeTypes = new ArrayList<>(Arrays.asList(mimeType));
                mimeTypesForm.setMimeTypes(mimeTypes);
            } else {
                request.setAttribute("errMsgs", "Unable to show the import transformer mime types.");
            }
            request.setAttribute("mimetype", mimeTypeName);
            request.setAttribute("Tab", "ImportTrans");
            request.setAttribute("page", "Import Transformers");
            // With a context path of "/app" this yields "/app/do/MimeTypes", the page the back
            // link returns to.
            String backLink = request.getContextPath() + "/do/MimeTypes";
            request.setAttribute("backLink", backLink);
            request.setAttribute("backLinkTitle", "Back to Mime Types");
            log.trace("<<UpdateImportTransMimeTypeConfigSequenceAction");
        }
        return forward;
    }

}
