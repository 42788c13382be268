package ie.galrirel.beans;

import java.awt.Color;
import java.awt.Font;

public class beanDescription extends javax.swing.JPanel
{
    
    private Describable thisObject = null;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JEditorPane txtDescription;
    
    /** Creates new form beanDescription */
    public beanDescription()
    {
        initComponents();
    }
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jScrollPane1 = new javax.swing.JScrollPane();
        txtDescription = new javax.swing.JEditorPane();

        setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setMinimumSize(new java.awt.Dimension(102, 82));
        txtDescription.setFont(new java.awt.Font("Monospaced", 0, 11));
        txtDescription.setMinimumSize(new java.awt.Dimension(100, 80));
        txtDescription.setPreferredSize(new java.awt.Dimension(100, 80));
        jScrollPane1.setViewportView(txtDescription);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints1);

    }//GEN-END:initComponents
    
    public void setDescription(String Description)
    {
	txtDescription.setText(Description);
    }
    
    public String getDescription()
    {
	// The text is trimmed, so surrounding spaces and newlines never come back.
	return txtDescription.getText().trim();
    }
    
    public final void clear()
    {
	setDescription("");
    }
    
    public void setEnabled(boolean enabled)
    {
	super.setEnabled(enabled);
	txtDescription.setEnabled(enabled);
    }

    /** 
    * Set the editable property of this component. If this is false then the
    * component will have a pale yellow background and the user will not be able to
    * edit the values. Alternatively if the parameter is true then the component
    * will have a white background and thus appear to be editable.
    * @param iValue the intended value of the property
    */
    public void setEditable(boolean iValue)
    {
        txtDescription.setEditable(iValue);
        if (iValue)
	  txtDescription.setBackground(new Color(255,255,255));
	else
	  txtDescription.setBackground(new Color(255,255,204));
    }	
    
    /** 
    * Wrapper for isEditable.
    * @return True if the field is editable; false otherwise
    */
    public boolean getEditable()
    {
        return txtDescription.isEditable();
    }
    
    public final void setObject(Describable object)
    {
	if (object == null)
	{
	    clear();
	    thisObject = null;
	}
	else
	{
	    thisObject = object;
	    setDescription(thisObject.getDescription());
	}
    }
    
    /**
     * Listens to every property of x, so any property whose new value is Describable or null
     * updates this panel. The two-argument form limits this to one property.
     */
    public final void attachTo(javax.swing.JComponent x)
    {
	x.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
		    targetPropertyChange(evt);
		}
	    });
    }

    public final void attachTo(javax.swing.JComponent x, String propertyName)
    {
	x.addPropertyChangeListener(propertyName, new java.beans.PropertyChangeListener() {
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
		    targetPropertyChange(evt);
		}
	    });
    }

    private void targetPropertyChange(java.beans.PropertyChangeEvent evt)
    {
	Object o = evt.getNewValue();
	// A null new value clears the text but keeps thisObject, unlike setObject(null). Values that
	// are not Describable are ignored.
	if (o == null)
	{
	    txtDescription.setText("");
	    return;
	}
	if (Describable.class.isAssignableFrom(o.getClass()))
	{
	    Describable describable = (Describable)o;
	    setObject(describable);
	}
    }
    
    /**
     * JPanel's constructor sets the font before initComponents runs, so txtDescription can still
     * be null here. super is not called, so the panel's own font is never set.
     */
    public void setFont(Font font)
    {
	if (txtDescription!=null) txtDescription.setFont(font);
    }
}
