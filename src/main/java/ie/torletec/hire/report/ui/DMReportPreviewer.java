/*
 * Dialog that shows a text preview in a scrollable fixed-pitch text area, with a Close button
 * below it. The constructor builds the components and packs them. It then fixes the packed size as
 * the minimum, so the window can grow but never shrinks below its first layout. Callers supply the
 * content through setText after construction. Closing with the button or the window frame disposes
 * the dialog.
 */
package ie.torletec.hire.report.ui;

import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Displays a preview of the document to be printed.
 */
public class DMReportPreviewer extends DCSDialog
{

    /** Construct the previewer. */
    public DMReportPreviewer()
    {
        initComponents();
        this.pack();
        // Taken after pack, so the minimum is the preferred size of the 80 by 66 text area plus
        // the button row; this replaces the 400 by 600 minimum set in initComponents.
        this.setMinimumSize(this.getSize());
        this.setResizable(true);
    }
    
    private void closeBtnActionPerformed(ActionEvent evt)                                         
    {                                        
        this.setVisible(false);
        // Disposing as well as hiding matches the DISPOSE_ON_CLOSE used for the window frame, so
        // both ways of closing leave the dialog in the same state.
        this.dispose();
    }                                        

    private void initComponents()
    {
        this.pnlPreviewer = new JPanel();
        this.closeBtn = new JButton();
        this.jScrollPane1 = new JScrollPane();
        this.txtPreview = new JTextArea();

        getContentPane().setLayout(new GridBagLayout());

        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Overwritten by the constructor once the dialog has been packed.
        this.setMinimumSize(new Dimension(400, 600));
        this.pnlPreviewer.setLayout(new GridBagLayout());

        this.pnlPreviewer.setMinimumSize(new Dimension(23, 23));
        this.closeBtn.setText("Close");
        this.closeBtn.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
            {
                closeBtnActionPerformed(evt);
            }
		});
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // EAST keeps the button at the right edge of its cell, with 4 pixels above and below and 2
        // on the right.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 2);
        this.pnlPreviewer.add(this.closeBtn, gridBagConstraints);

        // 80 columns by 66 rows in a fixed-pitch font lets the preview show a fixed-width text
        // page as it will print.
        this.txtPreview.setColumns(80);
        this.txtPreview.setFont(new Font("Courier New", Font.PLAIN, 10));
        this.txtPreview.setRows(66);
        this.jScrollPane1.setViewportView(this.txtPreview);

        gridBagConstraints = new GridBagConstraints();
        // Only the scroll pane and the panel carry weight, so any extra space on resize goes to
        // the preview while the button keeps its size.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.pnlPreviewer.add(this.jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The panel also fills the content pane with full weight, so resizing the dialog reaches
        // the text area.
        getContentPane().add(this.pnlPreviewer, gridBagConstraints);

        this.pack();
    }

    public void setText(String text)
    {
    	// Replaces the whole preview, so the same dialog can be given new content again.
    	txtPreview.setText(text);
    }

    private JButton closeBtn;
    private JScrollPane jScrollPane1;
    private JPanel pnlPreviewer;
    private JTextArea txtPreview;

}
