package ie.torletec.util.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateEmail 
{
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"; 
 
    /**
     * Validate an email address, or a comma separated list of them, with a regular expression
     * @param email email address(es) for validation
     * @return true if every address is valid, false otherwise
     */
    public static boolean isValidEmailAddress(String email)
    {
    	Pattern pattern = Pattern.compile(EMAIL_PATTERN); 
        boolean valid = true;
        
        //handles multiple emails separated by comma
        if(email.contains(","))
        {
	        // The -1 limit keeps trailing empty entries, so a trailing comma makes the whole list
	        // invalid.
	        String[] emailAddresses = email.split(",",-1);
	        for(String address : emailAddresses)
	        {
	        	Matcher matcher = pattern.matcher(address.trim());
	        	if(!matcher.matches())
	        	{
		        	//this way as soon as an invalid email is found we take note and exit the loop
		        	valid = false; 
		        	return valid;
	        	}
	        }
        }
        else
        {
        	Matcher matcher = pattern.matcher(email.trim());
        	valid =  matcher.matches();
        }
        
        return valid;
    }

    public static void main(String[] args)
    {
        List<String> emailAddresses = new ArrayList<>();
        
        emailAddresses.add("alex@mail.example");
        emailAddresses.add("alex@sub.mail.example");
        emailAddresses.add(".lex@mail.example");
        emailAddresses.add("alexmail.example");
        emailAddresses.add("al@ex@mail.example");
        emailAddresses.add("alex@mail.example.");  
        emailAddresses.add(".");
        emailAddresses.add("");
        emailAddresses.add("alex@mail.example,sam@mail.example"); 
        emailAddresses.add("alex@mail.example,sammail.example");
        emailAddresses.add("alex@mail.example,sam@mail.example,");
        emailAddresses.add("alex@mail.example, sam@mail.example");
        emailAddresses.add("first.person@customer.example, second.person@othercustomer.example");
        emailAddresses.add("Third.Person@Customer.example");

        for(String emailAddress : emailAddresses)
        {
        	System.out.println("Email " + emailAddress + " = " + isValidEmailAddress(emailAddress.trim()));
        
        }
    }
}
