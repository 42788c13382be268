/*
 * Strategy the factory returns for order documents; validation is a constant true, so every order
 * bean is accepted regardless of content.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class OrderValidator extends AbstractBeanValidator implements DocumentBeanValidator {

	public OrderValidator(DocumentBean documentBean) {
		super(documentBean);
  }

	@Override
	public boolean isValid() {
		// TODO: Nothing really to validate here at the moment... 
		return true;
	}

}
