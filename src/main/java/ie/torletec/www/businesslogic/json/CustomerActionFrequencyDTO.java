package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerActionFrequencyDTO {


    private Integer id;
    private String nam;
    private String cod;
    private Integer count;

    public CustomerActionFrequencyDTO() {
    }

    /**
     * The columns of the result set mapping "CustomerActionFrequency" (ActeeMap), in its order.
     */
    public CustomerActionFrequencyDTO(Integer id, String nam, String cod, Integer count) {
        this.id = id;
        this.nam = nam;
        this.cod = cod;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getNam() {
        return nam;
    }

    public String getCod() {
        return cod;
    }

    public Integer getCount() {
        return count;
    }
}
