package net.mcreator.cybercraft.client.screens;

/**
 * Empty placeholder for the SANDEVISTAN ED overlay.
 */
public final class SANDEVISTANEDOverlay {

    /**
     * Private, so the class cannot be instantiated. It declares no members.
     */
    private SANDEVISTANEDOverlay() { }
}
