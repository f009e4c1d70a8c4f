// Stand-in for Minecraft's random source.
package net.minecraft.util;

import java.util.Random;
import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();
}
