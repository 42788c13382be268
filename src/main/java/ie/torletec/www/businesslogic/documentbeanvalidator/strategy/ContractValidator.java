/*
 * Strategy shared by new and modified contracts; isValid ignores the bean and always returns true,
 * so neither type can be rejected here.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class ContractValidator extends AbstractBeanValidator implements DocumentBeanValidator {
	
	public ContractValidator(DocumentBean documentBean) {
		super(documentBean);
  }



	@Override
	public boolean isValid() {
		// TODO: Nothing really to validate here at the moment... 
		return true;
	}

}
