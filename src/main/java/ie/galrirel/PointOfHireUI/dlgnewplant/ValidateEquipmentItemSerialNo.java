/*
 * Checks a serial number typed for a new equipment item: when serial number search is switched on
 * in the system configuration, it looks the number up among existing serial records, and on any
 * match it shows an error box and returns an empty string. Otherwise it returns the typed number
 * unchanged.
 */
package ie.galrirel.PointOfHireUI.dlgnewplant;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.PtSerial;

import java.util.List;

class ValidateEquipmentItemSerialNo {

	private String serialNumber;

	public ValidateEquipmentItemSerialNo() {
	}

	public String validateNewItemSerialNumber(String serialNumber) {
		// Each call overwrites this, so the private helpers always check the number from the
		// latest call.
		this.serialNumber = serialNumber;
		if (SystemConfiguration.useSerialNoSearch()) {
			return handleValidateNewItemSerialnumber();
		} else {
			return serialNumber;

		}

	}

	private String handleValidateNewItemSerialnumber() {
		if (newItemSerialNumberExists()) {
			return invalidSerialNumber();
		} else {
			return serialNumber;
		}
	}

	@SuppressWarnings("rawtypes")
	private boolean newItemSerialNumberExists() {
		List ptSerials = PtSerial.findbyPtSerial(serialNumber);

		if (ptSerials.isEmpty()) {
			return false;
		} else {
			return true;
		}

	}

	private String invalidSerialNumber() {
		Helper.msgBoxE(Helper.getMasterFrame(),
				"This Serial Number is Already in Use.", "Invalid Serial Number");
		return "";
	}

}
