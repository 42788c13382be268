package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.HireDept;

import javax.swing.JComboBox;

/**
 * Combo box listing the hire departments
 */

public class ComboHireDept extends JComboBox
{
    private DCSComboBoxModel model = null;
    private String nullValue;

    /**
     * Constructs a combobox from all the hire depts
     */

    public ComboHireDept()
    {
        this(null);
    }

    /**
     * Constructs with a null value (eg. -all-) if provided
     */
    public ComboHireDept(String nullValue)
    {
        // The prototype string fixes the display width at about twenty characters instead of
        // measuring every department.
        setPrototypeDisplayValue((java.lang.Object) new java.lang.String("blehblehblehblehbleh"));
        setEnabled(false);
        this.nullValue = nullValue;

        // Without a database connection the combo stays empty and disabled, and no model is built.
        if (!DBConnection.isConnected())
        {
            return;
        }
        loadModel();
        if (this.getModel().getSize() > 0)
        {
            setSelectedIndex(0);
        }
    }

    // Load the model
    private void loadModel()
    {
        model = Helper.buildCBM(HireDept.listAllHireDepts(), "descr");

        if (nullValue != null)
        {
            // The optional first entry has a null shadow, so choosing it makes getHireDept return
            // null.
            model.insertElementAt(nullValue, null, 0);
        }

        setModel(model);
        setEnabled(true);
    }

    // Return selected hiredept
    public HireDept getHireDept()
    {
        HireDept result = null;

        // When no model was loaded and nothing is selected, the result is null.
        if ((model == null) && (getSelectedIndex() == -1))
        {
            // nothing selected
        }
        else
        {
            // get from model
            result = (HireDept) model.getSelectedShadow();
        }
        return result;
    }

    // Set the hireDept
    public final void setHireDept(HireDept hireDept)
    {
        // Needs the model to have been loaded, which only happens with a database connection.
        model.setSelectedViaShadow(hireDept);
    }

}
