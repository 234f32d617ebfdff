package pritavo.run;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * ErrorHandler - displays error message
 * provide error message (with a max length) to the user
 */

public class ErrorHandler {
    private static Log log= LogFactory.getLog(ErrorHandler.class);
         // no instances
    private ErrorHandler() { }

         // displays an error message
    public static void showError(String title,Throwable ex) {
             // print the stack trace to a temporarly buffer
             // to get the result as a String
        ByteArrayOutputStream bassErr=new ByteArrayOutputStream();
        // The trace is printed into memory so its text can be cut down for the dialog.
        ex.printStackTrace(new PrintStream(bassErr));

             // creates a buffer to pass this message
        byte buf[]=new byte[512+4+4];
        // buf has 520 bytes so the marker written at pos to pos+4 stays in range even when pos
        // reaches 512.
        byte[] trace=bassErr.toByteArray();
        int pos;

             // copies the stack trace to the buffer
             // upto 512 characters
        for(pos=0;pos<512 && pos<trace.length;pos++)
            buf[pos]=trace[pos];
             // appends the text '....' to show the traces are truncated
        if (pos<trace.length) {
            buf[pos+0]='\n';
            buf[pos+1]='.';
            buf[pos+2]='.';
            buf[pos+3]='.';
            buf[pos+4]='.';
            pos+=5;
        }

             // displays the error
        JOptionPane.showMessageDialog(null,new String(buf,0,pos),title,JOptionPane.ERROR_MESSAGE);
        // The dialog is modal, so the full trace is logged only after the user closes it.
        log.error("Exception occured:",ex);
    }
}
