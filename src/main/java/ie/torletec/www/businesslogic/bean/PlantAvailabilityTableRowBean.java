/*
 * Holds one table row: a description, an int location and the list of
 * PlantAvailabilityTableCellBean entries for that row.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantAvailabilityTableRowBean {

    private String description;
    private int location;
    /**
     * Starts as an empty ArrayList, so getTableCells never returns null on a fresh bean and cells
     * can be appended at once. setTableCells replaces the list outright, and passing null there
     * makes the getter return null.
     */
    private List<PlantAvailabilityTableCellBean> tableCells = new ArrayList<>();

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

    public List<PlantAvailabilityTableCellBean> getTableCells() {
        return tableCells;
    }

    public void setTableCells(List<PlantAvailabilityTableCellBean> tableCells) {
        this.tableCells = tableCells;
    }
}
