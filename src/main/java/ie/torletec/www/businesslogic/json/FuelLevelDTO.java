/*
 * Describes a fuel level by id, short label, long label and percentage, and offers six shared
 * instances for the fixed choices.
 */
package ie.torletec.www.businesslogic.json;

public class FuelLevelDTO {
	private Integer id;
	private String shortDescription;
	private String longDescription;
	private Integer level;

    /**
     * Public static but not final, and the objects are mutable, so a setter called on one changes
     * it for every user. Ids run 1 to 6, and NA carries level 100 like FULL, so level alone cannot
     * tell them apart.
     */
    public static FuelLevelDTO NA = new FuelLevelDTO(1,"N/A","",100);
    public static FuelLevelDTO EMPTY = new FuelLevelDTO(2,"Empty","Fuel Level : Empty",0);
    public static FuelLevelDTO QUARTERFULL = new FuelLevelDTO(3,"1/4 Full","Fuel Level : 1/4 Full",25);
    public static FuelLevelDTO HALFFULL = new FuelLevelDTO(4,"1/2 Full","Fuel Level : 1/2 Full",50);
    public static FuelLevelDTO THREEQUARTERFULL = new FuelLevelDTO(5,"3/4 Full","Fuel Level : 3/4 Full",75);
    public static FuelLevelDTO FULL = new FuelLevelDTO(6,"FULL","Fuel Level : Full",100);

    /**
     * Leaves every field null so a bean or JSON library can fill it through the setters.
     */
    public FuelLevelDTO() {}

    public FuelLevelDTO(Integer id, String shortDescription, String longDescription, Integer level) {
        this.id = id;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.level = level;
    }

    public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	public String getLongDescription() {
		return longDescription;
	}
	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}
	
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	
	
}
