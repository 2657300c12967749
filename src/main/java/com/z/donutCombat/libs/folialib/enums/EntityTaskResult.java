/*
 * Three possible results of an entity-bound task: success, or which side was retired.
 */
package com.z.donutCombat.libs.folialib.enums;

public enum EntityTaskResult {
    SUCCESS,

    ENTITY_RETIRED,

    SCHEDULER_RETIRED
}
