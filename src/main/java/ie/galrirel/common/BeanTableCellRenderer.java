package ie.galrirel.common;

import ie.galrirel.JData.JDataRuntimeException;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Class renders JTables using given bean type and property
 *
 *
 */
public class BeanTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * When null, cells are shown as the default renderer shows them.
     */
    private String thisPropertyName;
    private Class<?> thisClass;
    private BeanInfo beanInfo;
    private Method readMethod;
    /**
     * When set, this takes precedence over nullString for null or unreadable values.
     */
    private TableCellRenderer nullRenderer;
    private String nullString;

    /**
     * Create renderer around given class. Class should have at least one get
     * or is method (through BeanInfo)
     *
     * @param beanClass Bean to be shown in table
     * @param propertyName Name of property to be rendered as text in table
     * @param nullString Text to display if value is null
     */
    public BeanTableCellRenderer(Class<?> beanClass, String propertyName, String nullString) {
        // setBeanClass must run first, because setPropertyName looks the property up in beanInfo.
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullString(nullString);
    }

    /**
     * Creates renderer around given class. Class should have at least one get
     * or is method (through BeanInfo)
     *
     * @param beanClass Bean to be shown in table
     * @param propertyName Name of property to be rendered as text in table
     * @param nullRenderer Renderer to use for null values
     */
    public BeanTableCellRenderer(Class<?> beanClass, String propertyName, TableCellRenderer nullRenderer) {
        // nullString stays null here. It is used only if nullRenderer is later cleared.
        setBeanClass(beanClass);
        setPropertyName(propertyName);
        setNullRenderer(nullRenderer);
    }

    /**
     * Creates renderer around given class. Class should have at least one get
     * or is method (through BeanInfo). By default null values of the given
     * bean are shown as a single space
     *
     * @param beanClass Bean to be shown in table
     * @param propertyName Name of property to be rendered as text in table
     */
    public BeanTableCellRenderer(Class<?> beanClass, String propertyName) {
        this(beanClass, propertyName, " ");
    }

    /**
     * Create renderer around given class without a property, so values are
     * rendered as they are
     *
     * @param beanClass Bean to be shown in table
     */
    BeanTableCellRenderer(Class<?> beanClass) {
        // A null property name makes every cell render its value exactly as the default renderer
        // shows it.
        this(beanClass, (String) null);
    }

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

    protected Component renderNullValue(JTable table, int row, int col, boolean isSelected, boolean cellHasFocus) {
        if (this.getNullRenderer() != null) {
            // The table renderer takes the flags before row and column, in an order different from
            // this method's parameters.
            return this.getNullRenderer().getTableCellRendererComponent(table,
                    null, isSelected, cellHasFocus,
                    row, col);
        }
        // A null nullString leaves the cell without text.
        setText(this.nullString);
        return this;

    }

    /**
     * Gets renderer to be used if value is null or cannot be read
     *
     * @return renderer to be used for null components
     */
    public TableCellRenderer getNullRenderer() {
        return nullRenderer;
    }

    public void setNullRenderer(TableCellRenderer nullRenderer) {
        this.nullRenderer = nullRenderer;
    }

    public String getNullString() {
        return nullString;
    }

    public void setNullString(String nullString) {
        this.nullString = nullString;
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, // the JTable
            Object value, // value to display
            boolean isSelected, // is the cell selected
            boolean hasFocus, // does the cell have focus
            int row, // row number
            int column) {     // column number
        // Called first so that colours, borders and selection state are set.
        // DefaultTableCellRenderer returns itself, so c is this component.
        Component c = super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
        if (thisPropertyName != null) {
            try {
                // The getter is invoked by reflection for every painted cell. A null value, or a
                // value of another type, throws here and is rendered as null.
                Object val = readMethod.invoke(value, new Object[0]);
                if (val != null) {
                    setText(val.toString());
                    return c;
                } else {
                    return renderNullValue(table, row, column, isSelected, hasFocus);
                }
            } catch (Exception exc) {
                // a value that cannot be read is rendered as null
                return renderNullValue(table, row, column, isSelected, hasFocus);
            }
        } else {
            return c;
        }
    }
}
