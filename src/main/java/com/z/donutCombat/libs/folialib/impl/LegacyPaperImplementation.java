/*
 * Paper variant of the legacy scheduler that only passes FoliaLib to LegacySpigotImplementation.
 */
package com.z.donutCombat.libs.folialib.impl;

import com.z.donutCombat.libs.folialib.FoliaLib;

public class LegacyPaperImplementation extends LegacySpigotImplementation {

    public LegacyPaperImplementation(FoliaLib foliaLib) {
        super(foliaLib);
    }
}
