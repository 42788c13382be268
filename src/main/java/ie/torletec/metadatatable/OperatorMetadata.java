/*
 * Exposes one operator's key/value metadata rows, chosen by foreign id, as typed properties. Each
 * accessor reads or writes a string under a fixed key through the inherited getValue and setValue,
 * converting on the way. Booleans become "Y"/"N", the email password is stored AES-encrypted, the
 * token expiry is stored as formatted text and the engineer id as decimal text. The main method is
 * a manual check that needs a configuration file and a database connection first.
 */
package ie.torletec.metadatatable;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.dao.OperatorMetaDataDAO;
import ie.torletec.encryption.simpleAES.AESencrp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OperatorMetadata extends AbstractMetatableDAO{
    
    /**
     * The pattern is day-month-year with 24-hour time. The same instance formats in
     * setOauth2TokenExpiryDate and parses in getOauth2TokenExpiryDate, so the stored text and the
     * parsed value stay in step.
     */
    SimpleDateFormat expiryFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * The DAO given to the superclass is this table's row type, and foreign_id picks the operator
     * whose rows are read and written.
     */
    public OperatorMetadata(int foreign_id) {
        super(new OperatorMetaDataDAO(), foreign_id);
    }

    public String getEmailUsername() {
        return (String) getValue("email.username");
    }

    public void setEmailUsername(String username) {
        setValue("email.username", username);
    }
    
    public boolean isSalesRep(){
        // A missing value means not a sales rep. Otherwise surrounding spaces and case are
        // ignored, so " y" is true while "N" or "yes" is false.
        if (getValue("sales.rep") != null){
            if (((String) getValue("sales.rep")).trim().toUpperCase().equals("Y")){
                return true;
            }
        }
        return false;
    }
    
    public void setSalesRep(boolean aFlag){
        setValue("sales.rep", aFlag ? "Y":"N");
    }
    
     public String getEmailPassword() {
         String password = ((String) getValue("email.password"));
         return decryptPassword(password);
    }

    public void setEmailPassword(String password) {
        String encryptedPassword = encryptPassword(password);
        setValue("email.password", encryptedPassword);
    }
    
    /**
     * Any exception from decryption is swallowed and becomes an empty string, so callers cannot
     * tell an unreadable stored value from an empty password.
     */
    private String decryptPassword(String password) {
            try {
                return AESencrp.decrypt(password);
            } catch (Exception ex) {
                return "";
            }
	}

	/**
	 * An encryption failure likewise stores an empty string in place of the password.
	 */
	private String encryptPassword(String password) {
            try {
                return AESencrp.encrypt(password);
            } catch (Exception ex) {
                return "";
        }
    }
    
    
    public String getMobilePhoneNumber() {
        return (String) getValue("mobilePhoneNumber");
    }

    public void setMobilePhoneNumber(String username) {
        setValue("mobilePhoneNumber", username);
    }
    
    public String getOfficePhoneNumber() {
        return (String) getValue("officePhoneNumber");
    }

    public void setOfficePhoneNumber(String username) {
        setValue("officePhoneNumber", username);
    }
    
    public String getDefaultNote() {
        return (String) getValue("defaultNote");
    }

    public void setDefaultNote(String aStr) {
        setValue("defaultNote", aStr);
    }
    
    public String getOauth2AccessToken() {
        return (String) getValue("oauth2_access_token");
    }

    public void setOauth2AccessToken(String aStr) {
        setValue("oauth2_access_token", aStr);
    }
    
    public String getOauth2RefreshToken() {
        return (String) getValue("oauth2_refresh_token");
    }

    public void setOauth2RefreshToken(String aStr) {
        setValue("oauth2_refresh_token", aStr);
    }
    
    public Date getOauth2TokenExpiryDate(){
        
        Date expiryDate = null;
        String strDate = (String) getValue("oauth2_token_expiry_date");
        try {            
            expiryDate = expiryFormatter.parse(strDate);
        } catch (ParseException ex) {
            // Text that does not match the pattern returns null. The error is logged only when the
            // mail.smtp.auth.mechanisms system property is XOAUTH2, and stays silent under any
            // other setting.
            Properties lpProps = System.getProperties();
            String authMechanisms = lpProps.getProperty("mail.smtp.auth.mechanisms");
            if (authMechanisms != null && authMechanisms.equals("XOAUTH2")) {
                Logger.getLogger(OperatorMetadata.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return expiryDate;
    }
    
    public void setOauth2TokenExpiryDate(Date aDate){
        String strDate = expiryFormatter.format(aDate);
        setValue("oauth2_token_expiry_date", strDate);
    }
    
    public void setEngineer(Integer workerId) {
		setValue("engineer", workerId.toString());	
    }
    
    /**
     * Returns 0 when the value is absent, empty or not a whole number; for example "17" gives 17
     * and "abc" gives 0.
     */
    public Integer getEngineer() {
    	String workerIdStr =  (String) getValue("engineer");
		Integer workerId = 0;
		if (workerIdStr != null && !workerIdStr.isEmpty()) {
			try {
				workerId = Integer.parseInt(workerIdStr);
			} catch (NumberFormatException e) {
				// keep the default of 0
			}
		}
    	return workerId;
    	
    }

    /**
     * Supplies a new, empty OperatorMetaDataDAO as the working row.
     */
    @Override
    void initializeMetaDataTableRow() {
        row = new OperatorMetaDataDAO();
    }

    /**
     * Creates the global configuration from config.ini and opens the database connection that the
     * metadata reads and writes need; main must run this first.
     */
    private static void setupTest(){
        Configuration.create("config.ini");
        DBConnection.newConnection("9.4PostgresLESSERIALS", "postgres", "DB_PASSWORD_PLACEHOLDER");        
    }
    
    public static void main(String[] args){
        setupTest();
        
        OperatorMetadata operatorMetaData = new OperatorMetadata(1);
        System.out.println("creating username first.user@mail.example");
        operatorMetaData.setEmailUsername("first.user@mail.example");
        System.out.println("reading back username = " + operatorMetaData.getEmailUsername());
        
        System.out.println("changing username to second.user@mail.example");
        operatorMetaData.setEmailUsername("second.user@mail.example");
        System.out.println("reading back username = " + operatorMetaData.getEmailUsername());
        
        System.out.println("creating password banana");
        operatorMetaData.setEmailPassword("banana");
        System.out.println("reading back password = " + operatorMetaData.getEmailPassword());
        
        System.out.println("changing password to orange");
        operatorMetaData.setEmailPassword("orange");
        System.out.println("reading back password = " + operatorMetaData.getEmailPassword());
        
        // Per the printed label, id 2 tests the getters on an operator that has no rows.
        System.out.println("reading back username and password for non existent rows");
        operatorMetaData = new OperatorMetadata(2);
        System.out.println("reading back username = " + operatorMetaData.getEmailUsername());
        System.out.println("reading back password = " + operatorMetaData.getEmailPassword());
        
        //test engineer field
        operatorMetaData = new OperatorMetadata(1);
        operatorMetaData.setEmailUsername("first.user@mail.example");
        operatorMetaData.setEmailPassword("test");
        operatorMetaData.setEngineer(1);
        
        System.out.println("Engineer value is " + operatorMetaData.getEngineer());
    }
}
