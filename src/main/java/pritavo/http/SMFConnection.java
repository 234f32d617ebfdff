package pritavo.http;

import au.id.jericho.lib.html.Element;
import au.id.jericho.lib.html.Source;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;
import pritavo.run.Manageable;

public class SMFConnection extends Manageable {
	private Log log = LogFactory.getLog(SMFConnection.class);
	private Properties config;
	/**
	 * HttpClient's own cookie handling is off, so cookies travel only through the
	 * SMFCookieContainer, which copies them into each request by hand.
	 */
	private String cookiePol=CookiePolicy.IGNORE_COOKIES;
	private boolean running;
	private Forum forum;
	private String currentFileName; // variable holding the name of current output file
	SMFCookieContainer cc; // container for the cookies
	HttpClient client; // connection maker
	/**
	 * Starts at 0 until doJob runs. signal() reads this value to decide whether a request applies,
	 * and doJob() reads it after each sleep to pick the next action.
	 */
	int state; // states: 1 idle, 2 connecting, 3 wait, 4 backup requested, 5 abort, 6 reload, 7 shutdown
	DateFormat sdf;
	HttpMethod currentMethod; // used to hold the currently processed method.

	/**
	 * Constructs a new connection object for a given Forum object.
	 * @param f The Forum object to connect to.
	 */
	public SMFConnection(Forum f) {
		config=new Properties();		
		config.setProperty("forum.url",f.getUrl());
		config.setProperty("user.name",f.getUsername());
		config.setProperty("user.pass",f.getPass());
		this.setName(f.getName()+"_thread");
		this.forum=f;
		client=null;
		currentMethod=null;
		sdf=SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);		
		cc = new SMFCookieContainer();
		state=0;
	}
	
	/**
	 * Performs the login process: connecting to the specified host, grabbing connection cookies, posting login data, receiving redirect page.
	 * @return The redirect page referenced by <code>Refresh</code> header (HTTP code = 200) OR by <code>Location</code> header (HTTP code = 302). Null if none of the above were found.
	 * @throws Throwable S.N.A.F.U.
	 */
	private String doLogin() throws Throwable{
		// A new client per login means no connection state is carried over from the previous
		// backup run.
		client=new HttpClient();
		// Clears the last session's cookies, so this login's GET goes out without a Cookie header.
		cc.resetCookies();
		if (Configuration.isProxyEnabled()) {
			client.getHostConfiguration().setProxy(Configuration.getProxyHost(), Integer.parseInt(Configuration.getProxyPort()));
			forum.updateStatus("HTTP proxy enabled: ["+Configuration.getProxyHost()+":"+Configuration.getProxyPort()+"]");
			}
		client.getParams().setParameter(HttpClientParams.ALLOW_CIRCULAR_REDIRECTS, Boolean.TRUE);
		// Get the login form containing all the needed fields.
		currentMethod = new GetMethod(config.getProperty("forum.url")+"?action=admin");
		currentMethod.getParams().setCookiePolicy(cookiePol);
		if (!running||state==5) return null;
		forum.updateStatus("Connecting to "+config.getProperty("forum.url")+"?action=admin");
		// The admin page is fetched only to find the login form and to collect the first session
		// cookies.
		if (client.executeMethod(currentMethod)!=HttpStatus.SC_OK) {
			forum.updateStatus("Connect failed: "+currentMethod.getStatusLine());		
			return null;
			}
		cc.saveCookies(currentMethod.getResponseHeaders());
		Source s=new Source(currentMethod.getResponseBodyAsStream());		
		/**
		 * Create the Element object containing the login form.
		 */
		Element lForm=null;
		for (Iterator i=s.findAllElements("form").listIterator();i.hasNext();){
			Element tmp=(Element)i.next();
			if (tmp.getAttributeValue("action")!=null&&tmp.getAttributeValue("action").indexOf("login2")!=-1){
				lForm=tmp;
				break;
				}
			}
			
		currentMethod.releaseConnection();
		if (lForm==null)
			throw new SMFException("No <form> tag whith action pointing to login2 (URL not pointing to SMF?).");
		// Posts to the form's action URL exactly as written in the page.
		currentMethod = new PostMethod(lForm.getAttributeValue("action")); // here starts the real login process.
		currentMethod.getParams().setCookiePolicy(cookiePol);
		cc.loadCookies(currentMethod);
		((PostMethod)currentMethod).addParameter("user", config.getProperty("user.name"));
		((PostMethod)currentMethod).addParameter("passwrd", config.getProperty("user.pass"));
		((PostMethod)currentMethod).addParameter("cookielength","60");
		if (!running||state==5) return null;
		forum.updateStatus("Issuing POST to "+lForm.getAttributeValue("action"));
		int result = client.executeMethod(currentMethod);
		// A failure is only reported here. The header checks below still decide whether a redirect
		// target is returned.
		if ((result != HttpStatus.SC_OK)&&((result!=HttpStatus.SC_MOVED_TEMPORARILY))){
			forum.updateStatus("Method failed (loginSubmit): "+currentMethod.getStatusLine());		
			}		
		cc.saveCookies(currentMethod.getResponseHeaders());
		String dest=null;
		if (result== HttpStatus.SC_OK) {
			Header destination=currentMethod.getResponseHeader("Refresh");
			if (destination==null)
				return null;			
			String refreshValue=destination.getValue();

			dest=refreshValue.substring(refreshValue.indexOf("URL=")+4);
			} else {
			Header destination=currentMethod.getResponseHeader("Location");				
			if (destination==null)
				return null;
			dest=destination.getValue();
			}
		currentMethod.releaseConnection();
		return dest;
	}
	
	/**
	 * Main method of this class. <code>doLogin()</code> is called, grabbing the reply redirect page. Opens a connection to the admin area and performs maintenance/download.
	 * @throws Throwable
	 */
	private void doBackup() throws Throwable {
		// State 2 is what lets signal(3) abort this run.
		state=2;
		String s = doLogin();
		if (s==null)
			throw new SMFException("Login failed (no redirect received to the forum's admin page).");	
		currentMethod = new GetMethod(s);
		currentMethod.setFollowRedirects(true);
		currentMethod.getParams().setCookiePolicy(cookiePol);
		cc.loadCookies(currentMethod);
		forum.updateStatus("Issuing GET  on "+s);
		if (!running||state==5) return;
		if (client.executeMethod(currentMethod)!= HttpStatus.SC_OK) {
			forum.updateStatus("Method failed (loginCheck): "+currentMethod.getStatusLine());		
			}		
		cc.saveCookies(currentMethod.getResponseHeaders());		
		currentMethod.releaseConnection();
		// -----------------------------------------------------------------------------
		currentMethod = new GetMethod(config.getProperty("forum.url")+"?action=maintain");
		currentMethod.getParams().setCookiePolicy(cookiePol);
		// Each request gets the cookies saved from the reply before it, so the session carries
		// through the whole chain.
		cc.loadCookies(currentMethod); // pass cookies to the new method. else the server will not recognise user.		
		forum.updateStatus("POST to "+config.getProperty("forum.url")+"?action=maintain");
		if (!running||state==5) return;
		if (client.executeMethod(currentMethod)!= HttpStatus.SC_OK) {
			forum.updateStatus("Method failed (maintainAction): "+currentMethod.getStatusLine());		
			}
		cc.saveCookies(currentMethod.getResponseHeaders()); // save the cookies received interactively.	
		/**
		 * Find the value for the <code>sesc</code> input field.
		 */
		Source maintainPage=new Source(currentMethod.getResponseBodyAsStream());
		String sc=null;
		for (Iterator i=maintainPage.findAllElements("input").listIterator();i.hasNext();){
			Element sesc=(Element)i.next();
			if ("sesc".equals(sesc.getAttributeValue("name"))){
				sc=sesc.getAttributeValue("value");
				break;
				}
			}
		currentMethod.releaseConnection(); // close previous connection
		if (sc==null)
			throw new SMFException("No \"sesc\" or \"sc\" input field found in the reply page. Cannot proceed.");
		// The sesc value is read from the maintain page just fetched, so this step depends on the
		// one before it.
		currentMethod = new GetMethod(config.getProperty("forum.url")+"?struct=on&data=on&compress=gzip&action=dumpdb&sesc="+sc);
		currentMethod.getParams().setCookiePolicy(cookiePol);		
		cc.loadCookies(currentMethod);
		currentMethod.setRequestHeader("Accept-Encoding","gzip,deflate");
		forum.updateStatus("Proceeding to backup. GET on "+config.getProperty("forum.url")+"?struct=on&data=on&compress=gzip&action=dumpdb&sesc="+sc);
		if (!running||state==5) return;
		if (client.executeMethod(currentMethod)!= HttpStatus.SC_OK) 
			throw new SMFException("Method failed (downloadAction): "+currentMethod.getStatusLine());					
		cc.saveCookies(currentMethod.getResponseHeaders());
		forum.updateStatus("Downloading...");		
		long tstart = System.currentTimeMillis();
		int r;
		long bt=0;
		currentFileName=composeBackupFileName(); // get backup file name
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(currentFileName));
		InputStream is = currentMethod.getResponseBodyAsStream();
		// Counts bytes for the rate report. The buffer batches the single-byte writes.
		try {
			while ((r = is.read())!=-1) {       
				bt=bt+1;
				bos.write(r);
				}
		} finally {
			bos.close();		
			// currentFileName is non-null only while a backup file is open.
			currentFileName=null;
		}
		currentMethod.releaseConnection();
		// ---------
		long tend=System.currentTimeMillis();
		String kbs="";
		// Bytes divided by milliseconds gives roughly kB/s. For example, 5,000,000 bytes in 2,500
		// ms gives 2000. Under one second the rate is at least bt/1000, which is reported as a
		// lower bound.
		if (tend<(tstart+1000))
			kbs="more than "+bt/1000;
		else
			kbs=""+bt/(tend-tstart);
		forum.updateStatus("Backup done. ["+kbs+" kb/s]");
	}
	
	private String composeBackupFileName() {
		// composes the backup filename using pre-set formatter		
		SimpleDateFormat sdff=new SimpleDateFormat ("ddMMMyy_kkmmss");
		String fileName=Configuration.getBackupDir()+System.getProperty("file.separator")+forum.getName()+"_"+sdff.format(new Date())+".sql.gz";
		forum.updateStatus("Using file: "+fileName);
		return fileName;		
	}	
	
	// ------------------------------------------------------------------------
	/* start with an int value
	 * 0 - reload the configuration - abort the download + interrupt the sleep;
	 * 1 - run the backup now - if in WAIT - end the sleep and do the backup; else display "backup already running. please stop it or wait to finish.";
	 * 2 - shutdown - abort current download; turn running to false; interrupt if sleeping;
	 * 3 - stop the process of backup - abort current download; if no current download - display "nothing to stop"; - doesn't shut down
	 */
	public void signal(int signal) {
		switch (signal) {
		// Only a waiting thread (state 3) is interrupted; a running backup ends through the abort.
		case 0: boolean waiting=state==3; state=6;abortDownload();if (waiting) this.interrupt(); break;
		case 1:
			// Only a thread waiting for its next run (state 3) is woken to back up now. The
			// interrupt ends its sleep.
			if (state==3){state=4;interrupt();}
			else forum.updateStatus("Backup is already running. Please stop it or wait to finish.");
			break;
		case 2: state=7;running=false;abortDownload();this.interrupt();break;
		case 3:
			// Only an active run (state 2) can be stopped. In any other state there is nothing to
			// abort.
			if (state==2){state=5;abortDownload();}
			else forum.updateStatus("Connection is already idle. Nothing to stop.");
			break;
		default: break;
		}
	}
	
	/**
	 * Run method called by the Thread.start() method
	 */
	@Override
	public void doJob() {
		running = true;
		state=1; // idle startup;
		boolean bs = true; // backup on startup not yet processed
		while (running) {
			try {
				if (bs) {
					bs = false;					
					if (forum.isDoBackupWhenForumStarts()) { // backup on startup selected
						if (!forum.isDisableBackups()) { // backups are on, let's do one.
							forum.updateStatus("Forum set to do backup upon program startup.");
							doBackup();
							}
					}				
				}
				try {
					waitForNextRun();
				} catch (InterruptedException e1) {}			
				switch (state) {				
				// Falls through on purpose. A requested backup and a normal timer expiry (state 3)
				// both run doBackup().
				case 4:
					forum.updateStatus("Backup request received.");
				default:
					forum.updateStatus("Connection starting.");
					doBackup();
					break;					
				case 6:
					forum.updateStatus("Reloading the forum configuration.");
					break;
				case 7:
					forum.updateStatus("Shutting down the connection.");
					break;
				}
				// State 5 can only be set by signal(3) during doBackup(), so it is checked after
				// the first switch.
				switch (state) {
				case 5:
					forum.updateStatus("Aborted the download.");	
					break;
				case 6:
					reloadConfig();
					forum.updateStatus("Configuration reloaded");
					break;
				}
			} catch (Throwable e) {
				// Any failure, including one caused by an abort, returns to idle, and the loop
				// schedules the next run. A reload that aborted the run is still carried out.
				if (state==6) {reloadConfig(); forum.updateStatus("Configuration reloaded");}
				state=1;
				forum.updateStatus(e.getClass()+": "+e.getMessage());
				log.error(e);
			}
		}
	}
	
	private void waitForNextRun() throws InterruptedException {
		this.state=3;		
		if (!forum.isDisableBackups()) { // run every x hours, starting at x:yy
			GregorianCalendar nextRun = getTimeOfNextRun();			
			forum.updateStatus("Next run at: " + sdf.format(nextRun.getTime()));
			// getTimeOfNextRun() never returns a time before "now".
			Thread.sleep(nextRun.getTimeInMillis() - new Date().getTime());
		} else {
			forum.updateStatus("Automatic backups disabled for this forum. Sleeping...");
			// With backups disabled this loops until shutdown clears running, or until an
			// interrupt leaves through the exception.
			while (running) {
				Thread.sleep(60000);
			}
		}
	}
	
	private GregorianCalendar getTimeOfNextRun() {
		String startAt=forum.getStartAt(); // when to start, in HH:mm format
		int repeat=Integer.parseInt(forum.getRepeatEvery()); // repeat every x hours		
		GregorianCalendar now=new GregorianCalendar(); // current time
		StringTokenizer s=new StringTokenizer(startAt,":"); // this will be tokeniezed in hour/minute pairs
		int hour=Integer.parseInt(s.nextToken()); // get the hours
		int minutes=Integer.parseInt(s.nextToken()); // get the minutes
		GregorianCalendar f=new GregorianCalendar(); // this is the initial calendar we'll use as the first run time
		f.set(Calendar.SECOND,0);
		f.set(Calendar.MILLISECOND,0);
		f.set(Calendar.HOUR_OF_DAY,hour); // set the hour
		f.set(Calendar.MINUTE,minutes); // set the minutes
		// Steps forward from today's start time, so runs stay on a fixed grid rather than counting
		// from the last backup. For example, start 02:30, every 6 h, at 13:10 gives 02:30, then
		// 08:30, then 14:30.
		while (f.before(now)) {
			f.add(Calendar.HOUR_OF_DAY,repeat);
		}		
		return f;
	}
	
	private void abortDownload() {
		if (currentMethod!=null) {
			forum.updateStatus("Aborting connection. Terminating active connection.");			
			// Aborting makes the worker thread's blocked execute or read fail, which ends
			// doBackup().
			currentMethod.abort();
			currentMethod=null;
		}
		else
			forum.updateStatus("Connection is already idle. Nothing to stop.");
	}
	
	/**
	 * Shuts down this connection.
	 */
	@Override
	public void shutdown() {
		this.signal(2);
	}
	
	private void reloadConfig() {
		// Only the connection settings are copied. Schedule values are read from the forum on
		// every wait.
		config.setProperty("forum.url",forum.getUrl());		
		config.setProperty("user.name",forum.getUsername());			
		config.setProperty("user.pass",forum.getPass());		
		this.setName(forum.getName()+"_thread");		
	}
	
}
