/*
 * Lists the scanned dockets linked to one sales-ledger account. The imaging service is queried
 * once per instance. _monitor ensures only one caller runs that query, and _queryDone stops any
 * repeat, even after a failure. getTM turns each barcode into a table row.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.JPointImageFilter;
import ie.torletec.hire.ws.JPointWSException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustViewImageFilter extends JPointImageFilter {

	private static final Log log = LogFactory
			.getLog(CustViewImageFilter.class);

	private Sledger _sl;
	private Object _monitor = new Object();

	/**
	 * This stays null until a fetch succeeds, and also stays null after a failed fetch.
	 */
	private List<ImagingBarcode> _barcodes;
	/**
	 * This is set after the first attempt, whatever its outcome, so a failed fetch is not retried.
	 */
	private boolean _queryDone;

	public CustViewImageFilter(Sledger sl) {
		_sl = sl;
		_queryDone = false;
	}

	@Override
	protected List<ImagingBarcode> getFilteredImages() throws JPointWSException {
		synchronized (_monitor) {
			// Checking both flags under the lock means concurrent callers wait for the first fetch
			// rather than repeating it.
			if (_barcodes == null && !_queryDone) {
				log.debug("Start : Fetch docs for sledger ID=" + _sl.getSer());
				long startTime = System.currentTimeMillis();

				try {
					_barcodes = ImagingProxy.getInstance()
							.getScannedDocketsBySLedger(_sl.getSer());
				} catch (Exception e) {
					log.error(e.getLocalizedMessage(), e);
				}

				log.debug("Finished : Fetch docs for sledger ID="
						+ _sl.getSer()
						+ " (rows="
						+ (_barcodes == null ? 0 : _barcodes.size())
						+ ") time="
						+ (System.currentTimeMillis() - startTime) + "ms");

				_queryDone = true;
			}
		}

		return _barcodes;
	}

	public List<ImagingBarcode> getBarcodeList() throws JPointWSException {
		return getFilteredImages();
	}

	@Override
	public String getName() {
		return "Associated Scanned Dockets";
	}

	@Override
	protected boolean deferQuery() {
		return true;
	}

	@Override
	protected DCSTableModel getTM() {
		DCSTableModel tm = super.getTM();
		try {
			List<ImagingBarcode> barcodes = getFilteredImages();
			// the fetch leaves no list behind when the service call failed
			if (barcodes == null) {
				return tm;
			}
			for (ImagingBarcode bc : barcodes) {
				// Each row shows type, reference, three descriptions and date, and carries the
				// barcode itself as its second array.
				tm.addDataRow(new Object[] { bc.getDocketType(),
						bc.getReference(), bc.getDescription(),
						bc.getDescription1(), bc.getDescription2(),
						bc.getDate() }, new Object[] { bc });
			}
		} catch (JPointWSException e) {
			log.error(e.getLocalizedMessage(), e);
		}
		return tm;
	}

}
