/*
 * Maps single-letter batch status codes to display text. The constants pair each code with a
 * label, getCBM builds a combo-box model for choosing a status, and getDescription turns a stored
 * code back into text.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.common.DCSComboBoxModel;

public class BatchStatus 
{
	private final String statusCode;
	private final String statusDescription; 

	public final static BatchStatus UNPOSTED = new BatchStatus("C", "Unposted");
	public final static BatchStatus POSTED 	= new BatchStatus("U", "Posted");
	public final static BatchStatus BEING_GENERATED 	= new BatchStatus("I", "Being Generated");
	public final static BatchStatus ALL 	= new BatchStatus("A", "All Batches");

	private BatchStatus(String code, String desc)
	{
		this.statusCode = code;
		this.statusDescription = desc;
	}
	
	public String getStatus()
	{
		return statusCode;
	}
	
	/**
	 * Each call builds new instances rather than reusing the constants, and equals is not
	 * overridden, so a selected item never equals, say, UNPOSTED by reference; compare getStatus
	 * values instead.
	 */
	public static DCSComboBoxModel getCBM()
	{
		DCSComboBoxModel cbm = new DCSComboBoxModel();
		cbm.addElement("All", new BatchStatus("A", "All Batches"));
		cbm.addElement("Unposted", new BatchStatus("C", "Unposted"));
		cbm.addElement("Posted", new BatchStatus("U", "Posted"));
		cbm.addElement("Incomplete", new BatchStatus("I", "Being Generated"));
		return cbm;
	}

    /**
     * Labels here differ from the constant descriptions, for example "In-complete" rather than
     * "Being Generated"; any other code, including the "A" of ALL, gives an empty string, and a
     * null argument throws NullPointerException at the first equals.
     */
    public static String getDescription(String statusCheck)
    {
        String result = "";
        if(statusCheck.equals("I"))
        {
            result = "In-complete";
        }
		else
		if(statusCheck.equals("C"))
        {
            result = "Un-posted";
        }
        else
		if(statusCheck.equals("U"))
        {
            result = "Posted";
        }
        return result;
    }
}
