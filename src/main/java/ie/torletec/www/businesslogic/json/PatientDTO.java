package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PatientDTO {


    public PatientDTO() {
    }
}
