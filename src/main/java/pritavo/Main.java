/*
 * Starts the desktop application. It sets up file logging, registers two extra Swing look-and-feel
 * names, then builds, centres and shows the main window on the event dispatch thread.
 */
package pritavo;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.RepaintManager;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pritavo.run.ErrorHandler;

public class Main {
	
	private static Log log = LogFactory.getLog(Main.class);
	
	public static void main(String[] args) {
		initLogging();
		// Registering only adds a name and class name to the installed list; the class is not
		// loaded until that look and feel is selected.
		UIManager.installLookAndFeel("Liquid","com.birosoft.liquid.LiquidLookAndFeel");
		UIManager.installLookAndFeel("NimRodLF", "com.nilo.plaf.nimrod.NimRODLookAndFeel");
		// Swing components are created and shown on the event dispatch thread; main returns as
		// soon as this task is queued.
		EventQueue.invokeLater(new Runnable(){
			public void run() {
				MainWindow frame = new MainWindow();
				RepaintManager.currentManager( frame ).setDoubleBufferingEnabled( true );
				Utils.centreFrameOnScreen(frame);
				frame.setVisible(true);				
			}
		});		
	}

	private static void initLogging() {
		try {
			FileHandler fh = new FileHandler("pritavo.log");
			fh.setFormatter(new SimpleFormatter());
			// Passing null takes the else branch, so the root logger starts at Level.ALL until a
			// configured level is applied.
			setLoggingLevel(null);
			Logger.getLogger("").addHandler(fh);			
		} catch (IOException e) {
			ErrorHandler.showError("Unable to initialize logging.",e);
			// Without a log file the application stops with exit status 2 once the error has been
			// shown.
			System.exit(2);
		}
	}
	
	public static void setLoggingLevel(String level) {
		// Only the text "Only Severe", in any letter case, narrows logging to SEVERE; null or any
		// other value turns on every level.
		if ("Only Severe".equalsIgnoreCase(level)) {
			Logger.getLogger("").setLevel(Level.SEVERE);
		} else {
			Logger.getLogger("").setLevel(Level.ALL);	
		}
		
	}

}
