/*
 * Holds a 13-character barcode, rejecting null or any other length when it is constructed. It
 * renders the barcode either as the plain characters for preview, or wrapped between fixed printer
 * control byte sequences for real output.
 */
package ie.torletec.hire.report;

public class DMBarcode 
{
	private String _barcode;
	
	private final static String OKI_BC_HEAD = new String(new byte[] { 0x1B, 0x10, 0x41, 0x08, 0x00, 0x02, 0x00, 0x06, 0x01, 0x01, 0x01, 0x00 });
	private final static String OKI_BC_ON = new String(new byte[] { 0x1B, 0x10, 0x42, 0x0D });
	private final static String OKI_BC_OFF = new String(new byte[] { 0x1B });

	public DMBarcode(String bc) throws DMTemplateVariableException {
		if (bc == null || bc.length() != 13) {
			throw new DMTemplateVariableException("Invalid EAN13 barcode (" + bc + ")");
		}
		_barcode = bc;
	}

	public String format() {
		return format(true);
	}
	
	public String format(boolean isPreview) {
		if (isPreview) {
			return _barcode;
		}
		else {
			return OKI_BC_HEAD + OKI_BC_ON + _barcode + OKI_BC_OFF;
		}
	}
}
