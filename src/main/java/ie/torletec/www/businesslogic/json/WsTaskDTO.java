/*
 * Holds one task record: an integer nsuk, an option number, a description, and lists of meter
 * readings and spares used, exposed through plain getters and setters.
 */
package ie.torletec.www.businesslogic.json;

import java.util.List;

public class WsTaskDTO {

    private Integer nsuk;

    private Integer option;

    /**
     * The field name starts with a capital letter, but its accessors are getDescription and
     * setDescription, so getter-based mapping sees the property as description.
     */
    private String Description;

    /**
     * The setters keep the caller's list itself rather than a copy, so changes made through either
     * reference are shared.
     */
    private List<MeterReadingDTO> meterReadings;

    private List<DetailLineDTO> sparesUsed;

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getOption() {
        return option;
    }

    public void setOption(Integer option) {
        this.option = option;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public List<MeterReadingDTO> getMeterReadings() {
        return meterReadings;
    }

    public void setMeterReadings(List<MeterReadingDTO> meterReadings) {
        this.meterReadings = meterReadings;
    }

    public List<DetailLineDTO> getSparesUsed() {
        return sparesUsed;
    }

    public void setSparesUsed(List<DetailLineDTO> sparesUsed) {
        this.sparesUsed = sparesUsed;
    }
}
