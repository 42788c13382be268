/*
 * Base for web-service clients. The class shares one Spring context, loaded once at class
 * initialisation, along with a static session ID and username. The constructor fetches a named
 * bean as a BindingProvider, points its endpoint at the client context's webapp URL and turns on
 * session maintenance. After a call, readSessionID captures JSESSIONID from the response. getProxy
 * then sends it as a Cookie header on later calls from any instance. Each instance also carries
 * its own property-change listeners.
 */
package ie.torletec.hire.ws;

import ie.torletec.hire.JPointClientContext;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Superclass that holds the Spring context 
 * 
 */
public class CXFServiceProxy {
	private static final Log log = LogFactory.getLog(CXFServiceProxy.class);
	
	private String _proxyName = null;	
	/**
	 * Static, so one session and one username are shared by every proxy instance.
	 */
	private static String _currentSessionID = null;
	private static String _username = null;
	private PropertyChangeSupport _propSupport;
	
	/**
	 * The context holds the resources. The same context is shared between all 
	 * instances
	 */
	private static ClassPathXmlApplicationContext _cxfContext =
		new ClassPathXmlApplicationContext(
				new String[]{"ie/torletec/hire/ws/client-beans.xml"});
	private static HashMap<String,BindingProvider> _proxyMap = 
		new HashMap<String,BindingProvider>();
	private BindingProvider _proxy;

	public CXFServiceProxy(String proxyName) {
		this._proxyName = proxyName;
		_proxy = (BindingProvider)_cxfContext.getBean(_proxyName);
		// change the IP address to match the default in client context
		
		Map<String, Object> reqCxt = _proxy.getRequestContext();
		String svcAddr = (String)reqCxt.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);
		String dfltURL = "http://192.162.1.1:8080/jpoint";
		// Only a default prefix is replaced; text before the prefix is dropped and text after it
		// is kept. For example, the default prefix followed by "/ImagingService" becomes
		// getWebappURL() + "/ImagingService".
		int start = svcAddr.indexOf(dfltURL);
		if(start != -1) {
			JPointClientContext cxt = JPointClientContext.getInstance();
			String url = cxt.getWebappURL();
			StringBuilder newAddr = new StringBuilder(url)
				.append(svcAddr.substring(start + dfltURL.length()));
			log.debug("New address : " + newAddr);
			reqCxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, newAddr.toString());
		}
		// Need to set property to write session header to request
		reqCxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
		_propSupport = new PropertyChangeSupport(this);		
	}
	
	protected BindingProvider getProxy() {
		// Re-sets the Cookie header on every call so it always carries the latest session ID. This
		// replaces any other Cookie value in the shared request-header map.
		if(_currentSessionID != null) {
			Map<String, List<String>> headers = (Map<String, List<String>>)
			_proxy.getRequestContext().get(MessageContext.HTTP_REQUEST_HEADERS);
			if (headers == null) {
				headers = new HashMap<String, List<String>>();
				_proxy.getRequestContext().put(MessageContext.HTTP_REQUEST_HEADERS, headers);
			}
			List<String> sessionID = new ArrayList<String>();
			sessionID.add("JSESSIONID=" + _currentSessionID);
			headers.put("Cookie", sessionID);
		}
		return _proxy;
	}
	
	/**
	 * If the response is from the server that issued a session,
	 * obtain and keep the session.
	 */
	protected void readSessionID() {
			
		// Reads the headers of the last response, so this must be called after a service call
		// through this proxy has returned.
		Map<String, List<String>> headers = (Map<String, List<String>>)
			_proxy.getResponseContext().get(MessageContext.HTTP_RESPONSE_HEADERS);

		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			String key = header.getKey();
            StringBuffer val = new StringBuffer();
            for(String v : header.getValue()) {
            	if(val.length() > 0) {
            		val.append(", ");
            	}
                val.append(v);
            }
            if(key != null && key.equalsIgnoreCase("Set-Cookie")) {
    			// Only the first value of the Set-Cookie header is examined, and it must start
    			// with JSESSIONID.
    			String v = header.getValue().get(0);
    			if(! v.startsWith("JSESSIONID")) {
    				continue;
    			}
    			// For "JSESSIONID=ABC123; Path=/x", start is the index after '=' and end is the
    			// first ';', giving "ABC123". Without a ';', the rest of the value is taken.
    			int start = v.indexOf('=') + 1;
    			int end = v.indexOf(';', start);
    			String sessionID = end != -1 ? v.substring(start, end) : v.substring(start);
    			log.info("Session ID received");
    			_currentSessionID = sessionID;
    			break;
            }            
		}
	}
	
	public static String getCurrentSessionID() {
		return _currentSessionID;
	}
	
	protected void setSessionID(String id) {
		_currentSessionID = id;
	}

	public static String getLoggedinUsername() {
		return _username;
	}
	
	protected void setUsername(String uname) {
		_username = uname;
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		_propSupport.addPropertyChangeListener(listener);
		
		// After registering, this logs the class name of every listener now attached.
		PropertyChangeListener[] listeners = _propSupport.getPropertyChangeListeners();
		StringBuilder msg = new StringBuilder("*********** Listeners: ************\n");
		if(listeners != null) {
			for(PropertyChangeListener l : listeners) {
				msg.append("listener=").append(l.getClass().getName()).append('\n');
			}
		}
		log.debug(msg);
	}

	public void addPropertyChangeListener(String prop, PropertyChangeListener listener) {
		_propSupport.addPropertyChangeListener(prop, listener);
	}
	
	public void firePropertyChange(String prop, Object oldVal, Object newVal) {
		log.debug("Firing property '" + prop + "' : old=" + oldVal + "; new=" + newVal);

		// The listener list is captured before firing but logged only after the event has been
		// delivered.
		PropertyChangeListener[] listeners = _propSupport.getPropertyChangeListeners();
		StringBuilder msg = new StringBuilder("*********** Listeners: ************\n");
		if(listeners != null) {
			for(PropertyChangeListener l : listeners) {
				msg.append("listener=").append(l.getClass().getName()).append('\n');
			}
		}

		// PropertyChangeSupport sends no event when the old and new values are equal and non-null.
		_propSupport.firePropertyChange(prop, oldVal, newVal);

		log.debug(msg);
	}
	
}
