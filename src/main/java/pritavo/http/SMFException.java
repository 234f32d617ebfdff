package pritavo.http;

/**
 * Custom Exception
 * @see pritavo.http.SMFConnection#doLogin()
 */
public class SMFException extends Exception {	
	/**
	 * Instantiates this Exception with a given message.
	 * @param m Message containing informations about the Exception.
	 */
	public SMFException(String m){
		// The message is shown to the user through the forum status by the job loop.
		super(m);
		}
}
