/*
 * Lists kinds of detail line, each pairing a fixed numeric id with a readable label.
 */
package ie.torletec.www.businesslogic.constants;

public enum DetailLineType {
    HIRE(1,"Hire Line"),
    SALE(2,"Sale Line"),
    DISPOSAL(3,"Disposal Line");

    private final Integer id;
    private final String description;

    DetailLineType(Integer id, String description) {
        this.id = id;
        this.description = description;
    } 
}
