package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;

import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * Combo box listing the groups of a hire department
 */

public class ComboHireDeptGroup extends JComboBox
{
    private DCSComboBoxModel model = null;
    private String nullValue;

    /**
     * Constructs an empty combobox of hire dept groups
     */
    public ComboHireDeptGroup()
    {
        this(null);
    }

    /**
     * Constructs with a null value (eg. -all-) if provided
     */
    public ComboHireDeptGroup(String nullValue)
    {
        // The prototype string fixes the display width at about twenty characters instead of
        // measuring every group.
        setPrototypeDisplayValue((java.lang.Object) new java.lang.String("blehblehblehblehbleh"));
        setEnabled(false);
        this.nullValue = nullValue;

        if (!DBConnection.isConnected())
        {
            return;
        }
        // No department is known yet, so the list holds only the optional null entry and may be
        // empty.
        loadModel(null);
        if (this.getModel().getSize() > 0)
        {
            setSelectedIndex(0);
        }
    }

    // Load the model
    public void loadModel(HireDept hireDept)
    {
        // A null department gives an empty list, plus the null entry when one was supplied. The
        // combo is still enabled.
        if (hireDept == null)
        {
            model = Helper.buildCBM(new ArrayList(), "descr");
        }
        else
        {
            model = Helper.buildCBM(hireDept.getDeptGroups(), "descr");
        }

        if (nullValue != null)
        {
            model.insertElementAt(nullValue, null, 0);
        }

        setModel(model);
        setEnabled(true);
    }

    /**
     * Link to HireDept ComboBox
     */
    public void setHireDept(HireDept hireDept)
    {
        // Each call rebuilds and replaces the model, so the previous group selection is dropped.
        loadModel(hireDept);
    }

    // Return selected hiredept group
    public HireDeptGroup getHireDeptGroup()
    {
        HireDeptGroup result = null;

        if ((model == null) && (getSelectedIndex() == -1))
        {
            // nothing selected
        }
        else
        {
            // get from model
            result = (HireDeptGroup) model.getSelectedShadow();
        }
        return result;
    }

    // Set the hirerdeptgroup
    public final void setHireDeptGroup(HireDeptGroup hireDeptGroup)
    {
        // Needs a model from loadModel, which the constructor skips when there is no database
        // connection.
        model.setSelectedViaShadow(hireDeptGroup);
    }
}
