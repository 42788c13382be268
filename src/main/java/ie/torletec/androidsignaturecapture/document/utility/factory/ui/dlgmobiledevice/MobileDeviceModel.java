package ie.torletec.androidsignaturecapture.document.utility.factory.ui.dlgmobiledevice;

import ie.torletec.dao.AndroidDevice;

/**
 * Turns the device chosen in DlgMobileDevice into the device id a queued document is assigned to.
 */
public class MobileDeviceModel
{
	/**
	 * The id of the device, or 0 (any device may take the document) when none is chosen.
	 */
	public int getMobileDeviceID(AndroidDevice device)
	{
		if (device == null)
		{
			return 0;
		}
		return device.getId();
	}
}
