/*
 * Checks a string as one email address, or a comma separated list, against one regular expression;
 * each comma separated part must match after trimming. main prints the result for sample strings.
 */
package ie.torletec.util.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateEmail {

	private static final String EMAIL_PATTERN = 
		"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" 
		+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/**
	 * Validate an email address, or a comma separated list of addresses,
	 * with a regular expression
	 * 
	 * @param email
	 *            address or comma separated addresses for validation
	 * @return true if every address is valid, false otherwise
	 */
	public static boolean isValidEmailAddress(String email) {
		
	      Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	      
	      boolean result = true;
	      
	      if(email.contains(","))
	      {
	    	  // Limit -1 keeps trailing empty parts, so a trailing comma yields an empty part that
	    	  // fails the match.
	    	  String emailSplit[] = email.split(",", -1);
	    	  
	    	  for(String emailId : emailSplit)
	    	  {
	    		  Matcher matcher = pattern.matcher(emailId.trim());
	    	      if (!matcher.matches()) {
	    	      	result = false;
	    	      	break;
	    	      }
	    	  }
	      }
	      else
	      {
	    	  // Without a comma the string is not trimmed, so surrounding spaces fail; an empty
	    	  // string also fails.
	    	  Matcher matcher = pattern.matcher(email);
	    	  result = matcher.matches();
	      }
	      
	      
	      return result;
	}
	
	public static void main(String[] args) {
		List<String> emailAddresses = new ArrayList<String>();
		
		emailAddresses.add("alice@acme.example");
		emailAddresses.add("alice@we.acme.example.com");
		emailAddresses.add(".lice@acme.example");
		emailAddresses.add("aliceacme.example");
		emailAddresses.add("al@ice@acme.example");
		emailAddresses.add("alice@acme.example.");
		emailAddresses.add(".");
		emailAddresses.add("");
		emailAddresses.add("alice@acme.example,bob@acme.example");
		emailAddresses.add("alice@acme.example,bobacme.example");
		emailAddresses.add("alice@acme.example,bob@acme.example,");
		// The space after the comma passes because each part is trimmed before matching.
		emailAddresses.add("alice@acme.example, bob@acme.example");
		emailAddresses.add("carol.smith@widget.example, dave.jones@widgetco.example");
		
		for(String emailAddress : emailAddresses)
		{
			System.out.println("Email "+emailAddress+" = "+isValidEmailAddress(emailAddress));
		}
	}
}
