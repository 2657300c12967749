// Stand-in for Paper's World interface.
package org.bukkit;

public interface World {

    String getName();
}
