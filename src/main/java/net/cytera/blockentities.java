/*
 * Registers the single block entity type drugmeta under the cytera namespace, built with
 * drugmetabe::new and valid for the weed, cocaine, crack and fentanyl blocks. init must be given
 * an event bus for the deferred entry to register.
 */
package net.cytera;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class blockentities {

    public static final DeferredRegister<BlockEntityType<?>> reg = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "cytera");
    public static final RegistryObject<BlockEntityType<drugmetabe>> drugmeta = reg.register("drugmeta", () -> BlockEntityType.Builder.m_155273_(drugmetabe::new, blocks.weedblock.get(), blocks.cocaineblock.get(), blocks.crackblock.get(), blocks.fentanylblock.get()).m_58966_(null));

    public static void init(IEventBus bus) {
        reg.register(bus);
    }
}
