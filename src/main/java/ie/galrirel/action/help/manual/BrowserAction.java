package ie.galrirel.action.help.manual;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.action.BaseAction;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens a fixed address in the system browser; the address is parsed once, when the action is
 * constructed.
 */
public class BrowserAction extends BaseAction
{
    private URL url;

    public BrowserAction(String address)
    {
        super();
        try 
        {
            url = new URL(address);
        }
        catch (MalformedURLException ex) 
        {
            // A malformed address fails at construction as an unchecked WrappedException.
            throw new WrappedException(ex);
        }
    }

    @Override
    public void doAction(ActionEvent event)
    {
        browse();
    }

    public void browse()
    {
        try 
        {
            // Desktop.browse takes a URI, so the stored URL is converted through its external
            // form. getDesktop throws UnsupportedOperationException where desktop support is
            // absent.
            Desktop.getDesktop().browse(new URI(url.toExternalForm()));
        }
        catch (URISyntaxException ex) 
        {
            // The checked exceptions are rethrown unchecked, so callers do not have to declare
            // them.
            throw new WrappedException(ex);
        }
        catch (IOException ex)
        {
            throw new WrappedException(ex);
        }
    }
}
