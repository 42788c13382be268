package ie.galrirel.common;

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

/**
 * Class renders JComboBox using given bean type and property
 *
 */
public class BeanComboRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {

    /**
     * When null, values are shown as the default renderer shows them.
     */
    private String thisPropertyName;
    private Class<?> thisClass;
    private BeanInfo beanInfo;
    private Method readMethod;
    /**
     * When set, this takes precedence over nullString for null or unreadable values.
     */
    private ListCellRenderer nullRenderer;
    private String nullString;

    /**
     * Create renderer around given class. Class should have at least one get
     * or is method (through BeanInfo)
     *
     * @param beanClass Bean to be shown in combo
     * @param propertyName Name of property to be rendered as text in combo
     * @param nullString Text to display if value is null
     */
    public BeanComboRenderer(Class<?> beanClass, String propertyName, String nullString) {
        // setBeanClass must run first, because setPropertyName looks the property up in beanInfo.
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullString(nullString);
    }

    /**
     * nullString stays null here. It is used only if nullRenderer is later cleared.
     */
    public BeanComboRenderer(Class<?> beanClass, String propertyName, ListCellRenderer nullRenderer) {
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullRenderer(nullRenderer);
    }

    public BeanComboRenderer(Class<?> beanClass, String propertyName) {
        // Null property values show as a single space.
        this(beanClass, propertyName, " ");
    }

    /**
     * Create renderer around given class without a property, so values are
     * rendered as they are
     *
     * @param beanClass Bean to be shown in combo
     */
    BeanComboRenderer(Class<?> beanClass) {
        // A null property name makes every value render exactly as the default renderer shows it.
        this(beanClass, (String) null);
    }

    /*
     * getListCellRenderer is over ridden to use a bean attribute
     * if one is available. If not the normal value is returned.
     */
    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value, // value to display
            int index, // cell index
            boolean isSelected, // is the cell selected
            boolean cellHasFocus) // does the cell have focus
    {
        // Called first so that colours, font and selection state are set before the text is
        // replaced.
        Component c = super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        if (thisPropertyName != null) {
            try {
                // value must be an instance of the bean class. A null value, as for an empty
                // selection, or a value of another type throws here and is rendered as null.
                Object val = readMethod.invoke(value, new Object[0]);
                if (val != null) {
                    setText(val.toString());
                    // DefaultListCellRenderer returns itself, so c is this component and carries
                    // the text just set.
                    return c;
                } else {
                    return renderNullValue(list, index, isSelected, cellHasFocus);
                }
            } catch (Exception exc) {
                // a value that cannot be read is rendered as null
                return renderNullValue(list, index, isSelected, cellHasFocus);
            }
        } else {
            return c;
        }
    }

    // --------------------------------------------------------------------------
    /**
     * Gets value of property
     *
     * @return val value of property
     */
    public String getPropertyName() {
        return thisPropertyName;
    }

    /**
     * Sets value of property
     *
     * @param propertyName name of property
     */
    public void setPropertyName(String propertyName) {
        this.thisPropertyName = propertyName;
        if (propertyName == null) {
            readMethod = null;
            return;
        }
        // Names follow JavaBeans rules, so getCustomerName is matched by "customerName".
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < pds.length; i++) {
            if (pds[i].getName().equals(propertyName)) {
                // A write-only property yields a null read method. Every cell then falls through
                // to null rendering.
                readMethod = pds[i].getReadMethod();
                return;
            }
        }
        // An unknown property fails when the renderer is built, not when cells are painted.
        throw new JDataRuntimeException("Could not locate property");
    }

    // --------------------------------------------------------------------------
    /**
     * Gets value of beanClass
     *
     * @return val value of beanClass
     */
    public Class<?> getBeanClass() {
        return this.thisClass;
    }

    /**
     * Sets value of beanClass
     *
     * @param beanClass value of beanClass
     */
    private void setBeanClass(Class<?> beanClass) {
        if (beanClass == null) {
            throw new IllegalArgumentException(
                    "BeanComboRenderer cannot have null class type");
        }
        this.thisClass = beanClass;
        try {
            // Introspection failure is rethrown unchecked, so constructors declare no checked
            // exception.
            beanInfo = Introspector.getBeanInfo(beanClass);
        } catch (IntrospectionException ie1) {
            throw new JDataRuntimeException(
                    "Error setting bean class", ie1);
        }
    }

    protected Component renderNullValue(JList list, int index, boolean isSelected, boolean cellHasFocus) {
        if (this.getNullRenderer() != null) {
            // The null renderer receives null as its value, with the same index and selection
            // state.
            return this.getNullRenderer().getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
        } else {
            // A null nullString leaves the cell without text.
            setText(this.nullString);
            return this;
        }
    }

    public ListCellRenderer getNullRenderer() {
        return nullRenderer;
    }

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
