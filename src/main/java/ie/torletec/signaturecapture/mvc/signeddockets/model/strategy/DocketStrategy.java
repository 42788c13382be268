package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;

/**
 * Finds the signed dockets of a sales ledger entry and shows them as a table.
 */
public interface DocketStrategy
{
	public void setSledger(Sledger sledger);

	public BeanTableModel getBeanTableModel();
}
