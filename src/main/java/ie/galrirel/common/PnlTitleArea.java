/*
 * Builds a fixed-height white header panel: a bold title at top left, a word-wrapped message
 * beneath it, a banner icon to the right spanning both rows, and a separator across the bottom.
 * Each setter stores its value in a field and pushes it to the matching widget, so the getters
 * return what was set rather than reading the widgets. setIcon combines a caller's icon with the
 * banner through DecoratorIcon, and null restores the plain banner.
 */
package ie.galrirel.common;

import ie.galrirel.common.icon.DecoratorIcon;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A Panel which looks and acts as the DCS Title Area.
 */
public class PnlTitleArea extends JPanel
{
	private String title;
	private String message;
	private Icon icon;

	public PnlTitleArea()
	{
		initComponents();
		setIcon(null);	// Put back the original, now that the component has been instantiated
		updateUI(); 	// Update the UI, now that the component has been instantiated
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() 
    {
        lblTitle = new javax.swing.JLabel();
        lblIcon = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        txaMessage = new javax.swing.JTextArea();

        setLayout(new java.awt.GridBagLayout());

        setBackground(new java.awt.Color(255, 255, 255));
        // Two spaces rather than empty text give the label a text line's height before any title
        // is set.
        lblTitle.setText("  ");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 5);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1;
        add(lblTitle, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        // The column follows the title in row 0 and the icon spans rows 0 and 1, so it sits beside
        // both the title and the message.
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridheight = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        add(lblIcon, gridBagConstraints2);

        jSeparator1.setOpaque(true);
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        // REMAINDER stretches the separator across every column, including under the icon.
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1;
        add(jSeparator1, gridBagConstraints3);

        txaMessage.setLineWrap(true);
        txaMessage.setWrapStyleWord(true);
        txaMessage.setBorder(null);
        // Kept out of keyboard focus, so tabbing passes over the message.
        txaMessage.setFocusable(false);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new java.awt.Insets(2, 20, 5, 5);
        // Only the message row has vertical weight, so any spare height goes to it.
        gridBagConstraints4.weighty = 1;
        add(txaMessage, gridBagConstraints4);
    }
	// </editor-fold>

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
		lblTitle.setText(title);
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
		txaMessage.setText(message);
	}

	public Icon getIcon()
	{
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
		Icon actualIcon = null;
		if (icon == null)
			actualIcon = new ImageIcon(getClass().getResource("/ie/galrirel/icons/title_banner.gif"));
		else
			actualIcon = new DecoratorIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/title_banner.gif")), icon, 2, 0);
		lblIcon.setIcon(actualIcon);
	}

	public void updateUI()
	{
		super.updateUI();

		// Make the title bold.  This won't work the first time through, because lblTitle wont have been initialised.
		if (lblTitle != null)
		{
			Font oldFont = lblTitle.getFont();
			// Rebuilt from the current font's name and size, so only the style changes.
			lblTitle.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
		}
	}

	/**
	 * All three size methods pin the height at 70. A preferred width of 0 leaves the width to the
	 * container, and the unbounded maximum width lets layouts stretch the panel sideways.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(0, 70);
	}
	
	public Dimension getMaximumSize()
	{
		return new Dimension(Integer.MAX_VALUE, 70);
	}
	
	public Dimension getMinimumSize()
	{
		return new Dimension(0, 70);
	}
	
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    javax.swing.JSeparator jSeparator1;
    javax.swing.JLabel lblIcon;
    javax.swing.JLabel lblTitle;
    javax.swing.JTextArea txaMessage;
    // </editor-fold>

}
