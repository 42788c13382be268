/*
 * Strategy for change-over documents and, through the factory, contracts built from orders; it
 * accepts every bean without inspecting it.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class ChangeOverValidator extends AbstractBeanValidator implements DocumentBeanValidator {
	
	public ChangeOverValidator(DocumentBean documentBean) {
		super(documentBean);
  }

	@Override
	public boolean isValid() {
		return true;
	}

}
