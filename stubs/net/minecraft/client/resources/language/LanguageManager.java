// Stand-in for Minecraft: the client's selected language code.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private volatile String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        selected = code;
    }
}
