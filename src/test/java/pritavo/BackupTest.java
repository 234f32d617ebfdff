/*
 * Runs each backup path of the scheduler against an HTTP server on a loopback port, with a
 * ForumServer built from the smf.data system property answering most requests. Each test writes a
 * configuration, starts the main window, takes its scheduler and polls the forum's status text
 * until the expected lines appear. Other paths return a page with no login form or a failing dump,
 * and while holdDump is set, a dump stays open. Finished backups are read back from the working
 * directory as gzip files whose names begin with the forum name. After each test the held dump is
 * released and the scheduler shut down, so threads of one test do not run into the next.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;
import pritavo.http.SMFConnection;
import pritavo.run.Scheduler;
import smf.ForumServer;

/** Every backup job through MainWindow's scheduler against the SMF forum stand-in. */
public class BackupTest {

    /**
     * Shared by all tests of the class: started once before the first test and stopped after the
     * last.
     */
    private static HttpServer server;
    /**
     * Login URL of the forum behind server, built from the port chosen when the server was bound.
     */
    private static String url;
    /** While set, a database dump is started and then held open until it is counted down. */
    private static volatile CountDownLatch holdDump;
    /**
     * Scheduler of the main window started by the current test; it stays null until start runs,
     * and shutdown skips it then.
     */
    private Scheduler sch;

    @BeforeClass
    public static void startForum() throws Exception {
        // Each test expects one backup file of its forum: none may be left from an earlier run.
        for (File old : new File(".").listFiles((dir, file) -> file.endsWith(".sql.gz"))) {
            old.delete();
        }
        // One forum handler is made here and reused by every request that none of the special
        // branches takes.
        ForumServer forum = new ForumServer(System.getProperty("smf.data"));
        // Port 0 lets the system pick a free port, and binding to the loopback address keeps the
        // server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // The volatile latch is read once per request, so the check and the await below use
            // the same latch even if a test clears holdDump meanwhile.
            CountDownLatch hold = holdDump;
            // A page with no login form, so the login step of a forum pointing here fails.
            if (ex.getRequestURI().getPath().equals("/plain")) {
                byte[] page = "<html><body>No forum here</body></html>".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                ex.close();
            } else if (ex.getRequestURI().getPath().equals("/failing.php")
                    && ex.getRequestURI().getQuery().contains("action=dumpdb")) {
                // A 500 with no body answers only the dump request of a forum whose path is
                // /failing.php; its login requests still reach the forum handler.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            } else if (hold != null && ex.getRequestURI().getQuery().contains("action=dumpdb")) {
                // Length 0 sends a response of unknown length, and the two flushed bytes let the
                // client start reading and report Downloading while this handler blocks.
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(new byte[] { 31, -117 });
                ex.getResponseBody().flush();
                try {
                    // Holds the exchange open until the test counts the latch down or 30 seconds
                    // pass; an interrupt ends the wait the same way.
                    hold.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                ex.close();
            } else {
                // Every other request goes to the forum handler, which answers the login and dump
                // pages.
                forum.handle(ex);
            }
        });
        // A cached pool lets a held dump block one thread while other requests are still served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Tests replace /index.php with /plain or /failing.php to reach the other branches above.
        url = "http://localhost:" + server.getAddress().getPort() + "/index.php";
    }

    @AfterClass
    public static void stopForum() {
        server.stop(0);
    }

    @Before
    public void noProxy() {
        // The proxy switch is a static setting that everyRequestGoesThroughTheProxy turns on, so
        // each test starts with it off.
        Configuration.setProxyEnabled(false);
    }

    @After
    public void shutdown() {
        // The latch is released first, so a held handler can close its exchange before the
        // scheduler is shut down.
        if (holdDump != null) {
            holdDump.countDown();
            holdDump = null;
        }
        if (sch != null) {
            sch.shutdown();
        }
    }

    /** Writes PritaVo.conf, starts the main window on it and returns its forums. */
    private Forum[] start(Forum... forums) throws Exception {
        writeConfiguration(forums);
        // newMainWindow reads the file just written; the scheduler is taken from the window's
        // private field so tests can call it directly.
        sch = field(newMainWindow(), "sch");
        // The Forum objects returned are the ones the program loaded, not the ones passed in, so
        // status checks must use these.
        return Configuration.getForumsDefined().toArray(new Forum[0]);
    }

    private static Forum atStart(Forum f) {
        f.setDoBackupWhenForumStarts(true);
        return f;
    }

    /** Backups wait a day: the start time is a minute ago. */
    private static Forum idle(Forum f) {
        // A start time one minute in the past with a 24-hour repeat puts the next run almost a day
        // away, so only the runs a test asks for happen.
        GregorianCalendar minuteAgo = new GregorianCalendar();
        minuteAgo.add(Calendar.MINUTE, -1);
        f.setStartAt(Utils.getHourAsString(minuteAgo.getTime()));
        f.setRepeatEvery("24");
        return f;
    }

    private static int count(Forum f, String text) {
        // Split with limit -1 keeps trailing empty pieces, so "aXbX" gives 3 pieces and a count of
        // 2; Pattern.quote makes characters such as [ and . match literally.
        return f.getStatus(0).split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static void waitForStatus(Forum f, String text, int times) throws Exception {
        waitFor(f.getName() + ": " + text, () -> count(f, text) >= times);
    }

    private static String unzippedBackup(String name) throws Exception {
        // The BeforeClass cleanup removes earlier dumps, so exactly one file with this forum's
        // prefix is expected.
        File[] files = new File(".").listFiles((dir, file) -> file.startsWith(name + "_"));
        assertEquals(1, files.length);
        // The name must end in a two-digit day, a three-letter month, a two-digit year and six
        // time digits before .sql.gz.
        assertTrue(files[0].getName().matches(name + "_\\d\\d\\w{3}\\d\\d_\\d{6}\\.sql\\.gz"));
        try (InputStream in = new GZIPInputStream(new FileInputStream(files[0]))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    @Test
    public void aForumSetToBackUpAtStartWritesTheDump() throws Exception {
        Forum f = start(atStart(forum("AtStart", url, false)))[0];

        // The next-run line is checked as the sign that the start run has finished, so the backup
        // line and the file are checked after it.
        waitForStatus(f, "Next run at: ", 1);
        assertTrue(f.getStatus(0).contains("Backup done. ["));
        String dump = unzippedBackup("AtStart");
        assertTrue(dump.contains("CREATE TABLE `smf_boards`"));
        assertTrue(dump.contains("VALUES ('1', 'General Discussion', 'Talk about anything');"));
        assertTrue(dump.contains("'Hi everyone, it''s my first post.'"));
    }

    @Test
    public void aScheduledBackupRunsAtTheNextStartTime() throws Exception {
        // With fewer than 10 seconds left in the minute, the test waits so that setup has time
        // before the chosen start time.
        if (new GregorianCalendar().get(Calendar.SECOND) > 50) {
            Thread.sleep(10000);
        }
        // The run is set for the start of the next whole minute.
        GregorianCalendar next = new GregorianCalendar();
        next.add(Calendar.MINUTE, 1);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        Forum scheduled = forum("Scheduled", url, false);
        scheduled.setStartAt(Utils.getHourAsString(next.getTime()));
        scheduled.setRepeatEvery("24");
        Forum f = start(scheduled)[0];

        // Formatted with the default locale's medium date and time style, to match the next-run
        // line in the status.
        String nextRun = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(next.getTime());
        waitForStatus(f, "Next run at: " + nextRun, 1);
        // No connection may begin before the start time.
        assertFalse(f.getStatus(0).contains("Connecting"));
        // Up to 75 seconds, since the start time is at most about 70 seconds away after the sleep
        // above.
        waitFor("the scheduled backup", () -> f.getStatus(0).contains("Backup done."), 75);
        assertTrue(System.currentTimeMillis() >= next.getTimeInMillis());
        assertTrue(unzippedBackup("Scheduled").contains("INSERT INTO `smf_members`"));
    }

    @Test
    public void runNowBacksUpAndStopAndStopAllAbortTheDownload() throws Exception {
        Forum f = start(idle(forum("RunNow", url, false)))[0];
        waitForStatus(f, "Next run at: ", 1);

        sch.runForum(f);
        waitForStatus(f, "Backup done.", 1);
        assertTrue(f.getStatus(0).contains("Backup request received."));
        waitForStatus(f, "Next run at: ", 2);

        // From here on, dump requests are held open, so a run stays in Downloading until it is
        // stopped.
        holdDump = new CountDownLatch(1);
        sch.runForum(f);
        // The second Downloading line, because the first finished run wrote one too.
        waitForStatus(f, "Downloading...", 2);
        // A run request while a download is going on is refused with a message instead of starting
        // a second run.
        sch.runForum(f);
        waitForStatus(f, "Backup is already running. Please stop it or wait to finish.", 1);
        // The stop aborts the held download, and the thread writes its third next-run line
        // afterwards.
        sch.stopForum(f);
        waitForStatus(f, "Next run at: ", 3);

        sch.runForum(f);
        waitForStatus(f, "Downloading...", 3);
        sch.stopAllForums();
        waitForStatus(f, "Next run at: ", 4);
        // Only the first run, made before the latch was set, finished.
        assertEquals(1, count(f, "Backup done."));

        // Stopping again with no run going on only logs that the connection is idle.
        sch.stopForum(f);
        waitForStatus(f, "Connection is already idle. Nothing to stop.", 1);
    }

    @Test
    public void reloadHandsTheNewSettingsToTheThreadAndStartsNewForums() throws Exception {
        // The forum first points at the page without a login form and has a wrong password, so the
        // new settings must reach the running thread through reloadConfig.
        Forum moved = atStart(idle(forum("Moved", url.replace("/index.php", "/plain"), false)));
        moved.setPass("wrong");
        Forum f = start(moved)[0];
        waitForStatus(f, "Next run at: ", 1);

        f.setUrl(url);
        f.setPass("admin123");
        Forum added = forum("Added", url, true);
        // Added straight to the configured list, so reloadConfig has to find it and start a thread
        // for it.
        Configuration.getForumsDefined().add(added);
        sch.reloadConfig();
        waitForStatus(f, "Configuration reloaded", 1);
        // The added forum has backups disabled, so its thread only sleeps.
        waitForStatus(added, "Automatic backups disabled for this forum. Sleeping...", 1);

        sch.runForum(f);
        waitForStatus(f, "Backup done.", 1);
        assertTrue(unzippedBackup("Moved").contains("INSERT INTO `smf_messages`"));

        holdDump = new CountDownLatch(1);
        sch.runForum(f);
        waitForStatus(f, "Downloading...", 2);
        // A reload during a held download, after which the thread must go back to waiting.
        sch.reloadConfig();
        waitForStatus(f, "Configuration reloaded", 2);
        waitForStatus(f, "Next run at: ", 4);
        // The pause lets any further connection show in the status before the count is checked.
        Thread.sleep(1000);
        assertEquals(2, count(f, "Connection starting."));
    }

    @Test
    public void aDisabledForumOnlySleepsUntilShutdown() throws Exception {
        Forum f = start(atStart(forum("Disabled", url, true)))[0];
        waitForStatus(f, "Automatic backups disabled for this forum. Sleeping...", 1);
        // The thread is taken from the scheduler's private map before shutdown so its state can be
        // checked afterwards.
        SMFConnection thread = ((Hashtable<Forum, SMFConnection>) field(sch, "threads")).get(f);

        sch.shutdown();
        // Scheduler.shutdown must not return while this thread is still alive.
        assertFalse(thread.isAlive());
        assertFalse(f.getStatus(0).contains("Connecting"));
    }

    @Test
    public void everyRequestGoesThroughTheProxy() throws Exception {
        // The proxy is this same server, and the forum's host is under the reserved .invalid name,
        // which does not resolve, so the backup can only succeed through the proxy.
        Configuration.setProxyEnabled(true);
        Configuration.setProxyHost("localhost");
        Configuration.setProxyPort("" + server.getAddress().getPort());
        Forum f = start(atStart(forum("Proxied", "http://smf-forum.invalid/index.php", false)))[0];

        waitForStatus(f, "Next run at: ", 1);
        assertTrue(f.getStatus(0).contains("HTTP proxy enabled: [localhost:" + server.getAddress().getPort() + "]"));
        assertTrue(f.getStatus(0).contains("Backup done."));
        assertTrue(unzippedBackup("Proxied").contains("CREATE TABLE `smf_members`"));
    }

    @Test
    public void aWrongPasswordAPageWithoutTheLoginFormOrAFailedDumpEndsTheRun() throws Exception {
        Forum wrong = atStart(idle(forum("WrongPassword", url, false)));
        wrong.setPass("wrong");
        // Three forums, one per failing case, all run at start in the same scheduler.
        Forum[] forums = start(wrong, atStart(idle(forum("NoForm", url.replace("/index.php", "/plain"), false))),
                atStart(idle(forum("DumpFails", url.replace("/index.php", "/failing.php"), false))));

        waitForStatus(forums[0], "Next run at: ", 1);
        assertTrue(forums[0].getStatus(0).contains("Login failed (no redirect received to the forum's admin page)."));
        waitForStatus(forums[1], "Next run at: ", 1);
        assertTrue(forums[1].getStatus(0).contains("No <form> tag whith action pointing to login2"));
        waitForStatus(forums[2], "Next run at: ", 1);
        assertTrue(forums[2].getStatus(0).contains("Method failed (downloadAction): HTTP/1.1 500"));
        assertFalse(forums[2].getStatus(0).contains("Backup done."));
        // A failed dump leaves no backup file behind.
        assertEquals(0, new File(".").listFiles((dir, file) -> file.startsWith("DumpFails_")).length);
    }

    @Test
    public void shutdownStopsAndJoinsADownloadingThread() throws Exception {
        // Set before the window starts, so the at-start run is held in Downloading.
        holdDump = new CountDownLatch(1);
        Forum f = start(atStart(forum("Downloading", url, false)))[0];
        waitForStatus(f, "Downloading...", 1);
        SMFConnection thread = ((Hashtable<Forum, SMFConnection>) field(sch, "threads")).get(f);

        sch.shutdown();
        assertFalse(thread.isAlive());
        assertTrue(f.getStatus(0).contains("Forum thread shut down."));
        assertFalse(f.getStatus(0).contains("Backup done."));
    }
}
