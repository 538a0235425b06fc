/*
 * Gives Mod Menu a factory that opens FenneNixConfigScreen with the calling screen as its parent.
 */
package com.fennenix;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class FenneNixModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return FenneNixConfigScreen::new;
    }
}
