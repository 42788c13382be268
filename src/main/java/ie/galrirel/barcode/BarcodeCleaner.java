package ie.galrirel.barcode;

import ie.galrirel.accounts.common.SystemConfiguration;

public class BarcodeCleaner {

	/**
	 * Removes at most one leading copy of the configured character. A null input is returned as it
	 * is, and an empty setting turns stripping off.
	 */
	public static String cleanBarcode(String ean){
		
		String characterToStrip = SystemConfiguration.getBarcodeCharStrip();
		
		// remove the configured character if it leads the barcode
		if(ean != null && !characterToStrip.isEmpty()){
			// The backslash makes the character match literally even when it is a regex symbol.
			// With "*", "*123" becomes "123" and "12*3" stays the same.
			return ean.replaceFirst("^\\" + characterToStrip, "");
		}else{
			return ean;
		}
	}
	
	/**
	 * @param args - TESTING
	 */
	public static void main(String[] args) {
		String test = "*1234567890123";
		
		System.out.println("Original Barcode = " + test);
		test = BarcodeCleaner.cleanBarcode(test);
		System.out.println("Cleaned Barcode = " + test);
		
		test = "1234*567890123";
		System.out.println("Original Barcode = " + test);
		test = BarcodeCleaner.cleanBarcode(test);
		System.out.println("Cleaned Barcode = " + test);
		
		test = "*1234567890123";
		System.out.println(test + " IsBarcode = " + isBarcode(test));
		test = "1234*567890123";
		System.out.println(test + " IsBarcode = " + isBarcode(test));
		test = "1234567890123";
		System.out.println(test + " IsBarcode = " + isBarcode(test));
		test = "qwetyiureqwer";
		System.out.println(test + " IsBarcode = " + isBarcode(test));
				
	}

	/**
	 * Method to check if something can be considered a barcode
	 * at a basic validation level.
	 * 
	 * Specifically checks if it has anything other than digits 
	 * after the barcode cleanup has been carried out.
	 * 
	 * @param ean - a string containing a barcode
	 * @return boolean - true if considered an ean, else false
	 */
	public static boolean isBarcode(String ean){

		// A null or empty input is never a barcode. An input that is only the strip character
		// cleans to empty and still passes.
		if (ean == null || ean.isEmpty()){
			return false;
		}else{
			ean = cleanBarcode(ean);
			if (hasNonDigits(ean)){
				return false;
			}else{
				return true;
			}			
		}		
	}
	
	/**
	 * Check if there are any non digits in the provided string.
	 * 
	 * @param ean - string containing characters
	 * @return boolean - true if contains non-digits else false
	 */
	private static boolean hasNonDigits(String ean){
			
		// Removes every digit; whatever is left is a non-digit.
		String checkEan = ean.replaceAll("\\d", "");
		
		if(checkEan.isEmpty()) {
			return false;
		}else{
			return true;
		}
		
	}
}
