package pritavo.http;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tracks only the PHPSESSID and SMFCookie cookies, one value each.
 */
public class SMFCookieContainer {
	private Log log=LogFactory.getLog(SMFCookieContainer.class);
	String phpSess=null;
	String smf=null;
	
	/**
	 * Finds "PHPSESSID" and "SMFCookie" cookies in response headers and saves them.
	 * @param headers Response headers.
	 */
	public void saveCookies (Header[] headers){		
		for (int i=0;i<headers.length;i++) {			
			if ("Set-Cookie".equalsIgnoreCase(headers[i].getName())) {
				// A later Set-Cookie with the same prefix replaces the stored value. Other cookies
				// are ignored, and only the name=value part before the attributes is kept.
				if (headers[i].getValue().startsWith("PHPSESSID")){
					phpSess=headers[i].getValue().split(";")[0];
					}				
				if (headers[i].getValue().startsWith("SMFCookie")){
					smf=headers[i].getValue().split(";")[0];
					}
				} 
			}
		}
	
	/**
	 * Loads the cookies to the request method (as a header).
	 * @param method The HttpMethod object in witch the cookies should be loaded.
	 */
	public void loadCookies (HttpMethod method){
		String cs="";
		if (smf!=null) cs=cs+smf;
		// With both cookies set, sends "SMFCookie...; PHPSESSID...". With neither, no Cookie
		// header is set.
		if (phpSess!=null) cs=cs+(smf!=null?"; ":"")+phpSess;
		if (cs.length()>0)
			method.setRequestHeader("Cookie", cs);			
		}
	
	/**
	 * Resets all the cookies (should call this before each new session starts).
	 */
	public void resetCookies(){
		// Called at the start of each login, so an old session is never reused.
		phpSess=null;
		smf=null;
	}	
}
