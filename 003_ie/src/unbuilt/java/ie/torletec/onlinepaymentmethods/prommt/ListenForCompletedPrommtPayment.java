/*
 * Polls the payment-request status table on a Swing timer until the first record for one resource
 * id reports a finished payment, then stops polling and tells its own observers.
 * listenForPrommtPaymentCompletion starts the timer. The inner listener does each lookup on the
 * event thread and notifies this object, whose update stops the timer and notifies again without
 * an argument.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.torletec.dao.PrommtPaymentRequestStatusDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

public class ListenForCompletedPrommtPayment extends Observable implements Observer {

	private String resourceId;
	private Timer prommtPaymentCompletedTimer;
	
	public ListenForCompletedPrommtPayment(String resourceId) {
		this.resourceId = resourceId;
	}

	public void listenForPrommtPaymentCompletion() {
		setupTimer(2000);
	}

	private void setupTimer(int milleseconds) {
		// The timer is created at most once and the field is never cleared, so later calls do
		// nothing.
		if (prommtPaymentCompletedTimer == null) {
			PrommtPaymentCompleteActionListener prommtPaymentCompletedListener = new PrommtPaymentCompleteActionListener();
			prommtPaymentCompletedListener.addObserver(this);
			prommtPaymentCompletedTimer = new Timer(milleseconds,prommtPaymentCompletedListener);
			prommtPaymentCompletedTimer.start();
		}	
	}

	@Override
	public void update(Observable o, Object arg) {
		prommtPaymentCompletedTimer.stop();
		setChanged();
		notifyObservers();
	}
	
	private class PrommtPaymentCompleteActionListener extends Observable implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId(resourceId);
			if (!daos.isEmpty() && completedPaymentStatus(daos.get(0).getStatus())) {
				setChanged();
				notifyObservers(daos.get(0));
			}
		}
		
	}

    @Override
    protected void finalize() throws Throwable {
        try {
            prommtPaymentCompletedTimer.stop();
        } finally {
            super.finalize();
        }
    }
	
	private boolean completedPaymentStatus(String status) {
		// This is a substring match: any status containing either marker counts as finished,
		// whether the payment succeeded or failed.
		if (status.contains("PAID_SUCCESS") || status.contains("PAID_FAILED")) {
			return true;
		}
		return false;
	}
}
