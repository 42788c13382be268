/*
 * Embeds a JavaFX WebView in a Swing internal frame through a JFXPanel. The WebView is built later
 * on the JavaFX thread. Its title, status, location and load errors are passed back to Swing
 * components with invokeLater. loadURL hands each address to the JavaFX thread, where it is either
 * loaded or kept in pendingURL until createScene runs. So a load requested during construction
 * still takes effect.
 */
package ie.torletec.javafx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

/**
 * An internal frame of the desktop that shows a web page in a JavaFX WebView, with an address field
 * and a status line. loadURL may be called before the WebView exists; the page then loads as soon
 * as it does.
 */
public class SimpleSwingBrowser extends JInternalFrame
{
	private final JFXPanel fxPanel = new JFXPanel();
	private final JTextField txtURL = new JTextField();
	private final JButton btnGo = new JButton("Go");
	private final JLabel lblStatus = new JLabel(" ");
	/**
	 * engine and pendingURL are read and written only on the JavaFX thread, inside createScene and
	 * the loadURL runnable.
	 */
	private WebEngine engine;
	private String pendingURL;

	public SimpleSwingBrowser()
	{
		super("Browser", true, true, true, true);
		initComponents();
		// Keeps the JavaFX runtime running after its last window closes, so a browser frame opened
		// later can still use it.
		Platform.setImplicitExit(false);
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				createScene();
			}
		});
	}

	private void initComponents()
	{
		// The Go button and Enter in the address field both load the typed text.
		ActionListener load = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				loadURL(txtURL.getText());
			}
		};
		btnGo.addActionListener(load);
		txtURL.addActionListener(load);

		JPanel topBar = new JPanel(new BorderLayout(5, 0));
		topBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		topBar.add(txtURL, BorderLayout.CENTER);
		topBar.add(btnGo, BorderLayout.EAST);

		JPanel statusBar = new JPanel(new BorderLayout());
		statusBar.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		statusBar.add(lblStatus, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(topBar, BorderLayout.NORTH);
		panel.add(fxPanel, BorderLayout.CENTER);
		panel.add(statusBar, BorderLayout.SOUTH);
		getContentPane().add(panel);

		setPreferredSize(new Dimension(1024, 600));
		pack();
	}

	/**
	 * Runs on the JavaFX thread.
	 */
	private void createScene()
	{
		WebView view = new WebView();
		engine = view.getEngine();
		engine.titleProperty().addListener((observable, oldValue, newValue) ->
			SwingUtilities.invokeLater(() -> setTitle(newValue == null ? "Browser" : newValue)));
		engine.setOnStatusChanged(event ->
			SwingUtilities.invokeLater(() -> lblStatus.setText(event.getData())));
		engine.locationProperty().addListener((observable, oldValue, newValue) ->
			SwingUtilities.invokeLater(() -> txtURL.setText(newValue)));
		engine.getLoadWorker().exceptionProperty().addListener((observable, oldValue, newValue) ->
		{
			if (newValue != null)
			{
				SwingUtilities.invokeLater(() -> lblStatus.setText("Loading failed: " + newValue.getMessage()));
			}
		});
		fxPanel.setScene(new Scene(view));
		// A request made before the scene existed is loaded now, then cleared.
		if (pendingURL != null)
		{
			engine.load(pendingURL);
			pendingURL = null;
		}
	}

	/**
	 * Shows the page; an address without a scheme is taken as http.
	 */
	public void loadURL(final String url)
	{
		if (url == null || url.trim().isEmpty())
		{
			return;
		}
		final String address = url.trim().matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? url.trim() : "http://" + url.trim();
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				// This check runs on the same JavaFX thread as createScene, so a request can never
				// slip between the check and the engine being set. A newer pending request
				// replaces an older one.
				if (engine == null)
				{
					pendingURL = address;
				}
				else
				{
					engine.load(address);
				}
			}
		});
	}
}
