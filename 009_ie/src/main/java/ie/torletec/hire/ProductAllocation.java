package ie.torletec.hire;

import java.math.BigDecimal;

/**
 * A quantity of a sale line taken from one goods inward detail, and from one serial of it when the
 * product is serialised. Contract lines keep theirs as ContractProductAllocation, invoice lines as
 * InvoiceProductAllocation.
 */
public interface ProductAllocation
{
	int getGidetail();

	void setGidetail(int gidetail);

	int getPtSerial();

	void setPtSerial(int ptSerial);

	void setPtSerial(Integer ptSerial);

	boolean isnullPtSerial();

	BigDecimal getQuantity();

	void setQuantity(BigDecimal quantity);
}
