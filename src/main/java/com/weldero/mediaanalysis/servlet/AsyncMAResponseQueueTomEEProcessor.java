/*
 * Saves the results of a finished media-analysis job onto the analysed asset in a background
 * thread, then records the job's final state. The caller fills in the queue entry, a security
 * session and the parsed response JSON through the setters before the thread starts. run loads the
 * field mapping from the metadata builder and locks the asset through remote lookups over a JNDI
 * context. It then merges the response into the asset's metadata and saves it, and finally unlocks
 * the asset, stamps the end time, persists the queue entry and logs the session out. Failures are
 * recorded on the queue entry as status ERROR with a message; run does not rethrow them.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.interfaces.AssetService;
import com.eldanex.asset.metadata.interfaces.AssetMetadataService;
import com.eldanex.common.ejb.JNDIConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.interfaces.AuthenticationService;
import com.weldero.mediaanalysis.MediaAnalysisMetadataBuilder;
import com.weldero.mediaanalysis.MediaAnalysisMetadataHelper;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.interfaces.MediaAnalysisService;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public class AsyncMAResponseQueueTomEEProcessor implements Runnable{
	private static final Log log = LogFactory.getLog(AsyncMAResponseQueueTomEEProcessor.class);
	/**
	 * Number of lock attempts before giving up; with the one-minute pause after each failure, five
	 * failed attempts hold the thread about five minutes before the job is marked ERROR.
	 */
	private int MAX_RETRY_COUNT = 5;
	/**
	 * Logged out in the finally block of run, so this processor ends the session it is handed; the
	 * servlet creates a fresh one for each processor.
	 */
	private SecuritySession securitySession = null;
	/**
	 * Read and updated throughout run; its status, error details and end time are written back
	 * through the remote media-analysis service in the finally block.
	 */
	private MediaAnalysisQueue queue = null;
	private JSONObject assetJsonObj = null;

	public void run() {
		log.debug(" >> Async processing of saving metadata of Media analysis");

		AssetService assetService = null;
		Map<String, TeamsIdentifier> fieldsToAttributesMap = null;
		JSONObject metadataJsonObj = null;
		TeamsIdentifier[] fieldIds = null;
		Context ctx = null;
		int retryCount = 0;
		AssetMetadataService metadataService = null;
		try {
			ctx = getContext();
			// The builder is initialized before its three mapping getters are read; a null from
			// any of them means the mapping configuration did not load, and the job ends with
			// ERROR through the BaseTeamsException handler.
			MediaAnalysisMetadataBuilder.getInstance().initialize();
			fieldsToAttributesMap = MediaAnalysisMetadataBuilder.getInstance().getFieldsToAttributesMap();
			metadataJsonObj = MediaAnalysisMetadataBuilder.getInstance().getFieldsMappingJsonObj();
			fieldIds = MediaAnalysisMetadataBuilder.getInstance().getFieldIds();
			if (metadataJsonObj == null || fieldIds == null || fieldsToAttributesMap == null) {
				log.error("Error while loading the Metadata mapping configuration file");
				throw new BaseTeamsException(
						"Error while loading the Metadata mapping configuration file",
						"Error while loading the Metadata mapping configuration file");
			}

			// A failed lock counts one retry and sleeps a minute before trying again; a successful
			// lock leads to the save and a break, so the loop ends either after a save or with
			// retryCount equal to MAX_RETRY_COUNT.
			while (retryCount < MAX_RETRY_COUNT) {
				assetService = (AssetService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AssetBean!"
						+ AssetService.class.getName());
				BulkAssetResult result = assetService.lockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
							if (!result.isSuccessful()) {
					retryCount++;
					Thread.sleep(1000 * 60);
					continue;
				}

				if (queue != null) {
					metadataService = (AssetMetadataService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX
					+ "/AssetMetadataBean!" + AssetMetadataService.class.getName());
					// Metadata is read for a single asset, so only the first collection in the
					// result is used; the helper fills it from the response JSON and it is then
					// saved as a whole.
					MetadataCollection[] metadataMediaAnalysisCollection = metadataService.retrieveMetadataForAssets(
					        queue.getAssetId().asAssetIdArray(), fieldIds, null, securitySession);

					MediaAnalysisMetadataHelper metadataHelper = new MediaAnalysisMetadataHelper(
					        metadataMediaAnalysisCollection[0], assetJsonObj, metadataJsonObj, securitySession,
					        fieldsToAttributesMap);

					// Both helper calls work on the collection retrieved above, so their field
					// changes reach the asset only through the save that follows.
					metadataHelper.updateMADetailsTable(queue.getId());
					metadataHelper.setMediaAnalysisMetadata();

					metadataService.saveMetadataForAssets(queue.getAssetId().asAssetIdArray(),
					        metadataMediaAnalysisCollection[0].getAllMetadataFields(), securitySession);

					queue.setErrorDetails("Analysis Completed!");
					queue.setStatus(MediaAnalysisQueueStatus.COMPLETED);
					break;
				}
			}
			// Equality here means every lock attempt failed; a run that reached the save left the
			// loop through break with a smaller count.
			if (retryCount == MAX_RETRY_COUNT) {
				queue.setErrorDetails("Saving Analysis data failed due to locked by some other user!");
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			}
		} catch (BaseTeamsException e) {
			log.error("Failed to populate the metadata required for Media Analysis!", e);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(e.getMessage());
		} catch (Throwable t) {
			log.error("Task execution failed: " + t, t);
			queue.setStatus(MediaAnalysisQueueStatus.ERROR);
			queue.setErrorDetails(t.getMessage());
		} finally {
			try {
				// Releases the lock, also after a failed step; a no-op when this session holds none
				if (assetService != null && retryCount < MAX_RETRY_COUNT) {
					// Skipped when all lock attempts failed, since no lock was taken; assetService
					// is still null if the failure came before the first lookup.
					assetService.unlockAssets(queue.getAssetId().asAssetIdArray(), securitySession);
				}
				// The end time is set for every outcome, success or error, before the queue entry
				// is persisted.
				queue.setEndTime(Calendar.getInstance().getTime());
				if (ctx != null) {
					// This remote update is what persists the entry's final state; the callback
					// servlet persists only entries that are no longer INPROGRESS and leaves a
					// successful hand-off to this thread.
					MediaAnalysisService service = (MediaAnalysisService) ctx.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX
					+ "/MediaAnalysisBean!" + MediaAnalysisService.class.getName());
					service.updateAssetinQueue(queue, securitySession);
				}
				if (securitySession != null) {
					AuthenticationService authService = (AuthenticationService) ctx
					.lookup(JNDIConstants.EJB_JNDI_REMOTE_PREFIX + "/AuthenticationBean!"
					+ AuthenticationService.class.getName());
					authService.logout(securitySession);
				}
				if (ctx != null) {
					ctx.close();
				}
			} catch (BaseTeamsException e) {
				// Errors during cleanup are only logged, so run does not throw out of the thread.
				log.warn("An error occurred while updating queue status");
				LogUtils.logException(e, null, false);
			} catch (Throwable t) {
				log.error("Task execution failed: " + t, t);
			}
		}
		
		log.debug(" << Async processing of saving metadata of Media analysis");
	}

	private Context getContext() throws NamingException {
		// Builds the JNDI environment from the JNDI CONFIG preferences for the factory and
		// provider host; every remote lookup in run goes through this context.
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put(Context.INITIAL_CONTEXT_FACTORY,
				Preferences.getPreference("JNDI", "CONFIG", "INITIAL_CONTEXT_FACTORY"));
		properties.put(Context.PROVIDER_URL, Preferences.getPreference("JNDI", "CONFIG", "PROVIDER_HOST"));
		properties.put("jboss.naming.client.ejb.context", true);
		return new InitialContext(properties);
	}

	public SecuritySession getSecuritySession() {
		return securitySession;
	}

	/**
	 * All three setters must be called before the thread starts, because run reads these fields
	 * without checking the session or the JSON.
	 */
	public void setSecuritySession(SecuritySession securitySession) {
		this.securitySession = securitySession;
	}

	public MediaAnalysisQueue getQueue() {
		return queue;
	}

	public void setQueue(MediaAnalysisQueue queue) {
		this.queue = queue;
	}

	public JSONObject getAssetJsonObj() {
		return assetJsonObj;
	}

	public void setAssetJsonObj(JSONObject assetJsonObj) {
		this.assetJsonObj = assetJsonObj;
	}

}
