// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType { LAND, WATER, AIR }
