// Stand-in for Minecraft's Entity: position, motion, rotation, flags and data on plain state; no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean wasInLava;
    private boolean crouching;
    private boolean sprinting;
    private boolean silent;
    private boolean invisible;
    private boolean removed;
    private int airSupply = 300;
    private int fireTicks;
    private CompoundTag persistentData;
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public boolean hasImpulse;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public float fallDistance;
    protected boolean wasTouchingWater;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        // Only sets the removed flag, while Minecraft also records a removal reason and takes the
        // entity out of its level.
        removed = true;
    }

    public final Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public final void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public final AABB getBoundingBox() {
        // Every entity gets this fixed 0.6 by 1.8 box, while Minecraft sizes it from the entity
        // type's dimensions.
        return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1.8, getZ() + 0.3);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void move(MoverType type, Vec3 by) {
        // Adds the offset with no block collision and no update of onGround, horizontalCollision
        // or fall distance, unlike Minecraft's move.
        setPos(position.add(by));
    }

    /** Adds the input, capped at unit length, times amount and turned by the yaw, to the motion. */
    public void moveRelative(float amount, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) return;
        Vec3 v = (length > 1 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(yRot * Math.PI / 180);
        double cos = Math.cos(yRot * Math.PI / 180);
        setDeltaMovement(deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public void setInWater(boolean inWater) {
        wasTouchingWater = inWater;
    }

    public boolean isInLava() {
        return wasInLava;
    }

    public void setInLava(boolean inLava) {
        wasInLava = inLava;
    }

    public boolean isCrouching() {
        return crouching;
    }

    public void setShiftKeyDown(boolean down) {
        // Crouching follows the shift flag at once here, while Minecraft's isCrouching reads the
        // pose, which it updates separately.
        crouching = down;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getRemainingFireTicks() {
        return fireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public void clearFire() {
        fireTicks = 0;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
