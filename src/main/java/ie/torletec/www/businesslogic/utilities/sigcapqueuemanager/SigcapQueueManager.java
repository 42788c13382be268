/*
 * Assigns a signature-capture queue document to the Android device mapped to an operator, or
 * clears that assignment, and reports the outcome as a ReturnDTO whose status is "SUCCESS" or
 * "FAILURE" with an error message. assignOperatorToDocument loads the queue row and refuses it if
 * its status is past RETURNEDTOTRUCK or if it already carries another device's id. Otherwise it
 * passes the row to buildProcessedMessage, which resolves the operator to a device through the two
 * injected facades and saves the row. No state is kept between calls.
 */
package ie.torletec.www.businesslogic.utilities.sigcapqueuemanager;

import ie.galrirel.JData.JDataException;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.www.businesslogic.database.entities.AndroidDevice;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToAndroidDeviceMapFacade;
import ie.torletec.www.businesslogic.json.ReturnDTO;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SigcapQueueManager {
    @EJB
    private OperatorToAndroidDeviceMapFacade operatorToAndroidDeviceMapFacade;
    @EJB
    private OperatorFacade operatorFacade;

    /**
     * Assigning to the device that already holds the document still saves again. Example: the row
     * has device 5 and the operator maps to device 5, so the result is success; if the operator
     * maps to device 7, the result is a failure naming the user mapped to device 5.
     */
    public ReturnDTO assignOperatorToDocument(Integer operatorId, Integer sigcapQueueId) {
	try {
	    SigcapQueueDao sigcapQueueDao = SigcapQueueDao.findbyPK(sigcapQueueId);
	    // This check comes first, so a finished document is refused even when it already belongs
	    // to the caller's device.
	    if (sigcapQueueDao.getStatus() > SigcapQueueDao.RETURNEDTOTRUCK) {
		return buildFailureMessage("This docuement has been completed");
	    } else if (sigcapQueueDao.getDeviceId() != 0) {
		Operator operator = operatorFacade.findByCode(operatorId);
		OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
		if (map.getAndroidDeviceId().getId().intValue() != sigcapQueueDao.getDeviceId()) {
		    String message = buildAssignedToAnotherDriverMessage(sigcapQueueDao.getDeviceId());
		    return buildFailureMessage(message);
		} else {
		    return buildProcessedMessage(operatorId, sigcapQueueDao);
		}
	    }
	    return buildProcessedMessage(operatorId, sigcapQueueDao);
	} catch (JDataNotFoundException nf) {
	    return buildFailureMessage("Could not find this document");
	}
    }

    private ReturnDTO buildFailureMessage(String message) {
	ReturnDTO returnDTO = new ReturnDTO();
	returnDTO.setStatus("FAILURE");
	returnDTO.setErrorMessage(message);
	return returnDTO;
    }

    private ReturnDTO buildSuccessMessage() {
	ReturnDTO returnDTO = new ReturnDTO();
	returnDTO.setStatus("SUCCESS");
	return returnDTO;
    }

    /**
     * Despite the parameter name, this receives the queue row's device id. It builds an
     * AndroidDevice key from it, finds that device's mapping and names the mapped operator's
     * username.
     */
    private String buildAssignedToAnotherDriverMessage(Integer driverId) {
	AndroidDevice simple = new AndroidDevice(driverId);
	OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByAndroidDevice(simple);
	StringBuilder message = new StringBuilder();
	message.append("The document is already assigned to ");
	message.append(map.getOperatorId().getUsername());
	return message.toString();
    }

    private ReturnDTO buildProcessedMessage(Integer operatorId,
	    SigcapQueueDao sigcapQueueDao) {
	Operator operator = operatorFacade.findByCode(operatorId);
	OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
	// The operator is looked up again here, so both assignment paths store the operator's own
	// device id on the row.
	sigcapQueueDao.setDeviceId(map.getAndroidDeviceId().getId());
	try {
	    sigcapQueueDao.save();
	} catch (JDataUserException ex) {
	    return buildFailureMessage("Failed to assign document");
	}
	return buildSuccessMessage();
    }

    public ReturnDTO unassignDocument(Integer sigcapQueueId) {
	try {
	    SigcapQueueDao sigcapQueueDao = SigcapQueueDao.findbyPK(sigcapQueueId);
	    // Null removes the device link. Only a save error or a missing row gives FAILURE.
	    sigcapQueueDao.setDeviceId(null);
	    sigcapQueueDao.save();
	    return buildSuccessMessage();
	} catch (JDataException ex) {
	    return buildFailureMessage("Failed to unassign document");
	} catch (JDataNotFoundException nf) {
	    return buildFailureMessage("Could not find this document");
	}
    }
}
