/*
 * Registers client-side looks for several Alex's Mobs wild shape forms and drives each puppet
 * entity from the player it stands for. For the six Creature forms, each animate call copies the
 * player's water flag and motion into the body, then eases that entity's own progress fields
 * toward targets chosen from the player's grounded, swimming, sprinting and swinging state. For
 * the bone serpent, animate keeps a per-body trail of recent player positions and lazily builds
 * seven segment entities. drawParts reads that trail, places the segments at fixed spacing along
 * it and renders each one relative to the head, drawing nothing for a body animate has not yet
 * seen.
 */
package dev.arcana.compat.alexsmobs.client;

import com.github.alexthe666.alexsmobs.entity.EntityBlobfish;
import com.github.alexthe666.alexsmobs.entity.EntityBoneSerpentPart;
import com.github.alexthe666.alexsmobs.entity.EntityCachalotWhale;
import com.github.alexthe666.alexsmobs.entity.EntityCrimsonMosquito;
import com.github.alexthe666.alexsmobs.entity.EntityFlyingFish;
import com.github.alexthe666.alexsmobs.entity.EntityFrilledShark;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.arcana.compat.alexsmobs.AlexsGestures;
import dev.arcana.compat.alexsmobs.mixin.EntityWaterAccessor;
import dev.arcana.magic.client.WildShapeLooks;
import dev.arcana.magic.server.WildShape;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Looks for further Alex's Mobs wild shape forms. */
final class AlexsMoreLooks {
	static void register() {
		// Each id gets its own new Creature, and every one of these forms runs the same animate
		// method, which branches on the body's entity class.
		for (String id : new String[] { "cachalot_whale", "crimson_mosquito", "hammerhead_shark", "frilled_shark", "flying_fish", "blobfish" })
			WildShapeLooks.register(id, new Creature());
		// The serpent keeps a trail per puppet.
		WildShapeLooks.register("bone_serpent", new Serpent());
	}

	/** Cachalot, mosquito, sharks, flying fish and blobfish tick the same fields the entities do themselves. */
	private static final class Creature extends AlexsLooks.Base {
		@Override void animate(WildShapeLooks.Puppet p) {
			var body = p.body();
			var me = p.player();
			((EntityWaterAccessor) body).arcana$wasTouchingWater(me.isInWater());
			// Copying the player's motion keeps the body's delta movement in step with the player
			// each tick.
			body.setDeltaMovement(me.getDeltaMovement());

			if (body instanceof EntityCrimsonMosquito mosquito) {
				mosquito.prevFlyProgress = mosquito.flyProgress;
				// The previous value is stored first so the prev/current pair spans exactly this
				// tick's step; the target is 5 in the air and 0 on the ground, with a step
				// argument of 1.
				mosquito.flyProgress = AlexsLooks.approach(mosquito.flyProgress, p.grounded() ? 0 : 5, 1);
				mosquito.setFlying(!p.grounded());
				mosquito.randomWingFlapTick = p.grounded() ? 0 : 4;
				mosquito.prevShootProgress = mosquito.shootProgress;
				mosquito.shootProgress = AlexsLooks.approach(mosquito.shootProgress, me.swinging ? 5 : 0, 1);
			}
			if (body instanceof EntityCachalotWhale whale) {
				whale.prevBeachedProgress = whale.beachedProgress;
				// The whale counts as beached whenever the player is out of water, easing toward 5
				// with a slower step of 0.4.
				whale.beachedProgress = AlexsLooks.approach(whale.beachedProgress, me.isInWater() ? 0 : 5, 0.4f);
				whale.setBeached(!me.isInWater());
				whale.prevChargingProgress = whale.chargeProgress;
				whale.chargeProgress = AlexsLooks.approach(whale.chargeProgress, me.isSprinting() ? 5 : 0, 0.5f);
				// A negative index marks a buffer that has never been filled, so every row is
				// seeded with the current yaw and pitch and the tail does not start from stale
				// rows.
				if (whale.ringBufferIndex < 0) {
					for (double[] row : whale.ringBuffer) { row[0] = me.getYRot(); row[1] = me.getXRot(); }
					whale.ringBufferIndex = 0;
				}
				// The index wraps to 0 after the last row, so the newest yaw and pitch overwrite
				// the oldest.
				whale.ringBufferIndex = (whale.ringBufferIndex + 1) % whale.ringBuffer.length;
				whale.ringBuffer[whale.ringBufferIndex][0] = me.getYRot();
				whale.ringBuffer[whale.ringBufferIndex][1] = me.getXRot();
				// A taken tail signal makes the cachalot sweep its tail side to side for 18 ticks.
				if (AlexsClient.take(me.getId(), AlexsGestures.TAIL))
					body.getPersistentData().putInt("tail_ticks", 18);
				// The count lives in the body's persistent data and is read before it is
				// decremented, so the offset below sees 18, 17, down to 1.
				int tail = body.getPersistentData().getInt("tail_ticks");
				if (tail > 0) body.getPersistentData().putInt("tail_ticks", tail - 1);
				// The offset is sin((18 - tail) * PI / 9) * 35 degrees, one full period over 18
				// ticks: tail 18 gives 0, tail 14 gives about +34, tail 9 gives 0, and tail 5
				// gives about -34.
				if (tail > 0)
					whale.ringBuffer[whale.ringBufferIndex][0] += Math.sin(((18 - tail) * Math.PI) / 9) * 35;
			}
			if (body instanceof EntityFlyingFish fish) {
				fish.prevOnLandProgress = fish.onLandProgress;
				fish.onLandProgress = AlexsLooks.approach(fish.onLandProgress, !p.swimming() && p.grounded() ? 5 : 0, 1);
				fish.prevFlyProgress = fish.flyProgress;
				fish.flyProgress = AlexsLooks.approach(fish.flyProgress, !p.swimming() && !p.grounded() ? 5 : 0, 1);
				fish.setGliding(!p.swimming() && !p.grounded());
				// floorMod keeps the variant in 0 to 2 even when the UUID hash is negative, so a
				// given player always shows the same variant.
				fish.setVariant(Math.floorMod(me.getUUID().hashCode(), 3));
			}
			if (body instanceof EntityFrilledShark shark) {
				shark.prevOnLandProgress = shark.onLandProgress;
				shark.onLandProgress = AlexsLooks.approach(shark.onLandProgress, p.swimming() ? 0 : 5, 1);
				// A swing starts the shark's attack animation.
				if (p.swung()) AlexsLooks.start(shark, EntityFrilledShark.ANIMATION_ATTACK);
			}
			if (body instanceof EntityBlobfish blobfish) {
				blobfish.setDepressurized(!p.swimming());
				blobfish.prevSquishFactor = blobfish.squishFactor;
				// The squish target is 0.2 only when grounded and not swimming, approached with a
				// step argument of 0.04.
				blobfish.squishFactor = AlexsLooks.approach(blobfish.squishFactor, p.grounded() && !p.swimming() ? 0.2f : 0, 0.04f);
			}
		}

		/**
		 * The cachalot is drawn at 0.6 scale; every other form in this class uses 1.
		 */
		@Override public float scale(WildShape.Form f) { return f.id.equals("cachalot_whale") ? 0.6f : 1f; }
	}

	/** The serpent draws a chain of bone segments along the wearer's path. */
	private static final class Serpent extends AlexsLooks.Base {
		/**
		 * path holds positions newest first; parts holds the segment entities, created once on the
		 * first animate.
		 */
		private static final class Trail {
			final Deque<Vec3> path = new ArrayDeque<>();
			final List<EntityBoneSerpentPart> parts = new ArrayList<>();
		}

		/**
		 * Weak keys let a trail go once its puppet body is no longer referenced elsewhere.
		 */
		private final Map<LivingEntity, Trail> trails = new WeakHashMap<>();

		@Override void animate(WildShapeLooks.Puppet p) {
			Trail trail = trails.computeIfAbsent(p.body(), k -> new Trail());
			Vec3 at = p.player().position();
			// A jump of more than 16 blocks starts a fresh trail behind the new position.
			if (!trail.path.isEmpty() && trail.path.getFirst().distanceToSqr(at) > 16 * 16)
				trail.path.clear();
			// An empty path is seeded with 48 points spaced 0.25 apart straight behind the
			// player's facing, so segments have somewhere to sit before the player moves.
			if (trail.path.isEmpty()) {
				Vec3 back = Vec3.directionFromRotation(0, p.player().getYRot()).scale(-1);
				for (int i = 0; i < 48; i++) trail.path.addLast(at.add(back.scale(i * 0.25)));
			}
			// A point is added only after moving more than sqrt(0.025), about 0.16 blocks, so
			// standing still does not flood the path; the path is capped at 128 points.
			if (trail.path.getFirst().distanceToSqr(at) > 0.025) {
				trail.path.addFirst(at);
				while (trail.path.size() > 128) trail.path.removeLast();
			}
			// Seven segments get body indexes 0 to 6, and only index 6 is marked as the tail;
			// orElseThrow fails if the part type is not registered.
			if (trail.parts.isEmpty())
				for (int i = 0; i < 7; i++) {
					@SuppressWarnings("unchecked")
					var type = (EntityType<EntityBoneSerpentPart>)
							EntityType.byString("alexsmobs:bone_serpent_part").orElseThrow();
					EntityBoneSerpentPart part = type.create(p.player().level());
					part.setBodyIndex(i);
					part.setTail(i == 6);
					trail.parts.add(part);
				}
		}

		/** The point sitting {@code distance} back along the path from the head. */
		private Vec3 behind(Trail trail, Vec3 head, double distance) {
			// Walks from the head through the path, subtracting each gap's length until one gap
			// covers what remains, then interpolates inside it; with points 0.5 apart and distance
			// 0.95, the first gap leaves 0.45, which is 0.9 of the second gap. Gaps under 1.0e-4
			// are never interpolated, avoiding division by near zero, and a path shorter than
			// distance yields its last point.
			Vec3 previous = head;
			for (Vec3 point : trail.path) {
				double d = previous.distanceTo(point);
				if (d >= distance && d > 1.0e-4)
					return previous.lerp(point, distance / d);
				distance -= d;
				previous = point;
			}
			return previous;
		}

		@Override public void drawParts(WildShapeLooks.Puppet p, PoseStack pose, MultiBufferSource buffers, int light, float partial) {
			Trail trail = trails.get(p.body());
			if (trail == null) return;
			Vec3 head = p.player().position();
			Vec3 previous = head;
			for (int i = 0; i < trail.parts.size(); i++) {
				var part = trail.parts.get(i);
				// Segment i sits (i + 1) * 0.95 blocks back: 0.95 for the first, 6.65 for the
				// seventh.
				Vec3 at = behind(trail, head, (i + 1) * 0.95);
				Vec3 delta = previous.subtract(at);
				previous = at;
				// Yaw comes from the direction toward the point ahead, using the atan2(-x, z) yaw
				// convention.
				float yaw = (float) (Math.atan2(-delta.x, delta.z) * 180 / Math.PI);
				part.setPos(at);
				// Setting old and current rotations alike leaves nothing for tick interpolation to
				// swing between.
				part.yRotO = part.yHeadRotO = part.yHeadRot = part.yBodyRotO = part.yBodyRot = yaw;
				part.setYRot(yaw);
				part.setXRot((float) -(Math.atan2(delta.y, delta.horizontalDistance()) * 180 / Math.PI));
				part.xRotO = part.getXRot();
				// Tick count, hurt time and invisibility are copied from the player so segment
				// animation and hurt tint follow them.
				part.tickCount = p.player().tickCount;
				part.hurtTime = p.player().hurtTime;
				part.setInvisible(p.player().isInvisible());
				pose.pushPose();
				// The pose is centred on the player, so each segment is translated by its offset
				// from the head.
				Vec3 offset = at.subtract(head);
				pose.translate(offset.x, offset.y, offset.z);
				Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(part).render(part, yaw, partial, pose, buffers, light);
				pose.popPose();
			}
		}
	}
}
