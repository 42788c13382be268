package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.common.ForeignExchange;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * This class is a combo box that lists all the currencies the current system 
 * is allowed to use. Can optionally list '_LONG' or '_SHORT' descriptions.
 * 
 */
public class CurrencyCombo extends JComboBox
{

	public static final int _SHORT = 0;
	public static final int _LONG = 1;
	
	/**
	 * Used when the no-argument constructor is called.
	 */
	private int description = _LONG;

    /** Creates new form CurrencyCombo */
    public CurrencyCombo()
    {
        setRenderer(new Renderer() );        
    }

    
	/**
	 * Can be used to nominate which type of description to render.
	 * Description types are '_SHORT' and '_LONG'.
	 * @param description
	 */
	public CurrencyCombo( int description )
	{
		// Installs the renderer before the description type is set.
		this();
		this.description = description;
	}
    /**
     * Can be used to alter the 'Renderer' used to display the descriptions of the
     * currencies. Default is '_LONG'.
     * @param description
     */
    public void setDescription(int description)
    {
    	// The renderer reads this field on every paint, so the change shows on the next repaint.
    	this.description = description;
    }
    
    public void init()
    {
		Vector vector = new Vector(ForeignExchange.getET().listAll());
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		setModel(model);
    }

    
	public void init(boolean includeAll)
	{
		Vector vector = new Vector(ForeignExchange.getET().listAll());
		// The null entry at index 0 is rendered as "All", and getSelectedCurrency returns null for
		// it.
		if (includeAll)
			vector.add(0,null);
		DefaultComboBoxModel model = new DefaultComboBoxModel(vector);
		setModel(model);
	}
	
	public ForeignExchange getSelectedCurrency()
	{
		return (ForeignExchange)getSelectedItem();
	}
    
    public void setSelectedCurrency(ForeignExchange c)
    {
        // Matches by code, so a separately loaded object for the same currency is found. A null or
        // unmatched currency selects index 0, which throws on an empty model.
        if (c != null)
        {
            ComboBoxModel model = this.getModel();
            for (int i=0; i < model.getSize(); i++)
                if (model.getElementAt(i) != null
                        && c.getCod().equals(((ForeignExchange)model.getElementAt(i)).getCod()))
                {
                    setSelectedIndex(i);
                    return;
                }
        }
        setSelectedIndex(0);//Select the first item
    }


    public class Renderer extends DefaultListCellRenderer
    {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		    
		    if (value == null)
		    {
		        setText("All");
		    }
		    else if (value instanceof ForeignExchange)
		    {
		        ForeignExchange fx = (ForeignExchange)value;
		        String text = fx.getCod();
		        
		        // Only _LONG appends the description. Any other value shows the code alone.
		        if( description == _LONG )
		        	text = text + " " + fx.getDescription();
		        
		        setText(text);
		    }
		    return this;
		}
    }
}
