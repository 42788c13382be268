/*
 * Holds a logged date, a BigDecimal amount of time and an Integer type through plain getters and
 * setters; all start null and nothing here checks or combines them.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TimeLoggerDTO {

    private Date dateLogged;
    private BigDecimal timeLogged;
    private Integer type;

    public TimeLoggerDTO() {
    }

    public Date getDateLogged() {
        return dateLogged;
    }

    /**
     * The Date passed in is stored by reference, not copied, so later changes to it show through
     * the getter.
     */
    public void setDateLogged(Date dateLogged) {
        this.dateLogged = dateLogged;
    }

    public BigDecimal getTimeLogged() {
        return timeLogged;
    }

    public void setTimeLogged(BigDecimal timeLogged) {
        this.timeLogged = timeLogged;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
