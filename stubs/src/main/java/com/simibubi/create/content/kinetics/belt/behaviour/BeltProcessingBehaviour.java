// Stand-in for Create's com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour: holds only what the mod calls.
package com.simibubi.create.content.kinetics.belt.behaviour;

public class BeltProcessingBehaviour {

    public enum ProcessingResult {
        PASS, HOLD, REMOVE
    }
}
