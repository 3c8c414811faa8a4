/*
 * Creates the ripperdoc surgery menu type in a deferred registry under the "reaperdork" namespace.
 * Code that opens the surgery menu on the server and builds its screen on the client refers to it
 * through RIPPERDOC_SURGERY.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.village.RipperdocSurgeryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RipperdocModMenus {

    public static final DeferredRegister<MenuType<?>> REGISTRY =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "reaperdork");

    /**
     * IForgeMenuType.create expects a factory that takes a window ID, the player inventory and a
     * FriendlyByteBuf. This lets extra data written by the server when opening the menu reach the
     * client-side constructor.
     */
    public static final RegistryObject<MenuType<RipperdocSurgeryMenu>> RIPPERDOC_SURGERY =
            REGISTRY.register("ripperdoc_surgery",
                    () -> IForgeMenuType.create(RipperdocSurgeryMenu::new));

    private RipperdocModMenus() {
    }
}
