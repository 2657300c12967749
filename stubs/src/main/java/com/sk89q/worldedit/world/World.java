// Stand-in for WorldEdit's World interface: only a key that regions are stored under.
package com.sk89q.worldedit.world;

public interface World {
}
