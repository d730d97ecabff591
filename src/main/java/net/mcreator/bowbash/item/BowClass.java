package net.mcreator.bowbash.item;

/** The class of a bow, which picks its skill tree: SHORTBOW, HEAVY (the longbow tree) or the plain bow tree. */
public enum BowClass {
    /** The vanilla bow's class. */
    PLAIN,
    SHORTBOW,
    HEAVY
}
