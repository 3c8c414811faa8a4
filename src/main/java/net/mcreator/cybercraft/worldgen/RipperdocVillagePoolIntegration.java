/*
 * Declares a final class with no members that cannot be instantiated, because its only constructor
 * is private.
 */
package net.mcreator.cybercraft.worldgen;

public final class RipperdocVillagePoolIntegration {

    private RipperdocVillagePoolIntegration() {
    }
}
