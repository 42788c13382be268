package ie.galrirel.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Used for layouts that have a number of labelled items in
 * a 2 column format where the right hand column is the main
 * area of focus.
 * eg:
 * _____________  _____________
 * |            | |            |
 * |____________| |____________|
 * _____________  _____________
 * |            | |            |
 * |            | |            |
 * |            | |____________|
 * |____________|
 * 
 */
public class LabelledItemPanel extends JPanel    
{
    /** The index of next item row */
    private int myNextItemRow = 0;

    /**
     * Labels get 8 px above them against 5 px for items, so a label starts 3 px lower than the
     * item in its row.
     */
    private static final int LABEL_TOP_INSET = 8;
    private static final int LABEL_COMPONENT_GAP = 5;
    
    private static final int COMPONENT_VERTICAL_GAP = 5;
    
    private static final int LABEL_ANCHOR = GridBagConstraints.NORTHEAST;
    private static final int DEFAULT_COMPONENT_FILL = GridBagConstraints.HORIZONTAL;
    
    
    public LabelledItemPanel()
    {
        init ();
    }

    private void init ()
    {
        setLayout ( new GridBagLayout () );

        // To help things all squish up at the top,
        GridBagConstraints constraints = new GridBagConstraints ();
        // An empty label in row 99 with weighty 1 takes all spare height and keeps the item rows
        // packed at the top. This holds only while fewer than 99 items are added.
        constraints.gridx = 0;
        constraints.gridy = 99;
        constraints.insets = new Insets ( LABEL_COMPONENT_GAP, 0, 0, 0 );
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.VERTICAL;
        
        JLabel verticalFillLabel = new JLabel ();
        add ( verticalFillLabel, constraints );
    }
    
    /**
     * Items stretch horizontally by default.
     */
    public void addItem(final String labelText, final JComponent item)
    {
        addItem ( labelText, item, DEFAULT_COMPONENT_FILL );
    }
    
   
    /**
     * Adds the item to the panel with the specified label.
     * @param labelText the label to associate with the 
     * component.
     * @param item the item to add
     * @param componentFill determines the behaviour of the
     * component when the panel is resized, possible values 
     * are: GridBagConstraints.BOTH, 
     * GridBagConstraints.HORIZONTAL, GridBagConstraints.VERTICAL or
     * GridBagConstraints.NONE
     */
    public void addItem(final String labelText, final JComponent item,
            int componentFill)
    {
        // Only the four fill constants are accepted; any other value throws before anything is
        // added.
        if (componentFill != GridBagConstraints.BOTH && 
                componentFill != GridBagConstraints.HORIZONTAL &&
                componentFill != GridBagConstraints.VERTICAL &&
                componentFill != GridBagConstraints.NONE)
        {
            throw new IllegalArgumentException (
                    "componentFill invalid.  " +
                    "Valid values are " +
                    "componentFill != GridBagConstraints.HORIZONTAL, " +
                    "GridBagConstraints.VERTICAL, GridBagConstraints.BOTH, " +
                    "GridBagConstraints.NONE");
        }
        
        JLabel label = new JLabel ( labelText );
        GridBagConstraints labelConstraints = new GridBagConstraints ();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = myNextItemRow;
        labelConstraints.insets = new Insets ( LABEL_TOP_INSET, 0, 0, 0 );
        labelConstraints.anchor = LABEL_ANCHOR;
        labelConstraints.fill = GridBagConstraints.NORTHEAST;
        add ( label, labelConstraints );

        GridBagConstraints itemConstraints = new GridBagConstraints ();
        itemConstraints.gridx = 1;
        itemConstraints.gridy = myNextItemRow;
        itemConstraints.insets = new Insets ( 
                COMPONENT_VERTICAL_GAP, LABEL_COMPONENT_GAP, 0, 0 );
        // All spare width goes to the item column, so the label column keeps its preferred width.
        itemConstraints.weightx = 1;
        itemConstraints.anchor = GridBagConstraints.WEST;
        itemConstraints.fill = componentFill;
          
        add ( item, itemConstraints );
        
        // Each call uses exactly one grid row, in call order.
        myNextItemRow++;
    }

}
