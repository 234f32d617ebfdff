/*
 * Keeps the application settings and the forum list in static state and persists them as an XML
 * properties file in the working directory. loadConfiguration rebuilds the forum list and settings
 * from that file. saveConfiguration writes every setting plus each forum's keys, then clears the
 * changed flag and takes a fresh backup copy of the list. backupSettings and restoreSettings let a
 * caller roll the list back to that copy. Adding or removing a forum, or calling
 * setConfigurationChanged, marks the configuration as changed; the other setters do not.
 */
package pritavo.conf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.run.ErrorHandler;

public class Configuration {

	private Log log = LogFactory.getLog(Configuration.class);
	private final static String filename = "PritaVo.conf";

	/**
	 * Set when a forum is added or removed or setConfigurationChanged is called; cleared only by a
	 * successful save or by loading an existing file.
	 */
	private static boolean configHasChanged;
	/**
	 * Snapshot of the forum list taken by backupSettings, which also runs after each successful
	 * save; restoreSettings copies it back.
	 */
	private static Vector<Forum> backupForumsDefined;
	private static Vector<Forum> forumsDefined;
	private static String proxyHost = "";
	private static String proxyPort = "";
	private static boolean proxyEnabled = false;
	/**
	 * Defaults to the absolute path of the working directory when the class is loaded.
	 */
	private static String backupDir = getCurrentPath();
	/**
	 * Matches the text Main.setLoggingLevel tests for when restricting logging to SEVERE.
	 */
	private static String loggingLevel = "Only Severe";
	private static String dividerLocation = "150";
	/**
	 * Null means no look and feel has been chosen, and saveConfiguration then leaves the key out.
	 */
	private static String lookAndFeel = null;
	
	static {
		forumsDefined = new Vector<Forum>();
		backupForumsDefined = new Vector<Forum>();
		configHasChanged = false;
	}

	private Configuration() {
	}
	
	
	/**
	 * Copies element references, not the forums themselves, so a restore brings back list
	 * membership and order but not later edits to a Forum's fields.
	 */
	public static void backupSettings() {
		backupForumsDefined.clear();
		backupForumsDefined.addAll(forumsDefined);
	}
	
	public static void restoreSettings() {
		forumsDefined.clear();
		forumsDefined.addAll(backupForumsDefined);		
	}
	
	
	public static Forum addNewForum() {
		Forum frm = new Forum();
		frm.setDefaults();
		forumsDefined.addElement(frm);
		setConfigurationChanged();
		return frm;
	}

	public static void removeForum(Forum f) {
		forumsDefined.remove(f);
		setConfigurationChanged();
	}

	private static String nvl(String str) {
		if (str != null)
			return str;
		return "";
	}

	/**
	 * Save the configuration it self.
	 */
	public static void saveConfiguration() {
		Properties prop = new Properties();
		BufferedOutputStream fos = null;

		// A null proxy host or port is written as an empty string, because Properties does not
		// accept null values.
		prop.setProperty("proxy.enabled", proxyEnabled + "");
		prop.setProperty("proxy.host", nvl(proxyHost));
		prop.setProperty("proxy.port", nvl(proxyPort));
		prop.setProperty("backup.directory", backupDir);
		prop.setProperty("logging.level", loggingLevel);
		prop.setProperty("divider.location", dividerLocation);
		
		// Each forum adds keys of the form "forum.<index>.<field>" with indexes 0 to count-1,
		// which loadConfiguration walks using "forums.count".
		for (int i = 0; i < forumsDefined.size(); i++) {
			Forum frm = forumsDefined.elementAt(i);
			prop.putAll(frm.save("forum", i));
		}
		
		prop.setProperty("forums.count", "" + forumsDefined.size());
		if (lookAndFeel!=null) {
			prop.setProperty("look.and.feel", lookAndFeel);
		}

		try {
			fos = new BufferedOutputStream(new FileOutputStream(filename));
			prop.storeToXML(fos, "Generated automatically. Modify at your own risk :)");
			// The flag and the backup change only after storeToXML succeeds; on failure both keep
			// their previous state.
			Configuration.configHasChanged = false;
			backupSettings();
		} catch (Throwable e1) {
			ErrorHandler.showError("Unable to save configuration.", e1);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					ErrorHandler.showError("Unable to close the configuration file.",ex);
				}
			}
		}

	}

	/**
	 * Load the configuration.
	 */
	public static void loadConfiguration() {
		Properties prop = new Properties();
		BufferedInputStream is = null;
		try {
			// When the file is absent nothing changes and the defaults stay in place.
			if (new File(filename).isFile()) {
				is = new BufferedInputStream(new FileInputStream(filename));
				prop.loadFromXML(is);
				// A missing or non-numeric count throws here. The exception is caught and reported
				// below, and the forum list is left as it was.
				int countdefined = Integer.parseInt(prop
						.getProperty("forums.count"));
				// A new Vector replaces the list rather than clearing it, so a reference obtained
				// earlier from getForumsDefined still points at the old list.
				forumsDefined = new Vector<Forum>();
				for (int i=0;i<countdefined;i++) {
					Forum frm = new Forum();
					frm.load(prop, "forum", i);
					forumsDefined.addElement(frm);
				}			
				configHasChanged = false;
				// These settings are read only after every forum has loaded; if a forum entry
				// throws, they keep their previous values.
				lookAndFeel = prop.getProperty("look.and.feel");
				setProxyEnabled(Boolean.parseBoolean(prop
						.getProperty("proxy.enabled")));
				setProxyHost(prop.getProperty("proxy.host"));
				setProxyPort(prop.getProperty("proxy.port"));
				setBackupDir(prop.getProperty("backup.directory"));
				setLoggingLevel(prop.getProperty("logging.level"));
				setDividerLocation(prop.getProperty("divider.location"));
			}
		} catch (Throwable e1) {
			ErrorHandler.showError("Unable to load configuration.", e1);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
					ErrorHandler.showError("Unable to close the configuration file.",ex);
				}
			}
		}
	}

	private static String getCurrentPath() {
		return new File("").getAbsolutePath();
	}

	/**
	 * @param lookAndFeel
	 *            The lookAndFeel to set.
	 */
	public static void setLookAndFeel(String lookAndFeel) {
		Configuration.lookAndFeel = lookAndFeel;
	}	
	/**
	 * @return Returns the lookAndFeel.
	 */
	public static String getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * @return Returns the forumsDefined.
	 */
	public static Vector<Forum> getForumsDefined() {
		// Returns the live list itself; changes made through it do not set the changed flag.
		return forumsDefined;
	}

	/**
	 * @param forumsDefined
	 *            The forumsDefined to set.
	 */
	public static void setForumsDefined(Vector<Forum> forumsDefined) {
		Configuration.forumsDefined = forumsDefined;
	}

	/**
	 * @return Returns the configHasChanged.
	 */
	public static boolean isConfigurationChanged() {
		return configHasChanged;
	}

	/**
	 * Marks the configuration as changed.
	 */
	public static void setConfigurationChanged() {
		Configuration.configHasChanged = true;
	}

	/**
	 * @return Returns the dividerLocation.
	 */
	public static String getDividerLocation() {
		return dividerLocation;
	}

	/**
	 * @param dividerLocation
	 *            The dividerLocation to set.
	 */
	public static void setDividerLocation(String dividerLocation) {
		Configuration.dividerLocation = dividerLocation;
	}

	/**
	 * @return Returns the proxyHost.
	 */
	public static String getProxyHost() {
		return proxyHost;
	}

	/**
	 * @param proxyHost
	 *            The proxyHost to set.
	 */
	public static void setProxyHost(String proxyHost) {
		Configuration.proxyHost = proxyHost;
	}

	/**
	 * @return Returns the proxyPort.
	 */
	public static String getProxyPort() {
		return proxyPort;
	}

	/**
	 * @param proxyPort
	 *            The proxyPort to set.
	 */
	public static void setProxyPort(String proxyPort) {
		Configuration.proxyPort = proxyPort;
	}

	/**
	 * @return Returns the proxyEnabled.
	 */
	public static boolean isProxyEnabled() {
		return proxyEnabled;
	}

	/**
	 * @param proxyEnabled
	 *            The proxyEnabled to set.
	 */
	public static void setProxyEnabled(boolean proxyEnabled) {
		Configuration.proxyEnabled = proxyEnabled;
	}

	/**
	 * @return Returns the backupDir.
	 */
	public static String getBackupDir() {
		return backupDir;
	}

	/**
	 * @param backupDir
	 *            The backupDir to set.
	 */
	public static void setBackupDir(String backupDir) {
		Configuration.backupDir = backupDir;
	}

	/**
	 * @return Returns the loggingLevel.
	 */
	public static String getLoggingLevel() {
		return loggingLevel;
	}

	/**
	 * @param loggingLevel
	 *            The loggingLevel to set.
	 */
	public static void setLoggingLevel(String loggingLevel) {
		Configuration.loggingLevel = loggingLevel;
	}

}
