/*
 * Receives the HTTP callback that reports a finished media-analysis job, checks it and hands the
 * result off for saving. doPost opens a session for the configured job user, parses the request
 * body as JSON and finds the queue entry by the body's job_id. It accepts the callback only while
 * that entry is INPROGRESS and the body's status code is OK. Accepted results go to a daemon
 * processor thread, chosen by application server, when the database type is SQLSERVER, and to a
 * JMS queue message otherwise. Most rejections found after the entry is loaded mark it ERROR and
 * persist it, and the request session is logged out in the finally block.
 */
package com.weldero.mediaanalysis.servlet;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.AppServerInfo;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.io.ObjectSerializationUtils;
import com.eldanex.common.message.MessageConstants;
import com.eldanex.common.message.util.JmsUtil;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Servlet implementation class MediaAnalysisCallbackServlet
 */
public class MediaAnalysisCallbackServlet extends HttpServlet
{

    private static final long serialVersionUID = 1L;

    public static final Log log = LogFactory.getLog(MediaAnalysisCallbackServlet.class);

    /**
     * Compared case-insensitively with the COMMON SERVER DB_TYPE preference; only this database
     * type uses the in-process processor threads.
     */
    private static final String SQLSERVER = "SQLSERVER"; 

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
     *      response)
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        // Outcomes map to status codes: 200 when the result is handed off, 400 for a missing body,
        // job_id or status field, and 500 for a missing or finished queue entry, a missing asset
        // id, a non-OK status or unparsable JSON.
        log.trace(">>doPost()");
        response.setContentType("text/html");
        SecuritySession session = null;
        // Per-request state, kept local so concurrent callbacks do not share it
        JSONObject assetJsonObj = null;
        AssetIdentifier assetId = null;
        MediaAnalysisQueue queue = null;
        //Create session for the default job user for processing the response JSON sent
        try
        {
        	// This session belongs to the default job user and serves only the lookups and the
        	// final persist here; the processor thread receives its own session for the job's
        	// user.
        	session = getSecuritySession(null);
            assetJsonObj = getAssetObject(request);

            if (assetJsonObj == null)
            {
                throw new IllegalArgumentException(
                        "Invalid or No response json parameter found.");
            }

            // Retrieve Asset Details from queue based on job id received
            if (assetJsonObj.get("job_id") == null)
            {
                throw new IllegalArgumentException("JOB ID should be defined.");
            }

            // The entry may not exist yet when the callback arrives before the job is recorded, so
            // a miss waits one second and the lookup is repeated once; the second lookup runs even
            // when the first succeeded.
            queue = MediaAnalysisServices.getInstance()
                    .retrieveAssetbyJobId(assetJsonObj.get("job_id").toString()
                            .trim(), session);
            
            // In case where callback is received before queue is populated
            if (queue == null)
            {
                try
                {
                    Thread.sleep(1000); // sleep time before invoking queue
                }
                catch (InterruptedException e)
                {
                    // An interrupt during the wait aborts the request as a ServletException, which
                    // none of the catch blocks below handle, so it leaves doPost after the finally
                    // block runs.
                    log.error("Unable to initiate a sleep on the servlet!");
                    throw new ServletException("Unable to initiate a sleep on the servlet!");
                }
            }
            queue = MediaAnalysisServices.getInstance().retrieveAssetbyJobId(assetJsonObj.get("job_id").toString().trim(), session);
            if(queue==null)
            {
                throw new BaseTeamsException("message.error.media.analysis.queue.fetch-failed","Failed to fetch queue pertaining to the jobid");
            }
            // Any status other than INPROGRESS means the entry is already finished, so a late
            // callback is rejected; its status and error details are kept, though the finally
            // block still stamps a new end time and persists it.
            if(!(queue.getStatus().equals(MediaAnalysisQueueStatus.INPROGRESS)))
            {
                throw new BaseTeamsException("message.error.media.analysis.queue.timeout","Unable to fetch the updated queue due to TIMEOUT!");
            }
            assetId = queue.getAssetId();
            if(assetId==null)
            {
                throw new BaseTeamsException("message.error.media.analysis.assetid.fetch-failed","Failed to fetch asset pertaining to the queue");
            }
            
            if (assetJsonObj.get("status") == null)
            {
                throw new IllegalArgumentException(
                        "Status Code of asset analysis should be provided.");
            }

            JSONObject statusObj = (JSONObject) assetJsonObj.get("status");

            // String.valueOf turns a missing code into the text null, so only a code equal to OK
            // ignoring case passes; for example ok passes, while an absent code or FAILED fails
            // with the status message, which may itself be null, as the error text.
            if (!"OK".equalsIgnoreCase(String.valueOf(statusObj.get("code"))))
            {
                // update queue status to failed status.
                String errorMessage = Objects.toString(statusObj.get("message"), null);
                throw new BaseTeamsException(errorMessage,errorMessage);
            }
            log.debug("Sending message for async processing: "
                    + queue.getJobId());
            String dbType = Preferences.getPreference("COMMON", "SERVER", "DB_TYPE");
            // check dbtype
            if (dbType.equalsIgnoreCase(SQLSERVER))
            {
            	if (AppServerInfo.getProperty("APPLICATION_SERVER").equalsIgnoreCase("TomEE"))
            	{
            		AsyncMAResponseQueueTomEEProcessor processor = new AsyncMAResponseQueueTomEEProcessor();
            		processor.setAssetJsonObj(assetJsonObj);
            		processor.setQueue(queue);
            		// Each processor gets a new session for the job's own user, separate from the
            		// request session logged out below, because the thread outlives this request;
            		// AsyncMAResponseQueueTomEEProcessor logs its session out when it finishes.
            		processor.setSecuritySession(getSecuritySession(queue.getJobUserName()));
            		Thread processorThread = new Thread(processor);
            		// As a daemon the thread does not keep the JVM running, and the response is
            		// returned without waiting for the save.
            		processorThread.setDaemon(true);
                    processorThread.start();
            	}
            	else{
            		AsyncMAResponseQueueJBossProcessor processor = new AsyncMAResponseQueueJBossProcessor();
            		processor.setAssetJsonObj(assetJsonObj);
            		processor.setQueue(queue);
            		processor.setSecuritySession(getSecuritySession(queue.getJobUserName()));
            		Thread processorThread = new Thread(processor);
            		processorThread.setDaemon(true);
                    processorThread.start();
            	}
            }
            else{
            	  log.debug("Sending message for async processing: "
                          + queue.getJobId());
                  // The message carries the request session's login name, the job id and the
                  // response JSON serialized with ObjectSerializationUtils, so the receiver gets
                  // the whole callback body.
                  Map<String, Object> messageMap = new HashMap<String, Object>();
                  messageMap.put("LoginName", session.getLoginName());
                  messageMap.put("JobID", queue.getJobId());
                  messageMap.put("RMAResponseObj",
                          ObjectSerializationUtils.serializeObject(assetJsonObj));

                  JmsUtil.sendMessages( JmsUtil.CONNECTION_FACTORY_JNDI_NAME,
                          MessageConstants.QUEUE_NAME__MEDIA_ANALYSIS_JOB,
                          "Start Processing Response of RMA JOB",
                          JmsUtil.buildMessageListForOneMessageMap(messageMap), false, false);
            }
            // The entry is still INPROGRESS on this path, so the finally block does not persist
            // it; with the TomEE processor the thread writes the final state.
            response.setStatus(HttpServletResponse.SC_OK);
            
        }
        catch (BaseTeamsException | ParseException e)
        {
            // Only an entry still INPROGRESS is marked ERROR, so a rejected late callback does not
            // overwrite a finished result; otherwise only the message is logged.
            if (queue != null && queue.getStatus().equals(MediaAnalysisQueueStatus.INPROGRESS)) {
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
				queue.setErrorDetails(e.getMessage());
			} else {
				log.error(e.getMessage());
			}
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        catch (IllegalArgumentException ex)
        {
            // A non-null queue here means the entry was found but the body lacked status; unlike
            // the branch above, the entry is marked ERROR whatever its current status.
            if (queue != null) {
				queue.setStatus(MediaAnalysisQueueStatus.ERROR);
				queue.setErrorDetails(ex.getMessage());
			}else {
				log.error(ex.getMessage());
			}
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        }
        finally
        {
            try
            {
                // Persists only entries that have left INPROGRESS, which on this servlet's own
                // paths means the error branches; the stamped end time records when the callback
                // was rejected.
                if (null != queue
                        && !queue.getStatus().equals(
                                MediaAnalysisQueueStatus.INPROGRESS))
                {
                    queue.setEndTime(Calendar.getInstance().getTime());
                    // Persist the updated queue details.
                    MediaAnalysisServices.getInstance().updateAssetinQueue(
                            queue, session);
                }
            }
            catch (BaseTeamsException e)
            {
                // A failed persist is logged and does not stop the logout below.
                LogUtils.logException(
                        e,
                        "Unable to update Media Analysis Queue: "
                                + queue.getJobId(), true);
            }
            // Runs after the persist on every path that reaches the finally block.
            logoutSession(session);
        }

        log.trace("<<doPost()");
    }

    /**
     * Parses the JSON body of the request.
     * 
     * @param request the incoming callback request
     * @return the parsed JSON object, or null if the body is empty
     * @throws ParseException
     * @throws IOException
     */

    private JSONObject getAssetObject(HttpServletRequest request)
            throws ParseException, IOException
    {
        // Reads the whole body as one string; an empty body yields null, which doPost reports as
        // 400, while text that is not JSON raises ParseException and becomes a 500.
        JSONObject jsonObj = null;
        JSONParser parser = new JSONParser();

        ServletInputStream servInputStr = request.getInputStream();
        if (servInputStr != null)
        {
            String servletBody = IOUtils.toString(servInputStr);
            if (servletBody.length() > 0)
            {
                jsonObj = (JSONObject) parser.parse(servletBody);
            }
            IOUtils.closeQuietly(servInputStr);
        }
        return jsonObj;
    }

    /**
     * A null jobUserId selects the JOB CONFIG JOB_USER preference with its built-in fallback;
     * doPost passes null for the request session and the job's user name for the processor
     * session.
     */
    private SecuritySession getSecuritySession(String jobUserId) throws BaseTeamsException{
    	
    	if(jobUserId==null)
    		jobUserId = Preferences.getPreference("JOB", "CONFIG", "JOB_USER", "tsuper");
        LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
        return localAuthServices.createLocalSession(jobUserId);
    }
    
    /**
     * A null session is skipped, and a failed logout is logged with the session id instead of
     * rethrown, so it cannot replace the response status already set.
     */
    private void logoutSession(SecuritySession session)
    {
        if (session != null)
        {
            AuthenticationServices authServices = AuthenticationServices
                    .getInstance();
            try
            {
                authServices.logout(session);
            }
            catch (BaseTeamsException e)
            {
                LogUtils.logException(e,
                        "Session logout failed for the session with id:"
                                + session.getId(), true);
            }
        }
    }

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
     *      response)
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException
    {
        // Sends the request to Post Method.
        doPost(req, resp);
    }
}
