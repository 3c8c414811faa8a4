/*
 * Opens the Ripperdoc surgery menu when a player right-clicks a villager with that profession.
 * Both entity-interact events feed one filter at high priority: main hand only, matching
 * profession, no boost unless sneaking, server side only. It then opens the menu, writing the
 * villager's entity id into the open packet, and cancels the event with SUCCESS so that later
 * handlers and the villager's own interaction don't run.
 */
package net.mcreator.cybercraft.village;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(
    modid = "reaperdork",
    bus = Mod.EventBusSubscriber.Bus.FORGE
)
public final class RipperdocInteraction {
   private RipperdocInteraction() {
   }

   @SubscribeEvent(
       priority = EventPriority.HIGH
   )
   public static void onSpecificInteract(PlayerInteractEvent.EntityInteractSpecific event) {
      // Both this handler and the general one can reach tryOpenSurgery; the already-open check
      // below keeps a second pass from reopening the menu.
      tryOpenSurgery(event, event.getTarget());
   }

   @SubscribeEvent(
       priority = EventPriority.HIGH
   )
   public static void onGeneralInteract(PlayerInteractEvent.EntityInteract event) {
      tryOpenSurgery(event, event.getTarget());
   }

   private static void tryOpenSurgery(PlayerInteractEvent event, Entity target) {
      // Ignoring the off hand keeps one click from being handled twice.
      if (event.getHand() != InteractionHand.MAIN_HAND) {
         return;
      }

      if (!(target instanceof Villager villager)) {
         return;
      }

      if (villager.m_7141_().m_35571_() != RipperdorkModVillagers.RIPPERDOC.get()) {
         return;
      }

      // While boosted, a plain click is left to other handlers; sneaking still opens the surgery.
      if (!event.getEntity().m_6144_() && event.getEntity().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
         return;
      }

      // The client only logs; the menu is opened on the server.
      if (event.getLevel().m_5776_()) {
         ReaperDork.LOGGER.info("[Ripperdoc] Client click received for villager {}", villager.m_19879_());
         return;
      }

      if (!(event.getEntity() instanceof ServerPlayer player)) {
         return;
      }

      // Respects a cancellation made by a handler that ran earlier.
      if (event.isCanceled()) {
         ReaperDork.LOGGER.info("[Ripperdoc] Server click blocked by earlier handler for {}", player.m_36316_().getName());
         return;
      }

      // The menu is already open, so only the cancellation is repeated to keep the villager's own
      // interaction from running.
      if (player.f_36096_ instanceof RipperdocSurgeryMenu) {
         event.setCancellationResult(InteractionResult.SUCCESS);
         event.setCanceled(true);
         return;
      }

      ReaperDork.LOGGER.info(
          "[Ripperdoc] Server opening surgery menu: player={}, villager={}",
          player.m_36316_().getName(),
          villager.m_19879_()
      );
      NetworkHooks.openScreen(
          player,
          new SimpleMenuProvider((windowId, inventory, ignored) -> {
             return new RipperdocSurgeryMenu(windowId, inventory, villager.m_19879_());
          }, Component.m_237113_("Ripperdoc Surgery")),
          buffer -> buffer.m_130130_(villager.m_19879_())
      );
      event.setCancellationResult(InteractionResult.SUCCESS);
      event.setCanceled(true);
   }
}
