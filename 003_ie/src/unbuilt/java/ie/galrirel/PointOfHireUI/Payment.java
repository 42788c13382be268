/*
 * Contract for a payment taken at point of hire, covering its ledger posting, completion, till and
 * the aged-debt model and status DAO it carries; implementations supply all behaviour.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.ModelAgedDebt;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;

/**
 * <p>
 * Interface that defines a simple payment
 * </p>
 */
public interface Payment {
	/**
	 * Interface fields are implicitly public static final, so these two values are shared
	 * constants.
	 */
	public static final int CASH_SALE = 1;
	public static final int RETURN = 2;

	public void createSledger(Sledger sledger);
	public void complete();	
	public int getMode();	
	public void popTill();
	public void setContractNumber(int contNum);
	public void setLocationNumber(int locNum);
	public ModelAgedDebt getModel();
	public void setModel(ModelAgedDebt modelAgedDebt);
	public String getPaymentType();
	public void setPaymentType(String p);
	public void setPrommtPaymentRequestStatusDAO(PrommtPaymentRequestStatusDAO p);
	public PrommtPaymentRequestStatusDAO getPrommtPaymentRequestStatusDAO();
	
}
