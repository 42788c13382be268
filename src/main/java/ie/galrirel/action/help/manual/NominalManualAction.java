package ie.galrirel.action.help.manual;

/**
 * A malformed address here would throw as soon as this action is created.
 */
public class NominalManualAction extends BrowserAction
{
    public NominalManualAction()
    {
        super("http://www.vendor.example/docs/NominalLedger.pdf");
    }
}
