/*
 * Supplies the monitored process for this action: a new ProcessDepreciate built from the inherited
 * myPeriod field.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.action.MonitoredProcessAction;
import ie.torletec.hire.ProcessDepreciate;
import ie.torletec.hire.procedure.MonitoredProcess;

public class DepreciationAction extends MonitoredProcessAction {
	@Override
	public MonitoredProcess getProcess() {
		return new ProcessDepreciate(myPeriod);
	}
}
