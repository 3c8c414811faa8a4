/*
 * Listens for drowned drop events and, on levels whose f_46443_ flag is false, rolls for an extra
 * trident when the drowned still carries the trident-away tag. The chance is 0.085 plus 0.01 per
 * looting level, with negative levels clamped to 0, so looting 3 gives 0.115. A random float below
 * that chance adds one trident item entity at the drowned's position.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds an extra, separate trident roll for drowned whose trident is away (the tag the single-trident
 * mixin and the recovery goal write). It is added to the normal drops.
 */
@Mod.EventBusSubscriber
public final class DrownedTridentDropHandler {

    private static final String THROWN_TRIDENT_TAG = DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG;
    private static final float BASE_DROP_CHANCE = 0.085F;
    private static final float LOOTING_BONUS = 0.01F;

    private DrownedTridentDropHandler() {}

    @SubscribeEvent
    public static void onDrownedDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Drowned drowned))
            return;
        if (drowned.m_9236_().f_46443_)
            return;
        if (!drowned.getPersistentData().m_128471_(THROWN_TRIDENT_TAG))
            return;
        int lootingLevel = Math.max(0, event.getLootingLevel());
        float dropChance = BASE_DROP_CHANCE + LOOTING_BONUS * lootingLevel;
        if (drowned.m_217043_().m_188501_() >= dropChance)
            return;
        // The trident's damage is set one point under its maximum, leaving one point of
        // durability; an item with no maximum skips this step.
        ItemStack trident = new ItemStack(Items.f_42713_, 1);
        int maximumDamage = trident.m_41776_();
        if (maximumDamage > 0)
            trident.m_41721_(maximumDamage - 1);
        ItemEntity droppedTrident = new ItemEntity(drowned.m_9236_(), drowned.m_20185_(), drowned.m_20186_(), drowned.m_20189_(), trident);
        event.getDrops().add(droppedTrident);
    }
}
