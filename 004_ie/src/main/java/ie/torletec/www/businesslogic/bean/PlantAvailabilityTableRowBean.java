package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantAvailabilityTableRowBean {

    private String description;
    private int location;
    private BigDecimal tableCells;

    public PlantAvailabilityTableRowBean() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public BigDecimal getTableCells() {
        return tableCells;
    }

    public void setTableCells(BigDecimal tableCells) {
        this.tableCells = tableCells;
    }
}
