package ie.galrirel.action.help.manual;

/**
 * A malformed address here would throw as soon as this action is created.
 */
public class PurchasesManualAction extends BrowserAction
{
    public PurchasesManualAction()
    {
        super("http://www.vendor.example/docs/PurchaseLedger.pdf");
    }
}
