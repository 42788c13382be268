/*
 * Pairs display text with any object, so a combo box can show the description while the caller
 * reads back the value.
 */
package ie.torletec.util.jcombobox;

public class JComboBoxFilterItem 
{
	private String description;
	private Object obj;
    
    public JComboBoxFilterItem(String description, Object obj) {
        this.description = description;
        this.obj = obj;
    }

    public String getDescription() {
        return description;
    }
    
    public Object getObj() {
        return obj;
    }
    
}
