package ie.torletec.hire;

import java.math.BigDecimal;

/**
 * A quantity of a sale line taken from one goods inward detail (allocations of a serialised product
 * also name the serial). Contract lines keep theirs as ContractProductAllocation and
 * ContractSaleAllocation, orders as CustOrderAllocation, invoice lines as InvoiceProductAllocation.
 */
public interface ProductAllocation
{
	int getGidetail();

	void setGidetail(int gidetail);

	BigDecimal getQuantity();

	void setQuantity(BigDecimal quantity);
}
