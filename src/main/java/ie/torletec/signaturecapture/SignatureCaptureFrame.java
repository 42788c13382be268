package ie.torletec.signaturecapture;

import javax.swing.JFrame;

/**
 * The window in which a document is signed at the counter; the contact panel of the signature
 * capture is placed in it.
 */
public class SignatureCaptureFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
}
