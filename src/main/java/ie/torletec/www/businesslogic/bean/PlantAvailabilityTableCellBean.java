/*
 * Describes one cell of an availability table: a date, a count of available plant, a colour string
 * and the total in stock, each set independently with no check that the counts agree.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.Date;

public class PlantAvailabilityTableCellBean {

	/**
	 * java.util.Date is mutable and both accessors pass the same reference, so changing that Date
	 * object later also changes this cell.
	 */
	private Date date;
	private Integer plantAvailable;
	private String color;
	private Integer totalPlantInStock;
	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Integer getPlantAvailable() {
		return plantAvailable;
	}
	public void setPlantAvailable(Integer plantAvailable) {
		this.plantAvailable = plantAvailable;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public Integer getTotalPlantInStock() {
		return totalPlantInStock;
	}
	public void setTotalPlantInStock(Integer totalPlantInStock) {
		this.totalPlantInStock = totalPlantInStock;
	}

}
