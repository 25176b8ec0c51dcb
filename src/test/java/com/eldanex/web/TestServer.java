package com.eldanex.web;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web application once, in an embedded Jetty on a free port, over src/main/webapp with
 * its jetty-env.xml, and signs users in through the login servlet.
 */
public final class TestServer {

   private static String baseUrl;

   private TestServer() {
   }

   /**
    * The base URL of the running application, starting it on first use
    */
   public static synchronized String baseUrl() throws Exception {
      if (baseUrl == null) {
         Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
         Configuration.ClassList classList = Configuration.ClassList.setServerDefault(server);
         classList.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
               "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
         classList.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
         WebAppContext context = new WebAppContext("src/main/webapp", "/");
         context.setParentLoaderPriority(true);
         context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$|.*/struts-taglib-[^/]*\\.jar$");
         server.setHandler(context);
         server.start();
         baseUrl = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
      }
      return baseUrl;
   }

   /**
    * A browser signed in as the user of the users file (password = login name)
    */
   public static Client signIn(String loginName) throws Exception {
      Client client = new Client();
      String page = client.post("/admin", "action", "Login", "loginName", loginName, "password", loginName);
      if (!page.contains("Signed in as " + loginName)) {
         throw new IllegalStateException("Sign-in of " + loginName + " failed: " + page);
      }
      return client;
   }

   /**
    * A browser with its own cookies, following redirects
    */
   public static class Client {

      private final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NORMAL).build();

      /**
       * The page at the path (which may carry a query)
       */
      public String get(String path) throws Exception {
         return send("GET", path, null, null).body();
      }

      /**
       * The page answering a form post of name, value pairs
       */
      public String post(String path, String... nameValues) throws Exception {
         StringBuilder body = new StringBuilder();
         for (int i = 0; i < nameValues.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], StandardCharsets.UTF_8))
                  .append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
         }
         return send("POST", path, body.toString(), "application/x-www-form-urlencoded").body();
      }

      /**
       * The whole response to a request with the body (none when null)
       */
      public HttpResponse<String> send(String method, String path, String body, String contentType) throws Exception {
         HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl() + path))
               .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
         if (contentType != null) {
            request.header("Content-Type", contentType);
         }
         return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
      }
   }
}
