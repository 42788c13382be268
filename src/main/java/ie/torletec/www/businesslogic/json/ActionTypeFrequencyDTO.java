package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ActionTypeFrequencyDTO {


    private Integer id;
    private String description;
    private Integer count;

    public ActionTypeFrequencyDTO() {
    }

    /**
     * The columns of the result set mapping "ActionTypeByFrequency" (ActeeMap), in its order.
     */
    public ActionTypeFrequencyDTO(Integer id, String description, Integer count) {
        this.id = id;
        this.description = description;
        this.count = count;
    }

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCount() {
        return count;
    }
}
