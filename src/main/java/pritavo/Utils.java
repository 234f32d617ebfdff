/*
 * Static helpers shared by the window and configuration code: placing dialogs and frames,
 * converting between "H:M" strings and dates, a reversible text encoding applied to stored
 * passwords, and an exit path that saves the configuration and stops the scheduler before the JVM
 * ends.
 */
package pritavo;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.conf.Configuration;
import pritavo.run.Scheduler;

public class Utils {

	private static Log log = LogFactory.getLog(Utils.class);

	private Utils() {
	}

	/**
	 * The configuration is written before the scheduler stops, and System.exit runs last.
	 */
	public static void exitApplication(Scheduler sch) { 
		Configuration.saveConfiguration();
		sch.shutdown();
		System.exit(0);
	}

	public static void centerDialogInParent(JFrame parent, JDialog dlg) {
		Point pt = parent.getLocationOnScreen();
		Dimension parentSize = parent.getSize();
		Dimension dlgSize = dlg.getSize();
		int x = 0;
		int y = 0;

		// Each axis centres the dialog over the parent, and the offset goes negative for a dialog
		// larger than its parent. For example, a parent at x=100 with width 800 and a dialog of
		// width 400 gives 100+200=300, while a dialog of width 1000 gives 100-100=0.
		if (parentSize.width > dlgSize.width) {
			x = pt.x
					+ ((parentSize.width - dlgSize.width) / 2);
		} else {
			x = pt.x
					- ((dlgSize.width - parentSize.width) / 2);
		}
		if (parentSize.height > dlgSize.height) {
			y = pt.y
					+ ((parentSize.height - dlgSize.height) / 2);
		} else {
			y = pt.y
					- ((dlgSize.height - parentSize.height) / 2);
		}
		// Clamping keeps the top-left corner from going past the left or top screen edge when a
		// large dialog is shifted outward.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		dlg.setLocation(x, y);
	}

	public static void centreFrameOnScreen(JFrame frame) {
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		Point centrePoint = env.getCenterPoint();
		// Ok now to get the max bounds.
		Rectangle bounds = env.getMaximumWindowBounds();
		// Each size is at least half the usable screen and at most all of it. On a 1600-pixel-wide
		// area, a frame 300 wide becomes 800 and a frame 2000 wide becomes 1600.
		int width = Math.max(bounds.width / 2, Math.min(frame.getWidth(),
				bounds.width));
		int height = Math.max(bounds.height / 2, Math.min(frame.getHeight(),
				bounds.height));
		frame.setBounds(centrePoint.x - width / 2, centrePoint.y - height / 2,
				width, height);
		// incase the window is as big as the screen...
		if (width == bounds.width && height == bounds.height)
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		frame.validate();
	}

	/**
	 * Expects "H:M" in 24-hour form. The result is today with that hour and minute, while seconds
	 * and milliseconds keep the current time's values. Missing or non-numeric parts are logged and
	 * the current time is returned instead.
	 */
	public static Date createDateFromString(String hour) {
		try {
			StringTokenizer st = new StringTokenizer(hour, ":");
			GregorianCalendar gc = new GregorianCalendar();
			gc.set(Calendar.HOUR_OF_DAY, Integer.parseInt(st.nextToken()));
			gc.set(Calendar.MINUTE, Integer.parseInt(st.nextToken()));
			return gc.getTime();
		} catch (Exception e) {
			log.error(e);
		}

		return new Date();
	}

	public static String getHourAsString(Date nxt) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(nxt);
		// Minutes are not zero-padded, so 9:05 yields "9:5", which createDateFromString still
		// reads back as the same time.
		return gc.get(Calendar.HOUR_OF_DAY) + ":" + gc.get(Calendar.MINUTE);
	}
	
	/**
	 * Fills 128 bytes with random lowercase letters, then writes each input character plus 5 at
	 * positions 1, 5, 9 and so on, and stores the length plus 'a' in the last position. An input
	 * longer than 32 characters runs past the array; the exception is logged and the input comes
	 * back unchanged.
	 */
	public static String encrypt(String str) {
		try {			
			byte[] bajt = new byte[128];
			Random r = new Random();
			for (int i=0;i<bajt.length;i++) {
				bajt[i] = (byte)('a' + Math.abs(r.nextInt())%24);
			}
			for (int i=0;i<str.length();i++) {
				bajt[1+i*4] = (byte)(str.charAt(i)+5);
			}
			bajt[bajt.length-1] = (byte)(str.length() + 'a');
			
			return new String(bajt);
		} catch (Exception e) {
			log.error(e);
		}
		return str;
	}
	
	public static String decrypt(String str) {
		try {
			// Reverses encrypt. The length is the character at position 127 minus 'a', and each
			// fourth character from position 1 is shifted back by 5. A string shorter than 128
			// characters throws; the error is logged and the string is returned as given.
			int len = (int)str.charAt(127);
			len = len - (int)'a';
			byte[] bajt = new byte[len];
			
			for (int i=0;i<bajt.length;i++) {
				bajt[i] = (byte)(str.charAt(1+i*4) - 5);
			}			
			return new String(bajt);
		} catch (Exception e) {
			log.error(e);
		}
		return str;
	}
}
