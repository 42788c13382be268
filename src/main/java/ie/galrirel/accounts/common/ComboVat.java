/*
 * Combo box over a model of Vat items, filled by loadModelAllRSaleDesc. Callers can read the
 * chosen Vat, set it as an object or by its code, or insert extra entries. Until the model is
 * loaded the combo is disabled, and the setters and insertElementAt cannot be used.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSComboBoxModel;

import javax.swing.JComboBox;

public class ComboVat extends JComboBox
{
    private DCSComboBoxModel model = null;

    public ComboVat()
    {
        setEnabled(false);
        // Fixes the display width to this sample text instead of measuring every loaded item.
        setPrototypeDisplayValue("mmmmmmmmmm");

    }

    private void useModel(DCSComboBoxModel m)
    {
        model = m;
        setEnabled(true);
        setModel(model);
        setSelectedIndex(-1);
    }

    /**
     * Loads all the vat items, with their resale descriptions, into the combo.
     */
    public void loadModelAllRSaleDesc()
    {
        useModel(Vat.getCBMWithResaleDesc());
    }

    public Vat getVat()
    {
        // Null before any model is loaded or while nothing is selected.
        if (model == null || getSelectedIndex() == -1)
            return null;

        return (Vat)model.getSelectedShadow();
    }


    public final void setVat(Vat vat)
    {
        model.setSelectedViaShadow(vat);
    }


    public final void setVat(short cod)
    {
        int count = model.getSize();

        for (int i = 0; i < count; i++)
        {
            Vat vat = (Vat)model.getShadowElementAt(i);

            // The first Vat whose code equals cod is selected. If none matches, the selection
            // stays unchanged.
            if (cod == vat.getCod())
            {
                model.setSelectedViaShadow(vat);
                break;
            }
        }
    }


    public final void setVat(int cod)
    {
        // The cast keeps only the low 16 bits, so a value outside the short range wraps, for
        // example 65537 becomes 1.
        setVat((short)cod);
    }


    /**
     * Passes the displayed data and its shadow object straight to the model. This lets an entry be
     * inserted at a given position after loading.
     */
    public final void insertElementAt(Object data, Object shadow, int index)
    {
        model.insertElementAt(data, shadow, index);
    }
}
