// Stand-in for Minecraft: a text component, its contents, style and siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;

public interface Component {
    ComponentContents getContents();

    List<Component> getSiblings();

    Style getStyle();

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    /** The text as shown: this node's text, then its siblings'. */
    default String getString() {
        // Other contents give no text, unlike Minecraft.
        StringBuilder out = new StringBuilder(getContents() instanceof PlainTextContents p ? p.text() : "");
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }
}
