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

public class DocumentBeanValidatorFactory {

	/**
	 * Picks a validator by document type. Unlisted types get UnknownValidator, which always fails.
	 * A null bean throws NullPointerException.
	 */
	public static DocumentBeanValidator getDocumentBeanValidator(final DocumentBean documentBean) {
		switch(documentBean.getDocumentType()) {
			case 1:
				return new ContractValidator(documentBean);
			case 2:
				return new CollectionValidator(documentBean);
			case 3:
				return new ReturnValidator(documentBean);
			// Type 4 never validates, although DocumentManagerFactory builds an InvoiceManager for
			// it.
			case 4:
				return new UnknownValidator(documentBean);
			case 5:
				return new QuotationValidator(documentBean);
			case 6:
				return new OrderValidator(documentBean);
			case 7:
				return new ServiceJobValidator(documentBean);
			case 8:
				return new ContractPODValidator(documentBean);
			// Types 1 and 9 share ContractValidator.
			case 9:
				return new ContractValidator(documentBean);
			// Types 10 and 11 share ChangeOverValidator.
			case 10:
				return new ChangeOverValidator(documentBean);
			case 11:
				return new ChangeOverValidator(documentBean);
			// Types 30, 100 and 101 land here unless DocumentManagerFactory has already rewritten
			// them to 8, 1 or 5.
			default:
				return new UnknownValidator(documentBean);
    }
}

}
