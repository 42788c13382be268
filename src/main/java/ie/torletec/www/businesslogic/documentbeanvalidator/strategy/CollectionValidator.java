/*
 * Strategy the factory selects for collection documents; isValid returns true for any bean, so a
 * collection never fails at this step.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class CollectionValidator extends AbstractBeanValidator implements DocumentBeanValidator {
	
	public CollectionValidator(DocumentBean documentBean) {
		super(documentBean);
  }

	
	@Override
	public boolean isValid() {
		// TODO: Nothing really to validate here at the moment... 
		return true;
	}

}
