package ie.galrirel.SalesOrderUI;

import ie.galrirel.SalesOrder.PriceList;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the sales price lists. Initialise it with a boolean to say whether a null
 * option (no price list) comes first.
 */
public class SalesPriceListCombo extends JComboBox
{
    public SalesPriceListCombo()
    {
        setRenderer(new Renderer());
    }

    public void init(boolean includeNull)
    {
        setModel(PriceList.getParentCBMByType(PriceList._TYPE_SALES_LIST, includeNull));
    }

    /**
     * Price lists are matched by nsuk, because the argument can be another instance of the same
     * list. A null selects the null option.
     */
    public void setSelectedItem(Object anObject)
    {
        if (anObject instanceof PriceList)
        {
            ComboBoxModel model = getModel();
            for (int i = 0; i < model.getSize(); i++)
            {
                Object item = model.getElementAt(i);
                if (item instanceof PriceList && ((PriceList) item).getNsuk() == ((PriceList) anObject).getNsuk())
                {
                    super.setSelectedItem(item);
                    return;
                }
            }
        }
        super.setSelectedItem(anObject);
    }

    private class Renderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            String text = " ";
            if (value instanceof PriceList)
                text = ((PriceList) value).getCod().trim() + " - " + ((PriceList) value).getDescription().trim();
            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }
}
