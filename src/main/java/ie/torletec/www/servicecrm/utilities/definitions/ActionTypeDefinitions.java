/*
 * Defines integer codes for action types as interface constants, so an implementing class can use
 * the names unqualified. The codes run consecutively from 1 to 15 and then jump to 100.
 */
package ie.torletec.www.servicecrm.utilities.definitions;

public interface ActionTypeDefinitions {

    /**
     * Interface fields are implicitly public static final, so each code is a compile-time constant
     * that callers inline, and changing a value means recompiling them.
     */
    public static final int PHONE_CALL   = 1;
    public static final int SEND_EMAIL   = 2;
    public static final int MEETING      = 3;
    public static final int DELIVERY     = 4;
    public static final int COLLECTION   = 5;
    public static final int EXPECT_RETURN_CALL   = 6;
    public static final int SEND_QUOTATION   = 7;
    public static final int CHECK_CREDIT_RATING   = 8;
    public static final int OPEN_CREDIT_ACCOUNT   = 9;
    public static final int AWAIT_PURCHASE_ORDER   = 10;
    public static final int GET_REPLACEMENT_EQUIPMENT   = 11;
    public static final int AUTHORISE_REPAIR   = 12;
    public static final int COLLECT_PAYMENT_CASH_ONLY   = 13;
    public static final int COLLECT_PAYMENT   = 14;
    public static final int OPEN_CASH_ACCOUNT   = 15;
    /**
     * Sits outside the consecutive 1 to 15 range, so a loop over 1 to 15 misses it.
     */
    public static final int SURVEY      = 100;
   
}
