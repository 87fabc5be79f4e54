// Stand-in for Alex's Mobs' mod class: registers its entity types, their renderers and its sound events.
package com.github.alexthe666.alexsmobs;

import java.util.List;

import com.github.alexthe666.alexsmobs.client.render.RenderTiger;
import com.github.alexthe666.alexsmobs.entity.EntityBlobfish;
import com.github.alexthe666.alexsmobs.entity.EntityBoneSerpent;
import com.github.alexthe666.alexsmobs.entity.EntityBoneSerpentPart;
import com.github.alexthe666.alexsmobs.entity.EntityCachalotWhale;
import com.github.alexthe666.alexsmobs.entity.EntityCockroach;
import com.github.alexthe666.alexsmobs.entity.EntityCrimsonMosquito;
import com.github.alexthe666.alexsmobs.entity.EntityCrow;
import com.github.alexthe666.alexsmobs.entity.EntityElephant;
import com.github.alexthe666.alexsmobs.entity.EntityFlyingFish;
import com.github.alexthe666.alexsmobs.entity.EntityFrilledShark;
import com.github.alexthe666.alexsmobs.entity.EntityGorilla;
import com.github.alexthe666.alexsmobs.entity.EntityGrizzlyBear;
import com.github.alexthe666.alexsmobs.entity.EntityHammerheadShark;
import com.github.alexthe666.alexsmobs.entity.EntityMimicube;
import com.github.alexthe666.alexsmobs.entity.EntitySeagull;
import com.github.alexthe666.alexsmobs.entity.EntitySeal;
import com.github.alexthe666.alexsmobs.entity.EntitySkunk;
import com.github.alexthe666.alexsmobs.entity.EntityTiger;
import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.common.Mod;

@Mod(AlexsMobs.MODID)
public class AlexsMobs {
    public static final String MODID = "alexsmobs";
    private static final String SOUNDS = "bone_serpent_hurt cachalot_whale_hurt cachalot_whale_idle cockroach_hurt"
            + " crimson_mosquito_hurt crow_hurt crow_idle elephant_die elephant_hurt elephant_idle elephant_trumpet"
            + " gorilla_hurt gorilla_idle grizzly_bear_die grizzly_bear_hurt grizzly_bear_idle mimicube_hurt mimicube_jump"
            + " seagull_hurt seagull_idle seal_hurt seal_idle skunk_hurt skunk_idle skunk_spray tiger_angry tiger_hurt tiger_idle";

    public AlexsMobs() {
        living("cockroach", EntityCockroach::new);
        living("crow", EntityCrow::new);
        living("seagull", EntitySeagull::new);
        living("seal", EntitySeal::new);
        living("skunk", EntitySkunk::new);
        living("gorilla", EntityGorilla::new);
        living("grizzly_bear", EntityGrizzlyBear::new);
        living("elephant", EntityElephant::new);
        living("mimicube", EntityMimicube::new);
        living("cachalot_whale", EntityCachalotWhale::new);
        living("crimson_mosquito", EntityCrimsonMosquito::new);
        living("bone_serpent", EntityBoneSerpent::new);
        living("bone_serpent_part", EntityBoneSerpentPart::new);
        living("hammerhead_shark", EntityHammerheadShark::new);
        living("frilled_shark", EntityFrilledShark::new);
        living("flying_fish", EntityFlyingFish::new);
        living("blobfish", EntityBlobfish::new);
        EntityType<EntityTiger> tiger = EntityType.register(MODID + ":tiger", EntityTiger::new);
        Minecraft.getInstance().getEntityRenderDispatcher().register(tiger, RenderTiger::new);
        for (String name : SOUNDS.split(" ")) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MODID, name);
            Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        }
    }

    private static <T extends LivingEntity> void living(String name, EntityType.EntityFactory<T> factory) {
        EntityType<T> type = EntityType.register(MODID + ":" + name, factory);
        // Every entity here but the tiger gets one shared cube model and a texture path built from
        // its name, unlike Alex's Mobs, which gives each creature its own model and renderer.
        Minecraft.getInstance().getEntityRenderDispatcher().register(type, context -> new Plain<>(context, name));
    }

    private static final class Plain<T extends LivingEntity> extends LivingEntityRenderer<T, EntityModel<T>> {
        private final ResourceLocation texture;

        Plain(EntityRendererProvider.Context context, String name) {
            super(context, new Cube<>(), 0.5f);
            texture = ResourceLocation.fromNamespaceAndPath(MODID, "textures/entity/" + name + ".png");
        }

        @Override
        public ResourceLocation getTextureLocation(T entity) {
            return texture;
        }
    }

    private static final class Cube<T extends Entity> extends AdvancedEntityModel<T> {
        private final AdvancedModelBox body = new AdvancedModelBox(this, "body");

        Cube() {
            body.rotationPointY = 24;
            body.setTextureOffset(0, 0).addBox(-4, -8, -4, 8, 8, 8, 0, false);
        }

        @Override
        public Iterable<AdvancedModelBox> parts() {
            return List.of(body);
        }
    }
}
