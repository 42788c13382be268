package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class TimeLoggerDTO {

    private U_TimeLoggerDTO_dateLogged dateLogged;
    private U_TimeLoggerDTO_timeLogged timeLogged;
    private Integer type;

    public TimeLoggerDTO() {
    }

    public U_TimeLoggerDTO_dateLogged getDateLogged() {
        return dateLogged;
    }

    public void setDateLogged(U_TimeLoggerDTO_dateLogged dateLogged) {
        this.dateLogged = dateLogged;
    }

    public U_TimeLoggerDTO_timeLogged getTimeLogged() {
        return timeLogged;
    }

    public void setTimeLogged(U_TimeLoggerDTO_timeLogged timeLogged) {
        this.timeLogged = timeLogged;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public static class U_TimeLoggerDTO_dateLogged {
    }

    public static class U_TimeLoggerDTO_timeLogged {
    }
}
