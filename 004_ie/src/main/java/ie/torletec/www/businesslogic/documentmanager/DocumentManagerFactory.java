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

public class DocumentManagerFactory {

	/**
	 * Picks a manager by document type. Unlisted types, including 13, get UnknownDocumentManager.
	 * A null bean throws NullPointerException. Case order has no effect.
	 */
	public static DocumentManager getDocumentManager(final DocumentBean documentBean) {
		
		switch(documentBean.getDocumentType()) {
			case 1:
				return new ContractManager(documentBean);
			case 2:
				return new CollectionManager(documentBean);
			// Type 4 gets InvoiceManager here, but DocumentBeanValidatorFactory sends 4 to
			// UnknownValidator, which always fails.
			case 4:
				return new InvoiceManager(documentBean);
			case 5:
				return new QuotationManager(documentBean);
			case 6:
				return new OrderManager(documentBean);
			case 3:
				return new ReturnManager(documentBean);
			case 7:
				return new ServiceJobManager(documentBean);
			// Types 1 and 9 share ContractManager.
			case 9:
				return new ContractManager(documentBean);
			case 8:
				return new ContractPODManager(documentBean);
			case 10:
				return new ChangeOverManager(documentBean);
			// Type 11 gets ContractFromOrderManager here but ChangeOverValidator in
			// DocumentBeanValidatorFactory.
			case 11:
				return new ContractFromOrderManager(documentBean);
			case 12:
				return new HandoverManager(documentBean);
			case 14:
				return new StrikeThroughManager(documentBean);
			case 15:
				return new OpportunityManager(documentBean);
			case 16:
				return new OffHireManager(documentBean);
			case 17:
				return new BreakdownManager(documentBean);
			case 18:
				return new BreakdownCollectionManager(documentBean);
			case 19:
				return new LoanManager(documentBean);
			case 20:
				return new CustomerRepairJobManager(documentBean);
			// Types 30, 100 and 101 change the caller's bean before the manager is built.
			// Afterwards it reads 8, 1 or 5, so a later DocumentBeanValidatorFactory call picks
			// that type's validator instead of UnknownValidator.
			case 30:
				documentBean.setDocumentType(8);
				return new ContractPODManager(documentBean);
			case 100:
				documentBean.setDocumentType(1);
				return new ContractAutoCreateAccesories(documentBean);
			case 101:
				documentBean.setDocumentType(5);
				return new QuotationAutoCreateAcessories(documentBean);
			// Type 501 keeps its number, so DocumentBeanValidatorFactory still maps it to
			// UnknownValidator.
			case 501:
				return new PurchaseOrderSimpleManager(documentBean);
			default:
				return new UnknownDocumentManager(documentBean);
		}
	}

}
