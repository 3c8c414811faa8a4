/*
 * Keeps one steal session per player in a static map keyed by UUID. The end-of-tick handler opens
 * a session when the boost appears. The session snapshots the main hand items of nearby villagers,
 * and every tick it restores any snapshot a villager no longer matches; it is dropped once the
 * boost is gone. The interact handler picks what to take, cancels the interaction, clears the item
 * from the target and gives the copy to the player. For villagers, it also flags the snapshot as
 * stolen so the restore loop leaves that villager alone.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.village.OmenSystem;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles item stealing during Sandevistan.
 * <p>
 * Interacting with a living non-player entity while Sandevistan is active takes
 * the block an Enderman carries, or otherwise the target's main hand or offhand
 * item, and puts it into the player's inventory (dropping it if it does not fit).
 * Items taken from non-villager mobs are left heavily damaged. While the effect
 * lasts, nearby villagers keep the main hand item they held when it started,
 * unless that item has been stolen.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanItemStealHandler {

    /**
     * Stolen damageable items keep a uniformly chosen 5 to 30 percent of their maximum durability;
     * the item matched in applyStolenMobDurability keeps one hundredth instead.
     */
    private static final int MINIMUM_DURABILITY_PERCENT = 5;
    private static final int MAXIMUM_DURABILITY_PERCENT = 30;
    private static final int TRIDENT_DURABILITY_DIVISOR  = 100;

    /**
     * An entry exists from the first boosted tick (or the first theft) until the first end-of-tick
     * without the boost; it is read and written only by the handlers below.
     */
    private static final Map<UUID, SubStealSession> ACTIVE_SUB_SESSIONS = new HashMap<>();

    private SandevistanItemStealHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick, only in the END phase and only for server players, so
        // sessions exist only on the server side.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        boolean subActive = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
        SubStealSession s = ACTIVE_SUB_SESSIONS.get(player.m_20148_());

        // While boosted, a missing session is created here, so snapshots are taken on the first
        // boosted tick; they are then enforced on every tick.
        if (subActive) {
            if (s == null) {
                s = beginSubSession(player);
            }
            maintainVillagerStartItems(player, s);
            return;
        }

        // The boost has ended, so the session is forgotten and the next activation takes fresh
        // snapshots.
        if (s != null) {
            ACTIVE_SUB_SESSIONS.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity().m_6144_()) {
            return;
        }

        // Interact events can fire once per hand, so acting only on the main hand stops one click
        // from stealing twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Player player = event.getEntity();

        if (!player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
            return;
        }

        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }

        if (target == player) {
            return;
        }

        // Other players are never robbed; only non-player living entities are.
        if (target instanceof Player) {
            return;
        }

        // Priority is the Enderman's carried block, then the main hand, then the offhand, and each
        // later step runs only while nothing has been picked. An Enderman that carries a block and
        // holds nothing yields the block, and stolenEquipmentSlot stays null.
        boolean stealingEndermanBlock = false;
        EquipmentSlot stolenEquipmentSlot = null;
        ItemStack stolenStack = ItemStack.f_41583_;
        if (target instanceof EnderMan enderman) {
            BlockState carriedBlock = enderman.m_32530_();
            if (carriedBlock != null) {
                stolenStack = new ItemStack(carriedBlock.m_60734_(), 1);
                // A block with no item form gives an empty stack, so the flag stays false and the
                // hand slots are tried next.
                stealingEndermanBlock = !stolenStack.m_41619_();
            }
        }

        if (stolenStack.m_41619_()) {
            ItemStack mainHandItem = target.m_21205_();
            if (!mainHandItem.m_41619_()) {
                // A copy is taken, so the target's own stack stays as it is until its slot is
                // cleared below.
                stolenStack = mainHandItem.m_41777_();
                stolenEquipmentSlot = EquipmentSlot.MAINHAND;
            }
        }

        if (stolenStack.m_41619_()) {
            ItemStack offhandItem = target.m_21206_();
            if (!offhandItem.m_41619_()) {
                stolenStack = offhandItem.m_41777_();
                stolenEquipmentSlot = EquipmentSlot.OFFHAND;
            }
        }

        if (stolenStack.m_41619_()) {
            return;
        }

        // Cancelled on both sides as soon as something can be taken, so the target's own
        // interaction, such as villager trading, does not run; the transfer itself happens only on
        // the server.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Creates the session if a theft lands before the tick handler has made one, so
        // markVillagerStartItemStolen below can find it.
        ensureSubSession(serverPlayer);
        // Enderman blocks also reach this call, but applyStolenMobDurability returns early for
        // stacks that cannot take damage.
        if (target instanceof Mob && !(target instanceof Villager)) {
            applyStolenMobDurability(stolenStack, serverPlayer.m_217043_());
        }
        // Only main hand thefts from villagers go to the trade lock, and the lock receives the
        // copied stack.
        if (target instanceof Villager villager && stolenEquipmentSlot == EquipmentSlot.MAINHAND) {
            OmenSystem.lockMatchingVillagerTradeAfterTheft(villager, stolenStack);
        }
        // Exactly one source is cleared: the carried block when that was taken, otherwise the slot
        // the copy came from.
        if (stealingEndermanBlock && target instanceof EnderMan carrier) {
            carrier.m_32521_(null);
        } else if (stolenEquipmentSlot != null) {
            target.m_8061_(stolenEquipmentSlot, ItemStack.f_41583_);
        }
        // Flags the snapshot so the per-tick restore no longer gives this villager its start item
        // back.
        if (target instanceof Villager villager) {
            markVillagerStartItemStolen(serverPlayer, villager);
        }
        // Adding shrinks the stack by what fit, so whatever is still left is dropped at the
        // player.
        boolean completelyAdded = serverPlayer.m_150109_().m_36054_(stolenStack);
        if (!completelyAdded && !stolenStack.m_41619_()) {
            serverPlayer.m_36176_(stolenStack, false);
        }

        serverPlayer.m_9236_().m_6263_(
                null,
                serverPlayer.m_20185_(),
                serverPlayer.m_20186_(),
                serverPlayer.m_20189_(),
                SoundEvents.f_12019_,
                SoundSource.PLAYERS,
                0.45f,
                1.35f
        );

        serverPlayer.m_21011_(InteractionHand.MAIN_HAND, true);
        OmenSystem.recordSandevistanTheft(serverPlayer, target);
    }

    /**
     * Returns the stored session, or creates and stores one; used on the theft path.
     */
    private static SubStealSession ensureSubSession(ServerPlayer player) {
        return ACTIVE_SUB_SESSIONS.computeIfAbsent(player.m_20148_(), ignored -> createSubSession(player));
    }

    /**
     * Replaces whatever is stored; the tick handler calls it only when no session exists.
     */
    private static SubStealSession beginSubSession(ServerPlayer player) {
        SubStealSession s = createSubSession(player);
        ACTIVE_SUB_SESSIONS.put(player.m_20148_(), s);
        return s;
    }

    /**
     * Snapshots copies of the main hand stacks of living villagers within 50 blocks around the
     * player's box. Villagers with an empty hand are not recorded, so they are never restored.
     */
    private static SubStealSession createSubSession(ServerPlayer player) {
        SubStealSession session = new SubStealSession();
        ServerLevel level = player.m_284548_();
        double radius = 50.0;
        AABB area = player.m_20191_().m_82400_(radius);
        for (Villager villager : level.m_6443_(Villager.class, area, LivingEntity::m_6084_)) {
            ItemStack startItem = villager.m_21205_();
            if (startItem.m_41619_()) {
                continue;
            }
            session.villagerStartItems.put(villager.m_20148_(), new VillagerStartItem(startItem.m_41777_()));
        }
        return session;
    }

    /**
     * For each recorded villager that is not yet stolen from and is still found alive by UUID, a
     * fresh copy is set whenever the current item differs by the comparison or by count. A
     * villager that started with 3 emeralds and now holds 2 gets 3 back. Villagers not found or
     * dead are skipped but kept in the map.
     */
    private static void maintainVillagerStartItems(ServerPlayer player, SubStealSession session) {
        if (session == null || session.villagerStartItems.isEmpty()) {
            return;
        }

        ServerLevel level = player.m_284548_();
        for (Map.Entry<UUID, VillagerStartItem> entry : session.villagerStartItems.entrySet()) {
            VillagerStartItem snapshot = entry.getValue();
            if (snapshot.stolen || snapshot.stack.m_41619_()) {
                continue;
            }

            if (!(level.m_8791_(entry.getKey()) instanceof Villager villager) || !villager.m_6084_()) {
                continue;
            }

            ItemStack current = villager.m_21205_();
            if (!ItemStack.m_150942_(current, snapshot.stack) || current.m_41613_() != snapshot.stack.m_41613_()) {
                // Hands over a copy, so the snapshot is never shared with the villager and stays
                // unchanged.
                villager.m_21008_(InteractionHand.MAIN_HAND, snapshot.stack.m_41777_());
            }
        }
    }

    /**
     * Does nothing without a session, or when the villager has no snapshot because it was out of
     * range or empty-handed at the start.
     */
    private static void markVillagerStartItemStolen(ServerPlayer player, Villager villager) {
        SubStealSession session = ACTIVE_SUB_SESSIONS.get(player.m_20148_());
        if (session == null) {
            return;
        }

        VillagerStartItem snapshot = session.villagerStartItems.get(villager.m_20148_());
        if (snapshot != null) {
            snapshot.stolen = true;
        }
    }

    /**
     * Sets the damage so only a slice of the durability remains. With a maximum of 250 and a roll
     * of 20 percent, remaining = 250*20/100 = 50 and the damage becomes 200. For the matched item
     * with the same maximum, remaining = 250/100 = 2 and the damage is 248. Math.max keeps at
     * least 1 point remaining.
     */
    private static void applyStolenMobDurability(ItemStack stack, RandomSource random) {
        if (stack.m_41619_() || !stack.m_41763_()) {
            return;
        }

        int maximumDurability = stack.m_41776_();
        if (maximumDurability <= 0) {
            return;
        }

        final int remainingDurability;
        if (stack.m_150930_(Items.f_42713_)) {
            remainingDurability = Math.max(1, maximumDurability / TRIDENT_DURABILITY_DIVISOR);
        } else {
            int durabilityPercent = MINIMUM_DURABILITY_PERCENT
                    + random.m_188503_(MAXIMUM_DURABILITY_PERCENT - MINIMUM_DURABILITY_PERCENT + 1);
            remainingDurability = Math.max(1, maximumDurability * durabilityPercent / 100);
        }
        stack.m_41721_(maximumDurability - remainingDurability);
    }

    /**
     * Per-player session state, mapping each villager's UUID to its start-item snapshot.
     */
    private static final class SubStealSession {
        private final Map<UUID, VillagerStartItem> villagerStartItems = new HashMap<>();
    }

    /**
     * The stack is a private copy. stolen starts false and is set once the villager is robbed,
     * which ends restores for that villager.
     */
    private static final class VillagerStartItem {
        private final ItemStack stack;
        private boolean stolen;

        private VillagerStartItem(ItemStack stack) {
            this.stack = stack;
        }
    }
}
