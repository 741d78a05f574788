// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    final String id;
    T value;

    RegistryObject(String id) {
        this.id = id;
    }

    /** The registered entry; there is none before registration. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
