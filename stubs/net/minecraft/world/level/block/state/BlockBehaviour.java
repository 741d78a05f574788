// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public MapColor mapColor;
        public float strength;
        public boolean occludes = true;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        /**
         * Keeps one number, while Minecraft's version sets both destroy time and explosion
         * resistance from it.
         */
        public Properties m_60978_(float strength) {
            this.strength = strength;
            return this;
        }

        public Properties m_60955_() {
            occludes = false;
            return this;
        }
    }
}
