// Stand-in for Paper's Listener interface.
package org.bukkit.event;

public interface Listener {
}
