/*
 * Shows a one-line description of a Describable object in a text field that stretches across the
 * panel. The text can be set directly, through setObject, or automatically by attaching to another
 * component's property changes, where a Describable new value is shown and a null new value blanks
 * the text. Editability switches the field's background between white and the tint it starts with.
 */
package ie.galrirel.beans;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BeanOneLineDescription extends JPanel {


    /**
     * Holds the object last passed to setObject, or null after setObject(null).
     */
    private Describable thisObject = null;
    
    
    /**
     * Create this.
     */
    public BeanOneLineDescription() {
        
            
        initComponents();
        
        
    }
    
    private void initComponents() {
        txtDescription = new JTextField();
        
        setLayout(new GridBagLayout());
        
        txtDescription.setBackground(new Color(255, 255, 204));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // Both weights are 1.0 so the field takes all spare space, and HORIZONTAL fill stretches
        // it across the full width.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(txtDescription, gridBagConstraints1);
        
    }


    
    private JTextField txtDescription;
    
    public void setDescription(String Description) {
        txtDescription.setText(Description);
    }
    
    public String getDescription() {
        // Returned text is trimmed, so "  abc " reads back as "abc" and whitespace-only text as an
        // empty string.
        return txtDescription.getText().trim();
    }
    
    public final void clear() {
        setDescription("");
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // A panel's enabled state does not reach its children, so it is forwarded to the field
        // explicitly.
        txtDescription.setEnabled(enabled);
    }

    public void setEditable(boolean iValue) {
        txtDescription.setEditable(iValue);
        // Editable fields turn white; read-only ones get back the same tint set in initComponents.
        if (iValue == true){
            txtDescription.setBackground(new Color(255, 255, 255));
        }
        else {
            txtDescription.setBackground(new Color(255, 255, 204));
        }
    }
    
    public boolean getEditable() {
        return txtDescription.isEditable();
    }
    
    // ***********************************************************************************************
    
    /**
     * Set the object, 
     */
    public final void setObject(Describable object) {
        
        if (object == null){
            
            clear();
            thisObject = null;
            
        }else{
        
            thisObject = object;
            // The text is copied once; later changes inside the object are not shown until
            // setObject is called again.
            setDescription(thisObject.getDescription());
        }
        
    }
    
    public final void attachTo(JComponent x) {
        
        // Listens to every property of x, so any change whose new value is a Describable replaces
        // the shown object.
        x.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                 targetPropertyChange(evt); 
            }
        });
        
    }

    public final void attachTo(JComponent x, String propertyName) {
        
        // Same as attachTo(x) but limited to events for propertyName.
        x.addPropertyChangeListener(propertyName, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                 targetPropertyChange(evt); 
            }
        });
        
    }

    
    private void targetPropertyChange(PropertyChangeEvent evt) {
        
        Object o = evt.getNewValue();
        
        if (o == null){
            
            txtDescription.setText("");
            
        }else{
            
            // New values of any other type are ignored and the current text stays.
            if( Describable.class.isAssignableFrom(o.getClass()) ){
                
                Describable describable = (Describable)o;
                setObject(describable);
                
            }
            
            
        }
        
        
        
    }
    
    
}
