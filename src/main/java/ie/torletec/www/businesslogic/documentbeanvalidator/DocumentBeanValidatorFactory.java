/*
 * Maps a bean's document type to the validator strategy that judges it, so callers can validate
 * any document without knowing its type. Several types share one strategy, and any type without
 * its own case falls through to a validator that always rejects.
 */
package ie.torletec.www.businesslogic.documentbeanvalidator;

import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.ChangeOverValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.CollectionValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.ContractPODValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.ContractValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.OrderValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.QuotationValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.ReturnValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.ServiceJobValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.strategy.UnknownValidator;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.constants.DocumentType;

public class DocumentBeanValidatorFactory {

	/**
	 * Builds a fresh validator on every call, with no caching; the bean must be non-null because
	 * its type is read at once.
	 */
	public static DocumentBeanValidator getDocumentBeanValidator(final DocumentBean documentBean) {
		switch(documentBean.getDocumentType()) {
			case DocumentType.CONTRACT:
				return new ContractValidator(documentBean);
			case DocumentType.COLLECTION:
				return new CollectionValidator(documentBean);
			case DocumentType.RETURN:
				return new ReturnValidator(documentBean);
			// Invoices have no strategy of their own and get the always-false validator, so they
			// never pass.
			case DocumentType.INVOICE:
				return new UnknownValidator(documentBean);
			case DocumentType.QUOTATION:
				return new QuotationValidator(documentBean);
			case DocumentType.ORDER:
				return new OrderValidator(documentBean);
			case DocumentType.SERVICEJOB:
				return new ServiceJobValidator(documentBean);
			case DocumentType.CONTRACTPOD:
				return new ContractPODValidator(documentBean);
			// A modified contract is judged by the same strategy as a new contract.
			case DocumentType.MODIFYCONTRACT:
				return new ContractValidator(documentBean);
			case DocumentType.CHANGEOVER:
				return new ChangeOverValidator(documentBean);
			// Contracts created from orders reuse the change-over strategy.
			case DocumentType.CONTRACTFROMORDER:
				return new ChangeOverValidator(documentBean);
			default:
				return new UnknownValidator(documentBean);
    }
}

}
