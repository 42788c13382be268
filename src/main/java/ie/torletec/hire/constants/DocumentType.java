/*
 * Integer codes naming the kinds of business document the hire code works with, gathered on an
 * interface so any class can refer to them; fields declared on an interface are implicitly public,
 * static and final.
 */
package ie.torletec.hire.constants;

public interface DocumentType
{
	public static final int CONTRACT = 1;
	public static final int COLLECTION = 2;
	public static final int RETURN = 3;
	public static final int INVOICE = 4;
	public static final int QUOTATION = 5;
	public static final int ORDER = 6;
	public static final int SERVICEJOB = 7;
	public static final int CONTRACTPOD = 8;
	public static final int MODIFYCONTRACT = 9;
	public static final int CHANGEOVER = 10;
	public static final int CONTRACTFROMORDER = 11;
	public static final int HANDOVER = 12;

	public static final int STRIKETHROUGH = 14;

	public static final int OPPORTUNITY = 15;
	public static final int	OFFHIRE =16;

	public static final int	BREAKDOWN =17;
	public static final int	BREAKDOWN_COLLECTION =18;
	public static final int	LOAN =19;
	public static final int CUSTOMERREPAIR = 20;
	public static final int	SIMPLECONTRACTSIGNING = 30;
	public static final int TRANSPORTCONTRACT = 31;


	/**
	 * These codes start at 100 and 501, well above the document codes, so they cannot clash with
	 * any of them.
	 */
	public static final int CONTRACTAUTOCREATEACCESSORIES = 100;
	public static final int QUOTATIONAUTOCREATEACCESSORIES = 101;

	public static final int PURCHASEORDERSIMPLE = 501;
	public static final int CUSTOMERSERVICE = 502;
}
