/*
 * Reads a stock take CSV file in the background and converts its rows into stock take records with
 * StockTakeConvertor. The result is published as the "data" property by postGui. A null or missing
 * file raises an ApplicationException instead of producing data.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.CSVDataGetter;

import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Stock take file read / converter.<br/>
 * Opens the CSV file and converts its contents into stock take
 * data, published through the "data" property.
 */
public class ProcessStockTakeFile extends DCSSwingWorker {

    private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.ProcessStockTakeFile");

    private File file;
    private Collection data;
    

    public ProcessStockTakeFile(File file) {
        super(true);
        this.file = file;
    }

    @Override
    public Void nonGui() {
        setIndeterminate(true);
        setNote("Loading data...");
        logger.info("Loading data...");
        // A file that exists but holds no rows still goes through conversion; only a null or
        // missing file is rejected.
        if (file != null && file.exists()) {
            CSVDataGetter getter = new CSVDataGetter(file);
            // This local collection shadows the field; only the converted result is stored in
            // this.data.
            Collection<String> data = getter.getData();

            setNote("Converting " + data.size() + " rows...");
            logger.info("Converting " + data.size() + " rows...");
            StockTakeConvertor convertor = new StockTakeConvertor(data);
            this.data = convertor.convert();
            return null;
        } else
            throw new ApplicationException(
                    "The Stock Take File appears to be empty \n or no Stock Take File has been loaded.");
    }

    public void postGui() {
        // Publishes whatever nonGui stored, which is null if no conversion happened.
        firePropertyChange("data", null, data);
    }
}
