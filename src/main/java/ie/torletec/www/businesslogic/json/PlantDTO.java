/*
 * Holds nine fields, four text values, two dates, an id, a quantity and a weekly rate, through
 * plain getters and setters; nothing compares fromDate with toDate or derives one value from
 * another.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantDTO {

    private String comment;
    private String description;
    /**
     * fromDate and toDate are kept by reference: setters store the given Date object and getters
     * hand back the same one, so edits to it through either side show in both.
     */
    private Date fromDate;
    private Integer id;
    private String pdesc;
    /**
     * qty is an int and starts at 0; id and weeklyRate are object types and start null.
     */
    private int qty;
    private String reg;
    private Date toDate;
    private BigDecimal weeklyRate;

    public PlantDTO() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public BigDecimal getWeeklyRate() {
        return weeklyRate;
    }

    public void setWeeklyRate(BigDecimal weeklyRate) {
        this.weeklyRate = weeklyRate;
    }
}
