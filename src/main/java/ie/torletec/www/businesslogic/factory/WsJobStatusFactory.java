/*
 * Supplies the fixed list of workshop job statuses as beans. getWsJobStatus counts i from 1 to 13
 * and asks addWsJobStatusToList for the description and id that belong to each position. The
 * returned list therefore always holds 13 beans in the same order.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.WsJobStatusBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class WsJobStatusFactory {

    private List<WsJobStatusBean> jobStatus;

    public List<WsJobStatusBean> getWsJobStatus() {

        jobStatus = new ArrayList<>();
        for( Integer i = 1; i <=13; i++ ) {
            jobStatus.add(addWsJobStatusToList(i));
        }
        return jobStatus;
    }

    /**
     * The position i is not the stored id. Positions 1 to 7 keep ids 1 to 7, position 8 gives
     * Survey Done with id 101 and 9 gives 102. Positions 10, 11 and 12 all set id 103, and
     * position 13 maps to 200.
     */
    private WsJobStatusBean addWsJobStatusToList(Integer i)
    {
        WsJobStatusBean status = new WsJobStatusBean();

        switch( i )
        {
            case 1:
                status.setDescription("Unassigned");
                status.setId(1);
                break;
            case 2:
                status.setDescription("Assigned");
                status.setId(2);
                break;
            case 3:
                status.setDescription("In Progress");
                status.setId(3);
                break;
            case 4:
                status.setDescription("Suspended");
                status.setId(4);
                break;
            case 5:
                status.setDescription("Cancelled");
                status.setId(5);
                break;
            case 6:
                status.setDescription("Postponed");
                status.setId(6);
                break;
            case 7:
                status.setDescription("Complete");
                status.setId(7);
                break;
            case 8:
                status.setDescription("Survey Done");
                status.setId(101);
                break;
            case 9:
                status.setDescription("Quote Accepted");
                status.setId(102);
                break;
            case 10:
                status.setDescription("Job");
                status.setId(103);
                break;
            case 11:
                status.setDescription("Authorization Needed");
                status.setId(103);
                break;
            case 12:
                status.setDescription("Authorized");
                status.setId(103);
                break;
            case 13:
                status.setDescription("Verified");
                status.setId(200);
                break;
            // Reached only for values outside 1 to 13, which the loop never passes; such values
            // fall back to Unassigned with id 1.
            default:
                status.setDescription("Unassigned");
                status.setId(1);

        }
        return status;
    }
}
