/*
 * Combo box of ForeignExchange currencies. Its renderer shows either the bare code (_SHORT) or the
 * code plus its description (_LONG, the default). init loads every currency from
 * ForeignExchange.getET().listAll() and can put a null first, drawn as All. setSelectedCurrency
 * matches entries by code and falls back to the first entry.
 */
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
 * This combo box will display a list of the currencies.
 * Initialise this Combo with a boolean to indicate if you want a null option at the start.
 */

public class CurrencyCombo extends JComboBox
{
    public static final int _SHORT = 0;
    public static final int _LONG = 1;
    
    /**
     * Read by the renderer on every paint; any value other than _LONG shows the code only.
     */
    private int description = _LONG;
    
    
    
    public CurrencyCombo()
    {
        // Renderer is an inner class so it reads this combo's current description mode.
        setRenderer( new Renderer() );
    }
    
    public CurrencyCombo(int description)
    {        
        this();
        this.description = description;
    }
    
    public void setDescription(int description)
    {
        this.description = description;
    }

    public void init()
    {
        Vector vector = new Vector(ForeignExchange.getET().listAll());
        DefaultComboBoxModel model = new DefaultComboBoxModel( vector );         
        this.setModel(model);
    }
    
    public void init( boolean includeAll )
    {
        Vector vector = new Vector(ForeignExchange.getET().listAll());
        // The null at index 0 stands for every currency and is drawn as All.
        if( includeAll )
            vector.add(0, null);
        DefaultComboBoxModel model = new DefaultComboBoxModel( vector );         
        this.setModel(model);
    }
    
    
    public ForeignExchange getSelectedCurrency()
    {
        // Returns null when the All entry is chosen or nothing is selected.
        return(ForeignExchange)this.getSelectedItem();
    }
    
    public void setSelectedCurrency( ForeignExchange c )
    {
        // Compares codes rather than identity, so an equal currency loaded elsewhere still selects
        // its row. Null or unmatched input selects index 0, which is the All entry after
        // init(true) and needs a non-empty model.
        if( c != null )
        {
            ComboBoxModel model = this.getModel();
        
            for( int i = 0; i < model.getSize(); i++ )
            {
                Object element = model.getElementAt(i);
                if( element != null && c.getCod().equals( ((ForeignExchange)element).getCod() ) )
                {
                    this.setSelectedIndex(i);
                    return;
                }
            }
        }
        
        // If not found item - select the 0 item
        this.setSelectedIndex(0);
    }
    
    
    
    
    /**
     * Renderer displays the currency code, followed by its description in long mode.
     */
    public class Renderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            // Null is the All placeholder inserted by init(true).
            if( value == null )
                setText("All");
            else if( value instanceof ForeignExchange )
            {
                ForeignExchange fx = (ForeignExchange) value;
                String text = fx.getCod();
                // Reads the outer combo's mode at paint time, so setDescription takes effect on
                // the next repaint.
                if(description == _LONG)
                    text = new StringBuffer().append(text).append(" ").append(fx.getDescription()).toString();
                this.setText(text);
            }          
                
            
            return this;
        }
    }
    
}
