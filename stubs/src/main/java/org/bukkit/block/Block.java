// Stand-in for the Bukkit API's Block: one block of the stand-in's flat worlds, stone from the bottom up to the
// highest block, air above.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return y >= world.getMinHeight() && y <= world.getHighestBlockYAt(x, z) ? Material.STONE : Material.AIR;
    }

    public boolean isEmpty() {
        return getType() == Material.AIR;
    }
}
