package ie.galrirel.accounts.common; public class NoteRenderer { /*SKELETON-h11acc*/ }
