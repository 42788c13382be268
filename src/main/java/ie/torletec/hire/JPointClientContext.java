package ie.torletec.hire;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class keeps track of transient Application variables
 * 
 */
public class JPointClientContext {
	public static final Log log = LogFactory.getLog(JPointClientContext.class);

	/**
	 * Created on the first getInstance call and shared by every caller afterwards.
	 */
	private static JPointClientContext _instance = null;
	
	private String _webappURL = null;
	private String _serverIP = "127.0.0.1";
	private int _serverPort = 8080;
	
	private JPointClientContext() { }

	public static final JPointClientContext getInstance() {
		if(_instance == null) {
			_instance = new JPointClientContext();
		}
		return _instance;
	}

	/**
	 * @return the serverIP
	 */
	public String getServerIP() {
		return _serverIP;
	}

	/**
	 * @param serverIP the serverIP to set
	 */
	public void setServerIP(String serverIP) {
		_serverIP = serverIP;
	}

	/**
	 * @return the serverPort
	 */
	public int getServerPort() {
		return _serverPort;
	}

	/**
	 * @param serverPort the serverPort to set
	 */
	public void setServerPort(int serverPort) {
		_serverPort = serverPort;
	}

	/**
	 * @return the webappURL
	 */
	public String getWebappURL() {
		if(_webappURL == null) {
			return "http://" + _serverIP + ":" + _serverPort + "/jpoint";
		}
		return _webappURL;
	}

	/**
	 * @param url the webappURL to set
	 */
	public void setWebappURL(String url) {
		_webappURL = url;
	}
}
