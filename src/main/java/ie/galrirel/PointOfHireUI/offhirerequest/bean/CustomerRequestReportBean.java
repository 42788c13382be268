/*
 * Holds one equipment line of a customer request report: plant description code and text,
 * quantity, hire from and to dates, and weekly rate. The report equipment factory fills it through
 * the setters, and the report reads it back through the getters.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.bean;

import java.math.BigDecimal;
import java.util.Date;

public class CustomerRequestReportBean {

	private String pdescCode;
	private String pdescDescription;
	/**
	 * Boxed Integer, so it stays null until set.
	 */
	private Integer quantity;
	private Date fromDate;
	private Date toDate;
	private BigDecimal weeklyRate;
	
	public String getPdescCode() {
		return pdescCode;
	}
	public void setPdescCode(String pdescCode) {
		this.pdescCode = pdescCode;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	public String getPdescDescription() {
		return pdescDescription;
	}
	public void setPdescDescription(String pdescDescription) {
		this.pdescDescription = pdescDescription;
	}
	public BigDecimal getWeeklyRate() {
		return weeklyRate;
	}
	public void setWeeklyRate(BigDecimal weeklyRate) {
		this.weeklyRate = weeklyRate;
	}
	
}
