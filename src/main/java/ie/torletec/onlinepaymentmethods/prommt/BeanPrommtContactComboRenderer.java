/*
 * List cell renderer that shows one bean property of each item in place of its toString. The bean
 * class is introspected once and the named property's getter is cached; each paint calls that
 * getter on the item. A null result or any failure falls back to a delegate renderer or a fixed
 * placeholder text.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.JData.JDataRuntimeException;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class BeanPrommtContactComboRenderer extends DefaultListCellRenderer{
	
    private String thisPropertyName;
    private Class thisClass;    
    private BeanInfo beanInfo;
    private Method readMethod;
	private ListCellRenderer nullRenderer;
	private String nullString;
	
    public BeanPrommtContactComboRenderer(Class beanClass, String propertyName, String nullString){
        super();
        // setBeanClass must run before setPropertyName, because the property lookup reads the
        // beanInfo that setBeanClass fills in.
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullString(nullString);
    }
    
    public BeanPrommtContactComboRenderer(Class beanClass, String propertyName, ListCellRenderer nullRenderer){
        super();
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullRenderer(nullRenderer);
    }
    

    public BeanPrommtContactComboRenderer(Class beanClass, String propertyName){
        // The placeholder text defaults to a single space.
        this(beanClass, propertyName, " ");
    }    
        
    BeanPrommtContactComboRenderer(Class beanClass)
    {
        this(beanClass, (String) null);
    }

    

    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){

        // The superclass returns this same component with the item's toString as its text; the
        // property value below overwrites that text.
        Component c = super.getListCellRendererComponent(
                                    list, value, index, isSelected, cellHasFocus);
        
        if (thisPropertyName != null)
        {
            
            try
            {
                // A null item also ends up in the catch, since invoking the getter on null throws,
                // so an empty selection renders through renderNullValue.
                if((value = readMethod.invoke(value)) == null) return renderNullValue(list, index, isSelected, cellHasFocus);
                setText( value.toString() );
                return c;
            }
            catch (Exception exc)
            {
                return renderNullValue(list, index, isSelected, cellHasFocus);
            }
        }
        return c;
    }
    
    
    public String getPropertyName()
    {
        return thisPropertyName;
    }
    
        
    
    public void setPropertyName(String propertyName)
    {
        thisPropertyName = propertyName;
        // Searches the introspected properties by exact name and keeps the first match's getter.
        // If nothing matches it throws, with thisPropertyName already changed.
        final PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        
        
        for (int i=0; i<descriptors.length; i++)
        {
            if (descriptors[i].getName().equals(propertyName))
            {
                readMethod = descriptors[i].getReadMethod();
                return;
            }
        }
        
    
        throw new JDataRuntimeException("Could not locate property");
    }
    
    public Class getBeanClass()
    {
        return thisClass;
    }
    
    
    private void setBeanClass(Class beanClass)
    {
        if (beanClass == null)
        {
            throw new IllegalArgumentException("BeanComboRenderer cannot have null class type");
        }
        
        
        thisClass = beanClass;
        
        try
        {
            // Introspection errors are rethrown unchecked, so the constructors need no throws
            // clause.
            beanInfo = Introspector.getBeanInfo(beanClass);
        }
        catch (IntrospectionException ie)
        {
            throw new JDataRuntimeException("Error setting bean class", ie);
        }
    }

    

    /**
     * When a delegate renderer is set, its component is used with a null value; otherwise this
     * renderer shows nullString.
     */
    protected Component renderNullValue(JList list, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (getNullRenderer() != null)
        {
            return getNullRenderer().getListCellRendererComponent(list,
                    null, index, isSelected, cellHasFocus);
        }
        
        setText(nullString);
        return this;
    }

	public ListCellRenderer getNullRenderer() {
		return nullRenderer;
	}

	/**
	 * A delegate set here takes priority over nullString in renderNullValue.
	 */
	public void setNullRenderer(ListCellRenderer nullRenderer) {
		this.nullRenderer = nullRenderer;
	}

	public String getNullString() {
		return nullString;
	}

	public void setNullString(String nullString) {
		this.nullString = nullString;
	}
}
