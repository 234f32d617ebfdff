/*
 * Stand-in for an SMF forum, a PHP web application with a database server of its own that can't
 * be had here. A small HTTP server on the JDK's com.sun.net.httpserver, written from what
 * pritavo.http.SMFConnection sends and expects: the login form of the admin page, the login
 * (action=login2), the maintenance page with the session check value (action=maintain) and the
 * database dump (action=dumpdb), made from the tables of a plain data file (stubs/smf/forum.txt).
 *
 * Start: java -cp target/pritavo.jar smf.ForumServer PORT DATAFILE
 * The forum's URL is then http://localhost:PORT/index.php
 */
package smf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ForumServer implements HttpHandler {

    private static final String LOGIN_COOKIE = "SMFCookie10";

    /** table name to its rows; the first row holds the column names */
    private final Map<String, List<String[]>> tables = new LinkedHashMap<String, List<String[]>>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final SecureRandom random = new SecureRandom();

    private static class Session {
        final String sesc;
        String loginToken; // set once a member has logged in
        Session(String sesc) {
            this.sesc = sesc;
        }
    }

    public ForumServer(String dataFile) throws IOException {
        List<String[]> table = null;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("table ")) {
                table = new ArrayList<String[]>();
                tables.put(line.substring(6).trim(), table);
            } else {
                table.add(line.split("\\|", -1));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", new ForumServer(args[1]));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("SMF forum stand-in at http://localhost:"
                + server.getAddress().getPort() + "/index.php");
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery(), "&");
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), "&"));
            Map<String, String> cookies = new HashMap<String, String>();
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
                cookies.putAll(parse(header, ";"));
            }
            // The forum's URL as the client asked for it, directly or through a proxy.
            String forumUrl = "http://" + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI().getPath();
            Session session = cookies.containsKey("PHPSESSID") ? sessions.get(cookies.get("PHPSESSID")) : null;
            boolean loggedIn = session != null && session.loginToken != null
                    && session.loginToken.equals(cookies.get(LOGIN_COOKIE));
            String action = params.getOrDefault("action", "");

            if (action.equals("login2") && session != null && isAdmin(params.get("user"), params.get("passwrd"))) {
                session.loginToken = newToken();
                ex.getResponseHeaders().add("Set-Cookie", LOGIN_COOKIE + "=" + session.loginToken + "; path=/");
                ex.getResponseHeaders().set("Location", forumUrl + "?action=admin");
                ex.sendResponseHeaders(302, -1);
            } else if (action.equals("dumpdb")) {
                if (!loggedIn || !session.sesc.equals(params.get("sesc"))) {
                    reply(ex, 403, "text/plain", "Session verification failed.".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] sql = dump(params.containsKey("struct"), params.containsKey("data"));
                    if ("gzip".equals(params.get("compress"))) {
                        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                        GZIPOutputStream gz = new GZIPOutputStream(zipped);
                        gz.write(sql);
                        gz.close();
                        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"forum.sql.gz\"");
                        reply(ex, 200, "application/x-gzip", zipped.toByteArray());
                    } else {
                        reply(ex, 200, "text/plain", sql);
                    }
                }
            } else if (loggedIn && action.equals("maintain")) {
                page(ex, "Forum Maintenance", "<form action=\"" + forumUrl + "?action=dumpdb\" method=\"get\">"
                        + "<input type=\"checkbox\" name=\"struct\" checked=\"checked\" /> Save the table structure."
                        + "<input type=\"checkbox\" name=\"data\" checked=\"checked\" /> Save the table data."
                        + "<input type=\"checkbox\" name=\"compress\" value=\"gzip\" checked=\"checked\" /> Compress the file with gzip."
                        + "<input type=\"hidden\" name=\"sesc\" value=\"" + session.sesc + "\" />"
                        + "<input type=\"submit\" value=\"Download\" /></form>");
            } else if (loggedIn) {
                StringBuilder boards = new StringBuilder("<ul>");
                List<String[]> rows = tables.get("smf_boards");
                for (int i = 1; rows != null && i < rows.size(); i++) {
                    boards.append("<li>").append(escapeHtml(rows.get(i)[1])).append("</li>");
                }
                page(ex, "Administration Center", "<p>Boards:</p>" + boards + "</ul>");
            } else {
                if (session == null) {
                    String id = newToken();
                    sessions.put(id, new Session(newToken()));
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
                }
                page(ex, "Login", (action.equals("login2") ? "<p>Password incorrect.</p>" : "")
                        + "<form action=\"" + forumUrl + "?action=login2\" method=\"post\">"
                        + "Username: <input type=\"text\" name=\"user\" />"
                        + "Password: <input type=\"password\" name=\"passwrd\" />"
                        + "<input type=\"hidden\" name=\"cookielength\" value=\"60\" />"
                        + "<input type=\"submit\" value=\"Login\" /></form>");
            }
        } finally {
            ex.close();
        }
    }

    private boolean isAdmin(String user, String password) {
        List<String[]> members = tables.get("smf_members");
        List<String> columns = java.util.Arrays.asList(members.get(0));
        for (String[] member : members.subList(1, members.size())) {
            // The passwd column is compared as plain text with the password sent; SMF itself keeps
            // a hash of the password in that column and compares hashes, so this data file must
            // hold the password itself.
            if (member[columns.indexOf("memberName")].equals(user)
                    && member[columns.indexOf("passwd")].equals(password)
                    && member[columns.indexOf("ID_GROUP")].equals("1")) {
                return true;
            }
        }
        return false;
    }

    private byte[] dump(boolean struct, boolean data) {
        StringBuilder sql = new StringBuilder("-- SMF forum stand-in database dump\n");
        for (Map.Entry<String, List<String[]>> table : tables.entrySet()) {
            String[] columns = table.getValue().get(0);
            String columnList = "`" + String.join("`, `", columns) + "`";
            if (struct) {
                // Each column is declared as text, with no keys or indexes, unlike SMF's own dump,
                // which writes each table's real column types.
                sql.append("\nCREATE TABLE `").append(table.getKey()).append("` (\n  `")
                        .append(String.join("` text,\n  `", columns)).append("` text\n);\n");
            }
            for (int i = 1; data && i < table.getValue().size(); i++) {
                List<String> values = new ArrayList<String>();
                for (String value : table.getValue().get(i)) {
                    values.add("'" + value.replace("\\", "\\\\").replace("'", "''") + "'");
                }
                sql.append("INSERT INTO `").append(table.getKey()).append("` (").append(columnList)
                        .append(") VALUES (").append(String.join(", ", values)).append(");\n");
            }
        }
        return sql.toString().getBytes(StandardCharsets.UTF_8);
    }

    private String newToken() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    private static Map<String, String> parse(String text, String separator) throws IOException {
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : text == null ? new String[0] : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
            }
        }
        return pairs;
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        reply(ex, 200, "text/html; charset=UTF-8", ("<html><head><title>" + title + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
