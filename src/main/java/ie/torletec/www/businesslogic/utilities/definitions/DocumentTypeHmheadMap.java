package ie.torletec.www.businesslogic.utilities.definitions;

public class DocumentTypeHmheadMap {
    
    /**
     * Unlisted types pass through unchanged, and a null argument throws NullPointerException when
     * unboxed for the switch. Types 1, 8 and 19 all give 1, so the result cannot be reversed
     * uniquely.
     */
    public static int mapDocumentBeanTypeToHmHeadType(Integer documentBeanType){
        switch (documentBeanType) {
            case 1:
                // Quote 
                return 1;
            case 2:
                // Credit Memo 
                return 7;
            case 3:
                // Invoice
                return 2;
            case 8:
                // Delivery Docket
                return 1;
            case 18:
                // Purchase Order
                return 8;
            case 19:
                // Order
                return 1;
            default:
                return documentBeanType;
        }
    }
    
    /**
     * Unlisted types fall back to 1, and null throws on unboxing. This is not an inverse of the
     * method above: bean type 18 maps to 8, which maps back to 1.
     */
    public static int mapHmheadTypeToDocumentBeanType(Integer hmheadType){
        
        /*      
        1	Fax Quotation	7    - quote										
        21	FaxEx Quote	
        2	Fax Credit Memo	7  - credit memo												
        22	FaxEx Credit Memo	
        3	Fax Invoice	2   - invoice											
        23	FaxEx Invoice	
        4	Email Invoice	10   - Purchase order invoice						
        5	Portal Invoice	 
        */
        
        switch (hmheadType) {
            case 1:
                // Default to Quotation type
                return 1;
            case 2:
                // Credit Memo 
                return 3;
            case 3:
                // Invoice
                return 1;
            case 4:
                // Email Invoice
                return 10;
            case 5:
                // Portal Invoice
                return 9;
            case 7:
                // Convert quote to Credit Memo!
                return 2;
            default:
                return 1;
        }
    }
    
}
