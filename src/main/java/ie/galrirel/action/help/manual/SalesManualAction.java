package ie.galrirel.action.help.manual;

/**
 * A malformed address here would throw as soon as this action is created.
 */
public class SalesManualAction extends BrowserAction
{
    public SalesManualAction()
    {
        super("http://www.vendor.example/docs/SalesLedger.pdf");
    }
}
