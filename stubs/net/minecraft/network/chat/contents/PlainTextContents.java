// Stand-in for Minecraft: plain text held by a component.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
    public static PlainTextContents create(String text) {
        return new PlainTextContents(text);
    }
}
