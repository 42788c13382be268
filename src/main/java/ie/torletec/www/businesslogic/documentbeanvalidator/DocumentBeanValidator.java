/*
 * Common contract: each validator wraps one DocumentBean and reports whether it is valid.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator;

import ie.torletec.www.businesslogic.json.DocumentBean;

public interface DocumentBeanValidator {
	
	boolean isValid();
		
	DocumentBean getDocumentBean();  

}
