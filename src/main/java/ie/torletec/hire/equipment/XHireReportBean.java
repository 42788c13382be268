/*
 * Holds a cross-hire detail row together with report-only fields: customer code and name, the
 * pdesc name, depot name and in-stock count. The quantity values are exposed as BigDecimal for the
 * report.
 */
package ie.torletec.hire.equipment;

import ie.torletec.hire.Chdetail;

import java.math.BigDecimal;

public class XHireReportBean extends Chdetail
{
	private Integer inStock;
	private String customerCode,
	               customerName,
	               pdescName,
	               depotName;
	
	
	public XHireReportBean()
	{}
	
	public XHireReportBean(Chdetail line)
	{
		// Builds the bean from the source line's row.
		super(line.getRow());
		
	}
	
	public String getCustomerCode()
	{
		return customerCode;
	}
	
	public void setCustomerCode(String customerCode)
	{
		this.customerCode = customerCode;
	}
	
	public String getCustomerName()
	{
		return customerName;
	}
	
	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}
	
	public String getPdescName()
	{
		return pdescName;
	}
	
	public void setPdescName(String pdescName)
	{
		this.pdescName = pdescName;
	}
	
	public BigDecimal getInStock()
	{
		// A null in-stock count is reported as zero.
		return BigDecimal.valueOf(inStock != null ? inStock : 0);
	}
	
	public void setInStock(Integer inStock)
	{
		this.inStock = inStock;
	}
	
	public String getDepotName()
	{
		return depotName;
	}
	
	public void setDepotName(String depotName)
	{
		this.depotName = depotName;
	}
	
	public BigDecimal getCrossHired()
	{
		// The cross-hired figure is the detail line's quantity.
		return BigDecimal.valueOf(getQty());
	}
	
}
