/*
 * Runs as a background task that writes media-analysis results into one asset's metadata and
 * records the outcome on a MediaAnalysisQueue entry. The security session, queue and asset JSON
 * must be set through the setters before run is called. run loads the field mapping from
 * MediaAnalysisMetadataBuilder, then tries up to MAX_RETRY_COUNT times to lock the asset, waiting
 * a minute after each failure. Once locked, it reads the mapped fields, lets
 * MediaAnalysisMetadataHelper fill them from the JSON and saves them back.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.weldero.mediaanalysis.MediaAnalysisMetadataBuilder;
import com.weldero.mediaanalysis.MediaAnalysisMetadataHelper;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.util.Calendar;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public class AsyncMAResponseQueueJBossProcessor implements Runnable {

    private static final Log log = LogFactory.getLog(AsyncMAResponseQueueTomEEProcessor.class);
    /**
     * Number of lock attempts. With five attempts and a one-minute sleep after each failure, a
     * task can wait about five minutes before giving up.
     */
    private int MAX_RETRY_COUNT = 5;
    
	private SecuritySession securitySession = null;
	private MediaAnalysisQueue queue = null;
	/**
	 * Analysis result for the asset, passed to MediaAnalysisMetadataHelper as the source of the
	 * new field values.
	 */
	private JSONObject assetJsonObj = null;
	
	@Override
	public void run() {

		log.debug(" >> Async processing of saving metadata of Media analysis");

		Map<String, TeamsIdentifier> fieldsToAttributesMap = null;
		JSONObject metadataJsonObj = null;
		TeamsIdentifier[] fieldIds = null;
		int retryCount = 0;

		try {
            // The builder is initialised before the mapping is read. All three pieces must be
            // non-null, or the task fails with BaseTeamsException, which the first catch records
            // on the queue entry.
            MediaAnalysisMetadataBuilder.getInstance().initialize();

            fieldsToAttributesMap = MediaAnalysisMetadataBuilder.getInstance().getFieldsToAttributesMap();
            metadataJsonObj = MediaAnalysisMetadataBuilder.getInstance().getFieldsMappingJsonObj();
            fieldIds = MediaAnalysisMetadataBuilder.getInstance().getFieldIds();

            if (metadataJsonObj == null || fieldIds == null || fieldsToAttributesMap == null) {
                // Log the error when metadata fields mapping configuration is
                // not properly loaded
                log.error("Error while loading the Metadata mapping configuration file");
                throw new BaseTeamsException("Error while loading the Metadata mapping configuration file", "Error while loading the Metadata mapping configuration file");
            }
			
			// retryCount counts failed lock attempts. A successful lock breaks out with it below
			// MAX_RETRY_COUNT, while five failures leave it equal, and the checks below use this
			// to tell the two outcomes apart.
			while (retryCount < MAX_RETRY_COUNT) {
				BulkAssetResult result = AssetServices.getInstance().lockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				if (!result.isSuccessful()) {
					retryCount++;
					Thread.sleep(60000); // Wait for one minute
				} else {
					break;
				}
			}
			// Only update the metadata when the lock was obtained
			if (retryCount < MAX_RETRY_COUNT && queue != null) {
				// Only the first collection is used, matching the single asset id passed in.
				MetadataCollection[] metadataMediaAnalysisCollection = AssetMetadataServices.getInstance().retrieveMetadataForAssets(queue.getAssetId().asAssetIdArray(), fieldIds, null, securitySession);
				MediaAnalysisMetadataHelper metadataHelper = new MediaAnalysisMetadataHelper(metadataMediaAnalysisCollection[0], assetJsonObj, metadataJsonObj, securitySession, fieldsToAttributesMap);
				// The details table is updated for this queue id before the fields are filled and
				// saved.
				metadataHelper.updateMADetailsTable(queue.getId());
				metadataHelper.setMediaAnalysisMetadata();
				AssetMetadataServices.getInstance().saveMetadataForAssets(queue.getAssetId().asAssetIdArray(), metadataMediaAnalysisCollection[0].getAllMetadataFields(), securitySession);
				queue.setErrorDetails("Analysis Completed!");
				queue.setStatus(MediaAnalysisQueueStatus.COMPLETED);
			}

			// Reached only after every lock attempt failed, so the entry is marked ERROR instead
			// of COMPLETED.
			if (retryCount == MAX_RETRY_COUNT) {
				queue.setErrorDetails("Saving Analysis data failed due to locked by some other user!");
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			}

		} catch (BaseTeamsException e) {
			// The status and message set here are persisted by the finally block through
			// updateAssetinQueue.
			log.error("Failed to populate the metadata required for Media Analysis!", e);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(e.getMessage());
		} catch (Throwable t) {
			log.error("Task execution failed: " + t, t);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(t.getMessage());
		} finally {
			// Runs on every path: the lock is released (a no-op when this session holds none), the end
			// time and status are saved and the session is logged out. Errors here are only logged, so
			// run never throws.
			try {
				if (retryCount < MAX_RETRY_COUNT) {
					AssetServices.getInstance().unlockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				}
				queue.setEndTime(Calendar.getInstance().getTime());
				MediaAnalysisServices.getInstance().updateAssetinQueue(queue, securitySession);
				if (securitySession != null) {
					AuthenticationServices.getInstance().logout(securitySession);
				}
			} catch (BaseTeamsException e) {
				// The exception goes to LogUtils.logException rather than being rethrown, so run
				// still ends normally.
				log.warn("An error occurred while updating queue status");
				LogUtils.logException(e, null, false);
			} catch (Throwable t) {
				log.error("Task execution failed: " + t, t);
			}
		}

		log.debug(" << Async processing of saving metadata of Media analysis");

	}

	/**
	 * @return the securitySession
	 */
	public SecuritySession getSecuritySession() {
		return securitySession;
	}
	/**
	 * @param securitySession the securitySession to set
	 */
	public void setSecuritySession(SecuritySession securitySession) {
		this.securitySession = securitySession;
	}
	/**
	 * @return the queue
	 */
	public MediaAnalysisQueue getQueue() {
		return queue;
	}
	/**
	 * @param queue the queue to set
	 */
	public void setQueue(MediaAnalysisQueue queue) {
		this.queue = queue;
	}
	/**
	 * @return the assetJsonObj
	 */
	public JSONObject getAssetJsonObj() {
		return assetJsonObj;
	}
	/**
	 * @param assetJsonObj the assetJsonObj to set
	 */
	public void setAssetJsonObj(JSONObject assetJsonObj) {
		this.assetJsonObj = assetJsonObj;
	}


}
