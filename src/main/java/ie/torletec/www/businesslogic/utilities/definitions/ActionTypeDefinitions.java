/*
 * Integer codes for the kinds of action, numbered 1 to 15 in sequence, with survey set apart at
 * 100. Interface fields are implicitly public, static and final.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public interface ActionTypeDefinitions {
    int PHONE_CALL = 1;
    int SEND_EMAIL = 2;
    int MEETING =3;
    int DELIVERY = 4;
    int COLLECTION = 5;
    int EXPECT_RETURN_CALL = 6;
    int SEND_QUOTATION = 7;
    int CHECK_CREDIT_RATING = 8;
    int OPEN_CREDIT_ACCOUNT = 9;
    int AWAIT_PURCHASE_ORDER = 10;
    int GET_REPLACEMENT_EQUIPMENT = 11;
    int AUTHORISE_REPAIR = 12;
    int COLLECT_PAYMENT_CASH_ONLY = 13;
    int COLLECT_PAYMENT = 14;
    int OPEN_CASH_ACCOUNT = 15;
    
    int SURVEY = 100;
    
}
