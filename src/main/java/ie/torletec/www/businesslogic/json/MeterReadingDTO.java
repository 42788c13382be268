/*
 * Holds a description, a date, a BigDecimal value and two ids through plain getters and setters,
 * with no checks or conversions between them.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class MeterReadingDTO {

    private String description;
    /**
     * id is a primitive int and starts at 0, while wsMeterReadingId is an Integer that starts
     * null, so only the latter can tell unset from zero.
     */
    private int id;
    private Date readingDate;
    private BigDecimal value;
    private Integer wsMeterReadingId;

    public MeterReadingDTO() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getReadingDate() {
        return readingDate;
    }

    /**
     * The Date is stored by reference, so changing it later through the caller's handle changes
     * this reading too.
     */
    public void setReadingDate(Date readingDate) {
        this.readingDate = readingDate;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public Integer getWsMeterReadingId() {
        return wsMeterReadingId;
    }

    public void setWsMeterReadingId(Integer wsMeterReadingId) {
        this.wsMeterReadingId = wsMeterReadingId;
    }
}
