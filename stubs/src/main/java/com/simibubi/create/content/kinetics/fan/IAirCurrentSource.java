// Stand-in for Create's com.simibubi.create.content.kinetics.fan.IAirCurrentSource: holds only what the mod calls.
package com.simibubi.create.content.kinetics.fan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public interface IAirCurrentSource {
    BlockPos getAirCurrentPos();

    Level getAirCurrentWorld();

    // The fan's face, the side the air stream leaves (pushing) or enters (pulling) through.
    Direction getAirflowOriginSide();

    // Positive pushes, negative pulls.
    float getSpeed();
}
