package ie.galrirel.PointOfHireUI.worklist;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

/**
 * Combo box containing the statuses involved in worklists
 *
 *
 */
public class ComboWorklistStatus extends JComboBox {

    private DCSComboBoxModel model = null;

    /**
     * Constructor accepting base statuses and do not allow null
     */
    public ComboWorklistStatus() {
        this(null);
    }

    /**
     * @param nullVal pass null if no 'null' options allowed.
     *<br>pass string as text to show for the 'null' option
     */
    public ComboWorklistStatus(String nullVal) {

        super();

        // The prototype value fixes the combo width, so Swing does not measure every status.
        this.setPrototypeDisplayValue(new String("blehblehblehblehbleh"));

        this.setEnabled(false); // grey-out until the base statuses load

        nullValue = nullVal;

        // With no connection, the model stays null and the box stays disabled. getStatus then
        // returns null because the selected index is -1.
        if (DBConnection.isConnected() == false) {
            return;
        }

        loadModel();

         // Index 0 is the null option when one was given. Otherwise it is the first status.
         setSelectedIndex(0);
    }

    /**
     * This is assigned in the constructor before loadModel reads it.
     */
    private String nullValue;

    private void loadModel() {

        model = Helper.buildCBM(LineStatus.listAllStatuses(), "descr");

        if (nullValue != null) {
            // The null option goes first with a null shadow, so choosing it makes getStatus return
            // null.
            model.insertElementAt(nullValue, null, 0);
        }

        this.setModel(model);

        this.setEnabled(true); // no grey out
    }

    public LineStatus getStatus() {
        LineStatus result = null;

        if (model == null && this.getSelectedIndex() == -1) {
            result = null;
        } else {
            result = (LineStatus) model.getSelectedShadow();
        }

        return result;
    }

    public final void setStatus(LineStatus status) {
        model.setSelectedViaShadow(status);
    }
}
