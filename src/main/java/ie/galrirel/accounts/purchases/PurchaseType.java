/*
 * Defines the fixed set of purchase ledger transaction types, each pairing a numeric code with a
 * description, as constants of a class whose private constructor allows no other instances.
 * Callers get the types as a combo model for selection, or turn a stored numeric code back into
 * its description.
 */
package ie.galrirel.accounts.purchases;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * encapsulates the various purchase ledger transaction types
 */
public class PurchaseType 
{
    private PurchaseType(int typ, String desc)
    {
        transNumber = typ;
        transDescription = desc;
    }

    
    public String toString()
    {
        // Shows the code before the description, as in 2 Invoice, which is the text a combo box
        // built from modelPurchaseTypes displays.
        return "" + transNumber + " " + transDescription;
    }

    public int transTypeNumber() 
    {
        return transNumber;
    }

    /**
    * use this type descroption in the db ...
    */
    public String transTypeDesc()
    {
        return transDescription;
    }
    
    /**
    * builds a combo model holding every purchase type
    */
    public static ComboBoxModel modelPurchaseTypes()
    {

        // The order here is the display order, not code order: Refund, code 5, is listed last.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(INVOICE);
        model.addElement(JOURNAL_CREDIT);
        model.addElement(LOSS_ON_EXCHANGE);
        model.addElement(CREDIT_NOTE);
        model.addElement(PAYMENT_CHEQUE);
        model.addElement(JOURNAL_DEBIT);
        model.addElement(DISCOUNT);
        model.addElement(GAIN_ON_EXCHANGE);
        model.addElement(PAYMENT_EFT);
        model.addElement(REFUND);

        return model;
    }

    public static String getDescription(int type)
    {
        // Codes run from 2 to 5 and from 11 to 16; any other number, such as 1 or 6, returns the
        // invalid-type text rather than failing.
        switch(type)
        {
            case 2:
                return INVOICE.transTypeDesc();
            case 3:
                return JOURNAL_CREDIT.transTypeDesc();
            case 4:
                return LOSS_ON_EXCHANGE.transTypeDesc();
            case 5:
                return REFUND.transTypeDesc();
            case 11:
                return CREDIT_NOTE.transTypeDesc();
            case 12:
                return PAYMENT_CHEQUE.transTypeDesc();
            case 13:
                return JOURNAL_DEBIT.transTypeDesc();
            case 14:
                return DISCOUNT.transTypeDesc();
            case 15:
                return GAIN_ON_EXCHANGE.transTypeDesc();
            case 16:
                return PAYMENT_EFT.transTypeDesc();
            default:
                return "Invalid Transaction Type";
        }
    }

    private final int transNumber;
    private final String transDescription;

    /**
     * These are declared after the methods but created during class initialisation, before outside
     * code can call those methods. Each code must match a case in getDescription.
     */
    public static final PurchaseType INVOICE = new PurchaseType(2, "Invoice");
    public static final PurchaseType JOURNAL_CREDIT = new PurchaseType(3, "Journal Credit");
    public static final PurchaseType LOSS_ON_EXCHANGE = new PurchaseType(4, "Loss on Exchange");
    public static final PurchaseType REFUND = new PurchaseType(5, "Refund");
    public static final PurchaseType CREDIT_NOTE = new PurchaseType(11, "Credit Note");
    public static final PurchaseType PAYMENT_CHEQUE = new PurchaseType(12, "Payment");
    public static final PurchaseType JOURNAL_DEBIT = new PurchaseType(13, "Journal Debit");
    public static final PurchaseType DISCOUNT = new PurchaseType(14, "Discount");
    public static final PurchaseType GAIN_ON_EXCHANGE = new PurchaseType(15, "Gain on Exchange");
    public static final PurchaseType PAYMENT_EFT = new PurchaseType(16, "Payment (EFT)");

    
}
