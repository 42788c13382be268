/*
 * Confirms and then runs an AbstractProcess on a background thread, with its output going into a
 * LoggingPanel. The constructor builds the widgets first, then fills the read-only period field
 * from Pparams and retitles the period border with the id. Run, by click or Enter, asks for
 * confirmation, disables both buttons, shows a progress bar and starts the worker. When the
 * process ends, whether it returns or throws, Cancel is relabelled Close, re-enabled and the bar
 * hidden. Cancel or Close disposes the dialog.
 */
package ie.galrirel.accounts.commonUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LoggingPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Dialog that runs an end of period process.
 */
public class dlgEndOfPeriod extends DCSDialog
{
  /**
   * runProcess receives the messages panel, so anything the process logs appears in the centre of
   * this dialog.
   */
  private AbstractProcess process;
  private boolean showingMessages = false;
  /**
   * Used only in the period border title: an id of "Sales" gives "Current Sales period".
   */
  private String id = "";
  
    
  public dlgEndOfPeriod(AbstractProcess process, String id)
  {
    this.process = process;
    this.id = id;
    initComponents();
    setPreferredSize(400, 300);
    // init must come after initComponents because it sets text and borders on components that
    // initComponents creates; called earlier, those fields would still be null.
    init();
  }
  
  
  
  private void init()
  {
    pbr.setVisible(false);
    txtPeriod.setText(Pparams.loadCurrentPeriod().toString());
    // Replaces the generic "Current period" border that initComponents sets.
    panelPeriod.setBorder(BorderFactory.createTitledBorder("Current " + id + " period"));
  }
  
  
  
  /**
   * Start the process in a new thread so that a progress bar can function
   * it is not possible if the process is run in the swing event thread.
   */
  private void handleRun()
  {
    // The confirmation runs on the calling thread before any work starts; any answer other than
    // Yes, including closing the prompt, starts nothing.
    int answer = JOptionPane.showConfirmDialog(dlgEndOfPeriod.this,
  	  "Are you sure you wish to run\nEnd of Period Process now?",
  	  "Process Now?",
  	  JOptionPane.YES_NO_OPTION,
  	  JOptionPane.QUESTION_MESSAGE);
     	
    if(answer == JOptionPane.YES_OPTION)
    {
      Thread t = new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            // Both buttons are disabled before runProcess, so neither Run nor Cancel can be
            // clicked while the process runs.
            butRun.setEnabled(false);
            butCancel.setEnabled(false);
            process.runProcess(messages);
            // Reached only if runProcess returns normally. The dialog stays open so the messages
            // can be read, and the relabelled button now just disposes it.
            butCancel.setText("Close");
            butCancel.setEnabled(true);
            pbr.setVisible(false);              	
            Helper.msgBoxI(Helper.getMasterFrame(), "End of Period Complete", "End of Period");
          }
          catch(final Throwable error)
          {
            // On failure the button reset and the rethrow are posted to the Swing event thread, so
            // the dialog is left closable and the error then surfaces there as a WrappedException.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                butCancel.setText("Close");
                butCancel.setEnabled(true);
                pbr.setVisible(false);
                throw new WrappedException(error);
              }
            });
          }
        }
      });
      
      // The bar is made visible just before the worker starts. It is indeterminate, so it shows
      // activity rather than a percentage.
      pbr.setVisible(true);
      t.start();
    }
    Pparams.loadCurrentPeriod();
  }
  
  
  private void initComponents()
  {
    jPanel1 = new JPanel();
    panelPeriod = new JPanel();
    jPanel3 = new JPanel();
    txtPeriod = new JTextField();
    pbr = new JProgressBar();
    panelControls = new JPanel();
    butRun = new JButton();
    butCancel = new JButton();
    messages = new LoggingPanel();
    jPanel2 = new JPanel();
    jLabel1 = new JLabel();

    // Closing the window frame disposes the dialog, the same as pressing Cancel.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Run End Of Period");
    setResizable(false);
    jPanel1.setLayout(new BorderLayout());

    panelPeriod.setLayout(new BorderLayout());

    panelPeriod.setBorder(BorderFactory.createTitledBorder("Current period"));
    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

    txtPeriod.setBackground(new Color(255, 255, 204));
    txtPeriod.setEditable(false);
    txtPeriod.setFont(new Font("Dialog", 0, 11));
    txtPeriod.setText(" ");
    txtPeriod.setBorder(BorderFactory.createEtchedBorder());
    txtPeriod.setMinimumSize(new Dimension(90, 20));
    txtPeriod.setPreferredSize(new Dimension(90, 20));
    jPanel3.add(txtPeriod);

    panelPeriod.add(jPanel3, BorderLayout.NORTH);

    pbr.setIndeterminate(true);
    pbr.setMinimumSize(new Dimension(240, 16));
    pbr.setPreferredSize(new Dimension(240, 16));
    panelPeriod.add(pbr, BorderLayout.SOUTH);

    jPanel1.add(panelPeriod, BorderLayout.CENTER);

    butRun.setFont(new Font("Dialog", 0, 11));
    butRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    butRun.setText("Run");
    butRun.setMaximumSize(new java.awt.Dimension(80, 20));
    butRun.setMinimumSize(new java.awt.Dimension(80, 20));
    butRun.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        butRunActionPerformed(evt);
      }
    });
    butRun.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        butRunKeyPressed(evt);
      }
    });

    panelControls.add(butRun);

    butCancel.setFont(new Font("Dialog", 0, 11));
    butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    butCancel.setText("Cancel");
    butCancel.setMaximumSize(new java.awt.Dimension(85, 20));
    butCancel.setMinimumSize(new java.awt.Dimension(85, 20));
    butCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        butCancelActionPerformed(evt);
      }
    });
    butCancel.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        butCancelKeyPressed(evt);
      }
    });

    panelControls.add(butCancel);

    jPanel1.add(panelControls, BorderLayout.SOUTH);

    // Final layout: the restart note at the top, the message log in the centre, and the period
    // field, progress bar and buttons at the bottom.
    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    getContentPane().add(messages, BorderLayout.CENTER);

    jPanel2.setLayout(new BorderLayout());

    jPanel2.setBorder(BorderFactory.createTitledBorder("Note"));
    jLabel1.setText("<html>Please ensure all users <b>restart</b> their applications after completing this process!</html>");
    jPanel2.add(jLabel1, BorderLayout.CENTER);

    getContentPane().add(jPanel2, BorderLayout.NORTH);

    pack();
  }

  private void butRunKeyPressed(KeyEvent evt)
  {
    // Enter on the focused Run button behaves like a click.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      handleRun();
    }
  }

  private void butRunActionPerformed(ActionEvent evt)
  {
    handleRun();
  }

  private void butCancelKeyPressed(KeyEvent evt)
  {
    // Enter on the focused Cancel or Close button disposes the dialog, like a click.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    {
      dispose();
    }
  }

  private void butCancelActionPerformed(ActionEvent evt)
  {
    dispose();
  }

  private JButton butCancel;
  private JButton butRun;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  /**
   * Created in initComponents and passed to the process in handleRun.
   */
  private LoggingPanel messages;
  private JPanel panelControls;
  private JPanel panelPeriod;
  private JProgressBar pbr;
  private JTextField txtPeriod;

}
