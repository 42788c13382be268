package ie.torletec.www.businesslogic.constants;

/**
 * Status of a document as stored on it.
 */
public enum DocumentStatus {

    ACTIVE(1);

    private final int id;

    DocumentStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
