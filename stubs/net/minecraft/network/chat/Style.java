// Stand-in for Minecraft: a text style, only boldness carried.
package net.minecraft.network.chat;

public record Style(Boolean bold) {
    public static final Style EMPTY = new Style(null);

    public Style withBold(Boolean bold) {
        return new Style(bold);
    }
}
