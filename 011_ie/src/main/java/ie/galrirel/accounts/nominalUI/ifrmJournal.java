package ie.galrirel.accounts.nominalUI; public class ifrmJournal { /*SKELETON-h11acc*/ }
