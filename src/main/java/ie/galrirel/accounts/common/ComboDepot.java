/*
 * Combo box over a model of Depot items that lets callers read or set the chosen depot, either as
 * a Depot object or by its code. It stays disabled until loadModel installs the model. The
 * constructor does that only when a database connection already exists. Each load starts with
 * nothing selected.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

public class ComboDepot extends JComboBox
{
    private DCSComboBoxModel model = null;

    public ComboDepot()
    {
        setEnabled(false);
        // The prototype value fixes the display width, so the width is not measured from the
        // loaded items.
        setPrototypeDisplayValue(new String("kskdjsdkdjksjdkjskjdsjdkjskdjks"));
        if (DBConnection.isConnected())
            loadModel();
    }


    private void useModel(DCSComboBoxModel m)
    {
        model = m;
        setEnabled(true);
        setModel(model);
        setSelectedIndex(-1);
    }


    public void loadModel()
    {
        useModel(Depot.getCBM());
    }
    
    public Depot getDepot()
    {
        // Returns null before any model is loaded or while nothing is selected.
        if (model == null || getSelectedIndex() == -1)
            return null;
        
        return (Depot)model.getSelectedShadow();
    }
    
    
    public final void setDepot(Depot depot)
    {
        // Needs loadModel to have run first, because model is null until then.
        model.setSelectedViaShadow(depot);
    }
    
    
    public final void setDepot(Integer cod)
    {
        int count = model.getSize();
        
        for (int i = 0; i < count; i++)
        {
            Depot depot = (Depot)model.getShadowElementAt(i);
            
            // The code is narrowed to short before the comparison, and only the first matching
            // depot is selected. If no depot matches, the current selection stays as it was.
            if (cod.shortValue() == depot.getCod())
            {
                model.setSelectedViaShadow(depot);
                break;
            }
        }
    }
}
