/*
 * Fills a Swing combo box with every object that a business-object class's entity table lists,
 * optionally sorted and with a leading null entry shown as "All". init stores the class and column
 * names, installs the inner Renderer, loads the rows through getList and builds the model. Each
 * cell is then labelled by render, which reads the chosen columns from the object's row. init must
 * run before the box is displayed, because getList and render both rely on the stored class and
 * columns.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box listing all business objects of a given class,
 * rendered from the chosen columns.
 */

public class OmniCombo extends JComboBox {
    private Class clas;
    private String[] cols;


    /**
     * Should be the last method to call after the constructor.
     * Here we do the main initialising.
     *
     * @param Class clas
     * @param String[] cols
     * @param Comparator comparator
     * @param boolean bAll add Null for ALL
     */

    public void init(Class clas, String[] cols, Comparator comparator, boolean bAll){
        // Both the class and the column names are required, since getList and render dereference
        // them.
        if(clas==null || cols==null)
            throw new RuntimeException("Please specify a Class and columns to render!");

        this.clas=clas;
        this.cols=cols;

        setRenderer(new Renderer());
        List list = getList();
        if(comparator!=null)
            Collections.sort(list, comparator);

        // The null entry is inserted after sorting, so the comparator never receives null and
        // "All" always stays first.
        if(bAll)
            list.add(0,null);            //add optional ALL selection

        setModel(new DefaultComboBoxModel(list.toArray()));
    }


    public List getList(){
        try{
            // The class needs a public no-argument constructor. getET is invoked with a null
            // target, so it must be static on that class.
            BusinessObject bo = (BusinessObject)clas.newInstance();
            Method m = bo.getClass().getMethod("getET");
            EntityTable et = (EntityTable) m.invoke(null);
            return et.listAll();
        }catch(InstantiationException exc){
            throw new RuntimeException("Error loading " + clas + " into combobox.", exc);
        }catch(IllegalAccessException ill){
            throw new RuntimeException("Error loading " + clas + " into combobox.", ill);
        }catch(NoSuchMethodException noM){
            throw new RuntimeException("Error loading " + clas + " into combobox.", noM);
        }catch(InvocationTargetException inv){
            throw new RuntimeException("Error loading " + clas + " into combobox.", inv);
        }
    }


    public Class getClas(){
        return clas;
    }


    public String render(Object o){
        StringBuffer buffer = new StringBuffer();
        // Non-null values are joined with single spaces and trimmed, e.g. cols
        // {"username","email"} with values "ann" and null gives "ann".
        for(int i=0;i<cols.length;i++){
            BusinessObject bo = (BusinessObject) o;
            Object o2 = bo.getRow().getColumnValue(cols[i]);
            if(o2 !=null)
                buffer.append(o2.toString() + " ");
        }
        return buffer.toString().trim();
    }


    public class Renderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus){
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if(value==null)  {
                this.setText("All");
            }else if(value.getClass().isAssignableFrom(getClas()))
                this.setText(render(value));

            return this;
        }

    }


}
