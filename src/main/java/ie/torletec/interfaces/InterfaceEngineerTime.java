package ie.torletec.interfaces;

import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;

/**
 * Labour booked on a workshop job: the hours and the labour rate (a product type) they are
 * charged at.
 */
public interface InterfaceEngineerTime
{
	public BigDecimal getHoursWorked();

	public ProductType getMyProductType();
}
