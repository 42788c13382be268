/*
 * Strategy for contract POD documents; it reads no field of the bean and reports every one valid,
 * so these documents always pass.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class ContractPODValidator extends AbstractBeanValidator implements DocumentBeanValidator {

	public ContractPODValidator(DocumentBean documentBean) {
		super(documentBean);
  }

	@Override
	public boolean isValid() {
		// TODO: Nothing really to validate here at the moment... 
		return true;
	}

}
