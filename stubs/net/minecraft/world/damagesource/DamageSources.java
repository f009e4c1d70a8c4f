// Stand-in for Minecraft's damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSources {
    private final DamageSource inWall = source("inWall");
    private final DamageSource fellOutOfWorld = source("outOfWorld");
    private final DamageSource generic = source("generic");

    private static DamageSource source(String msgId) {
        return new DamageSource(Holder.direct(new DamageType(msgId)));
    }

    public DamageSource inWall() {
        return inWall;
    }

    public DamageSource fellOutOfWorld() {
        return fellOutOfWorld;
    }

    public DamageSource generic() {
        return generic;
    }
}
