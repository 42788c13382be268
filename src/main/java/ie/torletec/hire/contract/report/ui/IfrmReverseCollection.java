package ie.torletec.hire.contract.report.ui;

import ie.torletec.hire.ProcessReverseOffHire;

/**
 * Lists collection dockets (type 27) that have not been reversed and offers "Reverse Docket" on
 * one of them: once confirmed, its items go back on hire and a type 37 docket with the same number
 * marks it reversed.
 */
public class IfrmReverseCollection extends IfrmReverseDocket
{
	public IfrmReverseCollection()
	{
		super(ProcessReverseOffHire.DOCTYPE_COLLECTION, "Reverse Collection");
	}
}
