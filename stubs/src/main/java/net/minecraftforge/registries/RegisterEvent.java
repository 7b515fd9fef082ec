// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent: holds only what the host loader needs.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

// Posted once on the mod bus by the host loader; every DeferredRegister fills its entries on it.
public class RegisterEvent extends Event {
    public RegisterEvent() {
    }
}
