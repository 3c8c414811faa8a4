/*
 * Declares an empty HUD class with no fields, methods or behaviour.
 */
package net.mcreator.cybercraft.client.hud;

public class CyberCraftHud {

}
