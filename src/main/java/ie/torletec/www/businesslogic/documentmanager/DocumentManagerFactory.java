/*
 * Chooses the manager strategy that will process an incoming document bean, using only the bean's
 * document type. Each call builds a new manager around the caller's bean instance, so the manager
 * and the caller share it. Three combined types also rewrite that bean's type in place, so call
 * order matters: calling this before DocumentBeanValidatorFactory changes which validator that
 * factory later picks. Types with no case fall to a catch-all manager instead of throwing here.
 */
package ie.torletec.www.businesslogic.documentmanager;

import ie.torletec.www.businesslogic.documentmanager.strategy.BreakdownCollectionManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.BreakdownManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ChangeOverManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.CollectionManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ContractAutoCreateAccesories;
import ie.torletec.www.businesslogic.documentmanager.strategy.ContractFromOrderManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ContractManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ContractPODManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.CustomerRepairJobManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.HandoverManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.InvoiceManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.LoanManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.OffHireManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.OpportunityManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.OrderManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.PurchaseOrderSimpleManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.QuotationAutoCreateAcessories;
import ie.torletec.www.businesslogic.documentmanager.strategy.QuotationManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ReturnManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.ServiceJobManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.StrikeThroughManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.UnknownDocumentManager;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * Holds no state; it is used only through its static method, so callers never need an instance.
 */
public class DocumentManagerFactory {

	/**
	 * Picks a manager by document type. Unlisted types, including 13, get UnknownDocumentManager.
	 * A null bean throws NullPointerException. Case order has no effect.
	 */
	public static DocumentManager getDocumentManager(final DocumentBean documentBean) {
		
		// The type is read once when the switch starts. A setDocumentType call inside a case does
		// not re-dispatch, so only the first matching case runs.
		switch(documentBean.getDocumentType()) {
			case DocumentType.CONTRACT:
				return new ContractManager(documentBean);
			case DocumentType.COLLECTION:
				return new CollectionManager(documentBean);
			// Type 4 gets InvoiceManager here, but DocumentBeanValidatorFactory sends 4 to
			// UnknownValidator, which always fails.
			case DocumentType.INVOICE:
				return new InvoiceManager(documentBean);
			case DocumentType.QUOTATION:
				return new QuotationManager(documentBean);
			case DocumentType.ORDER:
				return new OrderManager(documentBean);
			case DocumentType.RETURN:
				return new ReturnManager(documentBean);
			case DocumentType.SERVICEJOB:
				return new ServiceJobManager(documentBean);
			// Types 1 and 9 share ContractManager.
			case DocumentType.MODIFYCONTRACT:
				return new ContractManager(documentBean);
			case DocumentType.CONTRACTPOD:
				return new ContractPODManager(documentBean);
			case DocumentType.CHANGEOVER:
				return new ChangeOverManager(documentBean);
			// Type 11 gets ContractFromOrderManager here but ChangeOverValidator in
			// DocumentBeanValidatorFactory.
			case DocumentType.CONTRACTFROMORDER:
				return new ContractFromOrderManager(documentBean);
			case DocumentType.HANDOVER:
				return new HandoverManager(documentBean);
			case DocumentType.STRIKETHROUGH:
				return new StrikeThroughManager(documentBean);
			case DocumentType.OPPORTUNITY:
				return new OpportunityManager(documentBean);
			case DocumentType.OFFHIRE:
				return new OffHireManager(documentBean);
			case DocumentType.BREAKDOWN:
				return new BreakdownManager(documentBean);
			case DocumentType.BREAKDOWN_COLLECTION:
				return new BreakdownCollectionManager(documentBean);
			case DocumentType.LOAN:
				return new LoanManager(documentBean);
			case DocumentType.CUSTOMERREPAIR:
				return new CustomerRepairJobManager(documentBean);
			// Types 30, 100 and 101 change the caller's bean before the manager is built.
			// Afterwards it reads 8, 1 or 5, so a later DocumentBeanValidatorFactory call picks
			// that type's validator instead of UnknownValidator.
			case DocumentType.SIMPLECONTRACTSIGNING:
				// The type is rewritten before the manager is built, so its constructor already
				// sees CONTRACTPOD. For example, a bean of type 30 leaves this method reading 8
				// and gets the same ContractPODManager class as a direct type 8 bean. The only
				// difference is that the caller's bean has been changed.
				documentBean.setDocumentType(DocumentType.CONTRACTPOD);
				return new ContractPODManager(documentBean);
			case DocumentType.CONTRACTAUTOCREATEACCESSORIES:
				// After this line the bean reads CONTRACT but gets ContractAutoCreateAccesories,
				// not the ContractManager used for a plain CONTRACT. Code that dispatches again on
				// the bean's type alone cannot tell the two apart.
				documentBean.setDocumentType(DocumentType.CONTRACT);
				return new ContractAutoCreateAccesories(documentBean);
			case DocumentType.QUOTATIONAUTOCREATEACCESSORIES:
				// Same pattern as the contract case: the bean now reads QUOTATION while the
				// manager built is QuotationAutoCreateAcessories, not QuotationManager.
				documentBean.setDocumentType(DocumentType.QUOTATION);
				return new QuotationAutoCreateAcessories(documentBean);
			// Type 501 keeps its number, so DocumentBeanValidatorFactory still maps it to
			// UnknownValidator.
			case DocumentType.PURCHASEORDERSIMPLE:
				return new PurchaseOrderSimpleManager(documentBean);
			default:
				// The bean's type is left unchanged here, so the caller still sees the
				// unrecognised value.
				return new UnknownDocumentManager(documentBean);
		}
	}

}
