/*
 * Fallback strategy for invoices and any unmatched document type; isValid always returns false, so
 * such beans never pass validation.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class UnknownValidator extends AbstractBeanValidator implements DocumentBeanValidator {
	
		public UnknownValidator(DocumentBean documentBean) {
		super(documentBean);
	}
	
	@Override
	public boolean isValid() {
		// TODO: Failure case all the time ... 
		return false;
	}

}
