/*
 * Posts analysis results as JSON to the callback path of a test server, then checks the queue
 * entry, the asset metadata or the JMS queue. The in-process, TomEE and other-database branches
 * are picked by system properties set just around the post and cleared in finally, so they cannot
 * reach later tests. Metadata is written on a processor thread, so finished waits for the entry's
 * end time before the checks. Each test uses its own job ids, which name queue entries and assets
 * of the test data.
 */
package com.weldero.mediaanalysis.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.web.TestServer;
import com.weldero.mediaanalysis.MediaAnalysisQueue;
import com.weldero.mediaanalysis.MediaAnalysisQueueStatus;
import com.weldero.mediaanalysis.services.MediaAnalysisServices;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

/**
 * The callback of the analysis service over HTTP: each branch that hands the result on, and the
 * refusals.
 */
public class MediaAnalysisCallbackServletTest {

   private static final String PATH = "/mediaAnalysisCallback";

   private final TestServer.Client service = new TestServer.Client();

   /**
    * An OK result with two labels, one text and two faces, matching what assertMetadataWritten
    * expects to find on the asset.
    */
   private static String result(String jobId) {
      return "{\"job_id\":\"" + jobId + "\",\"status\":{\"code\":\"OK\"},\"labels\":[{\"name\":\"boat\",\"confidence\":0.93},"
            + "{\"name\":\"harbour\",\"confidence\":0.81}],\"text\":[{\"text\":\"PORT\"}],\"faceCount\":2}";
   }

   /**
    * Only the status code is kept; the response body is not checked.
    */
   private int post(String body) throws Exception {
      return service.send("POST", PATH, body, "application/json").statusCode();
   }

   /** The queue entry once its processor thread has finished with it: the end time is set last */
   private static MediaAnalysisQueue finished(String jobId) throws Exception {
      MediaAnalysisQueue queue = MediaAnalysisServices.getInstance().retrieveAssetbyJobId(jobId, null);
      // Up to 100 checks 100 ms apart, about ten seconds; the entry is returned either way, so a
      // timeout shows up as a failed assertion afterwards.
      for (int i = 0; i < 100 && queue.getEndTime() == null; i++) {
         Thread.sleep(100);
      }
      return queue;
   }

   private static void assertMetadataWritten(MediaAnalysisQueue queue, String assetId) {
      // The error details serve as the failure message, so a wrong status shows the reason
      // recorded on the entry.
      assertEquals(queue.getErrorDetails(), MediaAnalysisQueueStatus.COMPLETED, queue.getStatus());
      assertEquals("Analysis Completed!", queue.getErrorDetails());
      assertNotNull(queue.getEndTime());
      // Only the three mapped fields are read back for the one asset, hence the element 0.
      Map<TeamsIdentifier, String> fields = AssetMetadataServices.getInstance().retrieveMetadataForAssets(new AssetIdentifier(assetId).asAssetIdArray(),
            new TeamsIdentifier[] {new TeamsIdentifier("MA_KEYWORDS"), new TeamsIdentifier("MA_TEXT"), new TeamsIdentifier("MA_FACE_COUNT")}, null, null)[0]
            .getAllMetadataFields();
      // The labels keep their order and lose their confidences; the face count is stored as the
      // text "2".
      assertEquals("boat, harbour", fields.get(new TeamsIdentifier("MA_KEYWORDS")));
      assertEquals("PORT", fields.get(new TeamsIdentifier("MA_TEXT")));
      assertEquals("2", fields.get(new TeamsIdentifier("MA_FACE_COUNT")));
   }

   @Test
   public void inProcessBranchWritesMetadataAndCompletesEntry() throws Exception {
      // The 200 can come before the processor thread is done, which is why finished polls
      // afterwards.
      assertEquals(200, post(result("JOB-1001")));
      assertMetadataWritten(finished("JOB-1001"), "MA-ASSET-1");
   }

   @Test
   public void tomEEBranchWritesMetadataThroughJndiNames() throws Exception {
      // The property must be cleared even if the post fails, or later tests would take this branch
      // too.
      System.setProperty("APPSERVER/INFO/APPLICATION_SERVER", "TomEE");
      try {
         assertEquals(200, post(result("JOB-1002")));
      } finally {
         System.clearProperty("APPSERVER/INFO/APPLICATION_SERVER");
      }
      assertMetadataWritten(finished("JOB-1002"), "MA-ASSET-2");
   }

   @Test
   public void otherDatabaseSendsResultAsJmsMessage() throws Exception {
      // With this database type the result is sent as a JMS message instead of being written here.
      System.setProperty("COMMON/SERVER/DB_TYPE", "ORACLE");
      try {
         assertEquals(200, post(result("JOB-1003")));
      } finally {
         System.clearProperty("COMMON/SERVER/DB_TYPE");
      }
      // create=false joins the broker the server already runs instead of starting an empty one.
      Connection connection = new ActiveMQConnectionFactory("vm://mediaanalysis?create=false").createConnection();
      try {
         connection.start();
         Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
         // A browser reads the queued messages without consuming them.
         Enumeration<?> messages = session.createBrowser(session.createQueue("MediaAnalysisJobQueue")).getEnumeration();
         MapMessage message = (MapMessage) messages.nextElement();
         assertEquals("JOB-1003", message.getString("JobID"));
         assertEquals("tsuper", message.getString("LoginName"));
         // The raw result travels as a serialized map under this key, next to the job id and login
         // name.
         try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(message.getBytes("RMAResponseObj")))) {
            assertEquals("JOB-1003", ((Map<?, ?>) in.readObject()).get("job_id"));
         }
      } finally {
         connection.close();
      }
      // After the send the entry is still in progress, not completed.
      assertEquals(MediaAnalysisQueueStatus.INPROGRESS, MediaAnalysisServices.getInstance().retrieveAssetbyJobId("JOB-1003", null).getStatus());
   }

   @Test
   public void malformedCallbacksAreBadRequests() throws Exception {
      // A GET is refused without reading any body.
      assertEquals(400, service.send("GET", PATH, null, null).statusCode());
      // Without a job id no queue entry can be found, so nothing is marked.
      assertEquals(400, post("{\"status\":{\"code\":\"OK\"}}"));
      // With a job id but no status the entry is known, so it is marked as an error with a reason
      // before the 400.
      assertEquals(400, post("{\"job_id\":\"JOB-1006\"}"));
      MediaAnalysisQueue queue = MediaAnalysisServices.getInstance().retrieveAssetbyJobId("JOB-1006", null);
      assertEquals(MediaAnalysisQueueStatus.ERROR, queue.getStatus());
      assertEquals("Status Code of asset analysis should be provided.", queue.getErrorDetails());
   }

   @Test
   public void unknownJobFinishedEntryAndFailedAnalysisAreServerErrors() throws Exception {
      // An unknown job and an entry already completed both give 500, and the completed entry keeps
      // its status.
      assertEquals(500, post(result("JOB-NONE")));
      assertEquals(500, post(result("JOB-1005")));
      MediaAnalysisQueue finished = MediaAnalysisServices.getInstance().retrieveAssetbyJobId("JOB-1005", null);
      assertEquals(MediaAnalysisQueueStatus.COMPLETED, finished.getStatus());
      // A failed analysis gives 500 and marks the entry as an error, taking the message from the
      // result and setting the end time.
      assertEquals(500, post("{\"job_id\":\"JOB-1004\",\"status\":{\"code\":\"FAILED\",\"message\":\"Media file unreadable\"}}"));
      MediaAnalysisQueue failed = MediaAnalysisServices.getInstance().retrieveAssetbyJobId("JOB-1004", null);
      assertEquals(MediaAnalysisQueueStatus.ERROR, failed.getStatus());
      assertEquals("Media file unreadable", failed.getErrorDetails());
      assertNotNull(failed.getEndTime());
   }
}
