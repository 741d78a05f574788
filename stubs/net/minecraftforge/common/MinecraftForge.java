// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = IEventBus.create();
}
