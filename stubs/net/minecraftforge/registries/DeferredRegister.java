// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String namespace;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> ro = new RegistryObject<>(namespace + ":" + name);
        entries.put((RegistryObject<T>) ro, supplier);
        return ro;
    }

    public void register(IEventBus bus) {
        bus.register(this);
    }

    /** Makes each entry from its supplier, in the order registered. */
    @SubscribeEvent
    public void onRegister(RegisterEvent event) {
        // Unlike Forge, which acts only when the event is for its own registry, this stub makes
        // every entry on any RegisterEvent posted.
        entries.forEach((ro, supplier) -> {
            T value = supplier.get();
            registry.register(ro.id, value);
            ro.value = value;
        });
    }
}
