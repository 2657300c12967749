/*
 * Marker interface naming a ServerImplementation as a platform scheduler, with no members of its
 * own.
 */
package com.z.donutCombat.libs.folialib.impl;

public interface PlatformScheduler extends ServerImplementation {
    
}
