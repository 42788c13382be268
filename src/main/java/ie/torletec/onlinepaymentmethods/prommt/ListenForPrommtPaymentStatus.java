/*
 * Reports the current payment-request status for one resource id once a second until stopped. On
 * each tick a Swing timer's inner listener looks up the records for the id and notifies this
 * object with the first record, or with null when there is none. update passes that argument on to
 * this object's observers every time.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.torletec.dao.PrommtPaymentRequestStatusDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

public class ListenForPrommtPaymentStatus extends Observable implements Observer {

	private String resourceId;
	private Timer prommtPaymentStatusTimer;

	public ListenForPrommtPaymentStatus(String resourceId) {
		this.resourceId = resourceId;
	}

	public void listenForPrommtPaymentStatus() {
		setupTimer(1000);
	}

	private void setupTimer(int milleseconds) {
		// The guard keeps a single timer across repeated calls; stopListener clears the field,
		// which lets a later call start a new timer.
		if (prommtPaymentStatusTimer == null) {
			PrommtPaymentStatusActionListener prommtPaymentStatusListener = new PrommtPaymentStatusActionListener();
			prommtPaymentStatusListener.addObserver(this);
			prommtPaymentStatusTimer = new Timer(milleseconds, prommtPaymentStatusListener);
			prommtPaymentStatusTimer.start();
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers(arg);
	}

	public void stopListener() {
		prommtPaymentStatusTimer.stop();
		prommtPaymentStatusTimer = null;
	}

	private class PrommtPaymentStatusActionListener extends Observable implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId(resourceId);
			if (!daos.isEmpty()) {
				setChanged();
				notifyObservers(daos.get(0));
			} else {
				setChanged();
				notifyObservers(null);
			}
		}

	}

	@Override
	protected void finalize() throws Throwable {
		try {
			prommtPaymentStatusTimer.stop();
		} finally {
			super.finalize();
		}
	}

}
