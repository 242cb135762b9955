// Stand-in for the Minecraft client: only its language manager.
package net.minecraft.client;

import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static Minecraft instance;
    private final LanguageManager languageManager;

    /**
     * Takes only a language, unlike the real GameConfig constructor.
     */
    public Minecraft(String language) {
        languageManager = new LanguageManager(language);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }
}
