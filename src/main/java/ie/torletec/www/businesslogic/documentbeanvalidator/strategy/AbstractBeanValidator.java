/*
 * Base for every validator strategy: it keeps the bean passed to the constructor and returns that
 * same reference, leaving only isValid for subclasses to define.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator.strategy;

import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;

public abstract class AbstractBeanValidator implements DocumentBeanValidator {
	protected DocumentBean documentBean;
	
	public AbstractBeanValidator(DocumentBean documentBean) {
		this.documentBean = documentBean;
	}
	
	@Override
	public abstract boolean isValid();

	@Override
  public DocumentBean getDocumentBean() {
	  return documentBean;
  }

	
}
