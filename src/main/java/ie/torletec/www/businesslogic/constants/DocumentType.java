/*
 * Integer document type ids, kept as interface constants (implicitly public static final) so
 * classes implementing the interface can refer to them unqualified.
 */
package ie.torletec.www.businesslogic.constants;

public interface DocumentType {

    public final static int CONTRACT = 1;
    public final static int COLLECTION = 2;
    public final static int RETURN = 3;
    public final static int INVOICE = 4;
    public final static int QUOTATION = 5;
    public final static int ORDER = 6;
    public final static int SERVICEJOB = 7; // document ID for Service Jobs
    public final static int CONTRACTPOD = 8;
    public final static int MODIFYCONTRACT = 9;
    public final static int CHANGEOVER = 10;
    public final static int CONTRACTFROMORDER = 11;
    public final static int HANDOVER = 12;
    /**
     * Value 13 is not assigned in this list, so the sequence skips from 12 to 14.
     */
    public final static int STRIKETHROUGH=14;
    public final static int OPPORTUNITY = 15;
    public final static int OFFHIRE = 16;
    public final static int BREAKDOWN = 17;
    public final static int BREAKDOWN_COLLECTION = 18;
    public final static int LOAN = 19;
    public final static int CUSTOMERREPAIR = 20;
    /**
     * Jumps from 20 to 30, so ids 21 to 29 are unassigned here.
     */
    public final static int SIMPLECONTRACTSIGNING = 30;
    
    /**
     * The 100 range is separate from the base document ids above.
     */
    public final static int CONTRACTAUTOCREATEACCESSORIES = 100;
    public final static int QUOTATIONAUTOCREATEACCESSORIES = 101;
    
    /**
     * Stands alone in the 500 range.
     */
    public final static int PURCHASEORDERSIMPLE = 501;

}
