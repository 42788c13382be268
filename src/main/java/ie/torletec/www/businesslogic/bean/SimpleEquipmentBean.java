/*
 * Holds one equipment row with eleven values: an id, several text fields, a weekly rate as a
 * BigDecimal, and integer stat, group and location values. The eleven-argument constructor fills
 * them all in the column order of its mapping. The first seven fields also have setters, while the
 * last four cannot be changed after construction.
 */
package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleEquipmentBean {

    private String description;
    private Integer id;
    private String pdesc;
    private String reg;
    /**
     * stat is an Integer rather than an int, so a missing value stays null instead of becoming 0.
     */
    private Integer stat;
    private String typ;
    /**
     * Held as a BigDecimal, so the rate keeps its exact decimal scale. It is null when unset.
     */
    private BigDecimal weeklyRate;

    /**
     * group, location, serialNo and barcode have getters but no setters. The eleven-argument
     * constructor is the only way to fill them, and the no-argument constructor leaves them null
     * with no setter to change that.
     */
    private Integer group;
    private Integer location;
    private String serialNo;
    private String barcode;

    public SimpleEquipmentBean() {
    }

    /**
     * The columns of the result set mapping "SimpleEquipmentTypeBeanResult" (ActeeMap), in its order.
     */
    public SimpleEquipmentBean(Integer id, String pdesc, String description, String reg, BigDecimal weeklyRate, String typ, Integer stat, Integer group, Integer location, String serialNo, String barcode) {
        // Parameter order follows the mapping, not the field order: pdesc comes before
        // description, and weeklyRate comes before typ. Two String arguments swapped in a call
        // would still compile.
        this.id = id;
        this.pdesc = pdesc;
        this.description = description;
        this.reg = reg;
        this.weeklyRate = weeklyRate;
        this.typ = typ;
        this.stat = stat;
        this.group = group;
        this.location = location;
        this.serialNo = serialNo;
        this.barcode = barcode;
    }

    public Integer getGroup() {
        return group;
    }

    public Integer getLocation() {
        return location;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Integer getStat() {
        return stat;
    }

    public void setStat(Integer stat) {
        this.stat = stat;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public BigDecimal getWeeklyRate() {
        return weeklyRate;
    }

    public void setWeeklyRate(BigDecimal weeklyRate) {
        this.weeklyRate = weeklyRate;
    }
}
