/*
 * Describes one forum: connection details, scheduling fields and backup flags, plus an in-memory
 * log of timestamped status lines that notifies the main window whenever a line is added.
 * setDefaults fills a new instance. save and load convert every persisted field to and from
 * Properties keys prefixed with a parent name and index, and the password passes through
 * Utils.encrypt and Utils.decrypt. The status log and the window listener are not persisted.
 */
package pritavo.conf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.MainWindow;
import pritavo.Utils;

public class Forum {
	
	private Log log = LogFactory.getLog(Forum.class);
	private String name;
	private String url;
	private String username;
	private String pass;	
	private String interval;
	private String startAt;
	private String repeatEvery;
	private boolean doBackupWhenForumStarts;
	private boolean disableBackups;
	private int version;
	/**
	 * Only grows; no entries are removed.
	 */
	private Vector<String> status;
	/**
	 * Window notified on each status update; null until addUpdateListener is called, in which case
	 * updates are only logged.
	 */
	private MainWindow mw;
	
	/**
	 * Set by load; forums created in memory keep it false, which makes isDoBackupWhenForumStarts
	 * return false for them.
	 */
	private boolean loadedFromDisk = false;
	
	/**
	 * Produces the timestamp prefix of each status line: day/month and 24-hour time in square
	 * brackets.
	 */
	private SimpleDateFormat df;
	
	public Forum() {
		status = new Vector<String>();
		df = new SimpleDateFormat("[dd/MM HH:mm:ss]");
	}
	
	public void setDefaults() {
		setName("New Forum");
		setUrl("http://.../index.php");
		setUsername("admin");
		setPass("somepass");
		setInterval("daily");
		setStartAt("13:45");
		setRepeatEvery("2");
		setDoBackupWhenForumStarts(true);
		setDisableBackups(false);
		setVersion(0);
	}
	
	public void addUpdateListener(MainWindow mw){
		this.mw = mw;
	}
	
	/**
	 * The line is stored before the window is notified, so it is already in the list when the
	 * refresh is requested.
	 */
	public void updateStatus(String str) {
		status.addElement(df.format(new Date()) + " " + str);
		
		if (mw != null) {
			log.debug("xxx: about to firelogupdate");
			mw.fireLogUpdate();
		} else {
			log.error("Baaaaa");
		}
			
		log.debug(getName() + ": " + str);
	}
	
	/**
	 * Returns the lines from index l onward, each followed by the platform line separator. A
	 * caller that remembers how many lines it has shown can pass that count to get only the new
	 * ones, and an l at or past the end gives an empty string.
	 */
	public String getStatus(int l) {
		StringBuffer sb = new StringBuffer();
		for (int i=l;i<status.size();i++) {
			sb.append(status.elementAt(i) + System.getProperty("line.separator"));
		}
		return sb.toString();
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @return Returns the pass.
	 */
	public String getPass() {
		return pass;
	}
	/**
	 * @param pass The pass to set.
	 */
	public void setPass(String pass) {
		this.pass = pass;
	}
	
	
	/**
	 * @return Returns the interval.
	 */
	public String getInterval() {
		return interval;
	}
	/**
	 * @param interval The interval to set.
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}
	
	/**
	 * @return Returns the startAt.
	 */
	public String getStartAt() {
		return startAt;
	}
	/**
	 * @param startAt The startAt to set.
	 */
	public void setStartAt(String startAt) {
		this.startAt = startAt;
	}
	
	/**
	 * @return Returns the repeatEvery.
	 */
	public String getRepeatEvery() {
		return repeatEvery;
	}
	/**
	 * @param repeatEvery The repeatEvery to set.
	 */
	public void setRepeatEvery(String repeatEvery) {
		this.repeatEvery = repeatEvery;
	}
	
	/**
	 * Keys take the form "<parentName>.<index>.<field>", such as "forum.0.name". Properties
	 * rejects null values, so every string field must be set before saving.
	 */
	public Properties save(String parentName,int index) {
		Properties fprop = new Properties();			
		fprop.setProperty(parentName + "." + index+".name", name);
		fprop.setProperty(parentName + "." + index+".url", url);
		fprop.setProperty(parentName + "." + index+".username", username);
		fprop.setProperty(parentName + "." + index+".password", Utils.encrypt(pass));
		// The key is spelled "inteval" here and in load; the two must stay identical for stored
		// intervals to be read back.
		fprop.setProperty(parentName + "." + index+".inteval", interval);
		fprop.setProperty(parentName + "." + index+".startat", startAt);
		fprop.setProperty(parentName + "." + index+".repeatevery", repeatEvery);
		fprop.setProperty(parentName + "." + index+".runatstart", doBackupWhenForumStarts + "");
		fprop.setProperty(parentName + "." + index+".disable", disableBackups + "");
		fprop.setProperty(parentName + "." + index+".version", version + "");
		return fprop;
	}
	
	/**
	 * Reads the keys that save writes. A missing boolean key parses as false. A missing or
	 * non-numeric version throws NumberFormatException, and loadedFromDisk then stays unset.
	 */
	public void load(Properties prop,String parentName,int index) {
		setName(prop.getProperty(parentName + "." + index+".name"));
		setUrl(prop.getProperty(parentName + "." + index+".url"));
		setUsername(prop.getProperty(parentName + "." + index+".username"));
		setPass(Utils.decrypt(prop.getProperty(parentName + "." + index+".password")));
		setInterval(prop.getProperty(parentName + "." + index+".inteval"));
		setStartAt(prop.getProperty(parentName + "." + index+".startat"));
		setRepeatEvery(prop.getProperty(parentName + "." + index+".repeatevery"));
		setDoBackupWhenForumStarts
			(Boolean.parseBoolean
				(prop.getProperty(parentName + "." + index+".runatstart")));
		setDisableBackups
			(Boolean.parseBoolean
				(prop.getProperty(parentName + "." + index+".disable")));
		setVersion
			(Integer.parseInt
				(prop.getProperty(parentName + "." + index+".version")));
		loadedFromDisk = true;	
	}
	/**
	 * @return Returns the doBackupWhenForumStarts.
	 */
	public boolean isDoBackupWhenForumStarts() {		
		// True only for a forum read from the configuration file with the flag on. setDefaults
		// turns the flag on, but a new forum still reports false until it has been saved and
		// loaded again.
		return loadedFromDisk && doBackupWhenForumStarts;
	}
	/**
	 * @param doBackupWhenForumStarts The doBackupWhenForumStarts to set.
	 */
	public void setDoBackupWhenForumStarts(boolean doBackupWhenForumStarts) {
		this.doBackupWhenForumStarts = doBackupWhenForumStarts;
	}
	/**
	 * @return Returns the disableBackups.
	 */
	public boolean isDisableBackups() {
		return disableBackups;
	}
	/**
	 * @param disableBackups The disableBackups to set.
	 */
	public void setDisableBackups(boolean disableBackups) {
		this.disableBackups = disableBackups;
	}
	
	public String toString(){
		return name;
	}

	/**
	 * @return Returns the version.
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param version The version to set.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
}
