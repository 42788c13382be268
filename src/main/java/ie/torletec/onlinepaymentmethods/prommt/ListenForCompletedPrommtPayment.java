/*
 * Polls the payment request status records for one resource id every two seconds on a Swing timer
 * and tells its own observers once a finished status appears. The inner action listener does the
 * lookup on each tick and notifies this object, which stops the timer and then notifies its own
 * observers without passing the record on. Callers register as observers and then call
 * listenForPrommtPaymentCompletion.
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
        int milleseconds = 2000;
        setupTimer(milleseconds);
    }

    /**
     * Builds and starts the timer only once; a second call while a timer exists does nothing, and
     * the inner listener's only observer is this object.
     */
    private void setupTimer(int milleseconds) {
        if (prommtPaymentCompletedTimer == null) {
            PrommtPaymentCompleteActionListener prommtPaymentCompletedListener = new PrommtPaymentCompleteActionListener();
            prommtPaymentCompletedListener.addObserver(this);

            prommtPaymentCompletedTimer = new Timer(milleseconds, prommtPaymentCompletedListener);
            prommtPaymentCompletedTimer.start();
        }
    }

    public void stopListener() {
        prommtPaymentCompletedTimer.stop();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Stopping before notifying ends the ticks, so the same completed status is not reported
        // again.
        prommtPaymentCompletedTimer.stop();
        this.setChanged();
        notifyObservers();

    }


    private class PrommtPaymentCompleteActionListener extends Observable implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs on each timer tick; only the first record returned is examined, and an empty
            // list just waits for the next tick.
            List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId(resourceId);
            if (!daos.isEmpty()) {

                if (completedPaymentStatus(daos.get(0).getStatus())) {
                    setChanged();
                    notifyObservers(daos.get(0));
                }
            }

        }
    }

    private boolean completedPaymentStatus(String status) {
        // Substring checks, so a failed payment counts as completed just like a successful one;
        // any other status keeps the polling going.
        if (status.contains("PAID_SUCCESS") || status.contains("PAID_FAILED")) {
            return true;
        }
        return false;
    }

    /**
     * Stops the polling timer when this listener is finalized.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            prommtPaymentCompletedTimer.stop();
        } finally {
            super.finalize();
        }
    }

}
