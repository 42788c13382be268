package ie.galrirel.action.help.manual;

/**
 * A malformed address here would throw as soon as this action is created.
 */
public class GeneralManualAction extends BrowserAction
{
    public GeneralManualAction()
    {
        super("http://www.vendor.example/docs/General.pdf");
    }
}
