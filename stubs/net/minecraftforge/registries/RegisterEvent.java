// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted once by the host on the mod bus; each DeferredRegister then makes its entries. */
public class RegisterEvent extends Event {}
