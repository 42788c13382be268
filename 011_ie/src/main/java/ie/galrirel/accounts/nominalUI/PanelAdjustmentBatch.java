package ie.galrirel.accounts.nominalUI; public class PanelAdjustmentBatch { /*SKELETON-h11acc*/ }
