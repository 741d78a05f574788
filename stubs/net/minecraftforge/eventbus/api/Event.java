// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.eventbus.api;

public class Event {}
