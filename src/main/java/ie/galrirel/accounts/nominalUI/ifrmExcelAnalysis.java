/*
 * Builds an internal frame that turns a chosen source spreadsheet into one workbook per depot plus
 * a summary workbook for a selected month, then emails them. Settings from the configuration fill
 * the template, output and email fields in setup, and the depot table lists each depot with an
 * address and a flag column. Pressing Send starts a background thread that runs process: it calls
 * ExcelSS once per table row, then saves the summary. As it goes it fills the mailings map with
 * file-to-address pairs that sendEmails then delivers one message at a time.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.ExcelSS;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmExcelAnalysis extends DCSInternalFrame {
	
	/**
	 * Static, so every instance shares the last directory read from the configuration; the file
	 * chooser opens there.
	 */
	private static String defdir = "";
	/**
	 * Worker thread of the current run; it is null when no run is active, because the finally
	 * block in process clears it.
	 */
	private Thread t;
	/**
	 * Maps an output file path to the single address it is mailed to. Because the file is the key,
	 * a second put for the same file replaces the earlier address rather than sending twice.
	 */
	private final HashMap mailings = new HashMap();
	/**
	 * Copied from the checkboxes when Send is pressed, so toggling a box during a run does not
	 * change that run.
	 */
	private boolean sendtomd = false;
	private boolean sendtomanagers = false;
	private String mdemail = "";
	private String fromemail = "";
	private String emailserver = "";
	
	/**
	 * Class.toString yields "class " followed by the full class name; this string is both the key
	 * passed to reuseFrame and the value of getStringKey.
	 */
	private static String PAGENAME = ifrmExcelAnalysis.class.toString();
	
	private JComboBox boxMonth;
	private JButton btnSend;
	private JButton butPathSelector;
	private JCheckBox chkSendMD;
	private JCheckBox chkSendManagers;
	private JButton jButton5;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel1311;
	private JScrollPane jScrollPane1;
	private JSeparator jSeparator9;
	private JLabel lblManagerT;
	private JLabel lblMon;
	private JLabel lblOutput;
	private JLabel lblSummaryT;
	private JPanel pnlButtons;
	private JProgressBar progress;
	private JTable tblDepots;
	private JTextField txtCDepot;
	private JTextField txtInput;
	private JTextField txtManagerTemplate;
	private JTextField txtOutput;
	private JTextField txtSummaryTemplate;
	
	/**
	 * initComponents must run first so tblDepots, boxMonth and the text fields exist before setup
	 * replaces their models and text.
	 */
	private ifrmExcelAnalysis() {
		initComponents();
		setup();
	}

	/**
	 * A non-null result from reuseFrame is returned as is, so setup is not run again for it; only
	 * a null result builds a fresh frame.
	 */
	public static final ifrmExcelAnalysis newIFrame() {
		ifrmExcelAnalysis frm = (ifrmExcelAnalysis) reuseFrame(PAGENAME);
		if (frm == null) {
			return new ifrmExcelAnalysis();
		}
		return frm;
	}	

	
	
	@Override
	public String getMenuName() {
		return "Excel Analysis";
	}

	
	@Override
	public String getStringKey() {
		return PAGENAME;
	}
	private void initComponents() {
        jSeparator9 = new JSeparator();
        jPanel1311 = new JPanel();
        txtInput = new JTextField();
        jLabel1 = new JLabel();
        butPathSelector = new JButton();
        boxMonth = new JComboBox();
        lblMon = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblDepots = new JTable();
        chkSendMD = new JCheckBox();
        chkSendManagers = new JCheckBox();
        lblManagerT = new JLabel();
        txtManagerTemplate = new JTextField();
        lblSummaryT = new JLabel();
        txtSummaryTemplate = new JTextField();
        lblOutput = new JLabel();
        txtOutput = new JTextField();
        jPanel1 = new JPanel();
        progress = new JProgressBar();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtCDepot = new JTextField();
        pnlButtons = new JPanel();
        btnSend = new JButton();
        jButton5 = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Excel Depot Summaries");
        setMinimumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(800, 600));
        // The content pane stacks its parts by gridy: separator at 1, source panel at 2,
        // processing panel at 3 and the button panel at 5.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        getContentPane().add(jSeparator9, gridBagConstraints);

        jPanel1311.setLayout(new GridBagLayout());

        // Inside this panel, rows 0 to 3 hold the path fields, row 4 the month, row 5 the table
        // and rows 6 and 7 the two checkboxes.
        jPanel1311.setBorder(new TitledBorder("Select Source Spreadsheet"));
        jPanel1311.setMinimumSize(new Dimension(600, 100));
        jPanel1311.setPreferredSize(new Dimension(600, 100));
        // Not editable, so the chooser behind butPathSelector is the only way the shown code fills
        // this field.
        txtInput.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 1, 0, 0);
        jPanel1311.add(txtInput, gridBagConstraints);

        jLabel1.setText("Source Spreadsheet");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 2);
        jPanel1311.add(jLabel1, gridBagConstraints);

        butPathSelector.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
        butPathSelector.setToolTipText("Select Path to Source File");
        butPathSelector.setMaximumSize(new Dimension(20, 20));
        butPathSelector.setMinimumSize(new Dimension(20, 20));
        butPathSelector.setPreferredSize(new Dimension(20, 20));
        butPathSelector.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPathSelectorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        jPanel1311.add(butPathSelector, gridBagConstraints);

        boxMonth.setMaximumSize(new Dimension(100, 20));
        boxMonth.setMinimumSize(new Dimension(100, 20));
        boxMonth.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 1, 0, 2);
        jPanel1311.add(boxMonth, gridBagConstraints);

        lblMon.setText("Month");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 4, 0, 2);
        jPanel1311.add(lblMon, gridBagConstraints);

        // Placeholder model with sixteen empty rows; setup replaces it with the model from ExcelSS
        // before the frame is used.
        tblDepots.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null},
                {null, null, null}
            },
            new String [] {
                "Depot", "E-mail", "Exclude"
            }
        ) {
            Class[] types = new Class [] {
                Object.class, Object.class, Boolean.class
            };

            // Reporting Boolean for column 2 makes JTable draw and edit that column as a checkbox.
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblDepots);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        // The only child with weighty, so the depot table takes all extra height when the frame is
        // resized.
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(4, 2, 2, 2);
        jPanel1311.add(jScrollPane1, gridBagConstraints);

        // Both mail options start selected, so a run mails the MD and the managers unless the user
        // clears them.
        chkSendMD.setSelected(true);
        chkSendMD.setText("Send To MD");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 0, 0);
        jPanel1311.add(chkSendMD, gridBagConstraints);

        chkSendManagers.setSelected(true);
        chkSendManagers.setText("Send To Managers");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 0, 0);
        jPanel1311.add(chkSendManagers, gridBagConstraints);

        lblManagerT.setText("Manager Template");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 2);
        jPanel1311.add(lblManagerT, gridBagConstraints);

        txtManagerTemplate.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 1, 0, 0);
        jPanel1311.add(txtManagerTemplate, gridBagConstraints);

        lblSummaryT.setText("Summary Template");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 2);
        jPanel1311.add(lblSummaryT, gridBagConstraints);

        txtSummaryTemplate.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 1, 0, 0);
        jPanel1311.add(txtSummaryTemplate, gridBagConstraints);

        lblOutput.setText("Output Files");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 2);
        jPanel1311.add(lblOutput, gridBagConstraints);

        txtOutput.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 1, 0, 0);
        jPanel1311.add(txtOutput, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // weighty here lets the source panel, and so the table inside it, grow with the frame.
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(17, 10, 0, 10);
        getContentPane().add(jPanel1311, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder("Processing Details"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(2, 0, 5, 0);
        jPanel1.add(progress, gridBagConstraints);

        jLabel3.setText("Overall Progress");
        jPanel1.add(jLabel3, new GridBagConstraints());

        jLabel4.setText("Current Task:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        jPanel1.add(jLabel4, gridBagConstraints);

        txtCDepot.setMaximumSize(new Dimension(500, 20));
        txtCDepot.setMinimumSize(new Dimension(500, 20));
        txtCDepot.setPreferredSize(new Dimension(500, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        // The status field keeps a fixed 500-pixel width, so long messages are cut off visually
        // rather than widening the panel.
        jPanel1.add(txtCDepot, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(11, 11, 11, 11);
        getContentPane().add(jPanel1, gridBagConstraints);

        pnlButtons.setLayout(new GridBagLayout());

        btnSend.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/mail_attachment.png"))); // NOI18N
        btnSend.setText("Send");
        btnSend.setHorizontalAlignment(SwingConstants.LEFT);
        btnSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSendActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Send sits in column 0 and Cancel in column 2 with column 1 left empty, which spreads the
        // two buttons apart.
        gridBagConstraints.insets = new Insets(17, 7, 11, 7);
        pnlButtons.add(btnSend, gridBagConstraints);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
        jButton5.setText("Cancel");
        jButton5.setHorizontalAlignment(SwingConstants.LEFT);
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(17, 7, 11, 7);
        pnlButtons.add(jButton5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        getContentPane().add(pnlButtons, gridBagConstraints);

        // pack sizes the frame from the preferred sizes above, starting at the 800 by 600
        // preferred size set earlier.
        pack();
    }
	private void btnSendActionPerformed(ActionEvent evt) {
		threadedprocess();
	}

	/**
	 * Stops any running worker and then exits the whole JVM, so this closes the application, not
	 * just this frame.
	 */
	private void jButton5ActionPerformed(ActionEvent evt) {
		if(t != null)
			t.stop();
		this.dispose();
		System.exit(0);
	}

	/**
	 * Only an approved choice updates txtInput; cancelling the dialog keeps the previous path.
	 * Later runs reopen in defdir, not in the folder last picked.
	 */
	private void butPathSelectorActionPerformed(ActionEvent evt) {
		JFileChooser chooser = new JFileChooser(defdir);
		chooser.setCurrentDirectory(new File(defdir));
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File chosen = chooser.getSelectedFile();
			txtInput.setText(chosen.getAbsolutePath());			
	        System.out.println("File Absolutepath = " + chosen.getAbsolutePath());
	        System.out.println("File path = " +chosen.getPath());
	        System.out.println("File parent = " +chosen.getParent());		        			
		}
	}



	/**
	 * setCurrent is called before every Configuration.get below, so each key is looked up after
	 * it.
	 */
	private void setup() {
		Configuration cfg = Configuration.retrieve();
		cfg.setCurrent("EXCELANAL");
		defdir = Configuration.get("defaultdir");
		
		DCSTableModel tm = ExcelSS.modelDepotList();
		// Makes only column 2 of the depot model editable; process reads that column as a Boolean
		// on each row.
		tm.setColumnEditable(2);
		tblDepots.setModel(tm);
		
		// The month list spans six months back to six months ahead of today's period, and the
		// current period is preselected.
		Period now = new Period(new Date());
		Period pfrom = now.addMonths(-6);
		Period pto = now.addMonths(6);
		
		boxMonth.setModel(Period.modelGetCBM(pfrom, pto));
		boxMonth.setSelectedItem(now);
		
		txtManagerTemplate.setText(Configuration.get("managertemplate"));
		txtSummaryTemplate.setText(Configuration.get("summarytemplate"));
		txtOutput.setText(Configuration.get("output"));
		// Mail settings are read once here; editing the configuration afterwards has no effect
		// until a new frame runs setup.
		mdemail = Configuration.get("emailmd");
		fromemail = Configuration.get("emailfrom");
		emailserver = Configuration.get("emailserver");
		
	}
	

	/**
	 * Runs on the event thread: Send is disabled and both flags are captured before the worker
	 * starts, so a second click cannot launch another run until process re-enables the button.
	 */
	private void threadedprocess() {
		btnSend.setEnabled(false);
		sendtomanagers = chkSendManagers.isSelected();
		sendtomd = chkSendMD.isSelected();
		t = new Thread(new Runnable() {
			public void run() {
				System.out.println("Starting new Thread ...");
				process();
			}}
		);
		t.start();
	} 

	/**
	 * Synchronized on the frame, so two calls to process cannot overlap. Every exit, including the
	 * early return for an empty table and any thrown error, passes through finally, which
	 * re-enables Send and clears t.
	 */
	private synchronized void process() {
		try {
			System.out.println("starting process");
			txtCDepot.setText("Initializing ...");
			DCSTableModel tm = (DCSTableModel) tblDepots.getModel();
			// count first holds the row total and sets the progress maximum; it is later reset and
			// reused as the number of rows done.
			int count = tm.getRowCount();
			System.out.println("Needed to Process " + count);
			if(count == 0)
				return;
			
			progress.setMinimum(0);
			progress.setMaximum(count);
			progress.setValue(0);
			
			// The generator gets the status field and all paths and the month before any depot is
			// processed; each processDepot call relies on these settings.
			ExcelSS generator = new ExcelSS(txtCDepot);
			generator.setFiles(txtInput.getText(), txtManagerTemplate.getText(), txtSummaryTemplate.getText());
			generator.setOutputDir(txtOutput.getText());
			generator.setMonth((Period) boxMonth.getSelectedItem());
			// The map is kept between runs, so it is cleared here to stop files from an earlier
			// run being mailed again.
			mailings.clear();

			count = 0;
			for (int row = 0; row < tm.getRowCount(); row++) {
				// Every row is processed whatever this flag says; the flag only decides mailing. A
				// null cell cannot unbox in the test below, so the resulting exception ends the
				// run in the catch block.
				Boolean emailthis = (Boolean) tm.getValueAt(row, 2);
				// The depot id comes from the model's shadow value for column 0, not from the text
				// shown in the cell.
				Short depotId = (Short) tm.getShadowValueAt(row, 0);
				String email = (String) tm.getValueAt(row, 1);
				String filename = generator.processDepot(depotId);
				// The manager file is queued only when manager mail is on and column 2 is false.
				// For example, with managers on, a row whose flag is ticked still gets its
				// workbook but no email.
				if(sendtomanagers && !emailthis) {
					mailings.put(filename, email);
				}

				// Progress advances once per row; with 16 rows the bar reaches 16 of 16 just
				// before the summary is saved.
				progress.setValue(++count);				
			}
			// The summary is saved only after all depots are processed and is queued for the MD
			// address only when that box was ticked.
			String filename = generator.saveSummary();
			if(sendtomd) {
				mailings.put(filename, mdemail);
			}
			sendEmails();

			txtCDepot.setText("Process Complete");
		} catch (Throwable e) {
			txtCDepot.setText(e.getMessage());
			Helper.errorMessageLogged(this, e, "Error During Processing");
		} finally {
			btnSend.setEnabled(true);
			t=null;
		}
	}

	/**
	 * Each queued file gets its own message with one recipient and one attachment, built from the
	 * server and sender settings read in setup. The HashMap sets no order for the files.
	 */
	private void sendEmails() {
        Iterator it = mailings.entrySet().iterator();
        while(it.hasNext()) {
        	Map.Entry entry = (Map.Entry) it.next();
        	String file = (String) entry.getKey();
        	txtCDepot.setText("Emailing file :" + file);
        	String emailaddress = (String) entry.getValue();
        	DCSJavaMail mailer = new DCSJavaMail(emailserver);
        	mailer.setFrom(fromemail);
        	mailer.setSenderID(fromemail);
        	mailer.setSubject("This Months Performance Analysis");
        	mailer.setText("Attached is this months figures.");
        	mailer.addTo(emailaddress);
        	mailer.addAttachment(file);
        	// DCException is checked, so it is wrapped to leave this loop; the first failed send
        	// skips the files still queued, and process reports the error.
        	try {
				mailer.sendMail();
			} catch (DCException e) {
				throw new WrappedException(e);
			}
        }
	}
}
