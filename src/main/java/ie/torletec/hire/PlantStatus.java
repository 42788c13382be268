/*
 * Maps short plant status codes to display names and builds the status combo box model and the
 * list of statuses that a plant search excludes. Names come from an ordered ListMap filled once at
 * class load; codes missing from it fall back to the workshop PlantStatus table by primary key.
 * Configuration flags change the label shown for NOTREADYFORHIRE and whether BROKEN_DOWN is
 * excluded.
 */
package ie.torletec.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.util.ListMap;
import ie.torletec.configuration.ConfigurationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlantStatus {

	/**
	 * Keyed by Short; statusCBM lists the entries in the order they are put here, so
	 * THIRDPARTYREPAIR comes before AWAITING_RETURN, and code 13 has no entry.
	 */
	private static final ListMap statusNames = new ListMap();

	static {
		// The constants are declared further down, but as compile-time constants their values are
		// already fixed when this block runs.
		statusNames.put(new Short(PlantStatus.AVAILABLE), "Available");
		statusNames.put(new Short(PlantStatus.ON_HIRE), "On Hire");
		statusNames.put(new Short(PlantStatus.IN_REPAIR), "In Repair");
		statusNames.put(new Short(PlantStatus.COLLECTION), "Collection");
		statusNames.put(new Short(PlantStatus.BROKEN_DOWN), "Broken Down");
		statusNames.put(new Short(PlantStatus.ON_HIRE_INSPECTION), "On Hire Inspection");
		statusNames.put(new Short(PlantStatus.SOLD), "Sold");
		statusNames.put(new Short(PlantStatus.IN_TRANSFER), "In Transfer");
		statusNames.put(new Short(PlantStatus.MID_DISPOSAL), "Mid Disposal");
		statusNames.put(new Short(PlantStatus.PLANTCODE_CHANGE), "Plant Code Change");
		statusNames.put(new Short(PlantStatus.NOTREADYFORHIRE), "Not Ready For Hire");
		statusNames.put(new Short(PlantStatus.OVERBOOKED), "Overbooked");
		statusNames.put(new Short(PlantStatus.ON_ORDER), "On Order");
		statusNames.put(new Short(PlantStatus.ON_LOAN), "On Loan");
		statusNames.put(new Short(PlantStatus.THIRDPARTYREPAIR), "3rd Party Repair");

		statusNames.put(new Short(PlantStatus.AWAITING_RETURN), "Awaiting Return");

	}

	public static final short AVAILABLE = 1;
	public static final short ON_HIRE = 2;
	public static final short IN_REPAIR = 3;
	public static final short COLLECTION = 4;
	public static final short BROKEN_DOWN = 5;
	public static final short ON_HIRE_INSPECTION = 6;
	public static final short SOLD = 7;
	public static final short IN_TRANSFER = 8;
	public static final short MID_DISPOSAL = 9;
	public static final short PLANTCODE_CHANGE = 10;
	public static final short NOTREADYFORHIRE = 11;
	public static final short ON_ORDER = 12;
	public static final short ON_LOAN = 14;
	public static final short AWAITING_RETURN = 15;
	public static final short OVERBOOKED = 20;
	
	public static final short THIRDPARTYREPAIR = 100;
	

	// private constructor to prevent instantiation
	private PlantStatus() {
	}

	public static final String getStatusString(short stat) {
		// Unknown codes start as a single space, which the blank check below treats as missing.
		String result = statusNames.containsKey(new Short(stat)) ? (String) statusNames
				.get(new Short(stat)) : " ";
				
	// This check runs before the fallback, so with the flag off, code 11 always yields "Collected"
	// whatever the map holds.
	if (!SystemConfiguration.createPostHireInspectionOnCollection() && stat == NOTREADYFORHIRE){
		result = "Collected";
		return result;
	}
	
	if (result.trim().isEmpty())
	{
		try
		{
		// For example, 13 is not in the map, so it is looked up here; if no row exists the result
		// stays " ".
		ie.torletec.hire.workshop.data.PlantStatus thisStatus = ie.torletec.hire.workshop.data.PlantStatus.findbyPK(new Integer(stat));	
		result = thisStatus.getDescription();
		} catch (JDataNotFoundException e){}
	}
	
		return result;

	}

	public static DCSComboBoxModel statusCBM() {
		// Only codes in the map appear; the "Collected" label and the table fallback are not used
		// here.
		DCSComboBoxModel result = new DCSComboBoxModel();

		Iterator iter = statusNames.getKeyList().iterator();
		while (iter.hasNext()) {
			Object currentKey = iter.next();
			result.addElement(statusNames.get(currentKey), currentKey);
		}

		return result;
	}
	
	public static List<Short> getExcludedStatusList(){
		// A new list is built on every call; BROKEN_DOWN is added only when configuration excludes
		// broken-down plant from the search.
		List excludedStatusList = new ArrayList<Short>();
		excludedStatusList.add(Short.valueOf(ON_HIRE));
		excludedStatusList.add(Short.valueOf(COLLECTION));
		if(!ConfigurationManager.includeBrokenDownInPlantSearch()){
			excludedStatusList.add(Short.valueOf(BROKEN_DOWN));
		}
		excludedStatusList.add(Short.valueOf(SOLD));
		excludedStatusList.add(Short.valueOf(MID_DISPOSAL));
		excludedStatusList.add(Short.valueOf(PLANTCODE_CHANGE));
		
		return excludedStatusList;
	}

}
