/*
 * Holds a rental line's note text, the detail line's plant description and its fuel level,
 * together with a fixed list of the five fuel levels from empty to full. The constructor copies
 * those three values, then fills the level list and runs processNoteText, and getNoteText returns
 * the short description of the detail line's fuel level.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.RentalLine;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.FuelLevelDTO;

import java.util.ArrayList;
import java.util.List;

public class FuelLevelNoteFactory {

    private String noteText = "";
    private String plantDescription = "";
    private FuelLevelDTO fuelLevelDTO;
    private List<FuelLevelDTO> fuelLevelDTOs = new ArrayList<>();

    /**
     * Both arguments are read at once, so neither may be null; the fuel level taken from
     * detailLineDTO is the one getNoteText later describes.
     */
    public FuelLevelNoteFactory(RentalLine rentalLine, DetailLineDTO detailLineDTO) {

        noteText = rentalLine.getNoteText();
        plantDescription = detailLineDTO.getDescription();
        fuelLevelDTO = detailLineDTO.getFuelLevel();
        init();
        processNoteText();
    }

    private void init() {
        buildFuellevelDTOsList();
    }

    private void buildFuellevelDTOsList() {
        // Levels are added in ascending order, EMPTY first and FULL last.
        fuelLevelDTOs.add(FuelLevelDTO.EMPTY);
        fuelLevelDTOs.add(FuelLevelDTO.QUARTERFULL);
        fuelLevelDTOs.add(FuelLevelDTO.HALFFULL);
        fuelLevelDTOs.add(FuelLevelDTO.THREEQUARTERFULL);
        fuelLevelDTOs.add(FuelLevelDTO.FULL);
    }


    private void processNoteText() {
    }

    private void stripOutExistingFuelLevelText() {
        for (FuelLevelDTO each : fuelLevelDTOs) {
            if (noteText.contains(each.getLongDescription())) {
                noteText.replace("\n" + each.getLongDescription(), "");
            }
        }
    }

    private void addFuelLevelText() {
        noteText = noteText + "\n" + fuelLevelDTO.getShortDescription();
    }

    private void handleOverrideEquipmentDescription() {
        if (!SystemConfiguration.overrideEquipmentTypeWithNote()) {
            return;
        }

        if (noteText.startsWith(SystemConfiguration.rentalLineInternalNotePrefix())) {
            noteText = noteText.substring(1);
        }

        String lineBreak = "";
        if (!noteText.startsWith("\n")) {
            lineBreak = "\n";
        }

        noteText = plantDescription + lineBreak + noteText;
    }

    public String getNoteText() {
        // Throws NullPointerException if the detail line carried no fuel level.
        return fuelLevelDTO.getShortDescription();
    }
}
