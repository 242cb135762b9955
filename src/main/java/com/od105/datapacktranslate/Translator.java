package com.od105.datapacktranslate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.PlainTextContents;

/**
 * Walks a text component tree and swaps the text leaves that have a
 * translation, keeping all styling and structure intact.
 */
public final class Translator {

    /**
     * The translated tree, or the original when nothing in it matched.
     *
     * <p>Siblings with no translation are reused as-is.
     */
    public static Component translate(Component original) {
        // Because an empty dictionary returns early, the language check inside
        // Dictionary.translate only runs from the tick handler until something is loaded.
        if (original == null || Dictionary.isEmpty()) return original;
        Component rebuilt = walk(original);
        return rebuilt == null ? original : rebuilt;
    }

    /** Returns a replacement node for this subtree, or null if nothing inside changed. */
    private static Component walk(Component node) {
        ComponentContents contents = node.getContents();
        PlainTextContents replacement = null;
        if (contents instanceof PlainTextContents plain) {
            String translated = Dictionary.translate(plain.text());
            if (translated != null) replacement = PlainTextContents.create(translated);
        }

        List<Component> siblings = node.getSiblings();
        List<Component> newSiblings = null;
        for (int i = 0; i < siblings.size(); i++) {
            Component rebuilt = walk(siblings.get(i));
            if (rebuilt != null) {
                // The sibling list is copied only at the first change, so a subtree with no match
                // allocates nothing.
                if (newSiblings == null) newSiblings = new ArrayList<>(siblings);
                newSiblings.set(i, rebuilt);
            }
        }

        if (replacement == null && newSiblings == null) return null;

        // Only plain text is replaced. Other contents are kept, and their arguments are never
        // visited, only the siblings.
        MutableComponent out = MutableComponent.create(replacement != null ? replacement : contents);
        // Copying the style keeps colour, formatting and click or hover actions on the translated
        // node.
        out.setStyle(node.getStyle());
        for (Component sibling : newSiblings != null ? newSiblings : siblings) {
            out.append(sibling);
        }
        return out;
    }

    private Translator() { }
}
