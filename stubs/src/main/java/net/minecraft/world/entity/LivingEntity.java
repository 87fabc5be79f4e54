// Stand-in for Minecraft's LivingEntity: health, effects, equipment and plain movement.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = getMaxHealth();
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean swinging;
    public int hurtTime;
    public boolean climbable;

    protected LivingEntity(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public float getMaxHealth() {
        return 20;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Takes the full amount off health with no armour, resistance, invulnerability time or
        // death handling as in Minecraft.
        setHealth(health - amount);
        hurtTime = 10;
        return true;
    }

    /** Pushes away from the given x/z: the push is added to the motion. */
    public void knockback(double strength, double x, double z) {
        // Unlike Minecraft, the old motion is not halved, no upward lift is added on the ground
        // and knockback resistance is ignored.
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        hasImpulse = true;
        setDeltaMovement(getDeltaMovement().subtract(push));
    }

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // Replaces any instance of the effect, while Minecraft merges with the existing one,
        // keeping the stronger or longer, and may refuse it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /** Clear when no solid block stands on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        Vec3 from = position().add(0, 1.6, 0);
        Vec3 to = other.position().add(0, 1.6, 0);
        int steps = (int) Math.ceil(from.distanceTo(to) * 4);
        for (int i = 1; i < steps; i++) {
            if (level().getBlockState(BlockPos.containing(from.lerp(to, i / (double) steps))).isSolid()) return false;
        }
        return true;
    }

    public boolean onClimbable() {
        return climbable;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** Plain movement: in lava a slow push, heavy drag and light gravity; elsewhere walking drag and gravity. */
    public void travel(Vec3 input) {
        boolean lava = isInLava();
        moveRelative(lava ? 0.02f : 0.1f, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(lava ? getDeltaMovement().scale(0.5).add(0, -0.02, 0)
                : getDeltaMovement().multiply(0.91, 0.98, 0.91).add(0, -0.08, 0));
    }
}
