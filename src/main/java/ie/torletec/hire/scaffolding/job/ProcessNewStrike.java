/*
 * Runs the parent off-hire process with its document query helper switched into scaffolding query
 * mode.
 */
package ie.torletec.hire.scaffolding.job;

import ie.torletec.hire.DocumentQueryHelper;
import ie.torletec.hire.ProcessOffHire;

public class ProcessNewStrike extends ProcessOffHire
{
	public ProcessNewStrike()
	{
		((DocumentQueryHelper)this.getQueryHelper()).setScaffoldingQuery(true);
	}
}
