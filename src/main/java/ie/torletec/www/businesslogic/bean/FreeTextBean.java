/*
 * Holds four free-text strings for a lifting-equipment inspection: the inspection address,
 * configurations, safe working load and equipment type. The safe working load is plain text, so no
 * number or unit is checked, and all four fields start null.
 */
package ie.torletec.www.businesslogic.bean;

public class FreeTextBean {
	
	private String addressOfInspection;
	private String configurations;
	private String safeWorkingLoad;
	private String typeOfLiftingEquipment;
	
	public String getAddressOfInspection() {
		return addressOfInspection;
	}
	public void setAddressOfInspection(String addressOfInspection) {
		this.addressOfInspection = addressOfInspection;
	}
	public String getConfigurations() {
		return configurations;
	}
	public void setConfigurations(String configurations) {
		this.configurations = configurations;
	}
	public String getSafeWorkingLoad() {
		return safeWorkingLoad;
	}
	public void setSafeWorkingLoad(String safeWorkingLoad) {
		this.safeWorkingLoad = safeWorkingLoad;
	}
	public String getTypeOfLiftingEquipment() {
		return typeOfLiftingEquipment;
	}
	public void setTypeOfLiftingEquipment(String typeOfLiftingEquipment) {
		this.typeOfLiftingEquipment = typeOfLiftingEquipment;
	}

}
