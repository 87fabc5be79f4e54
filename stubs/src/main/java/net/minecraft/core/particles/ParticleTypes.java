// Stand-in for Minecraft's ParticleTypes: the particles the project sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType SNEEZE = new SimpleParticleType("sneeze");
    public static final SimpleParticleType POOF = new SimpleParticleType("poof");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");

    private ParticleTypes() {
    }
}
