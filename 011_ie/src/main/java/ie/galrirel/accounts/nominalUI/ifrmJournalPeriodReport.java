package ie.galrirel.accounts.nominalUI; public class ifrmJournalPeriodReport { /*SKELETON-h11acc*/ }
