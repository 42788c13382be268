/*
 * A lazily created singleton that asks a license server, over one reused socket, for the right to
 * perform an action in the configured catalog, and tells the server when that right is given back.
 * Until enable() is called, requests, use and release do nothing and return null where a value is
 * expected. Granted licenses are kept as LicenseHandle objects on a stack. useLicense marks the
 * newest one accepted, and a handle's release methods send a ReleaseMessage and drop the handle
 * from the stack. A lost connection, SocketStreamException code 2, leads to one reconnect and
 * retry.
 */
package ie.galrirel.license;

import ie.galrirel.JData.Configuration;
import ie.galrirel.message.AbstractMessage;
import ie.galrirel.message.ErrorResponseMessage;
import ie.galrirel.message.MessageSocketStream;
import ie.galrirel.message.ReleaseMessage;
import ie.galrirel.message.RequestMessage;
import ie.galrirel.message.ResponseMessage;
import ie.galrirel.util.SocketStreamException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Stack;

import org.apache.log4j.Logger;

public final class ClientLicenseManager
{
    private static Logger log = Logger.getLogger(ClientLicenseManager.class);

    /**
     * Handles granted and not yet released, newest on top; the same catalog and action may appear
     * more than once.
     */
    private Stack _licenses = null;
    private static ClientLicenseManager _instance = null;
    /**
     * Opened on demand by getStream and kept between calls; it is set to null after a lost
     * connection so the next call reconnects.
     */
    private MessageSocketStream _sock = null;
    /**
     * Static and false at start; nothing here sets it back to false.
     */
    private static boolean enabled = false; 
    
    private ClientLicenseManager()
    {
        _licenses = new Stack();
        log.info("License manager initialised");
    }
    
    public static final ClientLicenseManager getInstance()
    {
        if (_instance == null)
        _instance = new ClientLicenseManager();
        return _instance;
    }

    public static void enable()
    {
    	enabled = true;
    }
    
    public static boolean isEnabled(){
    	return enabled;
    }
    
    private MessageSocketStream getStream()
        throws SocketStreamException
    {
        // The host name comes from the LicenseServer setting and the port is fixed at 1234. Any
        // IOException, including an unknown host, becomes error code 0, which callers treat as a
        // plain failure rather than a reason to retry.
        if (_sock == null || _sock.isClosed()) {
            try {
                /**
                 * @todo Fix hardcoded port
                 */
                InetAddress addr = InetAddress.getByName(Configuration.get("LicenseServer"));
                _sock = new MessageSocketStream(new Socket(addr, 1234));
            }
            catch (IOException e) {
                e.printStackTrace();
                throw new SocketStreamException(0);
            }
        }
        return _sock;
    }
    
    public synchronized LicenseHandle requestLicense(String action)
        throws ClientLicenseException
    {
    	// Callers get null while licensing is disabled and must allow for it.
    	if(!enabled)
    		return null;
    	
        String catalog = Configuration.get("catalog");
        try {
            handleRequest(catalog, action);
        }
        catch (SocketStreamException e) {
            // error code 2: connection lost, reconnect and retry once
            if (e.getErrorCode() == 2) {
                // Close errors are ignored; clearing the socket makes getStream open a fresh
                // connection for the retry.
                try {
                    _sock.close();
                }
                catch (Exception ex) {
                }
                _sock = null;
                log.warn("XXXX Lost connection : Trying to reconnect");
                try {
                    handleRequest(catalog, action);
                }
                catch (SocketStreamException ex) {
                    // A second failure of any kind is reported without its code.
                    throw new ClientLicenseException("Error contacting server");
                }
            }
            else {
                e.printStackTrace();
                throw new ClientLicenseException("Error contacting server");
            }
        }
        LicenseHandle l = new LicenseHandle();
        l._catalog = catalog;
        l._licenseAction = action;
        // The constructor defaults this flag to true, so it is reset here to let useLicense accept
        // the new handle once.
        l._isAccepted = false;
        _licenses.push(l);
        log.info("License granted for " + l);
        return l;
    }
    
    /**
     * A ResponseMessage with code 2, or an ErrorResponseMessage with code 1, is a refusal and
     * raises ClientLicenseRequestRefusedException. Other ResponseMessage codes count as a grant,
     * other error codes carry the server's text, and any other message type is a bad response.
     */
    private void handleRequest(String catalog, String action)
        throws ClientLicenseException, SocketStreamException
    {
        try {
            MessageSocketStream s = getStream();
            RequestMessage msg = new RequestMessage(catalog, action);
            s.writeMessage(msg);
            AbstractMessage response = s.readMessage();
            if (response instanceof ResponseMessage) {
                ResponseMessage r = (ResponseMessage) response;
                if (r.getResponseCode() == 2) {
                    throw new ClientLicenseRequestRefusedException("All licenses in use");
                }
            }
            else if (response instanceof ErrorResponseMessage) {
                ErrorResponseMessage err = (ErrorResponseMessage) response;
                if (err.getErrorCode() == 1) {
                    throw new ClientLicenseRequestRefusedException("No licence for action");
                }
                else {
                    throw new ClientLicenseException(err.getErrorText());
                }
            }
            else {
                log.warn("Unrecognised message : '" + response.toString() + "'");
                throw new ClientLicenseException("Bad response from server");
            }
        }
        catch (IOException e) {
            // An IOException caught here becomes a ClientLicenseException, which requestLicense
            // passes on without retrying.
            log.warn(e.getLocalizedMessage());
            throw new ClientLicenseException("Error in connection to server");
        }
    }
    
    /**
     * Returns the most recently granted license, or null if none is held.
     * Forms call useLicense() to mark the license as 'accepted'; the server
     * is only contacted again on release.
     */
    public synchronized LicenseHandle peek()
    {
        if (_licenses.isEmpty()) return null;
        return (LicenseHandle)_licenses.peek();
    }
    
    public synchronized LicenseHandle useLicense()
    {
        if(!enabled)
    		return null;
    	
    	// Example: after requestLicense grants A, the first useLicense returns A and a second
    	// returns null until another license is requested.
    	LicenseHandle l = peek();
        if (l == null || l._isAccepted) return null;
        l._isAccepted = true;
        log.info("License for " + l + " used");
        return l;
    }
    
    private synchronized void releaseLicense(LicenseHandle l)
        throws ClientLicenseException
    {
        releaseLicense(l, false);
    }
    
    private synchronized void releaseLicense(LicenseHandle l, boolean releaseAll)
        throws ClientLicenseException
    {
    	 if(!enabled)
    	    return;
    		
    	// indexOf compares with equals, which LicenseHandle does not override, so only the very
    	// handle object that was granted matches.
    	int pos = _licenses.indexOf(l);
        if (pos == -1) {
            String s = "License";
            log.fatal("No license registered for " + l);
            throw new ClientLicenseException(s);
        }
        
        Configuration.get("catalog");
        try {
            handleRelease(l, releaseAll);
        }
        catch (SocketStreamException e) {
            // error code 2: connection lost, reconnect and retry once
            if (e.getErrorCode() == 2) {
                try {
                    _sock.close();
                }
                catch (Exception ex) {
                }
                _sock = null;
                log.warn("XXXX Lost connection : Trying to reconnect");
                try {
                    handleRelease(l, releaseAll);
                    return;
                }
                catch (SocketStreamException ex) {
                }
            }
            e.printStackTrace();
            throw new ClientLicenseException("Error contacting server");
        }
        finally {
            //Finally remove from stack
            _licenses.remove(pos);
            log.info("Released license for " + l);
        }
        if (releaseAll) {
            // Walks from the top down so that removing an entry does not shift the ones still to
            // visit; releasing A2 with all from the stack [A1, B, A2] leaves [B].
            for (int i = _licenses.size() - 1; i >= 0; i--) {
                LicenseHandle lh = (LicenseHandle) _licenses.get(i);
                if (lh._catalog.equals(l._catalog)
                    && lh._licenseAction.equals(l._licenseAction)) {
                    log.info("Removing license instance");
                    _licenses.remove(i);
                }
            }
        }
    }
    
    private void handleRelease(LicenseHandle l, boolean releaseAll)
        throws SocketStreamException, ClientLicenseException
    {
        try {
             MessageSocketStream s = getStream();
             ReleaseMessage msg = new ReleaseMessage(l._catalog, l._licenseAction, releaseAll);
            s.writeMessage(msg);
            AbstractMessage response = s.readMessage();
            if (response instanceof ResponseMessage) {
                ResponseMessage r = (ResponseMessage) response;
                // Code 1 is the server's acknowledgement; any other code raises an error carrying
                // the server's text.
                if (r.getResponseCode() == 1) return;
                else {
                    log.warn("Unexpected response from licensing server: '" +
                                      r.getMessageText() + "'");
                    throw new ClientLicenseException(
                        "Unexpected response from licensing server : '"
                        + r.getMessageText() + "'");
                }
            }
        }
        catch (IOException e) {
            log.warn(e.getLocalizedMessage());
            throw new ClientLicenseException("Error in connection to server");
        }
    }
    
    /**
     * Record of one granted license; only the manager can create it, and its release methods go
     * through the singleton.
     */
    public class LicenseHandle
    {
        private Date _dateGranted = null;
        private String _catalog = null;
        private String _licenseAction = null;
        /**
         * requestLicense overwrites this with false; true marks a handle already taken by
         * useLicense.
         */
        private boolean _isAccepted = true;
        
        private LicenseHandle()
        {
            // Set once at creation, which is when requestLicense builds the handle.
            _dateGranted = new Date();
        }
        
        public String getCatalog()
        {
            return _catalog;
        }
        
        public String getLicenseAction()
        {
            return _licenseAction;
        }
        
        public Date getDateGranted()
        {
            return _dateGranted;
        }
        
        public void release()
            throws ClientLicenseException
        {
            _instance.releaseLicense(this);
        }
        
        public void releaseAll()
            throws ClientLicenseException
        {
            _instance.releaseLicense(this, true);
        }
        
        public String toString()
        {
            // The form catalog::action, as it appears in the manager's log lines.
            return _catalog + "::" + _licenseAction;
        }
    }
}
