/*
 * Shows or hides a group's header and footer as the group starts, based on the current data row.
 * Only groups named "Slave Group" and "Account Group" are touched.
 */
package ie.galrirel.accounts.sales;

import com.jrefinery.report.Group;
import com.jrefinery.report.event.ReportEvent;
import com.jrefinery.report.function.AbstractFunction;

public class reportFunction extends AbstractFunction
{

    public Object getValue()
    {
        return (new Boolean(true));
    }

    public void groupStarted(ReportEvent event)
    {
        int groupIndex = event.getState().getCurrentGroupIndex();
        Group currentGroup = event.getReport().getGroup(groupIndex);

        // These non-null defaults mean only a Slave Group can reach the hiding branch, and only an
        // Account Group can match "N".
        String slaveAccount = "";
        Integer slaveDepot = new Integer(0);
        String hasSlave = "";

        if (currentGroup.getName().equals("Slave Group"))
        {
            slaveAccount = (String) event.getDataRow().get("Slave Account");
            slaveDepot = (Integer) event.getDataRow().get("Slave Depot");
        }
        else if (currentGroup.getName().equals("Account Group"))
        {
            hasSlave = (String) event.getDataRow().get("hasSlave");
        }
        else
        {
            // Other groups keep whatever visibility they already had.
            return;
        }

        boolean visible = true;

        // A Slave Group whose account and depot are both null, such as an account with no slave
        // row, is hidden entirely.
        if (slaveAccount == null && slaveDepot == null)
        {
            visible = false;
            currentGroup.getHeader().setVisible(visible);
            currentGroup.getFooter().setVisible(visible);
         
        }
        else
        {
            // An Account Group with hasSlave "N" keeps its header but drops its footer.
            if (hasSlave != null && hasSlave.equals("N"))
            {
                currentGroup.getHeader().setVisible(true);
                currentGroup.getFooter().setVisible(false);
            }
            else
            {
                currentGroup.getHeader().setVisible(visible);
                currentGroup.getFooter().setVisible(visible);
            }
        }
    }

}
