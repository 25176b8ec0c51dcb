package com.eldanex.common.message.util;

import com.eldanex.common.exception.BaseTeamsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends JMS map messages through a connection factory looked up by its JNDI name.
 */
public class JmsUtil {

   private static final Log log = LogFactory.getLog(JmsUtil.class);

   /** JNDI name of the JMS connection factory */
   public static final String CONNECTION_FACTORY_JNDI_NAME = "java:comp/env/jms/ConnectionFactory";

   private JmsUtil() {
   }

   /**
    * A message list holding the one message
    */
   public static List<Map<String, Object>> buildMessageListForOneMessageMap(Map<String, Object> message) {
      List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
      messages.add(message);
      return messages;
   }

   /**
    * Sends each map as one map message to the queue, in a transacted session (committed after the
    * last message) when asked, and persistent when asked. Failures are raised as BaseTeamsException.
    */
   public static void sendMessages(String connectionFactoryJndiName, String queueName, String description, List<Map<String, Object>> messages,
         boolean transacted, boolean persistent) throws BaseTeamsException {
      log.trace(">>sendMessages");
      log.debug(description + ": " + messages.size() + " message(s) to " + queueName);
      Connection connection = null;
      try {
         ConnectionFactory factory = (ConnectionFactory) new InitialContext().lookup(connectionFactoryJndiName);
         connection = factory.createConnection();
         Session session = connection.createSession(transacted, transacted ? Session.SESSION_TRANSACTED : Session.AUTO_ACKNOWLEDGE);
         MessageProducer producer = session.createProducer(session.createQueue(queueName));
         producer.setDeliveryMode(persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);
         for (Map<String, Object> map : messages) {
            MapMessage message = session.createMapMessage();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
               message.setObject(entry.getKey(), entry.getValue());
            }
            producer.send(message);
         }
         if (transacted) {
            session.commit();
         }
      } catch (NamingException | JMSException e) {
         throw new BaseTeamsException("message.error.jms.send-failed", description + " failed: " + e.getMessage(), e);
      } finally {
         if (connection != null) {
            try {
               connection.close();
            } catch (JMSException e) {
               log.warn("JMS connection could not be closed", e);
            }
         }
      }
      log.trace("<<sendMessages");
   }
}
