/*
 * Container for the Ripperdoc surgery: one implant slot that holds a single Sandevistan, plus the
 * player's 27 inventory and 9 hotbar slots. The doctor is kept only as an entity id and looked up
 * again on each use. While the menu is open, the server keeps that villager trading with the
 * player, motionless and facing them. Button 0 runs the install, which checks validity, the
 * offered item, capability data, duplicates, capacity, emeralds and a free slot before charging
 * anything. Closing releases the villager and returns the implant slot's contents.
 */
package net.mcreator.cybercraft.village;

import net.mcreator.cybercraft.cyberware.CyberwareCommand;
import net.mcreator.cybercraft.cyberware.CyberwareInventoryOrder;
import net.mcreator.cybercraft.cyberware.CyberwareProgression;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.RipperdocModMenus;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RipperdocSurgeryMenu extends AbstractContainerMenu {
   /**
    * The chat messages below write the 20 out separately from this constant.
    */
   public static final int EMERALD_COST = 20;

   public static final int IMPLANT_SLOT = 0;
   public static final int IMPLANT_X = 52;
   public static final int IMPLANT_Y = 73;

   // Player inventory grid layout.
   public static final int PLAYER_GRID_X = 38;
   public static final int PLAYER_GRID_Y = 137;
   public static final int PLAYER_HOTBAR_Y = 202;
   /**
    * Columns sit at 38 + 20 × column, so the ninth lands at X 198; rows at Y 137, 157 and 177,
    * then the hotbar at 202.
    */
   public static final int GRID_SPACING = 20;

   private final Container implantContainer = new SimpleContainer(1);
   /**
    * Stored as an id so each check sees the live entity and fails if it is gone or replaced.
    */
   private final int doctorEntityId;
   private final Player interactingPlayer;

   public RipperdocSurgeryMenu(int windowId, Inventory inventory, FriendlyByteBuf extraData) {
      // Reads the id that the interaction handler wrote into the open packet.
      this(windowId, inventory, extraData.m_130242_());
   }

   public RipperdocSurgeryMenu(int windowId, Inventory inventory, int doctorEntityId) {
      super(RipperdocModMenus.RIPPERDOC_SURGERY.get(), windowId);
      this.doctorEntityId = doctorEntityId;
      this.interactingPlayer = inventory.f_35978_;

      if (!this.interactingPlayer.m_9236_().f_46443_) {
         this.maintainDoctorTradingPose();
      }

      // Menu slot 0 accepts only the implant and holds at most one item.
      this.m_38897_(new Slot(this.implantContainer, IMPLANT_SLOT, IMPLANT_X, IMPLANT_Y) {
         @Override
         public boolean m_5857_(ItemStack stack) {
            return stack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get());
         }

         @Override
         public int m_6641_() {
            return 1;
         }
      });

      // Player inventory indices 9 to 35 become menu slots 1 to 27, and hotbar indices 0 to 8
      // become 28 to 36, which the 1 to 37 range in shift-click relies on.
      for (int row = 0; row < 3; row++) {
         for (int column = 0; column < 9; column++) {
            this.m_38897_(new Slot(
                inventory,
                column + row * 9 + 9,
                PLAYER_GRID_X + column * GRID_SPACING,
                PLAYER_GRID_Y + row * GRID_SPACING
            ));
         }
      }

      for (int column = 0; column < 9; column++) {
         this.m_38897_(new Slot(
             inventory,
             column,
             PLAYER_GRID_X + column * GRID_SPACING,
             PLAYER_HOTBAR_Y
         ));
      }
   }

   @Override
   public void m_38946_() {
      super.m_38946_();
      // The server broadcasts changes every tick while the menu is open, so the pose is reapplied
      // continuously.
      if (!this.interactingPlayer.m_9236_().f_46443_) {
         this.maintainDoctorTradingPose();
      }
   }

   // Keeps the doctor still and facing the player while the menu is open.
   private void maintainDoctorTradingPose() {
      Entity entity = this.interactingPlayer.m_9236_().m_6815_(this.doctorEntityId);

      if (!(entity instanceof Villager doctor)) {
         return;
      }

      if (!doctor.m_6084_()) {
         return;
      }

      if (doctor.m_7141_().m_35571_() != RipperdorkModVillagers.RIPPERDOC.get()) {
         return;
      }

      // The value is a squared distance, so the limit is 8 blocks.
      if (this.interactingPlayer.m_20280_(doctor) > 64.0D) {
         return;
      }

      // Leaves alone a villager that is already trading with another player.
      if (doctor.m_7962_() != null && doctor.m_7962_() != this.interactingPlayer) {
         return;
      }

      if (doctor.m_7962_() != this.interactingPlayer) {
         doctor.m_7189_(this.interactingPlayer);
      }

      // Stops pathing and erases that brain memory so the villager stays in place.
      doctor.m_21573_().m_26573_();
      doctor.m_6274_().m_21936_(MemoryModuleType.f_26370_);
      doctor.m_21563_().m_24960_(this.interactingPlayer, 30.0F, 30.0F);
   }

   @Override
   public boolean m_6875_(Player player) {
      Entity entity = player.m_9236_().m_6815_(this.doctorEntityId);

      // The menu closes once the doctor is gone, dead, no longer a Ripperdoc, or more than 8
      // blocks away.
      return entity instanceof Villager doctor
          && doctor.m_6084_()
          && doctor.m_7141_().m_35571_() == RipperdorkModVillagers.RIPPERDOC.get()
          && player.m_20280_(doctor) <= 64.0D;
   }

   @Override
   public ItemStack m_7648_(Player player, int index) {
      Slot slot = this.f_38839_.get(index);

      if (slot == null || !slot.m_6657_()) {
         return ItemStack.f_41583_;
      }

      ItemStack sourceStack = slot.m_7993_();
      ItemStack copyOfSource = sourceStack.m_41777_();

      if (index == IMPLANT_SLOT) {
         // From the implant slot, items go to menu slots 1 to 36, filling from the hotbar end
         // first.
         if (!this.m_38903_(sourceStack, 1, 37, true)) {
            return ItemStack.f_41583_;
         }
      } else if (sourceStack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
         if (!this.m_38903_(sourceStack, IMPLANT_SLOT, IMPLANT_SLOT + 1, false)) {
            return ItemStack.f_41583_;
         }
      } else {
         return ItemStack.f_41583_;
      }

      if (sourceStack.m_41619_()) {
         slot.m_5852_(ItemStack.f_41583_);
      } else {
         slot.m_6654_();
      }

      slot.m_142406_(player, sourceStack);
      return copyOfSource;
   }

   @Override
   public boolean m_6366_(Player player, int buttonId) {
      // Only button 0 does anything, and only on the server.
      if (buttonId == 0 && player instanceof ServerPlayer serverPlayer) {
         return this.tryInstall(serverPlayer);
      }
      return false;
   }

   private boolean tryInstall(ServerPlayer player) {
      // Checked again because the button can be pressed after the doctor has moved away or died.
      if (!this.m_6875_(player)) {
         return false;
      }

      ItemStack offered = this.implantContainer.m_8020_(IMPLANT_SLOT);

      if (!offered.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
         tell(player, "Insert a Sandevistan implant first.");
         return false;
      }

      CybercraftModVariables.PlayerVariables vars = player.getCapability(
          CybercraftModVariables.PLAYER_VARIABLES
      ).orElse(null);

      if (vars == null) {
         tell(player, "Unable to access cyberware data.");
         return false;
      }

      // At most one Sandevistan may be installed.
      if (CyberwareInventoryOrder.containsItem(vars, CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
         tell(player, "You already have a Sandevistan installed.");
         return false;
      }

      int capacityCost = CyberwareCommand.SANDEVISTAN_CAPACITY_COST;

      if (!CyberwareProgression.canInstallCyberware(vars, capacityCost)) {
         int maximum = CyberwareProgression.getMaximumCyberwareCapacity(vars.ReputationLevel);
         tell(player, "Not enough cyberware capacity: "
             + vars.CyberwareCapacityUsed
             + " + "
             + capacityCost
             + " > "
             + maximum);
         return false;
      }

      if (countEmeralds(player) < EMERALD_COST) {
         tell(player, "The Ripperdoc requires 20 emeralds.");
         return false;
      }

      // Compaction runs before the empty-slot search, so the slot found reflects the compacted
      // order.
      CyberwareInventoryOrder.compact(vars);
      int targetSlot = CyberwareInventoryOrder.findFirstEmptySlot(vars);
      if (targetSlot < 0) {
         tell(player, "Cyberware storage is full.");
         return false;
      }

      // A one-item copy is stored; the offered stack is then cleared from the slot.
      ItemStack installed = offered.m_41777_();
      installed.m_41764_(1);

      // Every refusal returns before this point, so emeralds are charged only when the install
      // goes ahead.
      takeEmeralds(player, EMERALD_COST);

      vars.InstalledCyberware.setStackInSlot(targetSlot, installed);
      vars.CyberwareCapacityUsed += capacityCost;
      vars.markSyncDirty();

      // Emptying the slot keeps the close handler from handing the implant back.
      this.implantContainer.m_6836_(IMPLANT_SLOT, ItemStack.f_41583_);
      player.m_6915_();

      tell(player, "Sandevistan installed. Paid 20 emeralds. Press G to activate it.");
      return true;
   }

   private static int countEmeralds(Player player) {
      int total = 0;

      // Only the main 36 inventory slots are searched, so emeralds in the off hand or armor slots
      // are neither counted nor taken.
      for (ItemStack stack : player.m_150109_().f_35974_) {
         if (stack.m_150930_(Items.f_42616_)) {
            total += stack.m_41613_();
         }
      }

      return total;
   }

   private static void takeEmeralds(Player player, int amount) {
      int remaining = amount;

      // Takes from the lowest slots first; with stacks of 15 and 10 and an amount of 20, it
      // empties the first and takes 5 from the second.
      for (ItemStack stack : player.m_150109_().f_35974_) {
         if (remaining <= 0) {
            break;
         }

         if (stack.m_150930_(Items.f_42616_)) {
            int amountToEmpty = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(amountToEmpty);
            remaining -= amountToEmpty;
         }
      }

      player.m_150109_().m_6596_();
   }

   private static void tell(ServerPlayer player, String message) {
      player.m_213846_(Component.m_237113_(message));
   }

   @Override
   public void m_6877_(Player player) {
      super.m_6877_(player);

      // On the server, the doctor is freed only if this player is still its trading partner, then
      // whatever is left in the implant slot is returned to the player.
      if (!player.m_9236_().f_46443_) {
         Entity entity = player.m_9236_().m_6815_(this.doctorEntityId);
         if (entity instanceof Villager doctor && doctor.m_7962_() == player) {
            doctor.m_7189_(null);
         }
         this.m_150411_(player, this.implantContainer);
      }
   }
}
